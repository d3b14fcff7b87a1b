/*
 * Opens the snake result screen for a score of 5 and checks its texts, its histogram and both
 * buttons. The screen fetches the gamePercentile histogram itself. The test waits for the chart,
 * then calls the same cloud function and builds a Histogram to compute the expected percentage,
 * bar count and highlighted bar. Play again must start snake with both game extras, and quit must
 * finish the screen.
 */
package com.selrilio.askme.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.BarChartView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.games.webview.GameSnakeActivity;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.games.Histogram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The result screen with the server's gamePercentile histogram. */
@RunWith(RobolectricTestRunner.class)
public class GameResultActivityTest {

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void showsScoreHistogramAndBetterThanThenPlaysAgainOrQuits() throws Exception {
        Backend.signedInUser(true);
        // Stores another user's snake session with score 3, so the server has snake data besides
        // this player's.
        Backend.request("POST", "classes/GameSession", "{\"gameId\":\"SNAKE\",\"userId\":\"other\",\"score\":3}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class)
                .putExtra("GAMEID", Games.SNAKE).putExtra("SCORE", 5);
        GameResultActivity result = Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
        assertEquals("Snake", text(result, R.id.game_result_title));
        assertEquals(result.getString(R.string.game_result_your_score, "5"), text(result, R.id.game_result_your_score));
        // The snake result shows entry 6 of the debrief array.
        assertEquals(result.getResources().getStringArray(R.array.games_debrief_array)[6], text(result, R.id.game_result_debrief));

        BarChartView graph = (BarChartView) result.findViewById(R.id.game_result_graph);
        // The chart becomes visible only after the reply arrives, so waiting for it means the data
        // has loaded.
        Screens.await("the histogram", () -> graph.getVisibility() == View.VISIBLE);
        // What the screen should show, from the server's bins as they are now.
        Map<String, Object> bins = new Gson().fromJson(Backend.request("POST", "functions/gamePercentile",
                "{\"gameId\":\"SNAKE\"}").get("result"), new TypeToken<Map<String, Object>>() { }.getType());
        Histogram histogram = Histogram.build(new Gson(), bins);
        assertEquals(result.getString(R.string.game_result_you_scored_better_than, String.valueOf(histogram.getBetterThan(5))),
                text(result, R.id.game_result_you_scored_better_than));
        assertEquals(View.GONE, result.findViewById(R.id.game_result_connecting).getVisibility());
        ChartSet bars = graph.getData().get(0);
        assertEquals(histogram.getBinList().size(), bars.size());
        // Only the bar whose bin holds 5 may take the primary colour.
        int yours = histogram.getPercentilePosition(5);
        int primary = result.getResources().getColor(R.color.primaryColor);
        for (int i = 0; i < bars.size(); i++) {
            assertEquals("bar " + i, i == yours, bars.getEntry(i).getColor() == primary);
        }
        // Gives pending posted work up to 2000 ms before the buttons are tapped.
        Screens.idle(2000);

        Screens.tap(result, R.id.game_result_play_again);
        Intent again = Screens.next(result, GameSnakeActivity.class);
        assertEquals(Games.SNAKE, ((GameInfo) again.getSerializableExtra("GAMEINFO")).getGameId());
        // The replay intent carries both GAMEINFO and GAMEID.
        assertEquals(Games.SNAKE, again.getStringExtra("GAMEID"));
        assertTrue(result.isFinishing());

        // A second screen from the same intent tests quit, since the first one is already
        // finishing.
        GameResultActivity other = Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
        Screens.tap(other, R.id.game_result_quit);
        assertTrue(other.isFinishing());
    }

    private static String text(GameResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
