/*
 * Sets up the process at startup: it reads the server id, key and address from string resources,
 * registers the Parse subclasses, enables the local datastore and initializes the Parse client. It
 * then creates a random session id, a device description and the Android id, keeping them in
 * static fields that the static getters expose to other classes such as GamesAdapter for activity
 * logging. Last, it saves an app-start ActSession record. The getters return null until onCreate
 * has run.
 */
package com.selrilio.askme;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.selrilio.askme.model.games.GameSession;
import com.selrilio.askme.model.parse.ActSession;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;
import com.selrilio.askme.model.parse.Report;
import com.parse.Parse;
import com.parse.ParseObject;

import java.util.Date;
import java.util.UUID;

public class MyApplication extends Application {

    private static String appId;
    private static String clientKey;
    private static String serverURL;
    private static String appSessionId;
    private static String systemInfo;
    private static String androidId;
    private static long installedDate;

    /**
     * START_POINT starts as INIT and can be replaced through setStartPoint with RISK or any other
     * string; it lives only as long as the process.
     */
    public static String RISK = "transition-risk";
    public static String INIT = "transition-init";
    private static String START_POINT = INIT;

    @Override
    public void onCreate() {
        super.onCreate();

        appId = getResources().getString(R.string.app_id);
        clientKey = getResources().getString(R.string.client_key);
        serverURL = getResources().getString(R.string.server_url);
        // Subclasses are registered before Parse.initialize so that fetched objects come back as
        // these types.
        ParseObject.registerSubclass(MyParseUser.class);
        ParseObject.registerSubclass(MessageText.class);
        ParseObject.registerSubclass(ParseQuestion.class);
        ParseObject.registerSubclass(GameSession.class);
        ParseObject.registerSubclass(ActSession.class);
        ParseObject.registerSubclass(Report.class);
        Parse.enableLocalDatastore(this);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(appId)
                .clientKey(clientKey)
                .server(serverURL)
                .enableLocalDataStore()
                .build()
        );

        // A new UUID on each process start groups all ActSession records of one run.
        appSessionId = UUID.randomUUID().toString();
        systemInfo = buildSystemInfo();
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Any failure here, such as the package lookup throwing, only prints the stack trace;
        // startup goes on and the start record is not saved.
        try {
            installedDate = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).firstInstallTime;
            // "NO USER" is sent as the username when nobody is signed in; 38 matches the version
            // code used in LauncherActivity.
            ActSession startActSession = ActSession.init(
                    MyParseUser.getCurrentUser() != null ? MyParseUser.getCurrentUser().getUsername() : "NO USER", appSessionId, "MyApplication", new Date(), systemInfo, 38, androidId);
            startActSession.setAndroidId(androidId);
            startActSession.setInstallationDate(installedDate);
            // saveEventually queues the record so it is sent whenever the server can be reached.
            startActSession.saveEventually();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStartPoint() {
        return START_POINT;
    }

    public static void setStartPoint(String startpoint) {
        START_POINT = startpoint;
    }

    public static String getServerURL() {
        return serverURL;
    }

    /**
     * Joins the OS version, incremental build, release, SDK level, device, model and product into
     * one multi-line string.
     */
    private String buildSystemInfo() {
        return "Debug-infos:" +
                "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")" +
                "\n OS API Level: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" +
                "\n Device: " + Build.DEVICE +
                "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";

    }

    public static String getSystemInfo() {
        return systemInfo;
    }

    public static String getAppSessionId() {
        return appSessionId;
    }

    public static String getAndroidId() {
        return androidId;
    }
}
