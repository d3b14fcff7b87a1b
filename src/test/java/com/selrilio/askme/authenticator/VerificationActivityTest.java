/*
 * Tests the code-entry screen end to end. Each test reaches VerificationActivity through
 * AuthenticatorActivityTest.send, as a user would, so the server has already sent a code; it then
 * types a code and taps log in. Codes are read back with Backend.smsCode, which returns the newest
 * SmsOutbox row for the prefixed number. A new user is sent to consent, a consented one to the
 * messenger, and a rejected code gets the invalid-password dialog.
 */
package com.selrilio.askme.authenticator;

import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.authenticator.views.VerificationActivity;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.onboarding.ConsentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Signs the number up from the authenticator screen and opens the verification screen it asks for. */
    private static VerificationActivity verificationFor(String type, String localNumber) {
        AuthenticatorActivity authenticator = AuthenticatorActivityTest.send(type, localNumber);
        Intent intent = Screens.awaitNext(authenticator, VerificationActivity.class);
        // Builds the verification screen from the intent the authenticator started, as the host
        // would.
        return Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
    }

    private static void logIn(VerificationActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.verification_confirmation_code)).setText(code);
        Screens.tap(activity, R.id.verification_button_log_in);
    }

    @Test
    public void codeFromSmsLogsInAndOpensConsent() throws Exception {
        String number = Backend.newLocalNumber();
        VerificationActivity activity = verificationFor(AuthenticatorActivity.SIGNUP, number);
        // The server keeps the number with its 372 prefix, so the code is looked up under 372 plus
        // the local number.
        logIn(activity, Backend.smsCode("372" + number));
        Screens.awaitNext(activity, ConsentActivity.class);
    }

    @Test
    public void consentedUserLoggingInOpensMessenger() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        // Logs out so the log-in goes through the screens instead of reusing the session that
        // signedInUser left.
        ParseUser.logOut();
        // Drops the 372 prefix, e.g. 37251234567 becomes 51234567, since the input takes the local
        // number.
        String number = user.getUsername().substring(3);
        VerificationActivity activity = verificationFor(AuthenticatorActivity.LOGIN, number);
        logIn(activity, Backend.smsCode(user.getUsername()));
        Screens.awaitNext(activity, MessengerActivity.class);
    }

    @Test
    public void wrongCodeShowsWrongPassword() {
        VerificationActivity activity = verificationFor(AuthenticatorActivity.SIGNUP, Backend.newLocalNumber());
        logIn(activity, "000");
        Screens.awaitDialog(activity, R.string.parse_error_invalid_password);
    }

    @Test
    public void resentCodeLogsIn() throws Exception {
        String number = Backend.newLocalNumber();
        VerificationActivity activity = verificationFor(AuthenticatorActivity.SIGNUP, number);
        // The first code is read before resending, while it is still the newest SmsOutbox row for
        // the number.
        String first = Backend.smsCode("372" + number);
        Screens.tap(activity, R.id.verification_btn_resend_confirmation_code);
        Screens.awaitDialog(activity, R.string.verification_your_code_has_been_resent);
        // Once the dialog shows, the newest row holds the resent code, and assertNotEquals checks
        // that it differs from the first.
        String resent = Backend.smsCode("372" + number);
        org.junit.Assert.assertNotEquals(first, resent);
        logIn(activity, resent);
        // A user who has just signed up has not consented, so the consent screen opens.
        Screens.awaitNext(activity, ConsentActivity.class);
    }
}
