/*
 * Stand-in for the native game engine (libgl2jni), which is a renderer and not part of this
 * project. It keeps GL2JNILib's native methods and acts on events only: it loads the string table
 * named by the "text" parameter through FileSystem, counts touches, and on the back key reports
 * the result through GameBaseActivity.submitDataLine / submitDataFinished (score = touches, game id
 * per StartGame: wm 1, rh 2, cd 3, ft 4) and calls GL2JNIActivity.exit().
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char startGame[16];
static char text[64];
static int textBytes;
static int touches;

static void line(JNIEnv *env, jclass game, jmethodID submit, const char *key, const char *value)
{
    jstring k = (*env)->NewStringUTF(env, key), v = (*env)->NewStringUTF(env, value);
    (*env)->CallStaticVoidMethod(env, game, submit, k, v);
}

/* Reads the whole file through FileSystem.openFile / read / close, as the engine reads its data. */
static int loadFile(JNIEnv *env, const char *name)
{
    jclass fs = (*env)->FindClass(env, "com/dalnovel/brainyapp/FileSystem");
    jmethodID open = (*env)->GetStaticMethodID(env, fs, "openFile", "(Ljava/lang/String;)I");
    jmethodID read = (*env)->GetStaticMethodID(env, fs, "read", "(II)[B");
    jmethodID close = (*env)->GetStaticMethodID(env, fs, "close", "(I)V");
    int handle = (*env)->CallStaticIntMethod(env, fs, open, (*env)->NewStringUTF(env, name));
    int total = 0, n;
    if (handle == 0) return 0;
    do {
        jbyteArray chunk = (*env)->CallStaticObjectMethod(env, fs, read, handle, 1024);
        n = (*env)->GetArrayLength(env, chunk);
        total += n;
        (*env)->DeleteLocalRef(env, chunk);
    } while (n > 0);
    (*env)->CallStaticVoidMethod(env, fs, close, handle);
    return total;
}

static void report(JNIEnv *env)
{
    static const char *ids[] = {"wm", "rh", "cd", "ft"};
    char number[16];
    int gameId = 0, i;
    jclass game = (*env)->FindClass(env, "com/selrilio/askme/games/gbe/GameBaseActivity");
    jmethodID submit = (*env)->GetStaticMethodID(env, game, "submitDataLine", "(Ljava/lang/String;Ljava/lang/String;)V");
    jmethodID finished = (*env)->GetStaticMethodID(env, game, "submitDataFinished", "(II)V");
    jclass activity = (*env)->FindClass(env, "com/dalnovel/brainyapp/GL2JNIActivity");
    jmethodID exitGame = (*env)->GetStaticMethodID(env, activity, "exit", "()V");

    for (i = 0; i < 4; i++)
        if (strcmp(startGame, ids[i]) == 0) gameId = i + 1;
    line(env, game, submit, "StartGame", startGame);
    line(env, game, submit, "text", text);
    snprintf(number, sizeof number, "%d", textBytes);
    line(env, game, submit, "textBytes", number);
    snprintf(number, sizeof number, "%d", touches);
    line(env, game, submit, "touches", number);
    (*env)->CallStaticVoidMethod(env, game, finished, touches, gameId);
    touches = 0;
    (*env)->CallStaticVoidMethod(env, activity, exitGame);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_dalnovel_brainyapp_GL2JNILib_##name

NATIVE(setCommandLineParameter)(JNIEnv *env, jclass c, jstring key, jstring value)
{
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    if (strcmp(k, "StartGame") == 0) {
        snprintf(startGame, sizeof startGame, "%s", v);
        touches = 0;
    } else if (strcmp(k, "text") == 0) {
        snprintf(text, sizeof text, "%s", v);
        textBytes = loadFile(env, v);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, value, v);
}

NATIVE(setTouch)(JNIEnv *env, jclass c, jboolean down, jint x, jint y, jint button)
{
    if (down) touches++;
}

NATIVE(setKeyInput)(JNIEnv *env, jclass c, jint key, jboolean down)
{
    if (key == 0 && down) report(env);
}

/* The rest draws, networks or notifies in the real engine; the stand-in has nothing to do. */
NATIVE(init)(JNIEnv *env, jclass c, jint width, jint height) {}
NATIVE(changeGLSurfaceSize)(JNIEnv *env, jclass c, jint width, jint height) {}
NATIVE(update)(JNIEnv *env, jclass c) {}
NATIVE(render)(JNIEnv *env, jclass c) {}
NATIVE(setPushNotificationData)(JNIEnv *env, jclass c, jstring data) {}
NATIVE(httpConnectionFinished)(JNIEnv *env, jclass c, jint id, jstring response, jint code) {}
NATIVE(setCurrentTime)(JNIEnv *env, jclass c, jint seconds) {}
NATIVE(endFrame)(JNIEnv *env, jclass c) {}
NATIVE(setAnnouncement)(JNIEnv *env, jclass c, jstring number) {}
NATIVE(appPaused)(JNIEnv *env, jclass c) {}
NATIVE(appResumed)(JNIEnv *env, jclass c) {}
NATIVE(gcmRegistrationFinished)(JNIEnv *env, jclass c, jboolean success, jstring deviceId) {}
NATIVE(reloadOpenGLData)(JNIEnv *env, jclass c) {}
