/*
 * Shows a player's score for one game, then asks the Parse cloud function "gamePercentile" how
 * that score compares with others and draws the reply as an animated bar chart. onCreate reads the
 * "SCORE" and "GAMEID" extras, resolves the GameInfo and sets the fixed texts before the network
 * call. The callback builds a Histogram, swaps the connecting text for the percentile line and the
 * chart, then calls generateHistogram. When the chart animation ends, showToolTip marks the
 * player's bar. playAgain relaunches the game.
 */
package com.selrilio.askme.ui.games;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.games.Histogram;
import com.selrilio.askme.util.ParseErrorUtil;
import com.db.chart.Tools;
import com.db.chart.model.BarSet;
import com.db.chart.view.BarChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.google.gson.Gson;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class GameResultActivity extends AppCompatActivity {

    /**
     * GAMEPERCENTILE names the cloud function to call, and GAMEID is the parameter key sent to it.
     */
    private static final String GAMEPERCENTILE = "gamePercentile";
    private static final String GAMEID = "gameId";
    
    @BindView(R.id.game_result_title)
    TextView title;
    @BindView(R.id.game_result_your_score)
    TextView yourScore;
    @BindView(R.id.game_result_graph)
    BarChartView graph;
    @BindView(R.id.game_result_you_scored_better_than)
    TextView percentile;
    @BindView(R.id.game_result_connecting)
    TextView connecting;
    @BindView(R.id.game_result_debrief)
    TextView funFact;

    private GameInfo gameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_result);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        final int score = bundle.getInt("SCORE");
        final String gameId = bundle.getString("GAMEID");
        // The id must be one Games can resolve, since gameInfo is used on the next line.
        gameInfo = new Games(this).getGameInfo(gameId);

        title.setText(gameInfo.getGameName());
        String yourScoreString = getResources().getString(R.string.game_result_your_score);
        // The resource string holds a placeholder that takes the score as text, so a score of 42
        // fills it with "42".
        String formattedYourScoreString = String.format(yourScoreString, String.valueOf(score));
        yourScore.setText(formattedYourScoreString);
        funFact.setText(gameInfo.getDebrief());

        // On error the "connecting" text stays visible behind the error dialog.
        ParseCloud.callFunctionInBackground(GAMEPERCENTILE, genSubmissionMap(gameId),
                new FunctionCallback<Map<String, Object>>() {
                    public void done(Map<String, Object> object, ParseException e) {
                        if (e != null) {
                            e.printStackTrace();
                            ParseErrorUtil.handleError(GameResultActivity.this, e);
                        } else {
                            // The reply map becomes a Histogram through Gson, and that one object
                            // supplies both the percentile text and the chart data.
                            final Histogram histogram = Histogram.build(new Gson(), object);
                            connecting.setVisibility(View.GONE);
                            percentile.setVisibility(View.VISIBLE);
                            graph.setVisibility(View.VISIBLE);
                            String percentileString = getResources().getString(R.string.game_result_you_scored_better_than);
                            percentile.setVisibility(View.VISIBLE);
                            percentile.setText(String.format(percentileString, String.valueOf(histogram.getBetterThan(score))));
                            generateHistogram(GameResultActivity.this, histogram, score);
                        }
                    }
                });
    }

    /**
     * Builds the single-entry parameter map the cloud function receives, keyed "gameId".
     */
    private static Map<String, String> genSubmissionMap(String gameId) {
        Map<String,String> input = new HashMap<>();
        input.put(GAMEID, gameId);
        return input;
    }

    @OnClick(R.id.game_result_play_again)
    public void playAgain() {
        // Restarts the game directly with the same "GAMEINFO" extra the intro screen sends,
        // skipping the intro, and the "GAMEID" extra the native games read.
        Intent intent = new Intent(GameResultActivity.this, gameInfo.getGameClass());
        intent.putExtra("GAMEINFO", gameInfo);
        intent.putExtra("GAMEID", gameInfo.getGameId());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.game_result_quit)
    public void quit() {
        finish();
    }

    private void generateHistogram(Context context, final Histogram histogram, final int score) {
        BarSet barSet = histogram.buildBarSet(context, score);

        graph.addData(barSet);
        // Rounds the largest percentile down to a multiple of 5 and adds 15 of headroom, so a max
        // of 37 gives (7+3)*5 = 50. The step of max/5 then splits the axis into five even
        // intervals, here every 10.
        int max = ((histogram.getMaxPercentile() / 5) + 3) * 5;
        graph.setAxisBorderValues(0, max);
        graph.setStep(max / 5);
        graph.setAxisColor(getResources().getColor(android.R.color.black));
        graph.setLabelsColor(getResources().getColor(android.R.color.black));
        graph.setRoundCorners(5);

        // With a multiplier of 1, the "#%" pattern adds a percent sign without scaling, so an axis
        // value of 20 shows as "20%" and not "2000%".
        DecimalFormat decimalFormat = new DecimalFormat("#%");
        decimalFormat.setMultiplier(1);
        graph.setLabelsFormat(decimalFormat);
        // The tooltip is shown from the animation's end action, after the bars have been drawn at
        // their final size.
        Animation anim = new Animation(1500).setEndAction(new Runnable() {
            @Override
            public void run() {
                showToolTip(histogram.getPercentilePosition(score));
            }
        });
        graph.show(anim);
    }

    /**
     * playerBar indexes the player's bar in the first data set and must be within getEntriesArea(0), or
     * get() throws.
     */
    private void showToolTip(int playerBar) {
        Tooltip mTip = new Tooltip(this, R.layout.tooltip);

        // Enter and exit scale-and-fade animations are set only on API 14 and above; their pivot
        // sits at half of 65 dp across and 25 dp down.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                      PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                      PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);

            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                      PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                      PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);
            mTip.setPivotX(Tools.fromDpToPx(65) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int) Tools.fromDpToPx(25), (int) Tools.fromDpToPx(25));
        mTip.setMargins(0, 0,0,(int) Tools.fromDpToPx(10));
        // prepare anchors the tip to the player's bar rectangle, and clearing earlier tooltips
        // first leaves only this one on the chart.
        mTip.prepare(graph.getEntriesArea(0).get(playerBar), 0);
        graph.dismissAllTooltips();
        graph.showTooltip(mTip, false);
    }
}
