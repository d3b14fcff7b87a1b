/*
 * Shows the about screen: an HTML body with tappable links, plus two controls that ask the hosting
 * activity to open the consent form or the privacy policy. onAttach requires the host to implement
 * AboutInterface and keeps it as the listener until onDetach clears it. The click handlers, bound
 * to the layout in onCreateView, call through that listener.
 */
package com.selrilio.askme.fragments.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.about.AboutInterface;

public class AboutFragment extends Fragment {

    private AboutInterface mListener;

    @BindView(R.id.about_main_body)
    TextView body;

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @OnClick(R.id.about_consent_form)
    void toConsentForm() {
        // The listener is set only between onAttach and onDetach, so these handlers rely on the
        // view being clicked while the fragment is attached.
        mListener.toConsentFragment();
    }

    @OnClick(R.id.about_privacy_policy)
    void toPrivacyPolicy() {
        mListener.toPrivacyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        // The link movement method makes links inside the HTML text respond to taps; without it
        // they render as text but do nothing.
        body.setMovementMethod(LinkMovementMethod.getInstance());
        body.setText(Html.fromHtml(getResources().getString(R.string.about_main_body)));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AboutInterface) {
            mListener = (AboutInterface) context;
        } else {
            // Throwing here makes a host without the interface fail on attach rather than on the
            // first click.
            throw new RuntimeException(context.toString()
                    + " must implement AboutInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
