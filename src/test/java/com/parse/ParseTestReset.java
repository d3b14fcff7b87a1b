package com.parse;

/**
 * Parse keeps its setup in statics, and Robolectric runs MyApplication.onCreate (Parse.initialize)
 * again for every test: tests end by clearing it.
 */
public final class ParseTestReset {

    private ParseTestReset() {
    }

    public static void reset() {
        Parse.destroy();
    }
}
