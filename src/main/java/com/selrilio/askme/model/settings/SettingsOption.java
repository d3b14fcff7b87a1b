package com.selrilio.askme.model.settings;

import com.selrilio.askme.model.text.TextMap;

/**
 * One choice of a settings list: the key stored as the answer and its text per language.
 */
public class SettingsOption {

    private String key;
    private TextMap text;

    public String getKey() {
        return key;
    }

    public TextMap getText() {
        return text;
    }
}
