/*
 * Launches the engine on game "rh" by setting StartGame before the base onCreate.
 */
package com.selrilio.askme.games.gbe;

import android.os.Bundle;

public class GameHappiness extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        SetParameter("StartGame", "rh");
        super.onCreate(icicle);
    }
}
