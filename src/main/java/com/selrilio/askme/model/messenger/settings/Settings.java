/*
 * Holds the input settings of a question as read from its data: selectable options, keyboard and
 * maximum length, seek-bar bounds, text placed before and after an answer, skip visibility, a
 * command and answer key, and an error text with a pattern. It has only accessors and a debug
 * toString. UserResponse reads the options, bounds, prefix and suffix when it renders or fills in
 * answers.
 */
package com.selrilio.askme.model.messenger.settings;

import com.selrilio.askme.model.text.TextObj;

import java.util.List;

public class Settings {

    /**
     * Order matters: autoAnswer picks the first option, and genAnswerMap matches options against
     * answers by key.
     */
    private List<Option> options;
    private String keyboard;

    /**
     * Primitive, so it stays 0 when the data has no value for it.
     */
    private int maxLength;
    /**
     * Read by genAnswerMap for SEEKBAR answers, which use the val of each bound.
     */
    private Bound left;
    private Bound right;
    /**
     * Optional; when null, genAnswerMap adds nothing in its place.
     */
    private TextObj suffix;
    private TextObj prefix;

    private boolean hideSkip;
    private String cmd;
    private String answerKey;

    private TextObj error;
    private String pattern;


    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public Bound getLeft() {
        return left;
    }

    public void setLeft(Bound left) {
        this.left = left;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public Bound getRight() {
        return right;
    }

    public void setRight(Bound right) {
        this.right = right;
    }

    public TextObj getPrefix() {
        return prefix;
    }

    public void setPrefix(TextObj prefix) {
        this.prefix = prefix;
    }

    public TextObj getSuffix() {
        return suffix;
    }

    public void setSuffix(TextObj suffix) {
        this.suffix = suffix;
    }

    public boolean isHideSkip() {
        return hideSkip;
    }

    public void setHideSkip(boolean hideSkip) {
        this.hideSkip = hideSkip;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    public TextObj getError() {
        return error;
    }

    public void setError(TextObj error) {
        this.error = error;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        // Options are appended with no separator between them; a null list prints as empty.
        String tempOpts = "";

        if(options != null){
            for(Option o: options){
                tempOpts += "key: " + o.getKey() + " hashmap: " + o.getText();
            }
        }
        // The error text and the pattern are not included in this output.
        return "Settings == \n" +
                "options: " + tempOpts +
                "hideSkip: " + hideSkip +"\n"+
                "cmd: " + cmd + "\n" +
                "answerKey: " + answerKey + "\n" +
                "left: " + left + "\n" +
                "right: " + right + "\n" +
                "suffix: " + suffix + "\n" +
                "prefix: " + prefix + "\n" +
                "keyboard: " + keyboard + "\n" +
                "maxLength: " + maxLength + "\n";
    }
}
