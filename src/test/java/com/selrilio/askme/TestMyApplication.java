package com.selrilio.askme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

/**
 * Robolectric runs this in place of MyApplication. It does the host's part that Robolectric leaves
 * out: the normal permissions of the manifest are granted on install, before the app starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c2d9b7f3e41");
        super.onCreate();
    }
}
