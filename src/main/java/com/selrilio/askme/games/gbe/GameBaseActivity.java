/*
 * Wraps the native game engine activity. It passes the chosen language's string file to the
 * engine, collects results reported through the static submitDataLine and submitDataFinished, and
 * on exit saves them as a GameSession and opens the result screen. Results live in static fields
 * shared by every instance, so mGameId stays -1 until a game reports finishing and goes back to -1
 * after a save. Subclasses pick the game by setting StartGame before calling onCreate.
 */
package com.selrilio.askme.games.gbe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selrilio.askme.model.games.GameSession;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.games.GameResultActivity;
import com.selrilio.askme.ui.games.GamesInterface;
import com.parse.ParseUser;
import com.dalnovel.brainyapp.GL2JNIActivity;

import java.util.HashMap;
import java.util.Map;

public class GameBaseActivity extends GL2JNIActivity implements GamesInterface.GameActivity{
    public enum Language {
        ENGLISH,
        ESTONIAN
    }

    /**
     * Score from the last submitDataFinished call; it only counts while mGameId is not -1.
     */
    static int mGameScore;
    public static class LanguageInfo {
        public LanguageInfo(Language language, String filename) {
            this.language = language;
            this.stringTableFilename = filename;
        }

        Language language;
        String stringTableFilename;
    }

    private String gameId;

    private MyParseUser user;
    private Games games;


    /**
     * Pairs each Language with its string table file; SetActiveLanguage searches this array.
     */
    static LanguageInfo[] languageDataArray = {
            new LanguageInfo(Language.ESTONIAN, "text_et.xml"),
            new LanguageInfo(Language.ENGLISH, "text_en.xml")
    };

    /**
     * Key/value pairs from submitDataLine, passed to the saved session and then cleared.
     */
    static Map<String, Object> mParameter = new HashMap<String, Object>();
    static int mGameId = -1;
    static LanguageInfo mLanguage = null;

    private ParseUser parseUser = ParseUser.getCurrentUser();

    /**
     * Keeps the matching entry in the static mLanguage. If nothing matches and no language was set
     * earlier, it only logs.
     */
    public static void SetActiveLanguage(Language language) {
        for (LanguageInfo lang: languageDataArray) {
            if(lang.language == language) {
                mLanguage = lang;
            }
        }
        if(mLanguage == null) {
            Log.d("WhiteBatEngine", "Invalid language parameter to SetActiveLanguage");
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The text parameter is set before the engine's onCreate, the same order the subclasses
        // use for StartGame.
        if(mLanguage != null) {
            SetParameter("text", mLanguage.stringTableFilename);
        }

        super.onCreate(icicle);
        Bundle extras = getIntent().getExtras();
        // gameId is the string id from the launching intent, separate from the numeric mGameId the
        // game reports.
        this.gameId = extras.getString("GAMEID");
        this.user = MyParseUser.getCurrentMyParseUser();
        this.games = new Games(this);
    }

    @Override
    protected void onDestroy() {
        saveGameSession("WON");
        super.onDestroy();
    }

    @Override
    public void saveGameSession(String customExitMethod) {
        // Runs only after a game has reported finishing. Resetting mGameId to -1 afterwards means
        // a later call, such as the one from onDestroy, saves nothing again. The session name
        // appends the numeric id, so id 3 gives "NativeGame3".
        if(mGameId != -1) {
            GameSession session = GameSession.newInstance(
                    this.parseUser.getUsername(),
                    "NativeGame"+mGameId,
                    mGameScore,
                    true,
                    mParameter
            );
            Log.d("NativeGame", "Game finished. Id: "+ mGameId +" Score: "+mGameScore);
            for(Map.Entry<String, Object> prop : mParameter.entrySet()) {
                Log.d("NativeGame",prop.getKey() + " -> "+prop.getValue().toString());
            }
            session.saveInBackground();
            mParameter.clear();
            mGameId = -1;
        }
    }

    public static void submitDataLine(String key, String value) {
        mParameter.put(key, value);
    }
    public static void submitDataFinished(int score, int gameId) {
        mGameScore = score;
        mGameId = gameId;
    }

    @Override
    protected void exitGame() {
        finish();
        // A finished game (mGameId not -1) sends its string id and score to GameResultActivity and
        // queues a score update for the user; otherwise the activity just closes.
        if (mGameId != -1) {
            Intent intent = new Intent(this, GameResultActivity.class);
            intent.putExtra("GAMEID", gameId);
            intent.putExtra("SCORE", mGameScore);
            user.updateGameScoreEventually(this, gameId, games, mGameScore);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
