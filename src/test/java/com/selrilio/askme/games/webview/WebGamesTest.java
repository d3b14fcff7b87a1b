/*
 * Drives the three web game activities under Robolectric and checks what their play leaves on the
 * backend. No script runs in the WebView, so the `page` helper takes the object registered as
 * "WebViewInterface" from the WebView shadow and calls its methods by reflection, with the
 * arguments the page would pass. Each test builds a game from an intent, feeds it score updates
 * and an end call, and then waits through GameRows for the GameSession row and the user's stored
 * high score. setUp signs a user in and builds Games, and tearDown logs out and resets Parse, so
 * no test sees another's user.
 */
package com.selrilio.askme.games.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.games.GameRows;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.games.GameIntroActivity;
import com.selrilio.askme.ui.games.GameResultActivity;
import com.selrilio.askme.ui.games.GamesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Collections;

/**
 * The web games. No JavaScript runs under Robolectric, so the tests call the bridge object the
 * activity registered, as its page (src/main/assets) does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGamesTest {

    /**
     * The signed-in user: its username is the key for session lookups, and its object id is the
     * key for high-score lookups.
     */
    private MyParseUser user;
    /**
     * Supplies the GameInfo of each game, whose starting or play intent the tests build activities
     * from.
     */
    private Games games;

    @Before
    public void setUp() throws Exception {
        user = Backend.signedInUser(true);
        games = new Games(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Logging out and then resetting Parse leaves the next test with no current user and no
        // cached Parse state.
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void introOpens2048WhoseLossIsSavedAndKeptAsHighScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the game's own getStartingIntent, so the intro is opened as the
        // app opens it, here with language "en".
        GameIntroActivity intro = Robolectric.buildActivity(GameIntroActivity.class,
                games.getG2048().getStartingIntent(app, "en")).setup().get();
        assertEquals("2048", text(intro, R.id.activity_game_intro_title));
        // The 2048 intro shows entry 5 of the instructions array, which ties this game to that
        // array position.
        assertEquals(app.getResources().getStringArray(R.array.games_instruction_array)[5],
                text(intro, R.id.activity_game_intro_instructions));
        Screens.tap(intro, R.id.game_intro_play);
        // Takes the intent the play button started for Game2048Activity, so the game is built with
        // exactly the extras the intro put in.
        Intent play = Screens.next(intro, Game2048Activity.class);

        ActivityController<Game2048Activity> game = Robolectric.buildActivity(Game2048Activity.class, play).setup();
        // Fullscreen unless the player has turned it off.
        assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView webView = game.get().findViewById(R.id.webview);
        assertEquals("file:///android_asset/2048/index.html", shadowOf(webView).getLastLoadedUrl());
        // Two score updates. The session later holds 1024 from the second call, so only the latest
        // update counts, not the first.
        page(webView, "updateScore", 0, 4, false, false);
        page(webView, "updateScore", 1024, 128, true, false);
        // The LOSS exit method marks the session finished, as GameRulesTest shows for
        // Game2048State.
        page(webView, "saveScore", "LOSS");

        JsonObject session = GameRows.awaitSession(user.getUsername(), Games.G2048);
        assertEquals(1024, session.get("score").getAsInt());
        assertTrue(session.get("finished").getAsBoolean());
        assertEquals("LOSS", session.getAsJsonObject("moreInfo").get("exitMethod").getAsString());
        // The high score sits on the user under "g2048", a different key from the session's game
        // id.
        GameRows.awaitHighScore(user.getObjectId(), "g2048", 1024);
        game.pause().stop().destroy();
    }

    @Test
    public void solvedHanoiSavesItsStepsAndPlaysAgain() {
        ActivityController<GameHanoiActivity> game = Robolectric.buildActivity(GameHanoiActivity.class,
                playIntent(games.getHanoi())).setup();
        WebView webView = game.get().findViewById(R.id.webview);
        // Hanoi loads a different asset page from 2048; the bridge name is the same.
        assertEquals("file:///android_asset/hanoi/example_02.html", shadowOf(webView).getLastLoadedUrl());
        // The Hanoi score is the step count, which is why 15 later appears as both the session
        // score and the high score.
        page(webView, "updateSteps", 15);
        page(webView, "saveScore", true);
        // This call both starts a new Hanoi activity and finishes this one, which the next three
        // assertions check.
        page(webView, "exitAndPlayAgain", true);

        Intent again = Screens.next(game.get(), GameHanoiActivity.class);
        assertEquals(Games.HANOI, ((GameInfo) again.getSerializableExtra("GAMEINFO")).getGameId());
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        JsonObject session = GameRows.awaitSession(user.getUsername(), Games.HANOI);
        assertEquals(15, session.get("score").getAsInt());
        assertTrue(session.get("finished").getAsBoolean());
        GameRows.awaitHighScore(user.getObjectId(), "hanoi", 15);
    }

    @Test
    public void snakeEndOpensTheResultWithItsScore() {
        ActivityController<GameSnakeActivity> game = Robolectric.buildActivity(GameSnakeActivity.class,
                playIntent(games.getSnake())).setup();
        WebView webView = game.get().findViewById(R.id.webview);
        // For snake, updateGame carries the score, and saveScoreAndExit hands that score to the
        // result screen.
        page(webView, "updateGame", 7);
        page(webView, "saveScoreAndExit", true);

        Intent result = Screens.next(game.get(), GameResultActivity.class);
        // The -1 default makes a missing SCORE extra fail the assertion instead of reading as a
        // score of 0.
        assertEquals(7, result.getIntExtra("SCORE", -1));
        assertEquals(Games.SNAKE, result.getStringExtra("GAMEID"));
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        JsonObject session = GameRows.awaitSession(user.getUsername(), Games.SNAKE);
        assertEquals(7, session.get("score").getAsInt());
        GameRows.awaitHighScore(user.getObjectId(), "snake", 7);
    }

    /** A lower later score keeps the stored best, another game's score leaves it, and the grid shows both. */
    @Test
    public void highScoresKeepEachGamesBestAndTheGridShowsThem() throws Exception {
        // The 2212 game is played first and the 148 game second, so the stored best must survive a
        // lower later score.
        play2048(2212);
        play2048(148);
        // The snake game gets only an update and is then destroyed, without saveScoreAndExit; the
        // wait below still expects 9 as its high score.
        ActivityController<GameSnakeActivity> snake = Robolectric.buildActivity(GameSnakeActivity.class,
                playIntent(new Games(RuntimeEnvironment.getApplication()).getSnake())).setup();
        page(snake.get().findViewById(R.id.webview), "updateGame", 9);
        snake.pause().stop().destroy();
        GameRows.awaitHighScore(user.getObjectId(), "snake", 9);
        // Reads the user straight from the server, so the kept 2048 best is checked apart from the
        // local user object.
        assertEquals(2212, Backend.storedUser(user.getObjectId()).getAsJsonObject("games")
                .getAsJsonObject("g2048").get("highScore").getAsInt());

        // Fetching reloads the user from the server, so the grid built next reads the high scores
        // stored above.
        user.fetch();
        // Level 16 reaches every unlock level in GamesActivityTest's table, so no card is locked
        // and each card can show its score.
        user.setLevel(Collections.singletonMap("level", 16));
        GamesActivity grid = Robolectric.buildActivity(GamesActivity.class).setup().get();
        RecyclerView recyclerView = (RecyclerView) grid.findViewById(R.id.games_recycler_view);
        // Scrolling to the last position lays out positions 5 and 6, the 2048 and snake cards in
        // grid order, so findViewByPosition returns them.
        recyclerView.scrollToPosition(6);
        Screens.idle(100);
        assertEquals("2212", text(recyclerView.getLayoutManager().findViewByPosition(5), R.id.game_card_view_item_high_score));
        assertEquals("9", text(recyclerView.getLayoutManager().findViewByPosition(6), R.id.game_card_view_item_high_score));
    }

    /** One 2048 game lost at the score, built as GameIntroActivity's play button builds it. */
    private static void play2048(int score) {
        ActivityController<Game2048Activity> game = Robolectric.buildActivity(Game2048Activity.class,
                playIntent(new Games(RuntimeEnvironment.getApplication()).getG2048())).setup();
        page(game.get().findViewById(R.id.webview), "updateScore", score, 128, true, false);
        page(game.get().findViewById(R.id.webview), "saveScore", "LOSS");
        game.pause().stop().destroy();
    }

    /** The intent GameIntroActivity's play button sends. */
    private static Intent playIntent(GameInfo gameInfo) {
        return new Intent(RuntimeEnvironment.getApplication(), gameInfo.getGameClass()).putExtra("GAMEINFO", gameInfo);
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view so the activity and card-view lookups share one helper.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Calls the page's bridge method as the page's script would. */
    private static void page(WebView webView, String method, Object... args) {
        // "WebViewInterface" is the name the activity registered the bridge under; if nothing is
        // registered under it, bridge is null and the loop below fails with a
        // NullPointerException.
        Object bridge = shadowOf(webView).getJavascriptInterface("WebViewInterface");
        try {
            // getDeclaredMethods lists only methods declared on the bridge's own class. Every
            // method with the given name is invoked, and if none has it, nothing is called and no
            // error is raised.
            for (Method m : bridge.getClass().getDeclaredMethods()) {
                if (m.getName().equals(method)) {
                    // Needed when the bridge class or its methods are not public, as with an inner
                    // class of the activity.
                    m.setAccessible(true);
                    // The varargs come in boxed, and invoke unboxes them to int or boolean
                    // parameters. A count or type mismatch throws IllegalArgumentException, which
                    // is not a ReflectiveOperationException and so is not caught below.
                    m.invoke(bridge, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Wrapped so that a failed call fails the test without every test declaring checked
            // exceptions.
            throw new AssertionError(e);
        }
        // Runs the work the bridge posted, such as saves or activity starts, before the caller
        // checks anything.
        Screens.idle(100);
    }
}
