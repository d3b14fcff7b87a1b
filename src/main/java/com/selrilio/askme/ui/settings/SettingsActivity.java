/*
 * Shows and edits the signed-in user's profile answers (sex, education, ethnicity, birth year, zip
 * code and free-text "other" entries), plus an app-language spinner and a study-withdrawal dialog.
 * onCreate builds a UserSettings object from the Parse user's stored settings, and onResume paints
 * the rows from that cached copy, then refetches the user in the background and paints again. Each
 * row's click listener opens a MaterialDialog whose callbacks write the new answer into the shared
 * userSettings field. The submit callback then calls setUpFromSettings to repaint and re-register
 * every listener, and saveUserSettings to push the whole object back to Parse.
 */
package com.selrilio.askme.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrilio.askme.R;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.settings.SettingsOption;
import com.selrilio.askme.model.settings.UserSettings;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;
import com.selrilio.askme.util.GsonUtil;
import com.selrilio.askme.util.LocaleUtil;
import com.selrilio.askme.util.ParseErrorUtil;
import com.parse.GetCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each answer is held as a list of option keys or raw strings, and the on-screen text is worked
 * out again from those keys each time setUpFromSettings runs.
 */
public class SettingsActivity extends MyToolBarActivity {

    // Spinner initialization.
    @BindView(R.id.settings_language_spinner)
    Spinner spinner;

    /**
     * Spinner positions index straight into this list, so the order of R.array.lan_array must
     * match it entry for entry.
     */
    private List<String> localeList = LocaleUtil.LIST;

    // View initialization.
    @BindView(R.id.activity_settings_sex) RelativeLayout sex;
    @BindView(R.id.activity_settings_sex_body) TextView sexBody;

    @BindView(R.id.activity_settings_ethnicity) RelativeLayout ethnicity;
    @BindView(R.id.activity_settings_ethnicity_body) TextView ethnicityBody;

    @BindView(R.id.activity_settings_education) RelativeLayout education;
    @BindView(R.id.activity_settings_education_body) TextView educationBody;

    @BindView(R.id.activity_settings_age) RelativeLayout birthYear;
    @BindView(R.id.activity_settings_age_body) TextView birthYearBody;

    @BindView(R.id.activity_settings_zip) RelativeLayout zipCode;
    @BindView(R.id.activity_settings_zip_body) TextView zipCodeBody;

    @BindView(R.id.activity_settings_education_other) RelativeLayout educationFree;
    @BindView(R.id.activity_settings_education_other_body) TextView educationFreeBody;

    @BindView(R.id.activity_settings_ethnicity_other) RelativeLayout ethnicityFree;
    @BindView(R.id.activity_settings_ethnicity_other_body) TextView ethnicityFreeBody;

    /**
     * Used as the lookup key into each option's getText() result to pick the label shown to the
     * user; it is set in onCreate, before onResume first paints the rows.
     */
    private String localeCode;

    /**
     * Shared by every dialog callback: selection callbacks change it in place and saveUserSettings
     * serializes it, so a repaint and a save always see the latest edits.
     */
    private UserSettings userSettings;
    /**
     * Answer lists are checked with contains(OTHER), so the free-text rows appear whenever this
     * key is among the selected keys, including when it is one of several ethnicity choices.
     */
    private final String OTHER = "OTHER";    // Key of the free-response "other" option

    // Upon selecting 'yes' for withdrawl button, will begin the process of
    // withdrawing the user from the study.
    @OnClick(R.id.activity_settings_withdraw_confirm)
    void withdrawFromStudy() {
        // Only the positive button triggers the withdrawal; the negative button just closes the
        // dialog.
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.icon)
                .limitIconToDefaultSize()
                .title(R.string.settings_withdraw_withdraw_from_study)
                .content(R.string.settings_withdraw_dialog_body)
                .positiveText(R.string.settings_withdraw_yes_I_am)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callCloudFunctionToWithdrawal();
                    }
                }).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The activity type and layout are set before super.onCreate, so the superclass setup runs
        // with the settings layout already in place.
        setActivityType("SETTINGS");
        setContentView(R.layout.activity_settings);

        super.onCreate(savedInstanceState);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);

        // Obtain user settings from the Parse user.
        userSettings = UserSettings.build(gson, parseUser.getSettings());

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                R.array.lan_array,
                android.R.layout.simple_spinner_item
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The selection is taken from the language the resources are currently using, so the
        // spinner matches the locale actually applied rather than the value stored on the user.
        spinner.setSelection(localeList.indexOf(getResources().getConfiguration().locale.getLanguage()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports a selection when it is first laid out and when setSelection is
            // applied. This flag makes the first callback a no-op, so only later selections by the
            // user change the language.
            private boolean fireSpinner = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (fireSpinner) {
                    // Positions 0 and 1 each store the language on the user, mark it as changed,
                    // save it and apply the locale; any other position skips the switch but still
                    // restarts the screen below.
                    switch (position) {
                        case 0:
                            parseUser.setLanguage(localeList.get(0));
                            parseUser.setLanguageChanged();
                            parseUser.saveAndHandleError(SettingsActivity.this);
                            LocaleUtil.setLocale(SettingsActivity.this, localeList.get(0));
                            break;
                        case 1:
                            parseUser.setLanguage(localeList.get(1));
                            parseUser.setLanguageChanged();
                            parseUser.saveAndHandleError(SettingsActivity.this);
                            LocaleUtil.setLocale(SettingsActivity.this, localeList.get(1));
                            break;
                    }

                    Intent intent = getIntent();
                    // The screen restarts with its own intent so the views are inflated again with
                    // the new locale's strings. NO_HISTORY keeps the new instance out of the back
                    // stack once the user leaves it, and finish() removes the old instance.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

                    startActivity(intent);
                    finish();
                }
                fireSpinner = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Taken from the current Parse user through LocaleUtil, so option labels follow that
        // helper's choice of locale and not necessarily the spinner value.
        localeCode = LocaleUtil.getLocaleCode(this, MyParseUser.getCurrentMyParseUser());
        getDrawerAdapter().setCurrentActivityClass(getClass());

        // Built once here but shown only when withdrawal starts. autoDismiss(false) and
        // canceledOnTouchOutside(false) keep it on screen until onPause dismisses it.
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.logging_out)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paints straight away from the cached settings, so the rows are filled before the network
        // fetch below returns.
        setUpFromSettings(userSettings);

        // Refresh the user's settings from Parse and update the views
        parseUser.fetchInBackground(new GetCallback<MyParseUser>() {
            public void done(MyParseUser object, ParseException e) {
                // On a fetch error the cached settings stay on screen and ParseErrorUtil decides
                // how to report the failure.
                if (e != null) {
                    ParseErrorUtil.handleError(SettingsActivity.this, e);
                } else {
                    // The fresh server copy replaces the shared field, so later dialog edits and
                    // saves build on the fetched values rather than the cached ones.
                    userSettings = UserSettings.build(SettingsActivity.this.gson, object.getSettings());
                    setUpFromSettings(userSettings);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Dismissing here keeps the progress dialog from outliving the window when the activity
        // pauses, for example after a withdrawal logs the user out.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    // Edit the views displayed from information of the user's settings
    private void setUpFromSettings(UserSettings userSettings) {

        // Each setUp call both sets the row text and attaches a new click listener that holds the
        // current options and preselected positions, so this method must run again after every
        // change.
        setUpSex(userSettings.getSexOptions(), userSettings.getSex());
        setUpEducation(userSettings.getEducationOptions(), userSettings.getEducation());
        setUpEthnicity(userSettings.getEthnicityOptions(), userSettings.getEthnicity());
        setUpAge(userSettings.getAge());
        setUpZip(userSettings.getZip());

        setUpEducationFree(userSettings.getEducationFree());
        setUpEthnicityFree(userSettings.getEthnicityFree());
        // The free-text rows are shown only when OTHER is among the selected keys; a null answer
        // hides them.
        if (userSettings.getEthnicity() != null && userSettings.getEthnicity().contains(OTHER)) {
            ethnicityFree.setVisibility(View.VISIBLE);
        } else {
            ethnicityFree.setVisibility(View.GONE);
        }

        if (userSettings.getEducation() != null && userSettings.getEducation().contains(OTHER)) {
            educationFree.setVisibility(View.VISIBLE);
        } else {
            educationFree.setVisibility(View.GONE);
        }
    }

    // Change sex view to include the selected sex.  If no sex
    // is selected, set text to first in list of sex options.
    private void setUpSex(final List<SettingsOption> sexOptions, List<String> sexAnswer) {

        // With no stored answer the first option's label is shown. Otherwise the first stored key
        // must match one of the options, because its position is used directly as a list index.
        if (sexAnswer == null) {
            sexBody.setText(sexOptions.get(0).getText().get(localeCode));
        } else {
            final int sexPosition = getPositionFromKey(sexOptions, sexAnswer.get(0));
            sexBody.setText(sexOptions.get(sexPosition).getText().get(localeCode));
        }

        // This position preselects the radio button when the dialog opens, and it is fixed when
        // the listener is attached, so it changes only after the next setUpFromSettings call.
        final int position = (sexAnswer == null) ?
                0 : getPositionFromKey(sexOptions, sexAnswer.get(0));

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_sex)
                        .items(generateStringArrayFromOptions(sexOptions))
                        .itemsCallbackSingleChoice(position,
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog,
                                                               View view, int which, CharSequence text) {
                                        // The option's key, not its translated label, is stored,
                                        // so saved answers do not depend on the display language.
                                        String keyAnswer = sexOptions.get(which).getKey();
                                        List<String> answer = new ArrayList<String>();
                                        answer.add(keyAnswer);
                                        userSettings.setSex(answer);
                                        // Returning true lets the chosen radio button stay checked
                                        // in the single-choice list.
                                        return true;
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Update the settings view and then save it in the parse database
                                setUpFromSettings(userSettings);
                                // onAny runs for any dialog button. Because only a positive button
                                // is defined, pressing submit repaints the rows from the edited
                                // settings and then saves them.
                                saveUserSettings();
                            }
                        })
                        .show();
            }
        });

        //Set up Age and Zip Body here since they don't involve any dialogs

        if (userSettings.getAge() != null && userSettings.getAge().size() > 0 && !userSettings.getAge().get(0).equals("SKIP")) {
            // These read the shared field, not the parameters; setUpAge and setUpZip run right
            // after setUpSex in setUpFromSettings and set the same text views again.
            birthYearBody.setText(userSettings.getAge().get(0));
        }

        if (userSettings.getZip() != null && userSettings.getZip().size() > 0 && !userSettings.getZip().get(0).equals("SKIP")) {
            zipCodeBody.setText(userSettings.getZip().get(0));
        }
    }

    // Change education view to include the selected education option.
    // If no education option is selected, set text to first in
    // list of education options.
    private void setUpEducation(final List<SettingsOption> educationOptions, final List<String> educationAnswer) {

        if (educationAnswer == null) {
            educationBody.setText(educationOptions.get(0).getText().get(localeCode));
        } else {
            // As with sex, the first stored key picks the label; education is single-choice, so
            // any further keys in the list are ignored here.
            final int educationPosition = getPositionFromKey(educationOptions, educationAnswer.get(0));
            educationBody.setText(educationOptions.get(educationPosition).getText().get(localeCode));
        }

        final int position = (educationAnswer == null) ?
                0 : getPositionFromKey(educationOptions, educationAnswer.get(0));

        education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_education)
                        .items(generateStringArrayFromOptions(educationOptions))
                        .itemsCallbackSingleChoice(position,
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog,
                                                               View view, int which, CharSequence text) {
                                        String keyAnswer = educationOptions.get(which).getKey();
                                        List<String> answer = new ArrayList<String>();
                                        answer.add(keyAnswer);
                                        userSettings.setEducation(answer);
                                        return true;
                                    }
                                }
                        )
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Update the settings view and then save it in the parse database
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                                // Picking the OTHER option opens the free-text education dialog
                                // right away by simulating a click on that row, whose listener
                                // setUpFromSettings has just attached.
                                if (userSettings.getEducation().contains(OTHER)) {
                                    educationFree.callOnClick();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    // Change ethnicity view to include selected ethnicity options.
    // If no ethnicity options are selected, set text to first in
    // list of ethnicity options.
    private void setUpEthnicity(final List<SettingsOption> ethnicityOptions, final
    List<String> ethnicityAnswer) {

        // If null answer, Set the body string as the first element in the list of options from - translated
        if (ethnicityAnswer == null) {
            ethnicityBody.setText(ethnicityOptions.get(0).getText().get(localeCode));
            // Else grab the list of options based on the answer keys and then put them into a comma
            // separated string.
        } else {
            // Each stored key is mapped to its translated label in stored order and joined. For
            // example, keys [A, B] with labels "Asian" and "Black" show as "Asian, Black".
            String lanAnswers[] = generateStringArrayFromAnswers(ethnicityOptions, ethnicityAnswer);
            String commaSeparated = TextUtils.join(", ", lanAnswers);
            ethnicityBody.setText(commaSeparated);
        }

        // Fill an array with Integer objects that matches the position of the ethnicity options of
        // the ethnicity answer.
        final Integer[] answerArray = (ethnicityAnswer == null) ?
                null : new Integer[ethnicityAnswer.size()];
        if (answerArray != null) {
            for (int i = 0; i < answerArray.length; i++) {
                answerArray[i] = getPositionFromKey(ethnicityOptions, ethnicityAnswer.get(i));
            }
        }

        ethnicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_ethnicity)
                        .items(generateStringArrayFromOptions(ethnicityOptions))
                        .itemsCallbackMultiChoice(answerArray,
                                new MaterialDialog.ListCallbackMultiChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog,
                                                               Integer[] which, CharSequence[] text) {
                                        List<String> keyList = new ArrayList<String>();
                                        for (Integer position : which) {
                                            // The labels shown come from the ethnicityOptions
                                            // parameter, but the keys are read from the shared
                                            // field's options, so the two lists must have the same
                                            // order for each index to map to the right key.
                                            keyList.add(userSettings.getEthnicityOptions().get(position).getKey());
                                        }
                                        // The checked set replaces the stored ethnicity list
                                        // entirely; unchecking every box stores an empty list,
                                        // which repaints as an empty row.
                                        userSettings.setEthnicity(keyList);
                                        return false;
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                                // As with education, a selection that includes OTHER leads
                                // straight into the free-text ethnicity dialog.
                                if (userSettings.getEthnicity().contains(OTHER)) {
                                    ethnicityFree.callOnClick();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    // Change age view to include age value.
    private void setUpAge(final List<String> age) {

        // "SKIP" is treated as no answer, so the row shows the no_response string for it as well
        // as for null; only the first list element is read.
        if (age != null && !age.get(0).equals("SKIP")) {
            birthYearBody.setText(age.get(0));
        } else {
            birthYearBody.setText(getResources().getString(R.string.no_response));
        }
        birthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous input
                String previousInput = (userSettings.getAge() == null) ? "" : userSettings.getAge().get(0);

                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_age)
                        .inputRangeRes(4, 4, R.color.red_error)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input(null, previousInput,
                                new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        List<String> answer = new ArrayList<String>();
                                        // Concatenating with "" turns the CharSequence into a
                                        // String, which is stored as a single-element list like
                                        // every other answer.
                                        answer.add("" + input);
                                        userSettings.setAge(answer);
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                            }
                        })
                        .show();
            }
        });
    }

    // Change zip value.
    private void setUpZip(final List<String> zip) {

        // Zip follows the same rule as age: null or "SKIP" shows no_response, and otherwise the
        // first element is shown as entered.
        if (zip != null && !zip.get(0).equals("SKIP")) {
            zipCodeBody.setText(zip.get(0));
        } else {
            zipCodeBody.setText(getResources().getString(R.string.no_response));
        }
        zipCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous input
                String previousInput = (userSettings.getZip() == null) ? "" : userSettings.getZip().get(0);

                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_zip_code)
                        .inputRangeRes(4, 20, R.color.red_error)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(null, previousInput,
                                new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        List<String> answer = new ArrayList<String>();
                                        answer.add("" + input);
                                        userSettings.setZip(answer);
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                            }
                        })
                        .show();
            }
        });
    }

    // Adds a free form response to the final section of the education
    // view if the user selects the free response 'other' option.
    private void setUpEducationFree(final List<String> educationFreeAnswer) {

        // An empty string also counts as no answer here, so clearing the free-text field shows
        // no_response rather than a blank row.
        if (educationFreeAnswer != null && !educationFreeAnswer.get(0).equals("SKIP") &&
                educationFreeAnswer.get(0).length() != 0) {
            educationFreeBody.setText(educationFreeAnswer.get(0));
        } else {
            educationFreeBody.setText(getResources().getString(R.string.no_response));
        }
        educationFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous input
                String previousInput = (userSettings.getEducationFree() == null) ?
                        "" : userSettings.getEducationFree().get(0);

                // No length range is set, so any text, including an empty string, can be submitted
                // and saved.
                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_education_free)
                        .content(R.string.settings_more_specific)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(null, previousInput,
                                new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        List<String> answer = new ArrayList<String>();
                                        answer.add("" + input);
                                        userSettings.setEducationFree(answer);
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                            }
                        })
                        .show();
            }
        });
    }

    // Adds a free form response to the final section of the ethnicity
    // view if the user selects the "free response 'other' option.
    private void setUpEthnicityFree(final List<String> ethnicityFreeAnswer) {

        // Same display rule as the education free text: null, "SKIP" or an empty first element
        // shows no_response.
        if (ethnicityFreeAnswer != null && !ethnicityFreeAnswer.get(0).equals("SKIP") &&
                ethnicityFreeAnswer.get(0).length() != 0) {
            ethnicityFreeBody.setText(ethnicityFreeAnswer.get(0));
        } else {
            ethnicityFreeBody.setText(getResources().getString(R.string.no_response));
        }
        ethnicityFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous input
                String previousInput = (userSettings.getEthnicityFree() == null) ?
                        "" : userSettings.getEthnicityFree().get(0);

                // No length range is set here either, and this dialog runs after every ethnicity
                // submit that includes OTHER.
                new MaterialDialog.Builder(SettingsActivity.this)
                        .iconRes(R.drawable.icon)
                        .limitIconToDefaultSize()
                        .title(R.string.settings_ethnicity_free)
                        .content(R.string.settings_more_specific)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(null, previousInput,
                                new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        List<String> answer = new ArrayList<String>();
                                        answer.add("" + input);
                                        userSettings.setEthnicityFree(answer);
                                    }
                                })
                        .positiveText(R.string.submit)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                setUpFromSettings(userSettings);
                                saveUserSettings();
                            }
                        })
                        .show();
            }
        });
    }

    // Used to match a given list of settings options with the key
    // returned from parse.
    private int getPositionFromKey(List<SettingsOption> options, String key) {
        // Linear scan that returns -1 when no option has the key. If keys repeat, the last match
        // wins. For example, with keys [MALE, FEMALE, OTHER] and key FEMALE the result is 1.
        int position = -1;
        for (int i = 0; i < options.size(); i++) {
            if (key.equals(options.get(i).getKey())) {
                position = i;
            }
        }
        return position;
    }

    // Used for translation of data.
    private String[] generateStringArrayFromOptions(List<SettingsOption> options) {
        // Produces one translated label per option in option order, so a dialog index maps
        // straight back to options.get(index).
        String[] stringArray = new String[options.size()];
        for (int i = 0; i < stringArray.length; i++) {
            stringArray[i] = options.get(i).getText().get(localeCode);
        }

        return stringArray;
    }

    // Used for translation of data.
    private String[] generateStringArrayFromAnswers(List<SettingsOption> options, List<String> answer) {
        // Produces one label per answer key in answer order, not option order; each key must exist
        // among the options, because its position is used as an index.
        String[] stringArray = new String[answer.size()];
        for (int i = 0; i < stringArray.length; i++) {
            int positionInOptions = getPositionFromKey(options, answer.get(i));
            stringArray[i] = options.get(positionInOptions).getText().get(localeCode);
        }

        return stringArray;
    }

    // Stores user settings to Parse.
    private void saveUserSettings() {
        // The whole settings object is converted to a map and written back, so every field is
        // saved together even when only one answer changed.
        parseUser.setSettings(GsonUtil.toMap(gson, userSettings));
        parseUser.saveAndHandleError(this);
    }

    // Used to set progress dialog to be visibile and then enact
    // withdrawl from survey.
    private void callCloudFunctionToWithdrawal() {
        // The non-cancelable progress dialog is shown first so it covers the screen while the user
        // object carries out the withdrawal, and onPause dismisses it.
        progressDialog.show();
        parseUser.withdrawNullifySaveLogoutClear(SettingsActivity.this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch that starts outside the focused EditText clears its focus and hides the soft
        // keyboard. Raw coordinates are used because getGlobalVisibleRect reports the field's
        // bounds in screen coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap that closed the keyboard still reaches the
        // view under it.
        return super.dispatchTouchEvent(event);
    }
}
