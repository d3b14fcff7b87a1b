package com.selrilio.askme.model.messenger.settings;

import com.selrilio.askme.model.text.TextMap;

/**
 * One end of a seek bar scale: its value and the label shown under it per language.
 */
public class Bound {

    private int val;
    private TextMap text;

    public int getVal() {
        return val;
    }

    public TextMap getText() {
        return text;
    }

    @Override
    public String toString() {
        return "val: " + val + " text: " + text;
    }
}
