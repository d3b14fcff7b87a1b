/*
 * Launches the engine on game "wm" by setting StartGame before the base onCreate.
 */
package com.selrilio.askme.games.gbe;

import android.os.Bundle;

public class GameMemory extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        SetParameter("StartGame", "wm");
        super.onCreate(icicle);
    }
}
