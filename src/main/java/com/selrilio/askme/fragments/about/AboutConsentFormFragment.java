package com.selrilio.askme.fragments.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilio.askme.R;

/**
 * Shows the study's consent form text. AboutActivity puts it on the back stack, so Back returns to
 * the about fragment.
 */
public class AboutConsentFormFragment extends Fragment {

    public AboutConsentFormFragment() {
    }

    public static AboutConsentFormFragment newInstance() {
        return new AboutConsentFormFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_consent_form, container, false);
    }
}
