/*
 * Shows the second welcome layout; its next button opens EligibilityActivity, and Back from there
 * returns to this screen.
 */
package com.selrilio.askme.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.authenticator.views.EligibilityActivity;

/**
 * Second welcome screen: explains taking part, then leads to the eligibility question.
 */
public class WelcomeTwoActivity extends AppCompatActivity {

    @OnClick(R.id.welcome_two_next)
    void signup() {
        // Plain intent with no extras; this activity is not finished, so it remains on the back
        // stack.
        Intent intent = new Intent(this, EligibilityActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_two);
        // Needed after setContentView for the @OnClick handler to be attached.
        ButterKnife.bind(this);
    }
}
