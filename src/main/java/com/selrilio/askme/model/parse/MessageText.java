/*
 * A chat message stored as a Parse "MessageText" row, holding localized text, a tag such as LEFT
 * or RIGHT, a command, a level and a display time. newInstance builds one and sets dateLong to the
 * server time plus the animation delays from genLoadingTime, genBeforePrintTime and
 * genAfterPrintTime, all scaled by speedMultiplier. The null-checking setters leave a field unset
 * rather than storing null. When a user is given, it becomes the userId and the object's ACL is
 * built from that user.
 */
package com.selrilio.askme.model.parse;

import android.support.annotation.Nullable;

import com.selrilio.askme.model.text.TextMap;
import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Map;

@ParseClassName("MessageText")
public class MessageText extends ParseObject{
    public final static String NEW_GAME = "NEWGAME";
    public final static String NEW_REPORT = "NEWREPORT";
    public final static String DOTDOTDOT = "DOTDOTDOT";
    public final static String EMPTY = "EMPTY";
    public final static String LEFT = "LEFT";
    public final static String RIGHT = "RIGHT";
    public final static String GAME = "HIDDEN";

    // animation waiting time vars
    private int speedMultiplier = 25;

    // setter
    public void setUserId(String id){
        if (id!= null) {
            put("userId", id);
        }
    }

    //getter
    public String getUserId(){
        return getString("userId");
    }

    public String getTag() {
        return getString("tag");
    }

    public void setTag(String tag) {
        if(tag!=null){
            put("tag", tag);
        }
    }

    public boolean isFirst() {
        return getBoolean("first");
    }

    public void setFirst(boolean first) {
        put("first", first);
    }

    private Map<String, String> getText() {
        return getMap("text");
    }

    public void setText(Map<String, String> textMap) {
        if(textMap!=null){
            put("text", textMap);
        }
    }

    public TextMap getTextMap(){
        return TextMap.gen(getText());
    }

    public String getCommand() {
        return getString("command");
    }

    public void setCommand(String command) {
        if(command!=null){
            put("command", command);
        }
    }

    public long getDateLong() {
        return getLong("dateLong");
    }

    public void setDateLong(Long dateLong) {
        put("dateLong", dateLong);
    }

    public void setResponse(Map<String, Object> response) {
        if(response!=null){
            put("response", response);
        }
    }

    public Map getResponse() {
        return getMap("response");
    }

    public void setLevel(int level){
        put("level", level);
    }

    public int getLevel(){
        return getInt("level");
    }

    public static MessageText newInstance(
            @Nullable MyParseUser parseUser,
            Map text,
            String tag,
            String command,
            long serverDatelong,
            int level,
            boolean isFirst
            ){
        MessageText messageText = new MessageText();
        if (parseUser !=null) {
            messageText.setUserId(parseUser.getUsername());
        }
        messageText.setText(text);
        messageText.setTag(tag);
        messageText.setCommand(command);
        messageText.setLevel(level);
        messageText.setFirst(isFirst);

        // The delays read the text, tag and first flag, so those setters must run before this;
        // with no text, a flat 1000 is added instead.
        if(text!=null){
            messageText.setDateLong(serverDatelong
                    + messageText.genTotalTime());
        } else {
            messageText.setDateLong(serverDatelong + 1000);
        }

        if (parseUser !=null) {
            messageText.setACL(new ParseACL(parseUser));
        }

        return messageText;
    }

    /**
     * It has no text, so its dateLong is 0 + 1000 = 1000 and no delay is computed.
     */
    public static MessageText buildLoadingText(){
        return MessageText.newInstance(null, null,
                DOTDOTDOT, null, 0L, 0, false);
    }

    /**
     * One step per 40 characters of the English text, clamped to 2..15; a 200-character message
     * gives 5, and a 30-character one gives 2.
     */
    private int getLoadingMultiplier() {
        int multiplier = getTextMap().get("en").length()/
                40;
        if(multiplier>15){multiplier=15;} // set maximum multiplier
        if(multiplier<2){multiplier=2;} // set minimum multiplier
        return multiplier;
    }

    // time between loading and message appear
    public int genLoadingTime(){
        // The multiplier is computed first, so the English text is read even for RIGHT or first
        // messages that don't use it.
        int multiplier = this.getLoadingMultiplier();
        if(getTag().equals(RIGHT)){
            return 0;
        } else if(this.isFirst()){ // longer for first message
            return 800;
        } else {
            // Example: a multiplier of 5 gives 25 * 5 * 50 = 6250.
            return this.speedMultiplier * multiplier * 50;
        }
    }

    // time between message appear and transition
    public int genBeforePrintTime(){
        int multiplier = 30;
        return this.speedMultiplier * multiplier;
    }

    // time after transition is done
    public int genAfterPrintTime(){
        int multiplier = 20;
        return this.speedMultiplier * multiplier;
    }

    /**
     * For a non-first LEFT message of 200 characters: 6250 + 750 + 500 = 7500 is added to the
     * server time.
     */
    private int genTotalTime(){
        return genLoadingTime() + genBeforePrintTime() + genAfterPrintTime();
    }

}
