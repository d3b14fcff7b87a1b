/*
 * Drives LauncherActivity under Robolectric against the test server and checks which screen it
 * opens after the splash. Each test first seeds state, a signed-in user from Backend and the
 * version the launcher stored on an earlier start, then launches and reads the intent it started.
 * The launcher picks the messenger, the consent screen or the welcome screen from the user's
 * consent and that stored version. Teardown logs out before clearing Parse's statics, so no user
 * carries into the next test.
 */
package com.selrilio.askme;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.onboarding.ConsentActivity;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** The version the launcher stored on an earlier start (its activity preferences). */
    private static void storedVersion(int version) {
        // commit writes synchronously, unlike apply, so the value is stored before the launcher
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LauncherActivity", Context.MODE_PRIVATE)
                .edit().putInt("VERSION", version).commit();
    }

    /**
     * Nothing may start within the first 1000 ms, while by 1600 ms in all the launcher is expected
     * to have started its next screen, which callers then check with Screens.next.
     */
    private static LauncherActivity launchAfterSplash() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Screens.idle(1000);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        Screens.idle(600);
        return launcher;
    }

    @Test
    public void withoutUserOpensWelcomeAfterSplashAndTheStartIsLogged() {
        LauncherActivity launcher = launchAfterSplash();
        Screens.next(launcher, WelcomeActivity.class);
        // Back from the next screen leaves the app instead of returning to a spent splash.
        assertTrue(launcher.isFinishing());
        // The start is expected on the server as exactly one ActSession row keyed by this run's
        // app session id and the tag MyApplication.
        String where = "{\"appSessionId\":\"" + MyApplication.getAppSessionId() + "\",\"actSessionTag\":\"MyApplication\"}";
        Screens.await("the start's ActSession on the server", () -> {
            try {
                return Backend.request("GET", "classes/ActSession?where=" + java.net.URLEncoder.encode(where, "UTF-8"), null)
                        .getAsJsonArray("results").size() == 1;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void consentedUserOpensMessenger() throws Exception {
        Backend.signedInUser(true);
        // 38 keeps the signed-in user, as this test and the next show, while 37 makes the launcher
        // log out.
        storedVersion(38);
        Screens.next(launchAfterSplash(), MessengerActivity.class);
    }

    @Test
    public void userWithoutConsentOpensConsent() throws Exception {
        Backend.signedInUser(false);
        storedVersion(38);
        Screens.next(launchAfterSplash(), ConsentActivity.class);
    }

    @Test
    public void otherStoredVersionLogsOut() throws Exception {
        Backend.signedInUser(true);
        storedVersion(37);
        Screens.next(launchAfterSplash(), WelcomeActivity.class);
        assertNull(ParseUser.getCurrentUser());
    }
}
