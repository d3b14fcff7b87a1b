/*
 * Hosts the snake web page, tracks the score it reports, and sends the player to a result screen
 * on exit. The page calls updateGame to update score and saveScoreAndExit to record a loss and
 * leave. Both that call and the hardware back key go through onBackPressed, which opens
 * GameResultActivity with the score and game id and then finishes. onDestroy then saves the
 * session and updates the user's score. onPause and onResume tell the page to pause and resume.
 */
package com.selrilio.askme.games.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrilio.askme.R;
import com.selrilio.askme.model.games.GameSession;
import com.selrilio.askme.ui.games.GameResultActivity;
import com.selrilio.askme.ui.games.GamesInterface;

public class GameSnakeActivity extends GameWebViewActivity implements GamesInterface.GameActivity {
    /**
     * The field is package-private and written by the bridge's updateGame.
     */
    int score = 0;
    /**
     * This is set only by saveScoreAndExit and passed to GameSession as its fourth argument.
     */
    private boolean lost = false;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "ShowToast", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl("file:///android_asset/snake/example/index.html");
        }
        webView.addJavascriptInterface(new GameSnakeActivity.WebViewInterface(this), "WebViewInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back and score labels are passed in the order setText expects.
                webView.loadUrl("javascript:setText('" +
                        getString(R.string.back) + "', '" +
                        getString(R.string.score) + "')");
            }
        });
    }

    @Override
    public void saveGameSession(String exitMethod) {
        // The exitMethod argument is not used here.
        GameSession gameSession = GameSession.newInstance(user.getUsername(), gameInfo.getGameId(), score, lost, null);
        gameSession.saveInBackground();
    }


    @Override
    protected void onDestroy() {
        saveGameSession(null);
        // The score is sent to the user's record on every destroy, whatever the lost flag holds.
        user.updateGameScoreEventually(this, gameInfo.getGameId(), games, score);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never simply returns to the previous screen: it opens the result screen with the
        // score and game id as extras, then closes this one.
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra("SCORE", score);
        intent.putExtra("GAMEID", gameInfo.getGameId());
        startActivity(intent);
        // finish leads to onDestroy, which is where the session is saved.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page's game loop is paused while the activity is not in the foreground and resumed
        // in onResume.
        webView.loadUrl("javascript:pauseGame()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("javascript:resumeGame()");
    }

    private class WebViewInterface {
        GameSnakeActivity activity;

        WebViewInterface(GameSnakeActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void updateGame(int score) {
            activity.score = score;
        }


        @JavascriptInterface
        public void saveScoreAndExit(boolean lost) {
            // lost is stored before back navigation is posted, so the onDestroy that follows sees
            // it.
            GameSnakeActivity.this.lost = lost;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }
}
