/*
 * Stand-in for PaletteUtils of the SuperToasts 2.0 library (com.github.johnpersano.supertoasts.library.utils),
 * written for this project.
 */
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    private PaletteUtils() {
    }

    /** An opaque colour from six hex digits without '#', e.g. "2196F3". */
    public static int getSolidColor(String color) {
        return Color.parseColor("#FF" + color);
    }
}
