/*
 * Lets the user pick a whole number between the left and right bounds of the settings on a
 * discrete seek bar and submit it. onCreateView labels both ends in the current language, sets the
 * bar's range and starts it at the midpoint. A progress listener keeps a text line in step with
 * the value. The submit button stores the current progress as the answer string and notifies the
 * listener, and skip stores "SKIP"; both disable the two buttons first.
 */
package com.selrilio.askme.fragments.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.MessengerQuestion;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class UserResponseSeekBarFragment extends UserResponseFragment {

    @BindView(R.id.fragment_user_response_seek_bar_discrete_bar)
    DiscreteSeekBar discreteBar;

    @BindView(R.id.fragment_user_response_seek_bar_submit)
    TextView textShowing;

    @BindView(R.id.fragment_user_response_skip)
    TextView skipButton;

    @BindView(R.id.fragment_user_response_seek_bar_left_bound)
    TextView leftBound;

    @BindView(R.id.fragment_user_response_seek_bar_right_bound)
    TextView rightBound;

    @BindView(R.id.fragment_user_response_submit_button)
    ImageView submitButton;

    public static UserResponseSeekBarFragment newInstance(MessengerQuestion question, String lan) {
        UserResponseSeekBarFragment fragment = new UserResponseSeekBarFragment();
        fragment.setMessengerUserResponse(question, lan);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_response_seek_bar, container, false);
        ButterKnife.bind(this, view);

        // Both bounds are effectively final, which lets the anonymous listener below read them.
        int leftVal = userResponse.getSettings().getLeft().getVal();
        int rightVal = userResponse.getSettings().getRight().getVal();

        leftBound.setText(userResponse.getSettings().getLeft().getText().get(lan));
        rightBound.setText(userResponse.getSettings().getRight().getText().get(lan));

        // Min is set before max and progress, so the progress is applied within the final range.
        discreteBar.setMin(leftVal);
        discreteBar.setMax(rightVal);
        // Midpoint is left + (right - left) / 2 with integer division: left 1 and right 10 give 1
        // + 4 = 5; this form also avoids overflowing left + right for large bounds.
        discreteBar.setProgress(leftVal + (rightVal - leftVal) / 2);

        // Set directly because the progress listener is registered only afterwards, so it does not
        // report the starting value.
        textShowing.setText(generateSubmitText(leftVal + (rightVal - leftVal) / 2, leftVal, rightVal));

        discreteBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Runs for both user and programmatic changes, since fromUser is not checked.
                textShowing.setText(generateSubmitText(value, leftVal, rightVal));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        if (userResponse.getSettings().isHideSkip()) {
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.fragment_user_response_skip)
    void onSkipClick() {
        disableButtons();
        userResponse.setSingleAns("SKIP");
        mListener.onUserSubmit(question);
    }

    @OnClick(R.id.fragment_user_response_submit_button)
    void onSubmitClick() {
        disableButtons();
        // The answer is the bar's current value as a decimal string, such as "7".
        userResponse.setSingleAns(String.valueOf(discreteBar.getProgress()));
        mListener.onUserSubmit(question);
    }

    /**
     * Builds text such as 7 + the "from" string + " 1 " + the "to" string + " 10"; no space is
     * inserted between val and the first string.
     */
    private String generateSubmitText(int val, int leftVal, int rightVal) {
        return val + getContext().getString(R.string.user_response_seek_bar_on_a_scale_from)
                + " " + leftVal + " " + getContext().getString(R.string.user_response_seek_bar_on_a_scale_to)
                + " " + rightVal;
    }

    /**
     * Only submit and skip are disabled; the bar itself can still be moved after answering.
     */
    private void disableButtons() {
        submitButton.setEnabled(false);
        skipButton.setEnabled(false);
    }

}
