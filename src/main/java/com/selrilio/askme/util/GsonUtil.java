/*
 * Turns an object into a string-keyed map by converting it to a Gson JSON tree and reading that
 * tree back as a HashMap.
 */
package com.selrilio.askme.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GsonUtil {

  public static Map<String, Object> toMap(Gson gson, Object object) {
    // The cast throws if the object does not serialize to a JSON object, such as a list.
    JsonObject jsonObject = (JsonObject) gson.toJsonTree(object);
    return gson.fromJson(jsonObject, new TypeToken<HashMap<String, Object>>(){}.getType());
  }
}
