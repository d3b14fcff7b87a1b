/*
 * Checks the games grid for a user at level 9. Seven cards in fixed order each carry an unlock
 * label; cards whose unlock level is above 9 show that label, hide their title and start nothing
 * when tapped. Tapping the first card, the memory game, starts GameMemory with its game id and
 * leaves a matching ActSession row on the server.
 */
package com.selrilio.askme.ui.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.games.GameRows;
import com.selrilio.askme.games.gbe.GameMemory;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The games grid. */
@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** At level 9 the games above it show their unlock label and open nothing; the others open. */
    @Test
    public void gridLocksTheGamesAboveTheLevelAndOpensTheOthers() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        // At level 9 the first three cards, unlocking at 4, 6 and 8, are open, and the other four
        // are locked.
        user.setLevel(Collections.singletonMap("level", 9));
        GamesActivity activity = Robolectric.buildActivity(GamesActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.games_recycler_view);
        Screens.idle(100);
        String[] names = activity.getResources().getStringArray(R.array.games_array);
        // The unlock level of each grid position; the order is not sorted, since position 5
        // unlocks at 16 and position 6 at 14.
        int[] unlockAt = {4, 6, 8, 10, 12, 16, 14};
        assertEquals(7, grid.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            // The scroll and idle make sure the card at position i is laid out before
            // findViewByPosition.
            grid.scrollToPosition(i);
            Screens.idle(100);
            View card = grid.getLayoutManager().findViewByPosition(i);
            TextView locked = (TextView) card.findViewById(R.id.game_card_view_item_locked);
            boolean isLocked = unlockAt[i] > 9;
            // The label text is set on every card, open or not; only its visibility changes.
            assertEquals(activity.getString(R.string.unlockat) + " " + unlockAt[i], locked.getText().toString());
            assertEquals(isLocked ? View.VISIBLE : View.GONE, locked.getVisibility());
            assertEquals(isLocked ? "" : names[i],
                    ((TextView) card.findViewById(R.id.game_card_view_item_title)).getText().toString());
            card.findViewById(R.id.game_card_view_item_image).performClick();
            // Taking the next started intent also clears it, so each turn sees only its own card's
            // start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(names[i], isLocked, started == null);
        }
        grid.scrollToPosition(0);
        Screens.idle(100);
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.game_card_view_item_image).performClick();
        // Position 0 is the memory game, which the intent's GAMEID extra confirms.
        assertEquals(Games.MEMORY, Screens.next(activity, GameMemory.class).getStringExtra("GAMEID"));
        // Opening a game from the grid is logged as an ActSession tagged "GamesActivity: " and the
        // game id.
        GameRows.awaitRow("ActSession", "{\"userId\":\"" + user.getUsername() + "\",\"actSessionTag\":\"GamesActivity: MEMORY\"}");
    }
}
