/*
 * Bean holding one TextMap of per-language text.
 */
package com.selrilio.askme.model.text;

public class TextObj {

    private TextMap text;

    public TextMap getText() {
        return text;
    }

    public void setText(TextMap text) {
        this.text = text;
    }
}
