/*
 * Takes the confirmation code the user received and logs in, with the phone number passed in by
 * AuthenticatorActivity as username and the code as password. The login and resend buttons each
 * show a cancelable progress dialog and call the presenter. Replies come back in one of three
 * ways: onLoginSuccess followed by a move to messenger or consent, resendCodeSuccess, or
 * handleParseException, which closes the dialog and shows the error.
 */
package com.selrilio.askme.authenticator.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.authenticator.presenter.VerificationPresenter;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.onboarding.ConsentActivity;
import com.selrilio.askme.util.ParseErrorUtil;
import com.selrilio.askme.util.ParseLoginUtil;
import com.parse.ParseException;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * To verify with code that you received by SMS. Credential with phone number and the confirmation code
 */
public class VerificationActivity extends AppCompatActivity implements AuthenticatorInterface.VerificationView {

	private ProgressDialog progressDialog;
	private AuthenticatorInterface.VerificationPresenter presenter;
	// Confirmation
	@BindView(R.id.verification_confirmation_code)
	EditText confirmationEditText;
	/**
	 * Holds the number with its dialing prefix already prepended, as the server received it when
	 * the code was sent.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		ButterKnife.bind(this);

		// Add presenter
		presenter = new VerificationPresenter(this);

		// Get intent parameters
		phoneNumber = getIntent().getStringExtra(AuthenticatorActivity.PHONENUMBER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the view makes server replies that arrive after destruction do nothing.
		presenter.destroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	@OnClick(R.id.verification_button_log_in)
	public void login() {
		final String confirmationCode = confirmationEditText.getText().toString();

		// progress dialog
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.authentication_authenticating), null, true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// The code is passed as typed, without trimming, and becomes the login password.
		presenter.login(phoneNumber, confirmationCode, ParseErrorUtil.isConnected(this));
	}


	@Override
	public void onLoginSuccess() {
		// Runs before the presenter routes to messenger or consent, using the user Parse now holds
		// as current.
		MyParseUser.onLoginSuccess(this, MyParseUser.getCurrentMyParseUser());
	}

	@Override
	public void toConsentActivity() {
		ParseLoginUtil.startActivity(VerificationActivity.this, ConsentActivity.class);
	}

	@Override
	public void toMessengerActivity() {
		ParseLoginUtil.startActivity(VerificationActivity.this, MessengerActivity.class);
	}

	@Override
	@OnClick(R.id.verification_btn_resend_confirmation_code)
	public void resendCode() {
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.authentication_resending_code), null, true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The same number is sent again, so the server can text a new code without the user
		// retyping anything.
		presenter.resendCode(phoneNumber, ParseErrorUtil.isConnected(this));
	}

	@Override
	public void resendCodeSuccess() {
		// Set by resendCode just before the request, so the dialog exists here.
		progressDialog.dismiss();
		final MaterialDialog mMaterialDialog = new MaterialDialog(this);
		mMaterialDialog.setTitle(R.string.verification_your_code_has_been_resent);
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
		// Closes whichever dialog was shown last, from login or resendCode, since both store it in
		// the same field.
		progressDialog.dismiss();
		ParseErrorUtil.handleError(this, e);
	}
}
