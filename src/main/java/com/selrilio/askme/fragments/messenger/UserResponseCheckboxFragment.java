/*
 * Asks a multiple-choice question as a checkbox list and reports the user's choice to the
 * messenger listener. The adapter keeps optionsHolder in step with the checkboxes and enables
 * submit while an option is checked. Submit copies the keys of the held options into the response,
 * and skip records the single answer SKIP. Both handlers disable the two buttons before calling
 * onUserSubmit, so one tap yields one answer. With more than four options, the list is capped at
 * the measured height of four rows and a scroll hint is shown.
 */
package com.selrilio.askme.fragments.messenger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.settings.Option;
import com.selrilio.askme.util.UIUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

public class UserResponseCheckboxFragment extends UserResponseFragment {
    /**
     * Measure spec passed to {@link View#measure(int, int)} to measure without bounds.
     */
    private static final int UNBOUNDED = View
            .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);


    @BindView(R.id.fragment_user_response_submit_button)
    TextView submitButton;
    @BindView(R.id.fragment_user_response_skip)
    TextView skipButton;
    @BindView(R.id.fragment_user_response_checkbox_list_view)
    ListView listView;

    /**
     * Holds the checked options in the order they were checked. This list, not the row views, is
     * the source of truth, because rows are re-created on every getView.
     */
    private List<Option> optionsHolder = new ArrayList<>();

    @OnClick(R.id.fragment_user_response_skip)
    void onSkipClick() {
        // Disabling both buttons first keeps a second tap from sending another answer while the
        // listener handles this one.
        disableAllButtons();
        userResponse.setSingleAns("SKIP");
        mListener.onUserSubmit(question);
    }

    @OnClick(R.id.fragment_user_response_submit_button)
    void onSubmitClick() {
        disableAllButtons();
        List<String> answer = new ArrayList<>();
        // Keys follow the order in which the boxes were checked, not the order of the list.
        for (Option option : optionsHolder) {
            answer.add(option.getKey());
        }
        userResponse.setAnswer(answer);
        mListener.onUserSubmit(question);
    }

    public static UserResponseCheckboxFragment newInstance
            (MessengerQuestion messengerQuestion, String lan) {
        UserResponseCheckboxFragment userResponseFragment = new UserResponseCheckboxFragment();
        userResponseFragment.setMessengerUserResponse(messengerQuestion, lan);
        return userResponseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_user_response_checkbox, container, false);
        List<Option> options = userResponse.getSettings().getOptions();
        //noinspection ConstantConditions
        ButterKnife.bind(this, v);
        MyArrayAdapter myArrayAdapter = new MyArrayAdapter(getActivity(), options);
        listView.setAdapter(myArrayAdapter);
        // Example: with six options, the hint appears and the list height becomes the sum of the
        // first four measured rows, leaving two rows to scroll to.
        if (myArrayAdapter.getCount() > 4) {
            View scroll = v.findViewById(R.id.fragment_user_response_scroll);
            scroll.setVisibility(View.VISIBLE);
            String text = getActivity().getString(R.string.user_response_scroll_to_see_more);
            UIUtil.showToolTip(getActivity(), scroll, text, Tooltip.Gravity.TOP, false);
            //noinspection ConstantConditions
            RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams)
                    listView.getLayoutParams();
            listViewLayoutParams.height = getItemHeightofListView(listView, 4);
            listView.setFastScrollAlwaysVisible(true);
        }
        // Submit starts disabled and is only enabled by the checkbox listener below when a box is
        // checked.
        submitButton.setBackgroundResource(R.drawable.submit_background_disabled);
        submitButton.setEnabled(false);
        // When the settings hide skip, the user can only answer by checking at least one option.
        if (userResponse.getSettings().isHideSkip()) skipButton.setVisibility(View.GONE);
        return v;
    }

    private class MyArrayAdapter extends ArrayAdapter<Option> {
        MyArrayAdapter(Context context, List<Option> objects) {
            super(context, R.layout.adapter_user_response_checkbox_list_item, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row's
            // checkbox gets its own listener tied to its position.
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_user_response_checkbox_list_item, parent, false);
            CheckBox checkBox =
                    (CheckBox) v.findViewById(R.id.user_response_checkbox_list_item_checkbox);
            //noinspection ConstantConditions
            checkBox.setText(getItem(position).getText().get(lan));
            // The checked state is restored before the listener is attached, so restoring it does
            // not fire the listener and add the option a second time.
            if (optionsHolder.contains(getItem(position))) {
                checkBox.setChecked(true);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        optionsHolder.add(getItem(position));
                        submitButton.setBackgroundResource(R.drawable.submit_background);
                        submitButton.setEnabled(true);
                    } else {
                        // remove drops the first entry equal to this option.
                        optionsHolder.remove(getItem(position));
                        // Submit is disabled only when the last checked option is removed;
                        // unchecking one of two leaves it enabled.
                        if (optionsHolder.size() == 0) {
                            submitButton.setBackgroundResource
                                    (R.drawable.submit_background_disabled);
                            submitButton.setEnabled(false);
                        }
                    }
                }
            });
            return v;
        }
    }

    private void disableAllButtons() {
        skipButton.setEnabled(false);
        submitButton.setEnabled(false);
    }

    /**
     * Return the height of a specific number of elements in the list.
     *
     * @param listView A list view to be measured.
     * @param items    The number of elements within the specified range.
     * @return The height of specific number of elements in the list.
     */
    private static int getItemHeightofListView(ListView listView, int items) {
        ListAdapter adapter = listView.getAdapter();

        int grossElementHeight = 0;
        // Reads rows 0 to items-1, so the adapter needs at least that many rows; the only caller
        // passes 4 after checking that the count exceeds 4.
        for (int i = 0; i < items; i++) {
            // Each row is built fresh, outside the list, only to be measured; the list does not
            // reuse these views.
            View childView = adapter.getView(i, null, listView);
            childView.measure(UNBOUNDED, UNBOUNDED);
            // Example: four rows measuring 48 pixels each give a list height of 192.
            grossElementHeight += childView.getMeasuredHeight();
        }
        return grossElementHeight;
    }
}
