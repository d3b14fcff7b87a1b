/*
 * Logs in with the number "123456" through AuthenticatorActivity and expects it to lead to
 * DemoActivity with an authenticated current user. Each demo choice opens MessengerActivity and
 * sets MyApplication's start point: RISK for the risk button and INIT for the beginning button.
 */
package com.selrilio.askme.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.MyApplication;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.AuthenticatorActivityTest;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.ui.messenger.MessengerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @After
    public void tearDown() {
        // The start point is static, so it is set back to INIT to keep it from leaking into later
        // tests.
        MyApplication.setStartPoint(MyApplication.INIT);
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void demoNumberSignsInAndEachChoiceSetsTheStartPoint() throws Exception {
        AuthenticatorActivity authenticator = AuthenticatorActivityTest.send(AuthenticatorActivity.LOGIN, "123456");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class,
                Screens.awaitNext(authenticator, DemoActivity.class)).setup().get();
        assertTrue(ParseUser.getCurrentUser().isAuthenticated());
        String login = "{\"username\":\"" + ParseUser.getCurrentUser().getUsername() + "\",\"password\":\"1234\"}";
        // A password login for the demo user is refused with Parse error code 101.
        assertEquals(101, Backend.request("POST", "login", login).get("code").getAsInt());

        Screens.tap(demo, R.id.demo_risk);
        Screens.next(demo, MessengerActivity.class);
        assertEquals(MyApplication.RISK, MyApplication.getStartPoint());

        // A new DemoActivity, built without an intent, checks the second choice from a clean
        // screen.
        demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Screens.tap(demo, R.id.demo_beginning);
        Screens.next(demo, MessengerActivity.class);
        assertEquals(MyApplication.INIT, MyApplication.getStartPoint());
    }
}
