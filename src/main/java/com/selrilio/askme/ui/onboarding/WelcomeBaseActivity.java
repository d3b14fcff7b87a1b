/*
 * Shows the welcome screen with two ways forward: joining the study opens WelcomeTwoActivity, and
 * logging in opens AuthenticatorActivity with a TYPE extra of LOGIN. On creation it unpins all
 * locally stored Parse objects in the background and then binds the two click handlers.
 */
package com.selrilio.askme.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.parse.ParseObject;

/**
 * Welcomes user and allows them to start the study or login if they already have account
 */

public class WelcomeBaseActivity extends AppCompatActivity {

    @OnClick(R.id.welcome_join_study)
    void joinStudy() {
        Intent intent = new Intent(this, WelcomeTwoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.welcome_login)
    public void loginOnClick() {
        Intent intent = new Intent(this, AuthenticatorActivity.class);
        // The key "TYPE" and the value "LOGIN" are plain strings, so the receiving activity must
        // read exactly these.
        intent.putExtra("TYPE", "LOGIN");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Clears any pinned local data before the user either joins or logs in.
        ParseObject.unpinAllInBackground();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
