/*
 * Hosts the 2048 web game from the app's assets in the shared WebView screen and links its
 * progress to the user's saved game records. Once the page has loaded, the activity pushes
 * localized labels into the page's setText function. The page then reports progress through the
 * WebViewInterface bridge, which creates or updates the inherited gameState. When the activity is
 * destroyed, or the page calls saveScore, saveGameSession turns that state into a background-saved
 * GameSession and a score update. saveGameSession dereferences gameState, so it relies on at least
 * one earlier updateScore call.
 */
package com.selrilio.askme.games.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrilio.askme.R;
import com.selrilio.askme.model.games.Game2048State;
import com.selrilio.askme.model.games.GameSession;
import com.selrilio.askme.ui.games.GamesInterface;

public class Game2048Activity extends GameWebViewActivity implements GamesInterface.GameActivity {
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "ShowToast", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a saved bundle, the WebView state written by the base class's onSaveInstanceState
        // is restored instead of loading the asset URL fresh.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl("file:///android_asset/2048/index.html");
        }
        // Page scripts reach the bridge under the name WebViewInterface, and only its
        // @JavascriptInterface methods are callable from them.
        webView.addJavascriptInterface(new WebViewInterface(this), "WebViewInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Thirteen strings are passed, each quoted inside a javascript: URL, so their
                // order here must match the parameter order of setText in the page.
                webView.loadUrl("javascript:setText('" +
                        getString(R.string.game2048_join_the) + "', '" +
                        getString(R.string.game2048_new_game) + "', '" +
                        getString(R.string.undo) + "', '" +
                        getString(R.string.game2048_keep_going) + "', '" +
                        getString(R.string.game2048_try_again) + "', '" +
                        getString(R.string.ok) + "', '" +
                        getString(R.string.cancel) + "', '" +
                        getString(R.string.back) + "', '" +
                        getString(R.string.game_over) + "', '" +
                        getString(R.string.you_win) + "', '" +
                        getString(R.string.game2048_start_new_game) + "', '" +
                        getString(R.string.game2048_undo_current_move) + "', '" +
                        getString(R.string.score) + "')");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Every route out of the screen ends here, so a session is always recorded with the BACK
        // exit method before the base teardown runs.
        saveGameSession(Game2048State.BACK);
        super.onDestroy();
    }

    @Override
    public void saveGameSession(String exitMethod) {
        // The exit method is set on the shared state before genGameSession, so it becomes part of
        // the generated session.
        gameState.setExitMethod(exitMethod);
        GameSession gameSession = gameState.genGameSession(user.getUsername());
        gameSession.saveInBackground();
        // The score sent is whatever the page last reported through updateScore.
        user.updateGameScoreEventually(this, gameInfo.getGameId(), games, gameState.getScore());
    }

    /**
     * Its methods are invoked by page scripts on the WebView's bridge thread, not the UI thread,
     * so any UI work is posted back with runOnUiThread.
     */
    private class WebViewInterface {
        Game2048Activity activity;

        WebViewInterface(Game2048Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void updateScore(int score, int highestNum, boolean over, boolean won) {
            // The first report creates the state object and later reports update it in place, so
            // saveGameSession always works on the latest values.
            if (gameState == null) {
                gameState = new Game2048State(score, highestNum, over, won);
            } else {
                gameState.update(score, highestNum, over, won);
            }
        }

        @JavascriptInterface
        public void back() {
            // Back navigation must run on the UI thread, so it is posted there from the bridge
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void saveScore(String exitMethod) {
            // The save runs directly on the bridge thread without being posted to the UI thread.
            activity.saveGameSession(exitMethod);
        }
    }
}
