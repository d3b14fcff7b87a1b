/*
 * Declares the native entry points of the gl2jni library, through which the Java side passes
 * native code its surface size, frame calls, input, lifecycle, push, network and registration
 * results.
 */
package com.dalnovel.brainyapp;

public class GL2JNILib
{

    public static native void init(int width, int height);

    public static native void changeGLSurfaceSize(int width, int height); // Called if window size changed

    public static native void update();

    public static native void render();

    public static native void setTouch(boolean down, int x, int y, int button);

    /**
     * Key 0 is the back key, as sent by the activity.
     */
    public static native void setKeyInput(int key, boolean down);

    public static native void setPushNotificationData(String pushData);

    public static native void httpConnectionFinished(int requestId, String response, int responseCode);

    public static native void setCommandLineParameter(String key, String value);

    public static native void setCurrentTime(int currentSeconds);

    public static native void endFrame();

    public static native void setAnnouncement(String number);

    public static native void appPaused();

    public static native void appResumed();

    public static native void gcmRegistrationFinished(boolean success, String deviceId);

    public static native void reloadOpenGLData();


    /**
     * Runs once, when the class is first used, so the library is loaded before any native method
     * is called.
     */
    static
    {
        try
        {
            System.loadLibrary("gl2jni");
        }
        catch (Exception e)
        {
            System.out.println("Library loading exception: " + e.toString());
        }
    }

}
