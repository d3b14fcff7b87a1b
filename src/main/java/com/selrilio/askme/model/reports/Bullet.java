/*
 * A serializable report bullet that pairs an emoji with localized TextMap text.
 */
package com.selrilio.askme.model.reports;

import com.selrilio.askme.model.text.TextMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.Map;

public class Bullet implements Serializable {

    private String emoji;
    private TextMap text;

    public Bullet(String emoji, TextMap text) {
        this.emoji = emoji;
        this.text = text;
    }

    public String getEmoji() { return emoji;}

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public TextMap getText() { return text;}

    public void setText(TextMap text) { this.text = text; }


    /**
     * Round-trips the map through a Gson JSON tree, so keys named emoji and text fill the matching
     * fields; Gson ignores any other keys.
     */
    public static Bullet build(Gson gson, Map map){
        JsonElement jsonElement = gson.toJsonTree(map);
        return gson.fromJson(jsonElement, Bullet.class);
    }

}
