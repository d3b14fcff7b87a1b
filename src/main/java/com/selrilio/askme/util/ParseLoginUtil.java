/*
 * Creates or restores an anonymous Parse account, then replaces the task with a target activity.
 * signInAnonymousUser tries a signup with the given username and this process's password. If the
 * signup fails, loginAnonymousUser tries those same credentials. A successful signup or login
 * calls MyParseUser.onLoginSuccess before startActivity.
 */
package com.selrilio.askme.util;

import android.app.Activity;
import android.content.Intent;

import com.selrilio.askme.model.parse.MyParseUser;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ParseLoginUtil {

  /**
   * The value is the floor of a random double times 1e9, converted to a String.
   */
  private static final String username = String.valueOf(Math.floor((new SecureRandom().nextDouble() * 1000 * 1000 * 1000)));
  /**
   * Picked once per process, so loginAnonymousUser can repeat a signup made by this process, and
   * no account made by another shares it.
   */
  private static final String password = new BigInteger(130, new SecureRandom()).toString(32);

  public static void signInAnonymousUser(final String username, final Activity context, final Class activityClass) {

    final MyParseUser user = MyParseUser.newInstance();
    user.setUsername(username);
    user.setPassword(password);
    user.signUpInBackground(new SignUpCallback() {
      @Override
      public void done(ParseException e) {

        // A failed signup with the username "1234" is retried as a signup with a fresh random
        // name, instead of a login.
        if (e != null && username.equals("1234")) {
          e.printStackTrace();
          // String.valueOf on a double gives text such as "1.23456789E8" for 123456789, or
          // "5000.0" for 5000, so the username is the double's string form.
          signInAnonymousUser(String.valueOf(Math.floor((new SecureRandom().nextDouble() * 1000 * 1000 * 1000))), context, activityClass);
        } else if (e != null) {
          e.printStackTrace();
          loginAnonymousUser(username, context, activityClass);
        } else {
          MyParseUser.onLoginSuccess(context, user);
          startActivity(context, activityClass);
        }
      }
    });
  }

  private static void loginAnonymousUser(final String username, final Activity context, final Class activityClass) {

    MyParseUser.logInInBackground(username, password, new LogInCallback() {
      @Override
      public void done(ParseUser user, ParseException e) {
        // A non-null user counts as success; the cast assumes Parse returns the MyParseUser
        // subclass.
        if (user!=null) {
          MyParseUser.onLoginSuccess(context, (MyParseUser)user);
          startActivity(context, activityClass);
        } else {
          // On failure no activity starts; the error dialog tells the user.
          e.printStackTrace();
          ParseErrorUtil.handleError(context, e);
        }
      }
    });
  }

  /**
   * The clear-task flags make the target the only activity, and finish removes the calling
   * activity as well.
   */
  public static void startActivity(Activity context, Class activityClass) {

    Intent intent = new Intent(context, activityClass);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
    context.finish();
  }
}
