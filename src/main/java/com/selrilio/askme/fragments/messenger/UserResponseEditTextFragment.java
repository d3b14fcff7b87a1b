/*
 * Shows a free-text answer field for a messenger question and passes the typed answer, or a skip,
 * to the host's submit listener. onCreateView reads the response settings to compile the
 * validation pattern, bind the views, pick the keyboard type, apply an optional length limit and
 * wire the prefix and suffix labels. When the keyboard's send action is pressed, the whole text is
 * checked against the pattern. A match stores the text as the single answer, notifies the
 * listener, hides the keyboard and disables input, while a mismatch shows the localised error. The
 * skip button follows the same submit steps with the answer "SKIP".
 */
package com.selrilio.askme.fragments.messenger;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.text.TextObj;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserResponseEditTextFragment extends UserResponseFragment {

    @BindView(R.id.fragment_user_response_skip)
    protected TextView skipButton;

    @BindView(R.id.fragment_user_response_edit_text_primary_edit_text)
    protected EditText editText;

    @BindView(R.id.fragment_user_response_edit_text_primary_prefix)
    protected TextView prefix;

    @BindView(R.id.fragment_user_response_edit_text_primary_suffix)
    protected TextView suffix;

    /**
     * Compiled in onCreateView before the editor listener is set, so the send handler finds it
     * ready.
     */
    private Pattern pattern;
    /**
     * Fetched in onCreateView and used to hide the soft keyboard after an answer or a skip.
     */
    private InputMethodManager imm;

    /**
     * Keyboard setting values recognised by setKeyboardType; any other value falls back to a plain
     * text keyboard.
     */
    private final String ALPHA = "ALPHA";
    private final String NUMERIC = "NUMERIC";
    private final String DECIMAL = "DECIMAL";

    /**
     * Factory used in place of the constructor so the question and language go through
     * setMessengerUserResponse and are also saved in the arguments.
     */
    public static UserResponseEditTextFragment newInstance(MessengerQuestion question, String lan) {
        UserResponseEditTextFragment fragment = new UserResponseEditTextFragment();
        fragment.setMessengerUserResponse(question, lan);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_response_edit_text, container, false);

        String regex = userResponse.getSettings().getPattern().replace("\\", "\\");
        // The send handler calls matches(), so the whole text must fit this pattern, not just part
        // of it.
        pattern = Pattern.compile(regex);

        // Binding must come before the three setup calls below, since each of them touches the
        // bound views.
        ButterKnife.bind(this, view);

        setKeyboardType();
        setEditTextInput();
        setPrefixSuffix();

        if (userResponse.getSettings().isHideSkip()) {
            skipButton.setVisibility(View.GONE);
        }

        return view;
    }

    private void setKeyboardType() {
        switch (userResponse.getSettings().getKeyboard()) {
            case ALPHA:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMERIC:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DECIMAL:
                // Decimal combines the number class with the decimal flag so the keyboard also
                // offers a decimal point.
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void setEditTextInput() {

        int maxLength = userResponse.getSettings().getMaxLength();
        // A max length of 0 means no limit and leaves the field's filters as they are; otherwise
        // setFilters replaces them with this single length filter.
        if (maxLength != 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Matcher matcher = pattern.matcher(editText.getText().toString());
                // Only send is handled and consumed; returning false for other actions leaves them
                // to the framework's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // With no listener attached, send is still consumed but nothing is validated
                    // or stored.
                    if (mListener != null) {
                        if (!matcher.matches()) {
                            // Example: with pattern [0-9]+ the text "12a" does not match, so the
                            // error text for the current language is shown and the field stays
                            // enabled for another try.
                            editText.setError(userResponse.getSettings().getError().getText().get(lan));
                        } else {
                            // The answer is stored before notifying the listener, which receives
                            // the question whose response now holds it.
                            userResponse.setSingleAns(editText.getText().toString());
                            mListener.onUserSubmit(question);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            disableAllButtons();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Prefix and suffix labels start hidden and appear only while the field has focus or holds
     * text; their strings come from the settings in the current language.
     */
    private void setPrefixSuffix() {
        prefix.setVisibility(View.GONE);
        suffix.setVisibility(View.GONE);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint is made transparent while focused so it does not show beside the
                    // visible prefix and suffix.
                    editText.setHintTextColor(getContext().getResources().getColor(android.R.color.transparent));
                    prefix.setVisibility(View.VISIBLE);
                    suffix.setVisibility(View.VISIBLE);
                }
                else {
                    editText.setHintTextColor(getContext().getResources().getColor(android.R.color.white));
                    // On losing focus, the labels stay visible if text was entered, so the value
                    // keeps its prefix and suffix around it.
                    if (editText.getText().length() == 0) {
                        prefix.setVisibility(View.GONE);
                        suffix.setVisibility(View.GONE);
                    }
                }
            }
        });

        TextObj prefixTextObj = userResponse.getSettings().getPrefix();
        TextObj suffixTextObj = userResponse.getSettings().getSuffix();

        // A null prefix or suffix object leaves that label with the text from the layout.
        if ( prefixTextObj != null ) {
            String prefixString = prefixTextObj.getText().get(lan);
            prefix.setText(prefixString);
        }
        if ( suffixTextObj!= null ) {
            String suffixString = suffixTextObj.getText().get(lan);
            suffix.setText(suffixString);
        }
    }


    @OnClick(R.id.fragment_user_response_skip)
    void onSkipClick() {
        // Skip stores the fixed answer "SKIP" and then takes the same steps as a valid send.
        userResponse.setSingleAns("SKIP");
        mListener.onUserSubmit(question);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        disableAllButtons();
    }

    /**
     * Disabling both the field and the skip button keeps a second answer from being given for the
     * same question.
     */
    private void disableAllButtons() {
        editText.setEnabled(false);
        skipButton.setEnabled(false);
    }

    private void clearKeyboardFocus() {
        // Only act if some view currently has focus
        View v = getActivity().getCurrentFocus();
        if(v != null) {
            v.clearFocus();
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }
}
