/*
 * Exercises the phone-number screen under Robolectric against the test server. Each test opens
 * AuthenticatorActivity with a sign-up or log-in type, types a number, taps send, and then waits
 * through Screens for either the verification screen or an error dialog. send is public so that
 * VerificationActivityTest reaches the verification screen the same way. Numbers come at random
 * from Backend.newLocalNumber, so tests don't share accounts, and teardown logs out before
 * clearing Parse's statics.
 */
package com.selrilio.askme.authenticator;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.authenticator.views.VerificationActivity;
import com.selrilio.askme.model.parse.MyParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Opens the screen for the type, types the number (the spinner stays on +372) and sends it. */
    public static AuthenticatorActivity send(String type, String localNumber) {
        // The type extra picks sign-up or log-in handling on the same screen.
        Intent intent = new Intent().putExtra(AuthenticatorActivity.TYPE, type);
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.authenticator_phone_input)).setText(localNumber);
        Screens.tap(activity, R.id.authenticator_send_code);
        return activity;
    }

    @Test
    public void validNumberSignsUpAndOpensVerificationWithPrefixedNumber() {
        String number = Backend.newLocalNumber();
        AuthenticatorActivity activity = send(AuthenticatorActivity.SIGNUP, number);
        // The screen passes on the number with the 372 prefix of the spinner's default country,
        // e.g. 51234567 arrives as 37251234567.
        Intent verification = Screens.awaitNext(activity, VerificationActivity.class);
        assertEquals("372" + number, verification.getStringExtra(AuthenticatorActivity.PHONENUMBER));
    }

    @Test
    public void invalidNumberShowsDialog() {
        AuthenticatorActivity activity = send(AuthenticatorActivity.SIGNUP, "12");
        Screens.awaitDialog(activity, R.string.authentication_invalid_phone_number);
    }

    @Test
    public void signingUpTwiceShowsAccountExists() {
        String number = Backend.newLocalNumber();
        // The first sign-up must reach verification, so the account exists on the server before
        // the second try.
        Screens.awaitNext(send(AuthenticatorActivity.SIGNUP, number), VerificationActivity.class);
        Screens.awaitDialog(send(AuthenticatorActivity.SIGNUP, number), R.string.parse_error_account_already_exists);
    }

    @Test
    public void loggingInUnknownNumberShowsNoAccount() {
        AuthenticatorActivity activity = send(AuthenticatorActivity.LOGIN, Backend.newLocalNumber());
        Screens.awaitDialog(activity, R.string.parse_error_no_account);
    }

    @Test
    public void offlineShowsNoInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the screen is expected to show the no-internet dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.awaitDialog(send(AuthenticatorActivity.SIGNUP, Backend.newLocalNumber()), R.string.parse_error_no_internet);
    }

    @Test
    public void serverRefusalsShowTheirDialogs() throws Exception {
        MyParseUser withdrawn = Backend.signedInUser(true);
        // Marks the user withdrawn and saves it to the server, which then refuses this number's
        // log-in.
        withdrawn.setWithdraw();
        withdrawn.save();
        // Logs out so the screen's log-in starts with no current user.
        ParseUser.logOut();
        // Usernames carry the 372 prefix, so substring(3) gives the local number the input
        // expects, e.g. 37251234567 becomes 51234567.
        Screens.awaitDialog(send(AuthenticatorActivity.LOGIN, withdrawn.getUsername().substring(3)), R.string.parse_error_withdrawn);

        // A number the SMS stand-in can't send to (US prefix, second in the list).
        Intent intent = new Intent().putExtra(AuthenticatorActivity.TYPE, AuthenticatorActivity.SIGNUP);
        // Built by hand rather than through send, since the country spinner has to change before
        // the number is typed.
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
        ((Spinner) activity.findViewById(R.id.authenticator_spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.authenticator_phone_input)).setText("5005550001");
        Screens.tap(activity, R.id.authenticator_send_code);
        Screens.awaitDialog(activity, R.string.parse_error_SMS_send_failure);
    }
}
