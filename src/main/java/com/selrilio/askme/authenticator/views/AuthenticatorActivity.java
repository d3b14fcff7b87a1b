/*
 * Collects a country choice and phone number and starts the code request for login or sign up, as
 * chosen by the TYPE extra of the launching intent. A click on the send button shows a cancelable
 * progress dialog and hands the input to the presenter. The presenter calls back with
 * toVerificationActivity, errorNotAPhoneNumber or handleParseException, and each of these closes
 * the dialog. Touches outside the focused text field hide the keyboard.
 */
package com.selrilio.askme.authenticator.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.authenticator.presenter.AuthenticatorPresenter;
import com.selrilio.askme.ui.demo.DemoActivity;
import com.selrilio.askme.util.ParseErrorUtil;
import com.selrilio.askme.util.ParseLoginUtil;
import com.parse.ParseException;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Phone number entry screen that requests a confirmation code for login or sign up.
 */
public class AuthenticatorActivity extends AppCompatActivity implements AuthenticatorInterface.AuthenticatorView {

	/**
	 * LOGIN and SIGNUP are the accepted values of the TYPE extra; the presenter switches on them
	 * to pick the server call.
	 */
	public final static String LOGIN = "LOGIN";
	public final static String SIGNUP = "SIGNUP";
	public final static String TYPE = "TYPE";
	/**
	 * Extra key under which the prefixed number is passed to VerificationActivity, which reads it
	 * back with this constant.
	 */
	public final static String PHONENUMBER = "PHONENUMBER";

	private String authenticateType;
	private ProgressDialog progressDialog;
	private AuthenticatorInterface.AuthenticatorPresenter presenter;
	// Drop down
	private Spinner spinner;
	// Phone number
	@BindView(R.id.authenticator_phone_input)
	EditText phoneNumberInputEditText;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticator);
		// Must run before the phone input field is used, since that field is assigned by the
		// binding.
		ButterKnife.bind(this);

		// Add presenter
		presenter = new AuthenticatorPresenter(this);

		// Get intent parameters
		authenticateType = getIntent().getStringExtra(TYPE);

		// spinner that shows the different country and there abbreviations
		setSpinner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the view here keeps late server replies from calling into a destroyed
		// activity.
		presenter.destroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Set the spinner with alternatives
	 */
	private void setSpinner() {
		spinner = (Spinner) findViewById(R.id.authenticator_spinner);
		// For an ArrayAdapter the item id equals the position, which sendCode passes on as the
		// index into the presenter's country arrays.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.authenticator_phone_prefix_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * Send code to your phone. The number "123456" signs in the demo user instead.
	 */
	@Override
	@OnClick(R.id.authenticator_send_code)
	public void sendCode() {
		// Cancelling the dialog, for example with the back key, finishes this activity.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.authentication_sending_code), null, true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// Trimmed so stray spaces around the number neither break the demo check nor reach the
		// parser.
		final String phoneNumber = phoneNumberInputEditText.getText().toString().trim();
		if(phoneNumber.equals("123456")) {
			ParseLoginUtil.signInAnonymousUser("1234", this, DemoActivity.class);
		} else {
			presenter.sendCode(phoneNumber, (int) spinner.getSelectedItemId(), authenticateType, ParseErrorUtil.isConnected(this));

		}

	}

	/**
	 * Go to verification activity
	 */
	@Override
	public void toVerificationActivity(String phoneNumber) {
		// progressDialog is set by sendCode before any request starts, so it is not null when the
		// presenter calls back.
		progressDialog.dismiss();
		Intent intent = new Intent(AuthenticatorActivity.this, VerificationActivity.class);
		intent.putExtra(PHONENUMBER, phoneNumber);
		startActivity(intent);
	}

	@Override
	public void errorNotAPhoneNumber() {
		progressDialog.dismiss();
		final MaterialDialog mMaterialDialog = new MaterialDialog(this);
		mMaterialDialog.setTitle(R.string.authentication_invalid_phone_number);
		mMaterialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
			}
		});
		mMaterialDialog.show();
	}


	@Override
	public void handleParseException(ParseException e) {
		progressDialog.dismiss();
		ParseErrorUtil.handleError(this, e);
	}

	/**
	 * Touch anywhere in screen to take focus away from the EditText. Close the soft keyboard
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press that starts outside the focused field's visible rectangle clears focus and
		// hides the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		// Always handed on, so the touch still reaches the views beneath.
		return super.dispatchTouchEvent(ev);
	}

}
