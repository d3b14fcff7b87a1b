/*
 * Checks the two ways out of the welcome screen under Robolectric. Joining the study leads through
 * the second welcome screen to the eligibility screen, and logging in opens the authenticator with
 * TYPE set to LOGIN. No activity is started for real: each next screen is read from the intent its
 * caller started and built by hand from that intent.
 */
package com.selrilio.askme.ui.onboarding;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.parse.ParseTestReset;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.authenticator.views.EligibilityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    @Test
    public void joinStudyLeadsToEligibilityAndLogInToAuthenticator() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Screens.tap(welcome, R.id.welcome_join_study);
        Intent two = Screens.next(welcome, WelcomeTwoActivity.class);
        WelcomeTwoActivity welcomeTwo = Robolectric.buildActivity(WelcomeTwoActivity.class, two).setup().get();
        Screens.tap(welcomeTwo, R.id.welcome_two_next);
        Screens.next(welcomeTwo, EligibilityActivity.class);

        // The same welcome activity is tapped again. Screens.next takes started intents one at a
        // time, and the join-study intent was already taken, so the one read here comes from the
        // login tap.
        Screens.tap(welcome, R.id.welcome_login);
        assertEquals("LOGIN", Screens.next(welcome, AuthenticatorActivity.class).getStringExtra("TYPE"));
    }
}
