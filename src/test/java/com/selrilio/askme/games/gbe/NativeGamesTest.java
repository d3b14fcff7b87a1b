/*
 * Plays each native game once under Robolectric as a signed-in, consented user and checks what the
 * game reports: the result screen's intent, the saved GameSession row and the stored high score.
 * The games run one after another in a single test, each with as many touches as its position in
 * the table, so every game has its own expected score. Each activity is destroyed before the next
 * game starts.
 */
package com.selrilio.askme.games.gbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.Screens;
import com.selrilio.askme.games.GameRows;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.games.GameResultActivity;
import com.selrilio.askme.util.LocaleUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The native games through GL2JNIView and the engine stand-in (stubs/gl2jni). */
@RunWith(RobolectricTestRunner.class)
public class NativeGamesTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void touchesThenBackReportTheResultSaveTheSessionAndOpenTheResult() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        Application app = RuntimeEnvironment.getApplication();
        // English locale, so the game reads text_en.xml as checked below.
        LocaleUtil.setLocale(app, "en");
        // Each row holds the game activity, the game id sent as GAMEID, the expected StartGame
        // value in the session data, and the field of the user's games map that holds its high
        // score.
        Object[][] games = {
                {GameMemory.class, Games.MEMORY, "wm", "memory"},
                {GameHappiness.class, Games.HAPPINESS, "rh", "happiness"},
                {GameRiskTaker.class, Games.RISK, "cd", "risk"},
                {GameImpulsive.class, Games.IMPULSIVENESS, "ft", "impulsiveness"}};
        for (int n = 1; n <= games.length; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends GameBaseActivity> game = (Class<? extends GameBaseActivity>) games[n - 1][0];
            String gameId = (String) games[n - 1][1];
            ActivityController<? extends GameBaseActivity> controller = Robolectric.buildActivity(game,
                    new Intent(app, game).putExtra("GAMEID", gameId)).setup();
            GameBaseActivity activity = controller.get();
            // The game view is the first child of the content view, and the touches go to it.
            View glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            for (int t = 0; t < n; t++) {
                // Each touch is a down and an up at (10, 20); n of them must give a score of n,
                // e.g. the third game gets three touches and must report 3.
                glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
                glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
            }
            // Back ends the game, which reports the result and opens the result screen.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            Intent result = Screens.awaitNext(activity, GameResultActivity.class);
            assertEquals(gameId, result.getStringExtra("GAMEID"));
            assertEquals(n, result.getIntExtra("SCORE", -1));
            assertTrue(activity.isFinishing());
            // Destroys this game before the next pass of the loop starts another.
            controller.pause().stop().destroy();

            // Sessions are saved under the username, which is the prefixed phone number, and under
            // the game id NativeGame plus the position, not the Games constant.
            JsonObject session = GameRows.awaitSession(user.getUsername(), "NativeGame" + n);
            assertEquals(n, session.get("score").getAsInt());
            JsonObject data = session.getAsJsonObject("moreInfo");
            assertEquals(games[n - 1][2], data.get("StartGame").getAsString());
            assertEquals(String.valueOf(n), data.get("touches").getAsString());
            // The string table named by the "text" parameter was read through FileSystem.
            assertEquals("text_en.xml", data.get("text").getAsString());
            // A byte count other than 0 shows that the string table had content.
            assertNotEquals("0", data.get("textBytes").getAsString());
            GameRows.awaitHighScore(user.getObjectId(), (String) games[n - 1][3], n);
        }
    }
}
