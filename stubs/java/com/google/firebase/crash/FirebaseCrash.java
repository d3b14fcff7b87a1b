/*
 * Stand-in for FirebaseCrash of the Firebase library (com.google.firebase:firebase-crash), written for this
 * project: the crash-report service is not part of the build, so log lines go to the Android log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
