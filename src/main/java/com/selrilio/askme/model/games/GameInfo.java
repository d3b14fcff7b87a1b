/*
 * Describes one game: its id, the value it unlocks at and the player's best score, which are the
 * fields marked for Gson's exposed-only serialization. Display data (name, images, texts, activity
 * class) starts empty and is filled later by setResources. getStartingIntent chooses the activity
 * to open for this game, and updateHighScore folds a new result into the best score. It is
 * Serializable so the whole object can travel as an Intent extra.
 */
package com.selrilio.askme.model.games;

import android.content.Context;
import android.content.Intent;

import com.selrilio.askme.ui.games.GameIntroActivity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GameInfo implements Serializable {

    /**
     * Intent extra keys written by getStartingIntent for the activity it opens.
     */
    public static final String GAMEINFO = "GAMEINFO";
    public static final String SCORE = "SCORE";
    public static final String GAMEID = "GAMEID";

    @Expose
    private String gameId;
    @Expose
    private int unlockedAt;
    @Expose
    private int highScore;

    private String gameName;
    private int gameScreenshotRes;
    private int gameBackgroundRes;
    private int gameExplanationRes;
    private String instructions;
    private String debrief;
    /**
     * Activity class opened directly by getStartingIntent for the first group of games; the
     * remaining games open GameIntroActivity instead.
     */
    private Class gameClass;


    public GameInfo(String gameId, int unlockedAt, int highScore) {
        this.gameId = gameId;
        this.unlockedAt = unlockedAt;
        this.highScore = highScore;
    }

    /**
     * Games.setResources calls this once per entry in list order; until then every display field
     * is null or 0.
     */
    public void setResources(String gameName, int gameScreenshotRes, int gameBackgroundRes,
                             int gameExplanationRes, String instructions, String debrief,
                             Class gameClass) {

        this.gameName = gameName;
        this.gameScreenshotRes = gameScreenshotRes;
        this.gameBackgroundRes = gameBackgroundRes;
        this.gameExplanationRes = gameExplanationRes;
        this.instructions = instructions;
        this.debrief = debrief;
        this.gameClass = gameClass;

    }

    public String getGameId() {
        return gameId;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getUnlockedAt() {
        return unlockedAt;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameScreenshotRes() {
        return gameScreenshotRes;
    }

    public int getGameBackgroundRes() {
        return gameBackgroundRes;
    }

    public int getGameExplanationRes() {
        return gameExplanationRes;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getDebrief() {
        return debrief;
    }


    public Class getGameClass() {
        return gameClass;
    }

    public void setGameClass(Class gameClass) {
        this.gameClass = gameClass;
    }

    public Intent getStartingIntent(Context context, String lan) {

        Intent startingIntent = null;

        // A switch on a String throws NullPointerException when gameId is null.
        switch (gameId) {

            // MEMORY, HAPPINESS, RISK and IMPULSIVENESS fall through to one branch that opens the
            // game's own class with only the id extra.
            case Games.MEMORY:

            case Games.HAPPINESS:

            case Games.RISK:

            case Games.IMPULSIVENESS:

                startingIntent = new Intent(context, getGameClass());
                startingIntent.putExtra(GAMEID, gameId);
                break;

            default:

                // Every other id, unknown ones included, opens GameIntroActivity; the inner switch
                // adds this object as GAMEINFO only for HANOI, G2048 and SNAKE, so an unknown id
                // carries GAMEID alone.
                startingIntent = new Intent(context, GameIntroActivity.class);

                switch (gameId) {

                    case Games.HANOI:
                        // The object goes in as a Serializable, display fields included, so the
                        // intro screen has all it needs to show the game.
                        startingIntent.putExtra(GAMEINFO, this);
                        break;
                    case Games.G2048:
                        startingIntent.putExtra(GAMEINFO, this);
                        break;
                    case Games.SNAKE:
                        startingIntent.putExtra(GAMEINFO, this);
                        break;
                }

                startingIntent.putExtra(GAMEID, gameId);
                break;
        }

        return startingIntent;

    }


    /*
    update the high score with the last play score
     */

    public void updateHighScore(int newScore) {

        switch (gameId) {

            /*
            For Hanoi a lower score is also considered a high score
             */

            case Games.HANOI:
                // For Hanoi a best of 0 means no result yet, so the first score is always taken:
                // best 0 then 31 gives 31, then 40 keeps 31, then 20 gives 20.
                if (newScore < highScore || highScore == 0)
                    highScore = newScore;
                break;

            default:
                // Other games keep the maximum: a best of 120 stays 120 after a new 90 and becomes
                // 150 after a new 150.
                if (newScore > highScore)
                    highScore = newScore;
        }
    }
}
