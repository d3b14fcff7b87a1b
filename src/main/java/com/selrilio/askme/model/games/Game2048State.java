/*
 * Holds one 2048 play's score, best score, won and over flags, and how the player left, and turns
 * them into a GameSession record. update overwrites the score, best score and both flags, but
 * leaves the exit method as it is. genGameSession converts the object to a Gson JSON tree and
 * reads it back as a HashMap, which becomes the session's extra info. The session counts as
 * finished when the game was won, reached game over, or the exit method equals LOSS.
 */
package com.selrilio.askme.model.games;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Game2048State {

    /**
     * Values compared against exitMethod; only LOSS changes isFinished. As static fields they are
     * left out by Gson and never reach the state map.
     */
    public static String RESTART = "RESTART";
    public static String BACK = "BACK";
    public static String LOSS = "LOSS";

    /**
     * Set only through setExitMethod; the constructor and update never touch it, so it stays null
     * until then.
     */
    private String exitMethod;
    private int highScore;
    private boolean over;
    private int score;
    private boolean won;

    public Game2048State(int score, int highScore, boolean over, boolean won) {


        this.highScore = highScore;
        this.over = over;
        this.score = score;
        this.won = won;
    }

    public void update(int score, int highScore, boolean over, boolean won) {
        this.highScore = highScore;
        this.over = over;
        this.score = score;
        this.won = won;
    }

    public GameSession genGameSession(String userId) {

        Gson gson = new Gson();
        // Gson skips static fields and, by default, null ones, so the tree holds score, highScore,
        // over, won, and exitMethod only once it has been set.
        JsonObject stateJson = (JsonObject) gson.toJsonTree(this);

        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // Reading into a map of Object values turns the ints into Double values, so a score of 512
        // is stored as 512.0.
        HashMap<String, Object> stateMap = gson.fromJson(stateJson, type);

        return GameSession.newInstance(userId, "2048", score, isFinished(), stateMap);

    }

    private boolean isFinished() {

        // Calling equals on LOSS rather than on exitMethod keeps a null exit method from throwing.
        return (won || over || LOSS.equals(exitMethod));

    }

    public String getExitMethod() {
        return exitMethod;
    }

    public void setExitMethod(String exitMethod) {
        this.exitMethod = exitMethod;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isWon() {
        return won;
    }

    public void setWon(boolean won) {
        this.won = won;
    }
}
