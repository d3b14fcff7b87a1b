/*
 * Hosts one shared OpenGL view whose rendering and logic live in native code reached through
 * GL2JNILib. The first instance becomes the primary one: it stores itself and the view in static
 * fields, shows the view, and keeps any push data from its launching intent. When a push intent
 * arrives while a primary instance exists, a second instance hands that data and a message dialog
 * to the primary one, then finishes. The primary instance forwards pause, resume and back-key
 * events to Audio, the view and the native side, queuing native calls on the view's thread.
 * Pending push data waits in a field until sendPushData() hands it to native code and clears it.
 */
package com.dalnovel.brainyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class GL2JNIActivity extends Activity
{
  /**
   * Extras keys read from the launching intent: the notification text and the payload passed on to
   * native code.
   */
  public final static String NOTIFICATION_TEXT_KEY = "uk.ac.ucl.greatbrainexperiment.notificationtext" ;
  public final static String PUSH_DATA_KEY = "uk.ac.ucl.greatbrainexperiment.pushdata" ;

  // Data
  
  static GL2JNIActivity mActivity ;
  static GL2JNIView mView ;
  /**
   * Id of the open dialog, or -1 after its button is pressed; 0 before any dialog has been shown.
   */
  static int mCurrentMessage ;
  /**
   * Filled by SetParameter and handed to the view only when onCreate first builds it.
   */
  static Map<String, String> mParameter = new HashMap<String, String> ();
  /**
   * Pending payload, set from the launching intent or by a forwarding instance, and cleared once
   * native code has it.
   */
  String mPushDataToSend = null ;
  
  public void sendPushData (String pushData)
  {
    mPushDataToSend = pushData ;
  }
    
  public String getPushData ()
  {
    return mPushDataToSend ;
  }
  
  public void clearPushData ()
  {
    mPushDataToSend = null ;        
  }
  
  /**
   * False for instances that only forward push data; the lifecycle handlers then leave the shared
   * view and audio alone.
   */
  boolean mPrimaryActivity = true ;
  
  @Override 
  protected void onCreate(Bundle icicle) 
  {        
    // Intent comes from a push notification
    if (mActivity != null && getIntent ().getExtras () != null && getIntent ().getExtras ().getString (PUSH_DATA_KEY) != null)
    {
      // This instance only hands the data on to the running one and finishes.
      mPrimaryActivity = false ;
      super.onCreate(icicle);      
    	Bundle b = getIntent ().getExtras () ;
    	if (b != null)
    	{
        String pushData = b.getString (PUSH_DATA_KEY) ;
        final String message = b.getString (NOTIFICATION_TEXT_KEY) ;
        
      	if (pushData != null)
      	{
        	System.out.println ("Push data is '" + pushData + "' message is '" + message + "'") ;
          // mActivity is not reassigned here, so the data lands on the running primary instance.
          getActivity ().sendPushData (pushData) ;
          // Runs on the primary's UI thread, which outlives this finishing instance; id 1 keeps
          // repeated notifications from stacking dialogs while one is open.
          getActivity ().runOnUiThread (new Runnable () 
          {
        		public void run () 
        		{
        			showMessageBox("Message received!", message + "\n\nTap the envelope icon on the main menu to read the message.", "OK", 1) ;
        		}
          });
      	}
      }

    	finish () ;
    }
    else
    {
      mActivity = this ;
      mPrimaryActivity = true ;
      super.onCreate(icicle);      

        
      // Built once and reused; onDestroy detaches it so a later instance can attach it again.
      if (mView == null)
      {
        mView = new GL2JNIView (getApplication());
        mView.SetParams (mParameter) ;
      }
        
      setContentView(mView);
    	Bundle b = getIntent ().getExtras () ;
    	if (b != null)
    	{
        String pushData = b.getString (PUSH_DATA_KEY) ;
      	if (pushData != null)
      	{
        	System.out.println ("Push data is '" + pushData + "'") ;
          // Held until sendPushData() passes it to native code.
          mPushDataToSend = pushData ;          
      	}
      }
    }
  }
     
  public void SetParameter (String parameter, String value)
  {
    mParameter.put (parameter, value) ;
  }
  
  @Override
  protected void onDestroy()
  {  
    super.onDestroy () ;
    // The view must leave its old parent before a later onCreate can pass it to setContentView
    // again. A push instance never held it.
    if (mPrimaryActivity)
    {
      ViewGroup g=(ViewGroup)mView.getParent();
      g.removeView(mView);
    }
  }
    
  protected void exitGame ()
  {
  }
  
  @Override
  public void onBackPressed() 
  {       
  }
    
  
  @Override
  protected void onPause() 
  {
    if (mPrimaryActivity)
    {      
      Log.i("WBE", "Paused 1!") ;
        
      super.onPause();
  	  Audio.pauseAudio (); // This pauses audio playback
      mView.onPause();
      // queueEvent runs the native call on the view's rendering thread, after the view has handled
      // its own pause.
      mView.queueEvent(new Runnable()
      {
        public void run() 
        {
          Log.i("WBE", "App paused 2!") ;
          GL2JNILib.appPaused () ;
        }
      });                
    }
  }
  
  @Override
  protected void onResume() 
  {
    if (mPrimaryActivity)
    {  
      Log.i("WBE", "App resumed 1!") ;
      super.onResume();
  	  Audio.resumeAudio () ; // Called when the application resumes
      mView.onResume();
      mView.queueEvent(new Runnable()
      {
        public void run() 
        {
          Log.i("WBE", "App resumed 2!") ;
          GL2JNILib.appResumed () ;
        }
      });                
    }
  }
  
  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event)
  {
    // On platform levels below 5 the framework does not call onBackPressed, so a first back press
    // is routed there by hand and consumed.
    if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
    {
      onBackPressed ();
      return true;
    }
    else
    {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
        // Otherwise back presses are reported to native code on the rendering thread, and default
        // handling still follows.
        mView.queueEvent(new Runnable()
        {
          public void run() 
          {
            GL2JNILib.setKeyInput (0, true) ; // Key back is 0, key down is true
          }
        });                 
      }
    	return super.onKeyDown(keyCode, event) ;
    }
  }
  
  @Override
  public boolean onKeyUp (int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      mView.queueEvent(new Runnable()
      {
        public void run() 
        {
          GL2JNILib.setKeyInput (0, false) ; // Key back is 0, key down is false 
        }
      });                
    }
    
    return super.onKeyUp (keyCode, event) ;
  }
  
  /**
   * Needs a primary instance, since it calls through mActivity.
   */
  public static void exit ()
  {
    Audio.stopMusicTrack () ;
    mActivity.exitGame () ;
    
  }
  
  public static GL2JNIActivity getActivity ()
  {
    return mActivity ;
  }

  static Context getContext()
  {
    return mActivity.getApplicationContext() ;
  }
  
  /**
   * Shows a dialog unless one with the same id is open; two calls with id 1 show a single dialog
   * until OK sets the id to -1.
   */
  public static void showMessageBox (String title, String message, String cancelText, int messageId)
  {
    if (mCurrentMessage != messageId)
    {
    	mCurrentMessage = messageId ;
    
      AlertDialog dlg = new AlertDialog.Builder (mActivity).create () ;
      
      dlg.setTitle(title);
      dlg.setMessage(message);
      dlg.setButton (cancelText, 
        new DialogInterface.OnClickListener() 
        {
          public void onClick(DialogInterface dialog, int which) 
          {
            mCurrentMessage = -1 ;
          } 
        });
      dlg.show () ;
      
    }
  }
  
  /**
   * Reads and clears the primary instance's payload, so each payload reaches native code once;
   * does nothing when none is pending.
   */
  public void sendPushData ()
  {
    String pushData = GL2JNIActivity.getActivity ().getPushData () ;
    if (pushData != null)
    {
      GL2JNILib.setPushNotificationData (pushData) ;
      GL2JNIActivity.getActivity ().clearPushData () ;
    }
  }

}
