package com.selrilio.askme.model.messenger.settings;

import com.selrilio.askme.model.text.TextMap;

/**
 * One answer choice: the key sent back to the server and its text per language. For image choices
 * the text is markdown image syntax, ![alt](url).
 */
public class Option {

    private String key;
    private TextMap text;

    public String getKey() {
        return key;
    }

    public TextMap getText() {
        return text;
    }
}
