/*
 * A Parse user subclass that keeps profile state (consent, language, version, level, completed,
 * games, settings, push token) as fields and saves it in the background. Login puts a push token,
 * system info, language and version onto the user, saves, then applies the locale. Game scores are
 * written by updating a Games object, serialising it to a map and saving; server results replace
 * level and completed the same way. Withdrawal marks the account and replaces the token, and only
 * after a successful save does it log out, unpin local data and restart at the welcome screen.
 */
package com.selrilio.askme.model.parse;

import android.content.Context;
import android.content.Intent;

import com.selrilio.askme.MyApplication;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.messenger.ServerDTO;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;
import com.selrilio.askme.util.GsonUtil;
import com.selrilio.askme.util.LocaleUtil;
import com.selrilio.askme.util.ParseErrorUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Map;

@ParseClassName("_User")
public class MyParseUser extends ParseUser {

    public static MyParseUser newInstance() {
        return new MyParseUser();
    }

    public static MyParseUser getCurrentMyParseUser() {
        // The cast holds only if the SDK returns this subclass for the current user.
        return (MyParseUser) getCurrentUser();
    }

    // getter and setter

    public void setHasConsented(boolean hasConsented) {
        put("hasConsented", hasConsented);
    }

    public boolean getHasConsented(){
        return getBoolean("hasConsented");
    }

    public void setLanguage(String lan) {
        put("lan", lan);
    }

    public String getLanguage() {
        return getString("lan");
    }

    public void setLanguageChanged() {
        put("lanChanged", true);
    }

    public void setVersionCode(int versionCode){
        put("versionCode", versionCode);
    }

    public Map getLevel(){ return getMap("level");}

    public void setLevel(Map level) {
        put("level", level);
    }


    public void setCompleted(Map completed) {
        put("completed", completed);
    }

    public Map getCompleted() {
        return getMap("completed");
    }

    public Map getGames() {
        return getMap("games");
    }

    public void setGames(Map gamesObj) {
        put("games", gamesObj);
    }

    public void setWithdraw() {
        put("withdrawn", true);
    }

    public void setSystem(String info) {
        put("system", info);
    }

    public void setMUpdatedAt(long updatedAt){
        put("mUpdatedAt", updatedAt);
    }

    public Map getSettings() {
        return getMap("settings");
    }

    public void setSettings(Map<String, Object> settings) {
        put("settings", settings);
    }

    private void setToken(String token) {put("token", token);}

    /**
     * Only fields marked with Gson's Expose annotation end up in the stored games map.
     */
    private void setGameObj(Games games) {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        setGames(GsonUtil.toMap(gson, games));
    }

    private void setSystem(Context context) {
    }

    /**
     * A plain Gson used by setServerResponse, so it converts every field, unlike setGameObj.
     */
    private Gson gson = new Gson();

    // methods

    public void onLogin(){
    }

    public void genToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A null token from Firebase leaves any previously stored token unchanged.
        if (null != token) {
            setToken(token);
        }
    }

    public void nullifyToken(){setToken("loggedOut");}

    public void withdrawNullifySaveLogoutClear(final Context context) {
        setWithdraw();
        nullifyToken();
        // Logout waits for the save callback, so the withdrawn flag and token are written while
        // the session still exists; on failure the user stays logged in and the error is handled.
        saveInBackground(new SaveCallback(){
            @Override
            public void done(ParseException e) {
                if (e!=null){
                    e.printStackTrace();
                    ParseErrorUtil.handleError(context, e);
                } else {
                    logoutAndClearStack(context);
                }
            }
        });
    }

    private static void logoutAndClearStack(Context context) {
        logOut();
        ParseObject.unpinAllInBackground();
        Intent intent = new Intent(context, WelcomeActivity.class);
        // These flags start the welcome screen in a new task and clear the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void setServerResponse(ServerDTO result) {
        setLevel(GsonUtil.toMap(gson, result.getLevel()));
        setCompleted(GsonUtil.toMap(gson, result.getCompleted()));
    }

    public void updateGameScoreEventually(
            Context context,
            String gameId,
            Games games,
            int score
    ){
        // Mutates the passed Games object before serialising it, so the caller's object also holds
        // the new score.
        GameInfo gameInfo = games.getGameInfo(gameId);
        gameInfo.updateHighScore(score);
        setGameObj(games);
        saveAndHandleError(context);
    }

    public void saveAndHandleError(final Context context){
        // Success needs no action; failures are printed and passed to ParseErrorUtil with the
        // given context.
        this.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e!=null){
                    e.printStackTrace();
                    ParseErrorUtil.handleError(context, e);
                }
            }
        });
    }

    public static void onLoginSuccess(Context context, MyParseUser currentUser){
        currentUser.genToken();
        currentUser.setSystem(MyApplication.getSystemInfo());
        // The language is stored before the save, and the same locale code is then applied to the
        // app.
        currentUser.setLanguage(LocaleUtil.getLocaleCode(context, currentUser));
        currentUser.setVersionCode(38);
        currentUser.saveAndHandleError(context);
        LocaleUtil.setLocale(context, LocaleUtil.getLocaleCode(context, currentUser));
    }

}
