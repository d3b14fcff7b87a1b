/*
 * Launches the engine on game "ft" by setting StartGame before the base onCreate.
 */
package com.selrilio.askme.games.gbe;

import android.os.Bundle;

public class GameImpulsive extends GameBaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        SetParameter("StartGame", "ft");
        super.onCreate(icicle);
    }
}
