/*
 * Checks that a token refresh on MyFirebaseInstantIdService saves the current Firebase token on
 * the signed-in user's server row. The save is asynchronous, so the test polls the stored user
 * through Screens.await.
 */
package com.selrilio.askme.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.Screens;
import com.selrilio.askme.model.parse.MyParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstantIdServiceTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void tokenRefreshSavesTheTokenOnTheUser() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        Robolectric.buildService(MyFirebaseInstantIdService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Compares the stored user as raw JSON text, so the token must appear as an exact
        // "token":"<value>" pair.
        Screens.await("the token on the server", () -> {
            try {
                return Backend.storedUser(user.getObjectId()).toString().contains("\"token\":\"" + token + "\"");
            } catch (java.io.IOException e) {
                // The lambda cannot throw checked exceptions, so the IOException becomes a test
                // failure.
                throw new AssertionError(e);
            }
        });
    }
}
