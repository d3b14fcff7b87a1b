package com.selrilio.askme.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.model.parse.MyParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {

    /**
     * Each saved reference is an HTML anchor to this address, and the detail test expects it back
     * as the URL of a link span.
     */
    private static final String LINK = "https://example.org/sleep";

    @After
    public void tearDown() {
        // Logging out still needs Parse set up, so it has to come before the reset clears Parse's
        // statics.
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Rows come oldest first and a later report on a route already listed is left out. */
    @Test
    public void listsOneReportPerRouteAndOpensItsDetail() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        saveReport(user, "sleep", "Sleep", "Sleep 7 hours", "Go to bed on time");
        saveReport(user, "mood", "Mood", "Walk daily", "Meet friends");
        saveReport(user, "sleep", "Sleep again", "Later copy", "Later copy");
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.reports_recycler_view);
        // The adapter only appears once the reports have loaded. The short idle after it lets the
        // RecyclerView lay out its rows so that getChildAt finds them.
        Screens.await("the reports", () -> list.getAdapter() != null);
        Screens.idle(200);

        // Three rows were saved, but two are on route sleep. Keeping the first one gives two
        // items, with Sleep in row 0 rather than Sleep again.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, reports.findViewById(R.id.reports_answer_quizzes_to_see_feedback).getVisibility());
        // A row title is the report title followed by its bullets' emojis: Sleep plus A and B
        // reads Sleep AB. The body is the first bullet's emoji and text.
        assertEquals("Sleep AB", text(list.getChildAt(0), R.id.report_item_title));
        assertEquals("A Sleep 7 hours", text(list.getChildAt(0), R.id.report_item_body));
        assertEquals("Mood AB", text(list.getChildAt(1), R.id.report_item_title));

        list.getChildAt(0).performClick();
        Intent open = Screens.next(reports, ReportDetailedActivity.class);
        ReportDetailedActivity detail = Robolectric.buildActivity(ReportDetailedActivity.class, open).setup().get();
        // The detail title is the bare title, without emojis.
        assertEquals("Sleep", text(detail.getWindow().getDecorView(), R.id.report_detailed_title));
        ViewGroup bullets = (ViewGroup) detail.findViewById(R.id.activity_result_single_linear_layout_bullets);
        assertEquals(2, bullets.getChildCount());
        assertEquals("A Sleep 7 hours", text(bullets.getChildAt(0), R.id.bullet_item_text));
        assertEquals("B Go to bed on time", text(bullets.getChildAt(1), R.id.bullet_item_text));
        TextView link = (TextView) detail.findViewById(R.id.report_detailed_link);
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        // The anchor in reference must become a URLSpan carrying LINK, and LinkMovementMethod is
        // what lets a tap follow it.
        assertEquals(LINK, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());

        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
        // A fresh detail is built from the same intent because the first one is already finishing,
        // so Back is checked on its own.
        detail = Robolectric.buildActivity(ReportDetailedActivity.class, open).setup().get();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noReportsShowsTheHint() throws Exception {
        Backend.signedInUser(true);
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.reports_recycler_view);
        Screens.await("the empty list", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, reports.findViewById(R.id.reports_answer_quizzes_to_see_feedback).getVisibility());
    }

    /** A Report row as the server's saveReport writes it: readable by its user only. */
    private static void saveReport(MyParseUser user, String route, String title, String first, String second)
            throws Exception {
        // userId is set to the username, not the objectId. The ACL gives read access to this
        // user's objectId only, as the saved rows must be readable by their user.
        Backend.request("POST", "classes/Report", "{\"userId\":\"" + user.getUsername() + "\",\"routeName\":\"" + route
                + "\",\"title\":{\"en\":\"" + title + "\"},\"bullets\":[{\"emoji\":\"A\",\"text\":{\"en\":\"" + first
                + "\"}},{\"emoji\":\"B\",\"text\":{\"en\":\"" + second + "\"}}],\"reference\":\"<a href=\\\"" + LINK
                + "\\\">Sleep facts</a>\",\"ACL\":{\"" + user.getObjectId() + "\":{\"read\":true}}}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
