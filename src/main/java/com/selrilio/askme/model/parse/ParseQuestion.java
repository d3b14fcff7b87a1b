/*
 * A Parse "ParseQuestion" row that pairs a user id and a question map with the list of MessageText
 * objects exchanged for it; newInstance sets all three fields in one step.
 */
package com.selrilio.askme.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;
import java.util.Map;

@ParseClassName("ParseQuestion")
public class ParseQuestion extends ParseObject {

    public static ParseQuestion newInstance(
            String userId,
            Map<String, Object> question,
            List<MessageText> messages
    ){
        ParseQuestion parseQuestion = new ParseQuestion();
        parseQuestion.setUserId(userId);
        parseQuestion.setQuestion(question);
        parseQuestion.setMessages(messages);
        return parseQuestion;
    }

    // getter and setter
    public String getUserId() {
        return getString("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public Map<String, Object> getQuestion() {
        return getMap("question");
    }

    public void setQuestion(Map<String, Object> question) {
        put("question", question);
    }

    public void setMessages(List<MessageText> messages) {
        put("messages", messages);
    }

    /**
     * It reads the key written by setMessages; the element type is unchecked, so whatever the row
     * holds is returned as MessageText.
     */
    public List<MessageText> getMessages(){
        return getList("messages");
    }

}
