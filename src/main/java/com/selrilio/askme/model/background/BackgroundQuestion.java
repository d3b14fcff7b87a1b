package com.selrilio.askme.model.background;

/**
 * A background question shown during onboarding. Subclasses add the answer form.
 */
public abstract class BackgroundQuestion {

    private String question;

    public BackgroundQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }
}
