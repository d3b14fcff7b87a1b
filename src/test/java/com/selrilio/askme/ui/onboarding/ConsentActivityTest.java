/*
 * Checks the consent screen with a user signed in through Backend. Agreeing opens
 * MessengerActivity and sets hasConsented both on the server record and on the local user object.
 * Disagreeing shows the must-agree dialog.
 */
package com.selrilio.askme.ui.onboarding;

import static org.junit.Assert.assertTrue;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void agreeSavesConsentAndOpensMessenger() throws Exception {
        MyParseUser user = Backend.signedInUser(false);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Screens.tap(consent, R.id.agreeButton);
        Screens.next(consent, MessengerActivity.class);
        // The server record is polled until hasConsented is present and true. An IOException from
        // reading it is rethrown as an AssertionError, because the lambda cannot throw checked
        // exceptions.
        Screens.await("hasConsented on the server", () -> {
            try {
                return Backend.storedUser(user.getObjectId()).has("hasConsented")
                        && Backend.storedUser(user.getObjectId()).get("hasConsented").getAsBoolean();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The local user object must show the consent as well, not only the server record.
        assertTrue(user.getHasConsented());
    }

    @Test
    public void disagreeShowsDialog() throws Exception {
        Backend.signedInUser(false);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Screens.tap(consent, R.id.disagreeButton);
        Screens.awaitDialog(consent, R.string.consent_sorry_you_must_agree);
    }
}
