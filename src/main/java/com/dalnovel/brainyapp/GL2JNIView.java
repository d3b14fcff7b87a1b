package com.dalnovel.brainyapp;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2 surface the native engine draws on. Engine calls other than parameters run on
 * the GL thread, so touches are queued there.
 */
public class GL2JNIView extends GLSurfaceView
{
  Map<String, String> mParams ;

  public GL2JNIView (Context context)
  {
    super (context) ;
    // The engine calls into these from its first frame, and GL2JNIActivity's onResume and onPause
    // use Audio, so both are ready before the activity resumes.
    FileSystem.init () ;
    Audio.init () ;
    setEGLContextClientVersion (2) ;
    setRenderer (new Renderer ()) ;
  }

  public void SetParams (Map<String, String> params)
  {
    mParams = params ;
    sendParams (params) ;
  }

  void sendParams (Map<String, String> params)
  {
    for (Map.Entry<String, String> param : params.entrySet ())
    {
      GL2JNILib.setCommandLineParameter (param.getKey (), param.getValue ()) ;
    }
  }

  @Override
  public void onResume ()
  {
    // The view outlives its activity, and each game activity sets its own StartGame in the same
    // map before resuming, so the current parameters are handed over again, while the GL thread
    // is still paused.
    if (mParams != null)
    {
      sendParams (mParams) ;
    }
    super.onResume () ;
  }

  @Override
  public boolean onTouchEvent (MotionEvent event)
  {
    int action = event.getActionMasked () ;
    int changed = event.getActionIndex () ;
    for (int i = 0; i < event.getPointerCount (); i++)
    {
      // The pointer id is the button, so each finger is tracked on its own.
      final int button = event.getPointerId (i) ;
      final int x = (int) event.getX (i) ;
      final int y = (int) event.getY (i) ;
      final boolean down ;
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
      {
        down = false ;
      }
      else if (action == MotionEvent.ACTION_POINTER_UP)
      {
        down = i != changed ;
      }
      else
      {
        down = true ;
      }
      queueEvent (new Runnable ()
      {
        public void run ()
        {
          GL2JNILib.setTouch (down, x, y, button) ;
        }
      });
    }
    return true ;
  }

  private static class Renderer implements GLSurfaceView.Renderer
  {
    boolean mInitialised = false ;

    public void onSurfaceCreated (GL10 gl, EGLConfig config)
    {
      // A new surface after a pause comes with a new GL context, so the engine uploads its
      // textures and shaders again.
      if (mInitialised)
      {
        GL2JNILib.reloadOpenGLData () ;
      }
    }

    public void onSurfaceChanged (GL10 gl, int width, int height)
    {
      if (mInitialised)
      {
        GL2JNILib.changeGLSurfaceSize (width, height) ;
      }
      else
      {
        GL2JNILib.init (width, height) ;
        mInitialised = true ;
      }
    }

    public void onDrawFrame (GL10 gl)
    {
      GL2JNILib.update () ;
      GL2JNILib.render () ;
    }
  }
}
