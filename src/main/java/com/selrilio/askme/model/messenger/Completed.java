package com.selrilio.askme.model.messenger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes the user has completed, keyed by route id, as the server keeps them. Being a map,
 * it goes to and from JSON unchanged, whatever the server stores per route.
 */
public class Completed extends HashMap<String, Object> {

    /**
     * Round-trips the map through a JSON tree, as Level.build does. A null map gives null.
     */
    public static Completed build(Gson gson, Map map){
        JsonElement element = gson.toJsonTree(map);
        return gson.fromJson(element, Completed.class);
    }
}
