/*
 * Shared base screen for the WebView games. It reads the current user, a Games helper and the
 * GameInfo passed in the intent, then sets up the window, orientation, WebView settings and a
 * saving dialog. Loading the page and adding the bridge are left to subclasses, which call
 * super.onCreate first and then use webView. Fullscreen mode is kept in default shared preferences
 * and toggled by pressing the web view for more than two seconds. onSaveInstanceState stores the
 * WebView's state, which subclasses restore in onCreate.
 */
package com.selrilio.askme.games.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrilio.askme.R;
import com.selrilio.askme.model.games.Game2048State;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;

public class GameWebViewActivity extends Activity {
    /**
     * This is the press length in milliseconds beyond which a touch toggles fullscreen.
     */
    protected static final long mTouchThreshold = 2000;
    protected static final String IS_FULLSCREEN_PREF = "is_fullscreen_pref";
    /**
     * Used when the fullscreen preference has never been saved.
     */
    protected static boolean DEF_FULLSCREEN = true;
    protected Games games;
    protected long mLastTouch;
    protected WebView webView;
    protected MyParseUser user;
    protected GameInfo gameInfo;
    /**
     * Game2048Activity fills this from the page's score reports.
     */
    protected Game2048State gameState;
    protected MaterialDialog materialDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = MyParseUser.getCurrentMyParseUser();
        games = new Games(this);
        // The launching intent must carry a GAMEINFO serializable extra, because getExtras returns
        // null when an intent has no extras.
        gameInfo = (GameInfo) getIntent().getExtras().getSerializable("GAMEINFO");

        // Disable title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The saved preference, which defaults to fullscreen, is applied before setContentView.
        applyFullScreen(isFullScreen());

        // This stays false if the auto-rotate setting cannot be read.
        boolean isOrientationEnabled = false;
        try {

            if (Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                isOrientationEnabled = true;
            } else {
                isOrientationEnabled = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.d("AskMe", "Settings could not be loaded");
        }

        // The mask isolates the screen size bits from the other layout flags.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean isTabletDevice = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        // Sensor-driven rotation is requested only for large or xlarge screens with auto-rotate
        // on; otherwise the orientation request is left untouched.
        if (isTabletDevice && isOrientationEnabled) {
            // Handle device orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(R.layout.activity_game_webview);
        webView = (WebView) findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With caching disabled, pages are read afresh from their source on each load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the game pages and for the bridge objects the subclasses add.
        // DOM storage and database support let pages keep local data.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The database path is the app's data directory, found as the parent of its files
        // directory, followed by /databases.
        webSettings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases");

        webView.setWebChromeClient(new WebChromeClient());
        webSettings = webView.getSettings();
        // Together with the wide viewport, this zooms the page out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);


        // The progress is indeterminate, and the dialog neither dismisses itself on button press
        // nor cancels on outside touches.
        materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.saving)
                .positiveText(R.string.quit_anyways)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This calls Activity's onBackPressed directly, so subclass overrides such
                        // as the snake screen's result redirect are skipped.
                        GameWebViewActivity.super.onBackPressed();
                    }
                }).build();

        // Swallow all key events while saving
        materialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Every key, including back, is consumed, so the only way out of the dialog is its
                // button.
                return true;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that goes down at 10000 ms and up at 12500 ms has lasted 2500, which is
                // more than 2000, so fullscreen is flipped and saved. An up at 11500 ms does
                // nothing.
                long now = System.currentTimeMillis();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((Math.abs(now - mLastTouch) > mTouchThreshold)) {
                        boolean isFullscreen = !isFullScreen();
                        saveFullScreen(isFullscreen);
                        applyFullScreen(isFullscreen);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastTouch = now;
                }
                // Returning false leaves the event for the WebView, so the game still receives its
                // touches.
                return false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Only the WebView's state is written to the bundle, and subclasses restore it in
        // onCreate.
        webView.saveState(bundle);
    }

    @SuppressLint("CommitPrefEdits")
    protected void saveFullScreen(boolean fullscreen) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_FULLSCREEN_PREF, fullscreen);
        // commit writes synchronously, so the new value is stored before the toggle is applied.
        editor.commit();
    }

    protected boolean isFullScreen() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean(IS_FULLSCREEN_PREF, DEF_FULLSCREEN);
    }

    protected void applyFullScreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
