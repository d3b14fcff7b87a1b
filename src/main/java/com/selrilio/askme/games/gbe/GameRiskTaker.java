/*
 * Launches the engine on game "cd" by setting StartGame before the base onCreate.
 */
package com.selrilio.askme.games.gbe;

import android.os.Bundle;

public class GameRiskTaker extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        SetParameter("StartGame", "cd");
        super.onCreate(icicle);
    }
}
