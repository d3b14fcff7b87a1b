/*
 * Registry of seven games, each a GameInfo with a fixed id and unlock value and a best score that
 * starts at 0. The constructor runs three steps in a fixed order. It builds the list, then matches
 * display resources to list entries by index, then loads best scores stored on the current user.
 * getGameInfo maps an id string back to its entry.
 */
package com.selrilio.askme.model.games;

import android.content.Context;
import android.content.res.TypedArray;

import com.selrilio.askme.R;
import com.selrilio.askme.games.gbe.GameHappiness;
import com.selrilio.askme.games.gbe.GameImpulsive;
import com.selrilio.askme.games.gbe.GameMemory;
import com.selrilio.askme.games.gbe.GameRiskTaker;
import com.selrilio.askme.games.webview.Game2048Activity;
import com.selrilio.askme.games.webview.GameHanoiActivity;
import com.selrilio.askme.games.webview.GameSnakeActivity;
import com.selrilio.askme.model.parse.MyParseUser;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Games {

    public static final String MEMORY = "MEMORY";
    public static final String HAPPINESS = "HAPPINESS";
    public static final String RISK = "RISK";
    public static final String IMPULSIVENESS = "IMPULSIVENESS";
    public static final String HANOI = "HANOI";
    public static final String SNAKE = "SNAKE";
    /**
     * The 2048 id is the string "2048", the same one Game2048State passes to
     * GameSession.newInstance.
     */
    public static final String G2048 = "2048";

    /**
     * Set at declaration, so all seven entries exist before the constructor body builds the list
     * from them.
     */
    @Expose
    private GameInfo memory = new GameInfo(MEMORY, 4, 0);

    @Expose
    private GameInfo happiness = new GameInfo(HAPPINESS, 6, 0);

    @Expose
    private GameInfo risk = new GameInfo(RISK, 8, 0);

    @Expose
    private GameInfo impulsiveness = new GameInfo(IMPULSIVENESS, 10, 0);

    @Expose
    private GameInfo hanoi = new GameInfo(HANOI, 12, 0);

    @Expose
    private GameInfo snake = new GameInfo(SNAKE, 14, 0);

    @Expose
    private GameInfo g2048 = new GameInfo(G2048, 16, 0);

    /**
     * Its order (memory, happiness, risk, impulsiveness, hanoi, 2048, snake) is the index order
     * that each resource array and classList in setResources must follow; it differs from the
     * field order, with 2048 before snake.
     */
    private List<GameInfo> gameInfoList;

    public GameInfo getG2048() {
        return g2048;
    }

    public GameInfo getHanoi() {
        return hanoi;
    }

    public GameInfo getSnake() {
        return snake;
    }

    public GameInfo getMemory() {
        return memory;
    }

    public GameInfo getHappiness() {
        return happiness;
    }

    public GameInfo getRisk() {
        return risk;
    }

    public GameInfo getImpulsiveness() {
        return impulsiveness;
    }

    public Games(Context context) {
        // Must come before setResources, which loops over getGameInfoList; in the other order that
        // loop would find a null list.
        setGameInfoList();
        setResources(context);
        // Runs after setup, so each stored best is compared against the starting 0 in
        // updateHighScore and is always taken.
        setHighScores(MyParseUser.getCurrentMyParseUser());
    }

    /**
     * Takes each game's stored best from the user's "games" map, the shape MyParseUser.setGameObj
     * writes, so that updateHighScore compares against it.
     */
    private void setHighScores(MyParseUser user) {
        // With no current user or no stored games map, every best score stays at 0.
        Map stored = user == null ? null : user.getGames();
        if (stored == null) return;
        for (Object game : stored.values()) {
            // Each stored value must be a map holding "gameId" and "highScore". An id outside the
            // seven makes getGameInfo return null, so stored ids must match the constants. Going
            // through Number accepts Integer or Double, so 1200.0 becomes 1200.
            Map gameMap = (Map) game;
            getGameInfo((String) gameMap.get("gameId"))
                    .updateHighScore(((Number) gameMap.get("highScore")).intValue());
        }
    }

    public GameInfo getGameInfo(String gameId) {
        GameInfo gameInfo = null;
        // An unmatched id leaves gameInfo null, and a null id throws on the String switch.
        switch (gameId) {

            case MEMORY:

                gameInfo = memory;
                break;

            case HAPPINESS:

                gameInfo = happiness;
                break;

            case RISK:

                gameInfo = risk;
                break;

            case IMPULSIVENESS:

                gameInfo = impulsiveness;
                break;

            case HANOI:

                gameInfo = hanoi;
                break;

            case G2048:

                gameInfo = g2048;
                break;

            case SNAKE:

                gameInfo = snake;
                break;
        }

        return gameInfo;
    }

    private void setGameInfoList() {
        List<GameInfo> gameInfoList = new ArrayList<>();
        gameInfoList.add(memory);
        gameInfoList.add(happiness);
        gameInfoList.add(risk);
        gameInfoList.add(impulsiveness);
        gameInfoList.add(hanoi);
        gameInfoList.add(g2048);
        gameInfoList.add(snake);
        this.gameInfoList = gameInfoList;
    }

    private void setResources(Context context) {
        // Each array must hold at least seven items in list order, because index i of every array
        // goes to list entry i; a missing resource id comes back as -1.
        String[] gameNameList = context.getResources().getStringArray(R.array.games_array);
        String[] gameInstructionList = context.getResources().getStringArray(R.array.games_instruction_array);
        String[] gameDebriefList = context.getResources().getStringArray(R.array.games_debrief_array);
        TypedArray gameScreenshots = context.getResources().obtainTypedArray(R.array.game_screenshots);
        TypedArray gameBackgrounds = context.getResources().obtainTypedArray(R.array.game_backgrounds);
        Class[] classList = new Class[]{
                GameMemory.class,
                GameHappiness.class,
                GameRiskTaker.class,
                GameImpulsive.class,
                GameHanoiActivity.class,
                Game2048Activity.class,
                GameSnakeActivity.class};
        for (int i = 0; i < getGameInfoList().size(); i++) {
            getGameInfoList().get(i).setResources(gameNameList[i],
                    gameScreenshots.getResourceId(i, -1),
                    gameBackgrounds.getResourceId(i, -1),
                    gameScreenshots.getResourceId(i, -1),
                    gameInstructionList[i],
                    gameDebriefList[i],
                    classList[i]);
        }
        // The typed arrays are released once read and must not be used after recycle.
        gameScreenshots.recycle();
        gameBackgrounds.recycle();
    }

    public List<GameInfo> getGameInfoList() {
        return gameInfoList;
    }


}
