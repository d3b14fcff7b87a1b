package com.selrilio.askme.authenticator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.authenticator.views.VerificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Opens the screen for the type, types the number (the spinner stays on +372) and sends it. */
    public static AuthenticatorActivity send(String type, String localNumber) {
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
        Screens.awaitNext(send(AuthenticatorActivity.SIGNUP, number), VerificationActivity.class);
        Screens.awaitDialog(send(AuthenticatorActivity.SIGNUP, number), R.string.parse_error_account_already_exists);
    }

    @Test
    public void loggingInUnknownNumberShowsNoAccount() {
        AuthenticatorActivity activity = send(AuthenticatorActivity.LOGIN, Backend.newLocalNumber());
        Screens.awaitDialog(activity, R.string.parse_error_no_account);
    }
}
