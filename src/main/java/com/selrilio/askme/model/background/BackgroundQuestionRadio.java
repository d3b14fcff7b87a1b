package com.selrilio.askme.model.background;

import java.util.List;

/**
 * A single-choice question. The answer is the index of the chosen option, -1 until one is chosen.
 */
public class BackgroundQuestionRadio extends BackgroundQuestion {

    private List<String> questionArray;
    private int answer = -1;

    public BackgroundQuestionRadio(String question, List<String> questionArray) {
        super(question);
        this.questionArray = questionArray;
    }

    public List<String> getQuestionArray() {
        return questionArray;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
