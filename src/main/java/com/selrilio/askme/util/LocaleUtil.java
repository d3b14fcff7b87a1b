/*
 * Applies a language code to the app's resources and to the game's active language, and chooses
 * which code applies to a given user.
 */
package com.selrilio.askme.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.selrilio.askme.games.gbe.GameBaseActivity;
import com.selrilio.askme.model.parse.MyParseUser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {

  /**
   * The first entry is treated as English; setLocale maps every other code to Estonian.
   */
  public static final List<String> LIST = Arrays.asList("en","et");
  public static void setLocale(Context c, String lang) {

    Locale myLocale = new Locale(lang);
    Resources res = c.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    // Changing the configuration through updateConfiguration affects the Resources of the context
    // that was passed in.
    conf.locale = myLocale;
    res.updateConfiguration(conf, dm);
    // For example, "et", or even an unlisted code such as "fr", sets the game to ESTONIAN, while
    // the resources still get the locale that was passed in.
    if (lang.equals(LIST.get(0))) {
      GameBaseActivity.SetActiveLanguage(GameBaseActivity.Language.ENGLISH);
    } else {
      GameBaseActivity.SetActiveLanguage(GameBaseActivity.Language.ESTONIAN);
    }
  }

  public static String getLocaleCode(Context c,@Nullable MyParseUser user) {
    String localeCode;

    // A language stored on the user takes priority. Without a user or a stored language, the
    // device configuration's language (for example "en") is used.
    if (user == null || user.getLanguage() == null) {
      localeCode = c.getResources().getConfiguration().locale.getLanguage();
    } else {
      localeCode = user.getLanguage();
    }

    return localeCode;
  }

}
