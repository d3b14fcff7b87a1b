package com.selrilio.askme.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.R;
import com.selrilio.askme.Screens;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;
import com.selrilio.askme.util.LocaleUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() {
        LocaleUtil.setLocale(RuntimeEnvironment.getApplication(), "en");
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void eachDialogSavesIntoTheUsersSettingsAndOtherAsksForMore() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        putAnswers(user, "{age:['1900']}");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // answers given before the screen's fetch of the user lands would be replaced by it
        Screens.await("the fetched settings", () -> "1900".equals(text(settings, R.id.activity_settings_age_body)));

        Screens.tap(settings, R.id.activity_settings_sex);
        dialog().setSelectedIndex(1);
        submit();
        assertEquals("Female", text(settings, R.id.activity_settings_sex_body));

        Screens.tap(settings, R.id.activity_settings_education);
        dialog().setSelectedIndex(7);
        submit();
        assertEquals("Other", text(settings, R.id.activity_settings_education_body));
        answer("Folk school");
        assertEquals("Folk school", text(settings, R.id.activity_settings_education_other_body));

        Screens.tap(settings, R.id.activity_settings_ethnicity);
        dialog().setSelectedIndices(new Integer[]{1, 7});
        submit();
        assertEquals("Estonian, Other", text(settings, R.id.activity_settings_ethnicity_body));
        answer("Seto");

        Screens.tap(settings, R.id.activity_settings_age);
        dialog().getInputEditText().setText("199");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        answer("1990");
        Screens.tap(settings, R.id.activity_settings_zip);
        dialog().getInputEditText().setText("101");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        answer("10115");
        assertEquals("1990", text(settings, R.id.activity_settings_age_body));
        assertEquals("10115", text(settings, R.id.activity_settings_zip_body));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_settings_ethnicity_other).getVisibility());

        JsonObject expected = JsonParser.parseString("{sex:['FEMALE'],education:['OTHER'],educationFree:['Folk school'],"
                + "ethnicity:['ESTONIAN','OTHER'],ethnicityFree:['Seto'],age:['1990'],zip:['10115']}").getAsJsonObject();
        Screens.await("the answers on the server", () -> {
            JsonObject stored = stored(user).getAsJsonObject("settings");
            return expected.keySet().stream().allMatch(key -> expected.get(key).equals(stored.get(key)));
        });
    }

    @Test
    public void languageSpinnerSavesLanAndRestartsInEstonian() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner spinner = (Spinner) settings.findViewById(R.id.settings_language_spinner);
        assertEquals(0, spinner.getSelectedItemPosition());

        spinner.setSelection(1);
        Screens.idle(200);
        Intent restart = Screens.next(settings, SettingsActivity.class);
        assertTrue(settings.isFinishing());
        Screens.await("lan et on the server", () -> stored(user).has("lan") && "et".equals(stored(user).get("lan").getAsString()));
        assertTrue(stored(user).has("lanChanged") && stored(user).get("lanChanged").getAsBoolean());

        settings = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals("Seaded", text(settings, R.id.toolbar_title));
        assertEquals(1, ((Spinner) settings.findViewById(R.id.settings_language_spinner)).getSelectedItemPosition());
    }

    @Test
    public void withdrawAsksThenSavesLogsOutAndOpensWelcome() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(settings, R.id.activity_settings_withdraw_confirm);
        Screens.awaitDialog(settings, R.string.settings_withdraw_dialog_body);
        submit();
        Screens.awaitNext(settings, WelcomeActivity.class);
        assertNull(ParseUser.getCurrentUser());
        assertTrue(stored(user).get("withdrawn").getAsBoolean());
    }

    /** Stored keys are shown by their option's text in the user's language, in answer order; OTHER rows only with OTHER. */
    @Test
    public void storedKeysShowTheirOptionTextsAndOnlyOtherShowsItsRow() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        user.setLanguage("et");
        user.save();
        putAnswers(user, "{sex:['MALE'],education:['BACHELOR'],educationFree:['left over'],"
                + "ethnicity:['RUSSIAN','ESTONIAN','OTHER'],ethnicityFree:['Seto'],age:['SKIP']}");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.await("the fetched answers", () -> "Mees".equals(text(settings, R.id.activity_settings_sex_body)));
        assertEquals("Bakalaureusekraad", text(settings, R.id.activity_settings_education_body));
        assertEquals("Venelane, Eestlane, Muu", text(settings, R.id.activity_settings_ethnicity_body));
        assertEquals("Seto", text(settings, R.id.activity_settings_ethnicity_other_body));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_settings_ethnicity_other).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_education_other).getVisibility());
        assertEquals("Vastus puudub", text(settings, R.id.activity_settings_age_body));

        Screens.tap(settings, R.id.activity_settings_ethnicity);
        Integer[] checked = dialog().getSelectedIndices();
        java.util.Arrays.sort(checked);
        assertArrayEquals(new Integer[]{1, 2, 7}, checked);
    }

    /** Adds answers to the user's settings on the server, as another device would. */
    private static void putAnswers(MyParseUser user, String answers) throws IOException {
        JsonObject settings = stored(user).getAsJsonObject("settings");
        JsonParser.parseString(answers).getAsJsonObject().entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        Backend.request("PUT", "users/" + user.getObjectId(), "{\"settings\":" + settings + "}");
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void submit() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle(100);
    }

    private static void answer(String input) {
        dialog().getInputEditText().setText(input);
        submit();
    }

    private static JsonObject stored(MyParseUser user) {
        try {
            return Backend.storedUser(user.getObjectId());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
