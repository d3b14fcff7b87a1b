/*
 * Turns Parse errors into user-facing dialogs or snackbars and sends the user to a follow-on
 * screen. handleError logs the error to Firebase and logcat, chooses a message and an intent by
 * error code, and passes both to genDialogAndStartIntent. When that dialog is confirmed, the
 * intent starts. If the intent was built with the LOGOUT extra, the user is also logged out and
 * local Parse data is unpinned. A SCRIPT_ERROR is first unwrapped into the server's own error and
 * handled again. The callers' Context must be an Activity, because it is cast to one.
 */
package com.selrilio.askme.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import me.drakeet.materialdialog.MaterialDialog;

public class ParseErrorUtil {

  /**
   * buildIntent writes this extra key, and the dialog's OK handler reads it back to decide whether
   * to log out.
   */
  private static final String LOGOUT =  "LOGOUT";

  /**
   * Returns true while a network is still connecting, not only once it is connected.
   */
  public static boolean isConnected(Context context) {

    ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  /**
   * Shows a dialog for the given Parse error and, depending on the error code,
   * opens the matching activity once it is confirmed.
   */
  public static void handleError(final Context context, final ParseException e) {

    final Gson gson = new Gson();
    FirebaseCrash.log(genFirebaseLog(e, context.getClass().getSimpleName()));
    Log.e("AskMe", "ParseErrorUtil => code: " + e.getCode() + " message: " + e.getMessage() + " contextName: " + context.getClass().getSimpleName());
    // The cast throws ClassCastException for a non-Activity context. For CONNECTION_FAILED, this
    // intent re-launches the current screen once the dialog is confirmed.
    final Intent fromIntent = ((Activity)context).getIntent();
    // Confirming welcomeIntent logs out and clears the task. welcomeIntentNoLogout opens the same
    // activity without logout or flags.
    final Intent welcomeIntent = buildIntent(context, WelcomeActivity.class, true);
    final Intent welcomeIntentNoLogout = buildIntent(context, WelcomeActivity.class, false);

    // The numeric cases are matched as literal codes. 997 is also what ParseServerError produces
    // for an HTML body or a missing message.
    switch (e.getCode()) {
      case ParseException.SESSION_MISSING:
      case ParseException.INVALID_SESSION_TOKEN:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_invalid_session_token), welcomeIntent);
        break;
      case ParseException.USERNAME_TAKEN:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_account_already_exists), welcomeIntent);
        break;
      case ParseException.SCRIPT_ERROR:
        // Cloud code errors carry the real server error as JSON in the message
        ParseServerError parseServerError = ParseServerError.build(gson, e.getMessage());
        // The rebuilt exception goes through this switch by its own code. For example, an HTML
        // body becomes 997, which leads to the welcome screen with logout.
        handleError(context, parseServerError.toParseException());
        break;
      case ParseException.CONNECTION_FAILED:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_no_internet), fromIntent);
        break;
      case 998:
        // A null intent makes the OK button only dismiss the dialog, so the user stays on the
        // current screen.
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_time_out), null);
        break;
      case 21211:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_SMS_send_failure), null);
        break;
      case ParseException.OBJECT_NOT_FOUND:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_invalid_password), null);
        break;
      case 997:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_server_error), welcomeIntent);
        break;
      case 999:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_no_account), welcomeIntentNoLogout);
        break;
      case 996:
        genDialogAndStartIntent(context, context.getResources().getString(R.string.parse_error_withdrawn), welcomeIntent);
        break;
      default:
        // Unknown codes show the raw exception message as the dialog title and log out.
        genDialogAndStartIntent(context, e.getMessage(), welcomeIntent);
        break;
    }
  }

  /**
   * Any exception thrown while building or showing the dialog is printed and swallowed, so it
   * never propagates out of handleError.
   */
  private static void genDialogAndStartIntent(final Context context, String title, @Nullable final Intent intent) {

    try {

      final MaterialDialog mMaterialDialog = new MaterialDialog(context);
      mMaterialDialog
              .setTitle(title)
              .setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  mMaterialDialog.dismiss();
                  if (intent != null) {

                    // The new activity starts before logout and unpinning begin; both of those run
                    // in the background afterwards.
                    context.startActivity(intent);

                    // Only intents from buildIntent with logout set to true are expected to carry
                    // this extra, so a welcome intent without logout leaves the session in place.
                    if (intent.getBooleanExtra(LOGOUT,false)) {
                      ParseUser.logOutInBackground();
                      ParseObject.unpinAllInBackground();
                    }
                  }
                }
              });
      mMaterialDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows an indefinite snackbar whose action opens the given intent and finishes the current activity.
   */
  public static void genSnackBarAndStartIntent(final Context context, View view, @Nullable final Intent intent, int messageTextResource, int buttonTextResource) {

    try {

      // An indefinite snackbar stays on screen until its action is tapped or it is dismissed
      // elsewhere.
      final Snackbar snackbar =
              Snackbar.make(view, context.getString(messageTextResource), Snackbar.LENGTH_INDEFINITE);
      snackbar.setAction(context.getString(buttonTextResource),
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  snackbar.dismiss();
                  if (intent != null) {
                    // The current activity finishes only after the new one is started, and only
                    // when an intent was given; a null intent just dismisses the snackbar.
                    context.startActivity(intent);
                    ((Activity)context).finish();
                  }
                }
              });
      snackbar.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a multi-line log entry with the screen name, error code and message, so Firebase crash
   * reports show which screen hit the error.
   */
  private static String genFirebaseLog(ParseException e, String contextName) {

    return  "ParseErrorUtil => \n" +
            "context: " + contextName + "\n" +
            "code: " + e.getCode() + "\n" +
            "message: " + e.getMessage();
  }

  private static Intent buildIntent(Context context, Class activityClass, boolean logout) {

    Intent intent = new Intent(context, activityClass);
    if (logout) {
      intent.putExtra(LOGOUT, true);
      // NEW_TASK together with CLEAR_TASK clears the existing task, so the welcome screen becomes
      // the only activity and Back cannot return to the failed screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    return intent;
  }
}
