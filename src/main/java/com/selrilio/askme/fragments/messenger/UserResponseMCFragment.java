/*
 * Offers a two-choice answer: the first two options from the settings label the left and right
 * buttons, and a tap stores that option's key as the answer. Each click handler disables all three
 * buttons, sets the single answer and notifies the listener if one is attached. Skip uses the
 * answer "SKIP". onCreateView reads options 0 and 1, so the settings need at least two options.
 */
package com.selrilio.askme.fragments.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.MessengerQuestion;

public class UserResponseMCFragment extends UserResponseFragment {

    @BindView( R.id.fragment_user_response_mc_submit_text_view_right )
    TextView rightButton;

    @BindView( R.id.fragment_user_response_mc_submit_text_view_left )
    TextView leftButton;

    @BindView( R.id.fragment_user_response_skip )
    TextView skipButton;

    @OnClick( R.id.fragment_user_response_mc_submit_text_view_left )
    void leftClick(){
        disableButtons();
        // The left button answers with the key of option 0, not its displayed text; an option
        // keyed "yes" stores "yes" whatever its label says.
        userResponse.setSingleAns(userResponse.getSettings().getOptions().get(0).getKey());
        // While detached the listener is null, so the answer is stored but not reported.
        if ( mListener != null )
            mListener.onUserSubmit(question);
    }

    @OnClick( R.id.fragment_user_response_mc_submit_text_view_right )
    void rightClick(){
        disableButtons();
        // The right button maps to option 1, the same index used for its label in onCreateView.
        userResponse.setSingleAns(userResponse.getSettings().getOptions().get(1).getKey());
        if ( mListener != null )
            mListener.onUserSubmit(question);
    }

    @OnClick( R.id.fragment_user_response_skip )
    void skipClick(){
        disableButtons();
        userResponse.setSingleAns("SKIP");
        if ( mListener != null )
            mListener.onUserSubmit(question);
    }

    public static UserResponseMCFragment newInstance(MessengerQuestion question, String lan) {
        UserResponseMCFragment fragment = new UserResponseMCFragment();
        fragment.setMessengerUserResponse(question, lan);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_response_mc, container, false);

        ButterKnife.bind(this, view);

        // Labels use each option's text for the current language, in the same order the click
        // handlers use for keys.
        leftButton.setText(userResponse.getSettings().getOptions().get(0).getText().get(lan));
        rightButton.setText(userResponse.getSettings().getOptions().get(1).getText().get(lan));

        if (userResponse.getSettings().isHideSkip()) {
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * All three buttons are disabled together so only one answer can be given per question.
     */
    private void disableButtons() {
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        skipButton.setEnabled(false);
    }
}
