package com.selrilio.askme;

import com.parse.ParseTestReset;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    @Test
    public void withoutUserOpensWelcomeAfterSplash() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Screens.idle(1000);
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity());
        Screens.idle(600);
        Screens.next(launcher, WelcomeActivity.class);
    }
}
