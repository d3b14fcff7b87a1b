/*
 * Checks the eligibility question screen. Picking a row and tapping next either opens the sign-up
 * screen or shows a not-eligible dialog, and tapping next with no answer asks for one. Recreating
 * the activity must keep a single question and its answer. The controller is kept in a field so
 * the rotation test can recreate the same activity.
 */
package com.selrilio.askme.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EligibilityActivityTest {

    private ActivityController<EligibilityActivity> controller;
    private EligibilityActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(EligibilityActivity.class).setup();
        activity = controller.get();
        // Idles the main looper after setup so posted work has run before the tests read the list
        // rows.
        Screens.idle(100);
    }

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    /**
     * Rows are the list view's children in order: 0 is the yes answer and 1 the no answer, as
     * yesOpensSignUp and noShowsNotEligible show.
     */
    private ViewGroup row(int option) {
        return (ViewGroup) ((ListView) activity.findViewById(R.id.eligibility_list_view)).getChildAt(option);
    }

    private void choose(int option) {
        row(option).performClick();
        Screens.tap(activity, R.id.eligibility_next);
    }

    @Test
    public void yesOpensSignUp() {
        choose(0);
        // Compares with literal strings, so the TYPE key and the SIGNUP value are pinned as well.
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

    @Test
    public void rotatingKeepsOneQuestionAndItsAnswer() {
        row(1).performClick();
        // recreate builds a new activity instance, so the field is reassigned before row reads the
        // new list.
        activity = controller.recreate().get();
        Screens.idle(100);
        // A single fragment shows that recreating didn't add a second question on top of the
        // restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // The row's second child is its radio button, which must still be checked after
        // recreating.
        assertTrue(((RadioButton) row(1).getChildAt(1)).isChecked());
        Screens.tap(activity, R.id.eligibility_next);
        Screens.awaitDialog(activity, R.string.eligibility_sorry_you_are_not_eligible);
    }
}
