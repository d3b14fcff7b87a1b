/*
 * Shows image answer options in a three-column grid and submits the chosen option, or a skip, to
 * the host listener. onCreateView binds the views, sets up the grid with spacing and hands the
 * option list together with this fragment to UserResponseIMGAdapter. submit disables input, stores
 * the answer and notifies the listener; it is public, and the adapter is given this fragment. Skip
 * goes through the same submit method with the answer "SKIP".
 */
package com.selrilio.askme.fragments.messenger;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.adapters.UserResponseIMGAdapter;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.ui.customviews.GridSpacingItemDecoration;

public class UserResponseIMGFragment extends UserResponseFragment {

    @BindView(R.id.fragment_user_response_img_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_user_response_skip)
    TextView skipButton;

    public static UserResponseIMGFragment newInstance(MessengerQuestion question, String lan) {
        UserResponseIMGFragment fragment = new UserResponseIMGFragment();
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
        View view = inflater.inflate(R.layout.fragment_user_response_img, container, false);
        ButterKnife.bind(this, view);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        // The span count 3 is kept equal to the GridLayoutManager span count below, so the spacing
        // is worked out for the same number of columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, true));

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        UserResponseIMGAdapter adapter = new UserResponseIMGAdapter(
                userResponse.getSettings().getOptions(), this);
        recyclerView.setAdapter(adapter);

        // Hidden skip is removed from the layout (GONE), not just made invisible.
        if (userResponse.getSettings().isHideSkip()) {
            skipButton.setVisibility(View.GONE);
        }


        return view;
    }

    @OnClick(R.id.fragment_user_response_skip)
    void skip() {
        submit("SKIP");
    }

    /**
     * Input is disabled first, then the answer stored, then the listener told; for example the
     * skip button passes "SKIP" as ans.
     */
    public void submit(String ans) {
        disableAllButtons();
        userResponse.setSingleAns(ans);
        mListener.onUserSubmit(question);
    }

    private void disableAllButtons() {
        recyclerView.setEnabled(false);
        skipButton.setEnabled(false);
    }

}
