/*
 * Checks the model rules behind the game screens without starting any activity. Histogram is built
 * from a Gson-parsed reply Map and asked for bin positions, beaten percentages, bar colours and
 * labels. GameInfo.updateHighScore is checked for games where higher is better and for Hanoi,
 * where fewer steps are better. Game2048State is checked for when genGameSession marks a session
 * finished. Robolectric supplies the resources for bar colours and the Parse setup that tearDown
 * resets.
 */
package com.selrilio.askme.model.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.db.chart.model.BarSet;
import com.google.gson.Gson;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The rules the game screens rest on: the percentile histogram, high scores, 2048 sessions. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    /** Bins as the gamePercentile reply carries them. */
    private static Histogram histogram(long lastMax) {
        Gson gson = new Gson();
        Map<?, ?> reply = gson.fromJson("{\"binList\":[{\"min\":0,\"max\":10,\"percentile\":10},"
                + "{\"min\":10,\"max\":20,\"percentile\":30},{\"min\":20,\"max\":30,\"percentile\":0},"
                + "{\"min\":30,\"max\":" + lastMax + ",\"percentile\":60}]}", Map.class);
        return Histogram.build(gson, reply);
    }

    @Test
    public void histogramPlacesScoresInBinsAndCountsWhomTheyBeat() {
        // With a very large max on the last bin, scores above 30 all stay in that bin.
        Histogram open = histogram(9007199254740991L);
        assertEquals(0, open.getPercentilePosition(-5));
        // A score of 10 sits on the border of bins 0 and 1 and goes to bin 0, so a bin's max
        // belongs to it; -5 is below every bin and also goes to bin 0.
        assertEquals(0, open.getPercentilePosition(10));
        assertEquals(1, open.getPercentilePosition(15));
        assertEquals(3, open.getPercentilePosition(Integer.MAX_VALUE));
        // Lower bins fully, the own bin half; a stored 0 counts as 1.
        assertEquals(5, open.getBetterThan(-5));
        // 15 is in bin 1: 10 for bin 0, plus half of 30, gives 25.
        assertEquals(25, open.getBetterThan(15));
        // 25 is in the zero bin: 10 + 30, plus half of 1, gives 40.5, and the result is 40, so the
        // fraction is dropped.
        assertEquals(40, open.getBetterThan(25));
        // 40 is in the last bin: 10 + 30 + 1, plus half of 60, gives 71.
        assertEquals(71, open.getBetterThan(40));

        Context context = RuntimeEnvironment.getApplication();
        int primary = context.getResources().getColor(R.color.primaryColor);
        // Only the bar holding the given score takes the primary colour; for 15 that is bar 1.
        BarSet bars = open.buildBarSet(context, 15);
        assertEquals(4, bars.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("bar " + i, i == 1, bars.getEntry(i).getColor() == primary);
        }
        // The first bin is labelled "<" its max, middle bins "min-max", and the last bin its min
        // followed by "<".
        assertEquals("<10", bars.getEntry(0).getLabel());
        assertEquals("10-20", bars.getEntry(1).getLabel());
        assertEquals("30<", bars.getEntry(3).getLabel());

        // The last bin is open-ended as its label says, whatever max it carries.
        Histogram closed = histogram(40);
        // With max 40, a score of 41 lies beyond every max and still goes to the last bin, gets
        // the same 71 and takes the highlight.
        assertEquals(3, closed.getPercentilePosition(41));
        assertEquals(71, closed.getBetterThan(41));
        assertTrue(closed.buildBarSet(context, 41).getEntry(3).getColor() == primary);

        // The axis top follows the largest bin, the first one included.
        Gson gson = new Gson();
        Histogram firstHighest = Histogram.build(gson, gson.fromJson("{\"binList\":[{\"min\":0,\"max\":10,"
                + "\"percentile\":70},{\"min\":10,\"max\":20,\"percentile\":30}]}", Map.class));
        // 70 is the first bin's percentile, so the scan for the largest value starts at index 0.
        assertEquals(70, firstHighest.getMaxPercentile());
    }

    @Test
    public void highScoreKeepsTheBestAndHanoiTakesFewerSteps() {
        GameInfo snake = new GameInfo(Games.SNAKE, 14, 0);
        // For snake, higher is better: 5 leaves 7 in place and 9 replaces it.
        snake.updateHighScore(7);
        snake.updateHighScore(5);
        assertEquals(7, snake.getHighScore());
        snake.updateHighScore(9);
        assertEquals(9, snake.getHighScore());

        GameInfo hanoi = new GameInfo(Games.HANOI, 12, 0);
        // The first Hanoi result, 20, is taken although fewer is better, so the starting state
        // does not count as a score; after that only fewer steps replace it.
        hanoi.updateHighScore(20);
        assertEquals(20, hanoi.getHighScore());
        hanoi.updateHighScore(15);
        assertEquals(15, hanoi.getHighScore());
        hanoi.updateHighScore(30);
        assertEquals(15, hanoi.getHighScore());
    }

    @Test
    public void game2048SessionIsFinishedOnWinLossOrGameOverOnly() {
        Game2048State state = new Game2048State(100, 16, false, false);
        state.setExitMethod(Game2048State.BACK);
        GameSession back = state.genGameSession("user");
        assertEquals("2048", back.getGameId());
        assertEquals(100, back.getScore());
        assertFalse(back.getBoolean("finished"));
        Map<String, Object> info = back.getMap("moreInfo");
        assertEquals("BACK", info.get("exitMethod"));
        // Compared as 16.0 because the value comes back from moreInfo as a Double.
        assertEquals(16.0, info.get("highScore"));

        state.setExitMethod(Game2048State.LOSS);
        assertTrue(state.genGameSession("user").getBoolean("finished"));
        state.setExitMethod(Game2048State.RESTART);
        assertFalse(state.genGameSession("user").getBoolean("finished"));
        // The fourth flag true makes the session finished even though the exit method is still
        // RESTART.
        state.update(2100, 2048, false, true);
        assertTrue(state.genGameSession("user").getBoolean("finished"));
        // The third flag true, with the fourth false, also makes it finished.
        state.update(300, 64, true, false);
        assertTrue(state.genGameSession("user").getBoolean("finished"));
        // A game still running with no exit method yet is an unfinished session.
        assertFalse(new Game2048State(8, 4, false, false).genGameSession("user").getBoolean("finished"));
    }
}
