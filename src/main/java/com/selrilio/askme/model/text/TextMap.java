/*
 * Language-keyed text map whose lookups never return null: a missing key falls back to the "en"
 * entry, then to an empty string.
 */
package com.selrilio.askme.model.text;

import java.util.HashMap;
import java.util.Map;

public class TextMap extends HashMap<String, String> {

    public TextMap() {
        super();
    }

    @Override
    public String get(Object key) {

        // Example: with {en=Hi, de=Hallo}, get("fr") returns "Hi"; with only {de=Hallo} it returns
        // "".
        String returnString = super.get(key);

        if (returnString == null) {
            returnString = super.get("en");
            if (returnString == null) {
                returnString = "";
            }
        }
        return returnString;
    }

    public static TextMap gen(Map<String, String> map) {
        TextMap textMap = new TextMap();
        for (Entry<String, String> entry : map.entrySet()) {
            textMap.put(entry.getKey(), entry.getValue());
        }
        return textMap;
    }



}
