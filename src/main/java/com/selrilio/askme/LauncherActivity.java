/*
 * Shows a splash screen for 1.5 seconds, then opens the messenger, consent or welcome screen
 * depending on the cached current user. onCreate applies the user's locale and compares the
 * version code stored in this activity's preferences with the current one, logging the user out
 * when they differ. A delayed callback then runs startAct, which picks the destination and closes
 * the launcher.
 */
package com.selrilio.askme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.onboarding.ConsentActivity;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;
import com.selrilio.askme.util.LocaleUtil;

public class LauncherActivity extends Activity {

    private final String VERSION = "VERSION";
    private final int SPLASH_DELAY = 1500;
    private MyParseUser user = MyParseUser.getCurrentMyParseUser();
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        user = MyParseUser.getCurrentMyParseUser();
        // The locale is applied before super.onCreate and setContentView, so the layout is
        // inflated after the change.
        LocaleUtil.setLocale(this, LocaleUtil.getLocaleCode(this, user));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        int versionCode = 38;
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        int oldVersionCode = sharedPref.getInt(VERSION, 0);
        // A first run also counts as a mismatch, since the stored default 0 differs from 38;
        // logging out here sends startAct to the welcome screen.
        if (versionCode != oldVersionCode) {
            MyParseUser.logOut();
        }
        // The current code is written on every launch, so the logout happens only on the first
        // start after the stored value changes.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(VERSION, versionCode);
        editor.apply();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAct();
            }
        }, SPLASH_DELAY);
    }

    private void startAct() {
        Intent intent;
        // The user is read again because the logOut above may have cleared it.
        user = MyParseUser.getCurrentMyParseUser();
        if (user != null) {
            // A signed-in user gets a new token and is saved, with this activity passed for error
            // handling, before routing.
            user.genToken();
            user.saveAndHandleError(this);
            if (user.getHasConsented())
                intent = new Intent(this, MessengerActivity.class);
            else intent = new Intent(this, ConsentActivity.class);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
