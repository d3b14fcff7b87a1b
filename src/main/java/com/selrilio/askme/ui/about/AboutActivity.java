/*
 * About screen inside the shared toolbar-and-drawer shell: it starts with the about fragment in
 * one container and, through the AboutInterface callbacks, swaps that container to the consent
 * form or privacy policy fragment, each swap pushed on the back stack so Back returns to the
 * previous fragment.
 */
package com.selrilio.askme.ui.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrilio.askme.R;
import com.selrilio.askme.fragments.about.AboutConsentFormFragment;
import com.selrilio.askme.fragments.about.AboutFragment;
import com.selrilio.askme.fragments.about.AboutPrivacyPolicyFragment;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;

public class AboutActivity extends MyToolBarActivity implements AboutInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type must be set before super.onCreate, which picks the toolbar title from it, and
        // the layout must be in place before super.onCreate binds views from it.
        setActivityType(ABOUT);
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);

        Fragment aboutFragment = AboutFragment.newInstance(); // Add aboutfragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.about_fragment_view, aboutFragment);
        ft.commit();
        // Runs the add right away rather than later on the main thread.
        fm.executePendingTransactions();

        getDrawerAdapter().setCurrentActivityClass(getClass());
    }

    @Override
    public void toConsentFragment() {
        // Create and show fragment.
        Fragment consentFormFragment = AboutConsentFormFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.about_fragment_view, consentFormFragment);
        ft.addToBackStack("fragmentTransition");
        ft.commit();
    }

    @Override
    public void toPrivacyFragment() {
        // Create and show fragment.
        Fragment privacyPolicyFragment = AboutPrivacyPolicyFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.about_fragment_view, privacyPolicyFragment);
        ft.addToBackStack("fragmentTransition");
        ft.commit();
    }

}
