/*
 * A Parse-backed record of one play, holding user id, game id, score, a finished flag and an
 * optional map of extra details. The annotation ties it to the "GameSession" class on the server.
 * newInstance fills every field in one step, and nothing here saves the object.
 */
package com.selrilio.askme.model.games;

import android.support.annotation.Nullable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Map;

@ParseClassName("GameSession")
public class GameSession extends ParseObject {


    public void setGameId(String gameId) {
        put("gameId",gameId);
    }

    public String getGameId() {
        return getString("gameId");
    }

    public void setUserId(String userId) {
        put("userId",userId);
    }

    public String getUserId() {
        return getString("userId");
    }

    public void setScore(int score) {
        put("score",score);
    }

    /**
     * Parse's getInt returns 0 when "score" is absent or is not a number.
     */
    public int getScore() {
        return getInt("score");
    }

    public void setFinished(boolean finished) {
        put("finished",finished);
    }


    public void setMoreInfo(Map<String,Object> moreInfo) {
        put("moreInfo", moreInfo);
    }


    public static GameSession newInstance (String userId, String gameId, int score, boolean finished, @Nullable Map<String,Object> moreInfo) {

        GameSession gameSession = new GameSession();
        gameSession.setUserId(userId);
        gameSession.setGameId(gameId);
        gameSession.setScore(score);
        gameSession.setFinished(finished);

        // A null map leaves "moreInfo" unset instead of storing a null value under the key.
        if(moreInfo!=null)
            gameSession.setMoreInfo(moreInfo);

        return gameSession;

    }

}
