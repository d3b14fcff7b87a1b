/*
 * Drives MessengerActivity under Robolectric through a full scripted conversation, history paging
 * with a pull-down, recreation and the offline reload. Each test signs a user in through Backend
 * and builds the activity. It then waits in awaitPanel for the next answer fragment under the tag
 * "FRAGMENT", acts on that fragment's views and waits again, with closeLevelUp clearing each
 * level-up dialog in between. The shown field carries the last fragment from one awaitPanel call
 * to the next, so those calls must follow the conversation's order. Messages are read from the
 * adapter's data set by shows and numbers, while holds and find search the view tree.
 */
package com.selrilio.askme.ui.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.fragments.messenger.UserResponseCheckboxFragment;
import com.selrilio.askme.fragments.messenger.UserResponseEditTextFragment;
import com.selrilio.askme.fragments.messenger.UserResponseIMGFragment;
import com.selrilio.askme.fragments.messenger.UserResponseMCFragment;
import com.selrilio.askme.fragments.messenger.UserResponseSeekBarFragment;
import com.selrilio.askme.fragments.messenger.UserResponseStackedMCFragment;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessengerActivityTest {

    /**
     * The answer fragment most recently returned by awaitPanel. The next call waits for a
     * different instance, so two questions in a row with the same fragment type (MC then MC, or
     * EditText then EditText) are not mistaken for one. JUnit builds a new test object per test
     * method, so this starts as null in each test.
     */
    private Fragment shown;

    @After
    public void tearDown() {
        // Logging out and resetting Parse keeps one test's signed-in user and Parse state from
        // leaking into the next test.
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** A consented new user goes through the whole script: MC, image, text, scale, checkbox, skip, list, three level-ups. */
    @Test
    public void newUserGoesThroughTheScript() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        // setup() runs the activity through create, start, resume and becoming visible, so the
        // conversation starts loading at once.
        MessengerActivity activity = Robolectric.buildActivity(MessengerActivity.class).setup().get();

        UserResponseMCFragment start = awaitPanel(activity, UserResponseMCFragment.class);
        assertTrue(shows(activity, "Shall we begin?"));
        tap(start, R.id.fragment_user_response_mc_submit_text_view_left);

        UserResponseIMGFragment mood = awaitPanel(activity, UserResponseIMGFragment.class);
        assertTrue(shows(activity, "Let's start"));
        RecyclerView grid = mood.getView().findViewById(R.id.fragment_user_response_img_recycler_view);
        // A RecyclerView has no child views until it is measured and laid out, so without this the
        // count of image tiles would be 0.
        layOut(grid);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).performClick();

        // 10 + 10 points fill level 1: the level-up dialog shows 1 -> 2 before the next question.
        closeLevelUp(activity, 2);

        UserResponseEditTextFragment sleep = awaitPanel(activity, UserResponseEditTextFragment.class);
        EditText hours = sleep.getView().findViewById(R.id.fragment_user_response_edit_text_primary_edit_text);
        assertEquals(InputType.TYPE_CLASS_NUMBER, hours.getInputType());
        assertEquals("hours", text(sleep.getView().findViewById(R.id.fragment_user_response_edit_text_primary_suffix)));
        hours.setText("300"); // cut to 2 characters
        assertEquals("30", hours.getText().toString());
        // Sending "30" must be refused, because it is outside 0 to 24. The error text is set on
        // the field, and the question stays open.
        hours.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Please enter a whole number from 0 to 24.", String.valueOf(hours.getError()));
        hours.setText("7");
        hours.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(hours.isEnabled()); // answered once

        UserResponseSeekBarFragment days = awaitPanel(activity, UserResponseSeekBarFragment.class);
        // The echoed edit-text answer is prefix, space, answer, space, suffix. This question has
        // no prefix, so the answer 7 with the suffix "hours" gives " 7 hours", with a leading
        // space.
        assertTrue(shows(activity, " 7 hours"));
        // The bar starts at 3 on its 0 to 7 scale, so tapping submit without moving it sends 3.
        assertEquals("3 on a scale from 0 to 7",
                text(days.getView().findViewById(R.id.fragment_user_response_seek_bar_submit)));
        tap(days, R.id.fragment_user_response_submit_button);

        // The report route answers with NEWREPORT and goes on by itself (NORESPONSE).
        UserResponseCheckboxFragment hobbies = awaitPanel(activity, UserResponseCheckboxFragment.class);
        assertTrue(holds(activity.getWindow().getDecorView(), activity.getString(R.string.messenger_activity_tooltip_new_report)));
        View submit = hobbies.getView().findViewById(R.id.fragment_user_response_submit_button);
        // The submit button stays disabled until at least one box is checked.
        assertFalse(submit.isEnabled());
        // This checks the box in the row that the list's adapter builds for the second option. The
        // submit button then turning enabled shows that the row's check reaches the fragment's
        // state.
        ListView options = hobbies.getView().findViewById(R.id.fragment_user_response_checkbox_list_view);
        ((CheckBox) options.getAdapter().getView(1, null, options)
                .findViewById(R.id.user_response_checkbox_list_item_checkbox)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        closeLevelUp(activity, 3); // 50 points

        UserResponseEditTextFragment year = awaitPanel(activity, UserResponseEditTextFragment.class);
        // The checked option's text now appears in the conversation as the echoed answer.
        assertTrue(shows(activity, "Music"));
        tap(year, R.id.fragment_user_response_skip);

        UserResponseStackedMCFragment stress = awaitPanel(activity, UserResponseStackedMCFragment.class);
        // The skipped birth-year question is echoed with the localized Skip text.
        assertTrue(shows(activity, activity.getString(R.string.skip)));
        assertEquals(View.VISIBLE, stress.getView().findViewById(R.id.fragment_user_response_scroll).getVisibility());
        ListView list = stress.getView().findViewById(R.id.fragment_user_response_checkbox_list_view);
        // Picks the second option of the stress question by position and id.
        list.performItemClick(null, 1, 1);

        // transition-risk goes on by itself to the two matrix questions.
        for (int i = 0; i < 2; i++) {
            ListView matrix = awaitPanel(activity, UserResponseStackedMCFragment.class).getView()
                    .findViewById(R.id.fragment_user_response_checkbox_list_view);
            // Each matrix question is answered with its first option.
            matrix.performItemClick(null, 0, 0);
        }
        closeLevelUp(activity, 4); // 90 points
        UserResponseMCFragment choice = awaitPanel(activity, UserResponseMCFragment.class);
        assertTrue(holds(activity.getWindow().getDecorView(), activity.getString(R.string.messenger_activity_tooltip_new_game)));
        // Choosing the right-hand option leads to the risk-bold route, as the saved routes below
        // confirm.
        tap(choice, R.id.fragment_user_response_mc_submit_text_view_right);

        UserResponseMCFragment wrapUp = awaitPanel(activity, UserResponseMCFragment.class);
        assertTrue(shows(activity, "you are more open to risk than many"));
        assertEquals(View.GONE, wrapUp.getView().findViewById(R.id.fragment_user_response_skip).getVisibility());
        tap(wrapUp, R.id.fragment_user_response_mc_submit_text_view_right);
        // After the last message arrives, a further second of idling passes. The fragment under
        // the tag must still be wrapUp: no new panel opens.
        Screens.await("the last message", () -> shows(activity, "have a look at your reports and games"));
        Screens.idle(1000);
        assertTrue(wrapUp == activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT")); // WAIT asks nothing

        // Saved on the server: one ParseQuestion per reply, with its messages.
        JsonArray saved = Backend.request("GET", "classes/ParseQuestion?order=createdAt&include=messages&where="
                + URLEncoder.encode("{\"userId\":\"" + user.getUsername() + "\"}", "UTF-8"), null)
                .getAsJsonArray("results");
        // One entry per answered step, in order. That makes fifteen, including the closing end
        // question, whose WAIT needs no answer.
        String[] routes = {"transition-init", "mood-image", "sleep-hours", "activity-days", "report-sleep-activity",
                "hobbies", "birth-year", "stress-week", "transition-risk", "risk-matrix-money", "risk-matrix-health",
                "risk-choice", "risk-bold", "wrap-up", "end"};
        assertEquals(routes.length, saved.size());
        for (int i = 0; i < routes.length; i++) {
            JsonObject question = saved.get(i).getAsJsonObject();
            assertEquals(routes[i], question.getAsJsonObject("question").get("routeId").getAsString());
            JsonArray messages = question.getAsJsonArray("messages"); // the echoed answer, then the replies
            // Every saved question ends with a server message tagged LEFT, never with the user's
            // echo.
            assertEquals("LEFT", messages.get(messages.size() - 1).getAsJsonObject().get("tag").getAsString());
        }
        JsonObject stored = Backend.storedUser(user.getObjectId());
        // The levels need 20, 30 and 40 points, so 90 points reach level 4. The answers after that
        // add 20 more, which gives 110 in total.
        assertEquals(4, stored.getAsJsonObject("level").get("level").getAsInt());
        assertEquals(110, stored.getAsJsonObject("level").get("totalPoints").getAsInt());
    }

    /** Reopening shows the newest 10 questions oldest first; pulling down prepends the older ones. */
    @Test
    public void reopenShowsHistoryAndPullLoadsOlder() throws Exception {
        // Seeds twelve finished questions, each on the WAIT route "end", each with a single LEFT
        // message "Question i" in English and Estonian.
        MyParseUser user = Backend.signedInUser(true);
        Map<String, Object> wait = new HashMap<>();
        wait.put("type", "WAIT");
        Map<String, Object> question = new HashMap<>();
        question.put("routeId", "end");
        question.put("response", wait);
        for (int i = 1; i <= 12; i++) {
            Map<String, String> text = new HashMap<>();
            text.put("en", "Question " + i);
            text.put("et", "Küsimus " + i);
            MessageText message = MessageText.newInstance(user, text, "LEFT", null, 0L, 1, false);
            ParseQuestion.newInstance(user.getUsername(), question, Collections.singletonList(message)).save();
        }
        MessengerActivity activity = Robolectric.buildActivity(MessengerActivity.class).setup().get();
        // Eleven rows means the newest 10 questions plus one row without text, which numbers
        // skips.
        Screens.await("the history", () -> activity.getMessengerAdapter().getDataSet().size() == 11);
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11, 12), numbers(activity.getMessengerAdapter().getDataSet()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.messenger_recycler_view);
        // The list must be at its top for a downward drag to count as a pull to refresh.
        list.scrollToPosition(0);
        Screens.idle(100);
        View refresh = activity.findViewById(R.id.messenger_swipe_refresh);
        // Sends a down, two moves and an up at x 100, dragging from y 10 to y 600. All four events
        // share one timestamp.
        long now = SystemClock.uptimeMillis();
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], 100, move[1], 0));
        }
        // Thirteen rows means all twelve questions plus the same row without text.
        Screens.await("older questions", () -> activity.getMessengerAdapter().getDataSet().size() == 13);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), numbers(activity.getMessengerAdapter().getDataSet()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT")); // WAIT asks nothing
    }

    /**
     * Collects the number after "Question " in each row's English text, in the adapter's order.
     * Rows without a "text" field are skipped. Any other text would fail in Integer.valueOf.
     */
    private static List<Integer> numbers(List<MessageText> messages) {
        List<Integer> numbers = new ArrayList<>();
        for (MessageText message : messages) {
            if (message.has("text")) {
                numbers.add(Integer.valueOf(message.getTextMap().get("en").substring("Question ".length())));
            }
        }
        return numbers;
    }

    /** Recreated (a rotation), the screen shows the open question again. */
    @Test
    public void recreatedScreenKeepsTheOpenQuestion() throws Exception {
        Backend.signedInUser(true);
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MessengerActivity> controller = Robolectric.buildActivity(MessengerActivity.class).setup();
        awaitPanel(controller.get(), UserResponseMCFragment.class);
        // recreate() tears down the activity and builds a new one, as a rotation would. awaitPanel
        // then needs a fragment other than the one it last returned, which the rebuilt screen
        // supplies.
        UserResponseMCFragment again = awaitPanel(controller.recreate().get(), UserResponseMCFragment.class);
        // The left option still reads "Let's start", so the first question is shown again after
        // recreation.
        assertEquals("Let's start", text(again.getView().findViewById(R.id.fragment_user_response_mc_submit_text_view_left)));
    }

    /** Offline, the screen offers a reload that opens it again. */
    @Test
    public void offlineShowsReload() throws Exception {
        Backend.signedInUser(true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MessengerActivity activity = Robolectric.buildActivity(MessengerActivity.class).setup().get();
        Screens.idle(500);
        assertTrue(holds(activity.getWindow().getDecorView(), activity.getString(R.string.parse_error_no_internet)));
        View reload = find(activity.getWindow().getDecorView(), activity.getString(R.string.messenger_activity_reload));
        reload.performClick();
        Screens.next(activity, MessengerActivity.class);
        // The old screen finishes once the reload opens a new MessengerActivity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the level-up dialog, checks old and new level and the points text, and closes it. */
    private static void closeLevelUp(MessengerActivity activity, int level) {
        // Only a dialog that is showing and has the OK button counts, so any other dialog is not
        // taken for the level-up dialog.
        Screens.await("the level-up dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok_button) != null);
        Dialog levelUp = ShadowDialog.getLatestDialog();
        String[] names = activity.getResources().getStringArray(R.array.level_name_array);
        // The level names are 0-based, so for level 3 the new title is names[2] and the old title
        // is names[1]. This means level must be at least 2.
        assertEquals(names[level - 1], text(levelUp.findViewById(R.id.my_dialog_title_new)));
        assertEquals(names[level - 2], text(levelUp.findViewById(R.id.my_dialog_title_old)));
        // The points text must include 10 + 10 × level followed by a space. For level 3 that is
        // "40 ", the points the new level needs.
        assertTrue(text(levelUp.findViewById(R.id.my_dialog_points_until)).contains((10 + 10 * level) + " "));
        assertEquals(String.valueOf(level), text(activity.findViewById(R.id.toolbar_lv_counter)));
        levelUp.findViewById(R.id.my_dialog_ok_button).performClick();
        Screens.idle(100);
    }

    /** Waits for a new answer fragment of the given type in the panel. */
    private <T extends Fragment> T awaitPanel(MessengerActivity activity, Class<T> type) {
        Fragment before = shown;
        Screens.await("a " + type.getSimpleName(), () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
            return f != before && type.isInstance(f) && f.getView() != null;
        });
        // The extra second lets the question's messages and panel finish appearing before the test
        // acts on the panel.
        Screens.idle(1000);
        shown = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        return type.cast(shown);
    }

    private static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        Screens.idle(100);
    }

    /**
     * Lays out the view at exactly 900 by 900 pixels so that its children are created.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 900, 900);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /** Whether a message of the conversation holds the text. */
    private static boolean shows(MessengerActivity activity, String text) {
        // Only each row's English text is searched, as a substring. Rows without a "text" field
        // never match.
        for (MessageText message : activity.getMessengerAdapter().getDataSet()) {
            if (message.has("text") && String.valueOf(message.getTextMap().get("en")).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like find, but true when any TextView's text contains the string, not only when it is equal.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
