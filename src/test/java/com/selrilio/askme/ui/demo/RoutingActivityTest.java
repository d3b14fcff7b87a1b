/*
 * Signs a user in and opens RoutingActivity. The test checks that each of three buttons starts the
 * matching web game activity with a GameInfo for that game. Logout leads to WelcomeActivity and
 * leaves Parse with no current user.
 */
package com.selrilio.askme.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.games.webview.Game2048Activity;
import com.selrilio.askme.games.webview.GameHanoiActivity;
import com.selrilio.askme.games.webview.GameSnakeActivity;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutingActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void startsEachWebGameThenLogsOut() throws Exception {
        Backend.signedInUser(true);
        RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class).setup().get();

        Screens.tap(routing, R.id.startHanoiButton);
        // Screens.next takes the intent started for the expected class, and gameOf reads the game
        // id from its GameInfo extra.
        assertEquals(Games.HANOI, gameOf(Screens.next(routing, GameHanoiActivity.class)));
        Screens.tap(routing, R.id.start2048GameButton);
        assertEquals(Games.G2048, gameOf(Screens.next(routing, Game2048Activity.class)));
        Screens.tap(routing, R.id.startSnakeButton);
        assertEquals(Games.SNAKE, gameOf(Screens.next(routing, GameSnakeActivity.class)));

        Screens.tap(routing, R.id.logout);
        Screens.next(routing, WelcomeActivity.class);
        // Null after the logout tap means the button logged out of Parse as well as moving to
        // WelcomeActivity.
        assertNull(ParseUser.getCurrentUser());
    }

    /**
     * The extra is keyed by GameInfo.GAMEINFO, the same key WebGamesTest writes as "GAMEINFO".
     */
    private static String gameOf(android.content.Intent intent) {
        return ((GameInfo) intent.getSerializableExtra(GameInfo.GAMEINFO)).getGameId();
    }
}
