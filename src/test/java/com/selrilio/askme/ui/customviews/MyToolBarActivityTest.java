/*
 * Uses AboutActivity as the host for checking the shared toolbar and navigation drawer. The test
 * reads the toolbar title, the level counter and the drawer header of a newly signed-in user. It
 * then checks each drawer row's label, icon and highlight, and that every row but the current one
 * opens its screen. Finally it checks that each resumed visit leaves one ABOUT ActSession row on
 * the server with consistent timestamps.
 */
package com.selrilio.askme.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.about.AboutActivity;
import com.selrilio.askme.ui.games.GamesActivity;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.reports.ReportsActivity;
import com.selrilio.askme.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MyToolBarActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Drawer order: each row's label and icon, and the screen it opens; the current one is highlighted. */
    @Test
    public void drawerShowsTheUsersLevelAndOpensEveryOtherScreen() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        assertEquals("About", text(about, R.id.toolbar_title));
        // A newly signed-in user shows level 1 and the level name "Newcomer".
        assertEquals("1", text(about, R.id.toolbar_lv_counter));
        assertEquals("Newcomer", text(about, R.id.drawer_level_name));
        assertEquals(user.getUsername(), text(about, R.id.drawer_username));
        assertEquals(R.drawable.level_avatar_01, drawableRes((ImageView) about.findViewById(R.id.drawer_avatar)));

        DrawerLayout drawer = (DrawerLayout) about.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START);
        // Gives the drawer's opening animation time before its rows are read.
        Screens.idle(500);
        ListView list = (ListView) about.findViewById(android.R.id.list);
        String[] names = {"Messenger", "Reports", "Games", "Settings", "About"};
        int[] icons = {R.drawable.drawer_ic_messenger, R.drawable.drawer_ic_reports, R.drawable.drawer_ic_games,
                R.drawable.drawer_ic_settings, R.drawable.drawer_ic_about};
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity>[] screens = new Class[]{MessengerActivity.class, ReportsActivity.class, GamesActivity.class, SettingsActivity.class};
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.drawer_item_text)).getText().toString());
            assertEquals(icons[i], drawableRes((ImageView) row.findViewById(R.id.drawer_image)));
            // The current screen's row is marked only by having a background; every other row must
            // have none.
            assertEquals("highlight of row " + i, i == 4, row.getBackground() != null);
        }
        for (int i = 0; i < 4; i++) {
            // Clicks with position and id both equal to the row index; the drawer is not reopened
            // between clicks.
            list.performItemClick(list.getChildAt(i), i, i);
            Screens.next(about, screens[i]);
        }
        drawer.openDrawer(Gravity.START);
        Screens.idle(500);
        // Picking the current screen starts no activity and only closes the drawer.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Screens.idle(500);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // one ActSession a visit: this one and a second after coming back
        controller.pause().resume();
        Screens.idle(50);
        controller.pause();
        Screens.await("two ABOUT sessions on the server", () -> sessions(user.getUsername()).size() == 2);
        for (int i = 0; i < 2; i++) {
            JsonObject session = sessions(user.getUsername()).get(i).getAsJsonObject();
            long start = session.get("startTimeStamp").getAsLong();
            long end = session.get("endTimeStamp").getAsLong();
            assertTrue(end >= start);
            // Each row's timeDiff must equal its end minus its start.
            assertEquals(end - start, session.get("timeDiff").getAsLong());
        }
    }

    private static JsonArray sessions(String username) {
        try {
            // The where clause is URL-encoded JSON that filters by username and the ABOUT tag.
            String where = URLEncoder.encode("{\"userId\":\"" + username + "\",\"actSessionTag\":\"ABOUT\"}", "UTF-8");
            return Backend.request("GET", "classes/ActSession?where=" + where, null).getAsJsonArray("results");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawableRes(ImageView image) {
        assertNotNull(image.getDrawable());
        // Compares by the resource id the shadow drawable was created from, not by image content.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
