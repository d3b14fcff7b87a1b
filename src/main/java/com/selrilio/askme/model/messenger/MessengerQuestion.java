/*
 * Describes one conversational step: the user it belongs to, its route identifier, the response
 * the user is expected to give, and the chat messages to show. Instances come from Gson conversion
 * of a map, or from a list of stored questions whose messages are joined. The message list is
 * transient, so Gson neither reads nor writes it, and callers must fill it afterwards with
 * genMessageTextList or setMessageTextList.
 */
package com.selrilio.askme.model.messenger;

import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessengerQuestion {

    private String userId;
    private String routeId;
    private UserResponse response;
    transient private List<MessageText> messageTextList;

    public MessengerQuestion(String userId, String routeId, UserResponse response, List<MessageText> messageTextList) {
        this.userId = userId;
        this.routeId = routeId;
        this.response = response;
        this.messageTextList = messageTextList;
    }

    public static MessengerQuestion build(Gson gson, Map<String, Object> questionMap) {
        JsonElement element = gson.toJsonTree(questionMap);
        return gson.fromJson(element, MessengerQuestion.class);
    }

    /**
     * Builds the display list: the optional response message first, then one LEFT message per
     * server entry, taken from that entry's "text" map and "command" value.
     */
    public static List<MessageText> genMessageTextList(List<Map<String, Object>> messages, MyParseUser user,
                                                 MessageText responseMessageText, int level) {
        List<MessageText> messageTextList = new ArrayList<>();

        if(responseMessageText != null) {
            messageTextList.add(responseMessageText);
        }
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                // The cast is unchecked, so the types of the map's values are not verified here.
                Map<String,String> text = (Map<String, String>) messages.get(i).get("text");
                // Only the first server message gets the current time and a true flag; each later
                // one reuses the date of the entry just before it, so for i = 1 that is the first
                // server message, not the response message.
                MessageText messageText = MessageText.newInstance(user, text, "LEFT", String.valueOf(messages.get(i).get("command")),
                        i == 0 ? new Date().getTime() : messageTextList.get(messageTextList.size() - 1 ).getDateLong(),
                        level, i == 0);

                messageTextList.add(messageText);

            }
        }
        return messageTextList;
    }

    /**
     * Drops the first message only when its tag is RIGHT; a null or empty list is left as it is.
     */
    public void removeUserResponseMessage(){
        if(messageTextList == null || messageTextList.size() <= 0) return;
        boolean isResponseInFirstIndex = messageTextList.get(0).getTag().equals("RIGHT");
        if(isResponseInFirstIndex) messageTextList.remove(0);
    }

    /**
     * Takes user, route and response from the last stored question and joins every stored
     * question's messages in list order; for example, questions with 2 and 3 messages give 5. An
     * empty list throws IndexOutOfBoundsException.
     */
    public static MessengerQuestion build(Gson gson, List<ParseQuestion> parseQuestionList){
        ParseQuestion last = parseQuestionList.get(parseQuestionList.size() - 1);
        MessengerQuestion messengerQuestion = build(gson, last.getQuestion());

        List<MessageText> messageTextList = new ArrayList<>();
        for (int i = 0; i < parseQuestionList.size(); i++){
            List<MessageText> messages = parseQuestionList.get(i).getMessages();
            messageTextList.addAll(messages);
        }

        messengerQuestion.setMessageTextList(messageTextList);
        return messengerQuestion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public UserResponse getResponse() {
        return response;
    }

    public void setResponse(UserResponse response) {
        this.response = response;
    }

    public List<MessageText> getMessageTextList() {
        return messageTextList;
    }

    public void setMessageTextList(List<MessageText> messageTextList) {
        this.messageTextList = messageTextList;
    }

    @Override
    public String toString() {
        return "____________\n"+
                "MessengerQuestion => \n" +
                "userId" + userId +"\n" +
                "+routeId" + routeId + "\n" +
                "+response" + response;
    }
}
