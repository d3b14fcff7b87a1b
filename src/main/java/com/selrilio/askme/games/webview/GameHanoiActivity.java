/*
 * Runs the Tower of Hanoi web page from assets and records how the puzzle went. Through the
 * bridge, the page reports the step count and whether the puzzle was solved, and these are kept in
 * steps and won. onDestroy then saves a GameSession with those values, and only a win updates the
 * user's game score, using the step count. The page can also ask to leave or restart through
 * exitAndPlayAgain, which acts on the UI thread.
 */
package com.selrilio.askme.games.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrilio.askme.R;
import com.selrilio.askme.model.games.GameSession;
import com.selrilio.askme.ui.games.GamesInterface;

public class GameHanoiActivity extends GameWebViewActivity implements GamesInterface.GameActivity {
    /**
     * This is the latest step count reported by the page, and it stays 0 if the page never
     * reports.
     */
    private int steps = 0;
    /**
     * Only the page's saveScore call sets this, and it decides whether the score is updated.
     */
    private boolean won = false;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "ShowToast", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl("file:///android_asset/hanoi/example_02.html");
        }
        webView.addJavascriptInterface(new WebViewInterface(this), "WebViewInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Eight arguments are passed in the order setText expects, and the last one is an
                // empty string.
                webView.loadUrl("javascript:setText('" +
                        getString(R.string.gameHanoi_title) + "', '" +
                        getString(R.string.gameHanoi_instructions) + "', '" +
                        getString(R.string.gameHanoi_steps_taken) + "', '" +
                        getString(R.string.you_win) + "', '" +
                        getString(R.string.back) + "', '" +
                        getString(R.string.play_again) + "', '" +
                        getString(R.string.quit) + "', '" +
                        "" + "')");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null exit method is not used by this class's saveGameSession.
        saveGameSession(null);
        super.onDestroy();
    }

    @Override
    public void saveGameSession(String exitMethod) {
        // The session takes the step count and won flag as they stand at destroy time.
        GameSession gameSession = GameSession.newInstance(user.getUsername(), gameInfo.getGameId(), steps, won, null);
        gameSession.saveInBackground();

        // Only a solved puzzle updates the user's score, with the step count used as the value.
        if (won) {
            user.updateGameScoreEventually(this, gameInfo.getGameId(), games, steps);
        }
    }

    /**
     * Finishing and restarting with the same intent gives a fresh instance that carries the same
     * GAMEINFO extra, has no saved state and so loads the page anew. The old instance's onDestroy
     * still saves its session.
     */
    public void playAgain() {
        finish();
        startActivity(getIntent());
    }


    private class WebViewInterface {
        GameHanoiActivity activity;

        WebViewInterface(GameHanoiActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void updateSteps(int steps) {
            activity.steps = steps;
        }


        @JavascriptInterface
        public void saveScore(boolean won) {
            // This only records the flag, and the actual save happens in onDestroy.
            activity.won = won;
        }

        @JavascriptInterface
        public void exitAndPlayAgain(final boolean playAgain) {
            // Both branches touch the activity stack, so they are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playAgain) {
                        activity.playAgain();
                    } else {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }
}
