/*
 * Holds a user's level and experience figures (total points, level, progress and total XP, and a
 * transform flag), filled in by Gson from a loosely typed map instead of through a constructor.
 */
package com.selrilio.askme.model.messenger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

public class Level {

    private boolean transform;
    private int totalPoints;
    private int level;
    private int xpProgress;
    private int xpTotal;

    public int getLevel() {
        return level;
    }

    public int getXpProgress() {
        return xpProgress;
    }

    public int getXpTotal() {
        return xpTotal;
    }

    /**
     * Converts the map to a JSON tree and reads it back as a Level, so keys must match the field
     * names; unknown keys are ignored and absent ones leave fields at zero or false.
     */
    public static Level build(Gson gson, Map map){
        JsonElement element = gson.toJsonTree(map);
        return gson.fromJson(element, Level.class);
    }

    @Override
    public String toString() {
        return "__________\nLevel\n" +
                "totalPoints: " + totalPoints + "\n" +
                "level: " + level + "\n" +
                "xpProgress: " + xpProgress + "\n" +
                "xpTotal: " + xpTotal + "\n" +
                "+transform: " + transform;
    }
}
