/*
 * Shows a multiple-choice question as a tappable list and submits the chosen option's key, or
 * "SKIP", through the listener inherited from UserResponseFragment. onCreateView builds one label
 * per Option in the current language lan, then wires up the list and the skip button. When there
 * are more options than fit, it caps the list height at the summed height of the first few rows
 * and shows a scroll hint. Both submit paths first disable the list and the skip button, so only
 * one answer goes out.
 */
package com.selrilio.askme.fragments.messenger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class UserResponseStackedMCFragment extends UserResponseFragment {

    /**
     * Measure spec with no size limit, so each row measures to its own natural height.
     */
    private static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    @BindView(R.id.fragment_user_response_checkbox_list_view)
    ListView listView;

    @BindView(R.id.fragment_user_response_skip)
    TextView skipButton;

    public UserResponseStackedMCFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the question and language code to the base class's setMessengerUserResponse;
     * onCreateView later reads question, userResponse and lan from there.
     */
    public static UserResponseStackedMCFragment newInstance(MessengerQuestion question, String lan) {
        UserResponseStackedMCFragment fragment = new UserResponseStackedMCFragment();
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
        View view = inflater.inflate(R.layout.fragment_user_response_stacked_mc, container, false);
        ButterKnife.bind(this, view);

        // Labels are added in the same order as options, so a list position maps straight back to
        // options.get(position) in the click handler.
        List<String> stringList = new ArrayList<>();
        final List<Option> options = userResponse.getSettings().getOptions();

        for (Option option : options) {
            stringList.add(option.getText().get(lan));
        }

        final MyArrayAdapter myArrayAdapter = new MyArrayAdapter(getContext(), stringList);

        listView.setAdapter(myArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Disabling first stops a second tap or a skip from sending another answer.
                disableAllButtons();
                userResponse.setSingleAns(options.get(position).getKey());
                mListener.onUserSubmit(question);
            }
        });

        // set the listView height in case of mc options has scrollbar
        int maxVisibleItems;
        // Route ids containing "matrix" show 3 rows before scrolling; all other routes show 4.
        if (question.getRouteId().contains("matrix")) {
            maxVisibleItems = 3; // in case of matrix render 3 options
        } else {
            maxVisibleItems = 4; // in case of mc show 4 options
        }
        // Only when rows exceed the cap. For example, 6 options on a non-matrix route exceed 4, so
        // the list height becomes the sum of the first 4 rows, the scroll marker and tooltip
        // appear, and the fast-scroll thumb stays visible. With 4 or fewer options the list keeps
        // its layout height.
        if (myArrayAdapter.getCount() > maxVisibleItems) {
            View scroll = view.findViewById(R.id.fragment_user_response_scroll);
            scroll.setVisibility(View.VISIBLE);
            String text = getContext().getString(R.string.user_response_scroll_to_see_more);
            UIUtil.showToolTip(getContext(), scroll, text, Tooltip.Gravity.TOP, false);
            RelativeLayout.LayoutParams listViewLayoutParams =
                    (RelativeLayout.LayoutParams) listView.getLayoutParams();
            listViewLayoutParams.height = getItemHeightofListView(listView, maxVisibleItems);
            listView.setFastScrollAlwaysVisible(true);
        }


        // The skip button stays visible unless the question's settings ask to hide it.
        if (userResponse.getSettings().isHideSkip()) {
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.fragment_user_response_skip)
    void onSkipClick() {
        disableAllButtons();
        // A skip is sent as the literal answer "SKIP" through the same submit path as a chosen
        // option.
        userResponse.setSingleAns("SKIP");
        mListener.onUserSubmit(question);
    }

    private void disableAllButtons() {
        listView.setEnabled(false);
        skipButton.setEnabled(false);
    }

    /**
     * Asks the adapter for a new view at each of the first items positions, measures it unbounded
     * and sums the heights; for example, four 48px rows give 192px. items must not exceed the
     * adapter count, which holds because the caller only calls this when the count is larger.
     */
    private static int getItemHeightofListView(ListView listView, int items) {
        ListAdapter adapter = listView.getAdapter();

        int grossElementHeight = 0;

        for (int i = 0; i < items; i++) {
            View childView = adapter.getView(i, null, listView);
            childView.measure(UNBOUNDED, UNBOUNDED);
            grossElementHeight += childView.getMeasuredHeight();
        }

        return grossElementHeight;
    }

    /**
     * Inflates a new row on each getView call and puts the label for that position in it.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {

        MyArrayAdapter(Context context, List<String> objects) {
            super(context, R.layout.adapter_user_response_mc_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            v = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_user_response_mc_list_item, parent, false);
            TextView textView = (TextView) v.findViewById(R.id.user_response_mc_list_item_text);
            textView.setText(getItem(position));

            // A lone option gets 14dp of padding on every side, converted to pixels for the screen
            // density.
            if (getCount() == 1) {
                int padding14 = UIUtil.dpToPx(getContext(), 14);
                textView.setPadding(padding14, padding14, padding14, padding14);
            }
            return v;
        }

    }
}
