/*
 * Describes the input a question expects (its type and settings), the answer given, and a map of
 * routes. genAnswerMap turns the answer into display text for each language code in
 * LocaleUtil.LIST, loading localized strings through a per-language Configuration. autoAnswer
 * fills in a placeholder answer that depends on the type. buildInit makes a NORESPONSE response
 * whose only route, under the key "_", leads to the start point.
 */
package com.selrilio.askme.model.messenger;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.settings.Option;
import com.selrilio.askme.model.messenger.settings.Settings;
import com.selrilio.askme.util.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UserResponse {

    /**
     * Type values matched in the switches below; WAIT, GAME, NORESPONSE and MCIMG have no case in
     * genAnswerMap, so unless the answer is SKIP they produce an empty map.
     */
    public final static String
            CHECKBOX = "CHECKBOX",
            EDITTEXT = "EDITTEXT",
            SKIP = "SKIP",
            WAIT = "WAIT",
            MCIMG = "MCIMG",
            NORESPONSE = "NORESPONSE",
            MC = "MC",
            SEEKBAR = "SEEKBAR",
            GAME = "GAME";

    private List<String> answer;
    private String type;
    private Settings settings;
    private Map<String, String> routeMap;
    private Map<String, String> answerMap;

    public UserResponse(List<String> answer, String type, Map<String, String> routeMap) {
        this.answer = answer;
        this.type = type;
        this.routeMap = routeMap;
    }

    public static UserResponse buildInit(String username, String startPoint){
        Map<String,String> routeMap = new HashMap<>();
        routeMap.put("_", startPoint);
        return new UserResponse(null, UserResponse.NORESPONSE, routeMap);

    }

    /**
     * Replaces any existing answer with a new one-element list.
     */
    public void setSingleAns(String ans){
        List<String> ansList = new ArrayList<>();
        ansList.add(ans);
        this.answer = ansList;
    }

    /**
     * Needs a non-empty answer. An answer of exactly SKIP wins over the type, and each language
     * then gets its localized skip string. Map keys are the language codes from LocaleUtil.LIST.
     */
    public Map<String,String> genAnswerMap(Context context){
        Map<String,String> map = new HashMap<>();
        if(answer.get(0).equals(SKIP)){
            for (String str : LocaleUtil.LIST) {
                map.put(str, getStringResource(context, str, R.string.skip));
            }
        } else {
            switch (type) {
                case SEEKBAR:
                    for (String str : LocaleUtil.LIST) {
                        // Example: answer "3" with bounds 1 and 5 gives "3" + from-text + " 1 " +
                        // to-text + " 5". Both bounds must be set for this type.
                        String response = answer.get(0)
                                + getStringResource(context, str, R.string.user_response_seek_bar_on_a_scale_from)
                                + " " + String.valueOf(getSettings().getLeft().getVal())
                                + " " + getStringResource(context, str, R.string.user_response_seek_bar_on_a_scale_to)
                                + " " + String.valueOf(getSettings().getRight().getVal());
                        map.put(str, response);
                    }
                    break;
                case MC:
                    for (String str : LocaleUtil.LIST) {
                        // Each language gets the text of the option whose key equals the first
                        // answer. If no key matches, that language gets no entry; if several
                        // match, the last one wins.
                        for (Option opt : getSettings().getOptions()) {
                            if (opt.getKey().equals(answer.get(0))) {
                                map.put(str, opt.getText().get(str));
                            }
                        }
                    }
                    break;
                case EDITTEXT:
                    for (String str : LocaleUtil.LIST) {
                        // A missing prefix or suffix becomes an empty string, but the surrounding
                        // spaces stay: no prefix, answer "1980" and suffix "years" give " 1980
                        // years".
                        String response = (getSettings().getPrefix() != null ? getSettings().getPrefix().getText().get(str) : "")
                                + " " + answer.get(0) + " "
                                + (getSettings().getSuffix() != null ? getSettings().getSuffix().getText().get(str) : "");
                        map.put(str, response);
                    }
                    break;
                case CHECKBOX:
                    for (String str : LocaleUtil.LIST) {
                        List<String> answerList = new ArrayList<>();
                        List<Option> opts = getSettings().getOptions();
                        for (String option : answer) {
                            for(int i = 0; i < opts.size(); i++) {
                                if (opts.get(i).getKey().equals(option)) {
                                    answerList.add(opts.get(i).getText().get(str));
                                }
                            }
                            // The entry is rewritten after each answer, so the final value joins
                            // every matched option text in answer order, e.g. answers ["a","c"]
                            // give "Red, Blue". Answers with no matching option are skipped.
                            map.put(str, TextUtils.join(", ", answerList));
                        }
                    }
                    break;
            }
        }
        return map;
    }

    //only works for singular responses, checkbox uses the first key
    public void autoAnswer(){
        Set<String>keys = routeMap.keySet();
        String[] keyArray = keys.toArray(new String[keys.size()]);

        // Option types need at least one option. SEEKBAR gets "2", EDITTEXT gets "1980", and any
        // other type gets an empty string.
        switch (type){
            case MC:
            case CHECKBOX:
            case MCIMG:
                setSingleAns(getSettings().getOptions().get(0).getKey());
                break;
            case SEEKBAR:
                setSingleAns("2");
                break;
            case EDITTEXT:
                setSingleAns("1980");
                break;
            default:
                setSingleAns("");
                break;
        }
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getRouteMap() {
        return routeMap;
    }

    public void setRouteMap(HashMap<String, String> routeMap) {
        this.routeMap = routeMap;
    }

    public Map<String, String> getAnswerMap() {
        return answerMap;
    }

    public void setAnswerMap(Map<String, String> answerMap) {
        this.answerMap = answerMap;
    }

    @NonNull
    protected String getStringResource(Context context, String lan, int res){
        Configuration configuration = getConfiguration(context, lan);
        return context.createConfigurationContext(configuration).getResources().getString(res);
    }

    @NonNull
    private Configuration getConfiguration(Context context, String lan) {
        // The copy matters because setLocale changes the object it is called on.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lan));
        return configuration;
    }

    @Override
    public String toString() {
        return "__________\n"+
                "Response =>\n" +
                "answer" + answer +"\n"+
                "type: " + type + "\n" +
                "settings not shown" + "\n" +
                "routeMap: " + routeMap + "\n" +
                "answerMap: " + answerMap + "\n";
    }
}
