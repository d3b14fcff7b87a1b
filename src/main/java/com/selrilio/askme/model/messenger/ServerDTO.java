/*
 * Bundles the current question, the user's level and completion state into one payload. build maps
 * a raw map through Gson, and buildAndSetFields then fills what Gson leaves out: the username and
 * the transient message list, whose level is taken from the level just parsed. buildInit instead
 * makes a starting payload from the user's stored level and completion data, with a fixed initial
 * route and no messages.
 */
package com.selrilio.askme.model.messenger;

import com.selrilio.askme.MyApplication;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerDTO {

    /**
     * Route id that buildInit gives to its question.
     */
    private final static String initialRouteId = "transition-init";
    private MessengerQuestion question;
    private Level level;
    private Completed completed;

    public ServerDTO(MessengerQuestion question, Level level, Completed completed) {
        this.question = question;
        this.level = level;
        this.completed = completed;
    }

    public static ServerDTO build(Gson gson, Map data){
        JsonElement element = gson.toJsonTree(data);
        return gson.fromJson(element, ServerDTO.class);
    }

    public static ServerDTO buildAndSetFields(Gson gson, Map data, MyParseUser user, MessageText responseMessage){
        ServerDTO serverDTO = build(gson, data);
        serverDTO.getQuestion().setUserId(user.getUsername());
        // Messages are read from the raw map because Gson skips the transient list; data needs a
        // "question" map and a "level", or getQuestion() or getLevel() is null and this throws
        // NullPointerException.
        List<MessageText> messages = MessengerQuestion.genMessageTextList((ArrayList) ((Map)data.get("question")).get("messages"), user, responseMessage, serverDTO.getLevel().getLevel());
        serverDTO.getQuestion().setMessageTextList(messages);

        return serverDTO;
    }

    public static ServerDTO buildInit(Gson gson, MyParseUser user){
        UserResponse userResponse = UserResponse.buildInit( user.getUsername(), MyApplication.getStartPoint());
        MessengerQuestion question = new MessengerQuestion(user.getUsername(), initialRouteId,userResponse, null );
        return new ServerDTO(question, Level.build(gson, user.getLevel()), Completed.build(gson, user.getCompleted()));

    }

    public Completed getCompleted() {
        return completed;
    }

    public Level getLevel() {
        return level;
    }

    public MessengerQuestion getQuestion() {
        return question;
    }

    @Override
    public String toString() {
        return "__________\n" +
                "ServerDTO\n" +
                "question: " + question + "\n" +
                "level: " + level + "\n" +
                "completed: " + completed;
    }
}
