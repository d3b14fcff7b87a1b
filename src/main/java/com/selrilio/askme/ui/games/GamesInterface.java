/*
 * Declares the callback a game activity implements to record a game session by its identifier.
 */
package com.selrilio.askme.ui.games;

public interface GamesInterface {

    interface GameActivity {

        void saveGameSession(String gameSessionUID);
    }
}
