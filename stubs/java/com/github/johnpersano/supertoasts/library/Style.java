/*
 * Stand-in for Style of the SuperToasts 2.0 library (com.github.johnpersano.supertoasts.library), written for this
 * project: it holds the look of a SuperActivityToast. Constant values are those of the library.
 */
package com.github.johnpersano.supertoasts.library;

public class Style {

    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_BUTTON = 2;

    public static final int FRAME_STANDARD = 1;
    public static final int FRAME_KITKAT = 2;
    public static final int FRAME_LOLLIPOP = 3;

    public static final int ANIMATIONS_FADE = 1;
    public static final int ANIMATIONS_FLY = 2;
    public static final int ANIMATIONS_SCALE = 3;
    public static final int ANIMATIONS_POP = 4;

    public static final int DURATION_MEDIUM = 2750;

    public String message;
    public String buttonText;
    public int messageTextSize = 14;
    public int duration = DURATION_MEDIUM;
    public int color = 0xFF607D8B;
    public int frame = FRAME_STANDARD;
    public int animations = ANIMATIONS_FADE;
    public int gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
    public int xOffset;
    public int yOffset;
    public int width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    public int type = TYPE_STANDARD;

    public Style() {
    }
}
