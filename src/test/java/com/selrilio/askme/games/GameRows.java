package com.selrilio.askme.games;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrilio.askme.Backend;
import com.selrilio.askme.Screens;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;

/** What the game tests read back from the server: a user's GameSession rows and stored high scores. */
public final class GameRows {

    private GameRows() {
    }

    /** Waits for the user's newest GameSession row of the game id and returns it. */
    public static JsonObject awaitSession(String userId, String gameId) {
        return awaitRow("GameSession", "{\"userId\":\"" + userId + "\",\"gameId\":\"" + gameId + "\"}");
    }

    /** Waits for the newest row of the class matching the where clause and returns it. */
    public static JsonObject awaitRow(String className, String where) {
        JsonObject[] row = new JsonObject[1];
        Screens.await("a " + className + " row " + where, () -> {
            JsonArray rows = query("classes/" + className + "?order=-createdAt&where=" + where).getAsJsonArray("results");
            return rows.size() > 0 && (row[0] = rows.get(0).getAsJsonObject()) != null;
        });
        return row[0];
    }

    /** Waits until the user's stored games map holds the high score for the game (its field name). */
    public static void awaitHighScore(String objectId, String field, int highScore) {
        Screens.await(field + " high score " + highScore, () -> {
            JsonElement games = query("users/" + objectId).get("games");
            return games != null && games.getAsJsonObject().getAsJsonObject(field).get("highScore").getAsInt() == highScore;
        });
    }

    private static JsonObject query(String path) {
        try {
            int q = path.indexOf("where=") + 6;
            return Backend.request("GET", q > 5 ? path.substring(0, q) + URLEncoder.encode(path.substring(q), "UTF-8") : path, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
