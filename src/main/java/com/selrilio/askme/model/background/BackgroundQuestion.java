package com.selrilio.askme.model.background;

import java.io.Serializable;

/**
 * A background question shown during onboarding. Subclasses add the answer form.
 */
public abstract class BackgroundQuestion implements Serializable {

    private String question;

    public BackgroundQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }
}
