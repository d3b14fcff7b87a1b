package com.selrilio.askme.authenticator;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.parse.ParseTestReset;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.authenticator.views.EligibilityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EligibilityActivityTest {

    private EligibilityActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EligibilityActivity.class).setup().get();
        Screens.idle(100);
    }

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    private void choose(int option) {
        ListView list = (ListView) activity.findViewById(R.id.eligibility_list_view);
        list.getChildAt(option).performClick();
        Screens.tap(activity, R.id.eligibility_next);
    }

    @Test
    public void yesOpensSignUp() {
        choose(0);
        assertEquals("SIGNUP", Screens.next(activity, AuthenticatorActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void noShowsNotEligible() {
        choose(1);
        Screens.awaitDialog(activity, R.string.eligibility_sorry_you_are_not_eligible);
    }

    @Test
    public void nothingPickedAsksForAnAnswer() {
        Screens.tap(activity, R.id.eligibility_next);
        Screens.awaitDialog(activity, R.string.eligibility_please_fill_out_the_question);
    }
}
