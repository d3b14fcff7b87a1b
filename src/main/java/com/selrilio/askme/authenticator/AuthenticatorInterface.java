/*
 * Defines the contracts for a phone-number login flow split into views, presenters and a server
 * interactor. A view forwards user actions to its presenter. The presenter checks input and
 * connectivity, then calls the interactor. The interactor answers asynchronously by calling the
 * presenter's success or handleParseException method, which the presenter relays to its view.
 * Presenters keep their view until destroy is called.
 */
package com.selrilio.askme.authenticator;

import com.selrilio.askme.model.parse.MyParseUser;
import com.parse.ParseException;

public interface AuthenticatorInterface {

	interface AuthenticatorView {
		void sendCode();

		void toVerificationActivity(String phoneNumber);

		void errorNotAPhoneNumber();

		void handleParseException(ParseException e);
	}

	interface EligibilityView {
		void submit();

		void toSignUpActivity();

		void noAnswer();

		void notEligible();
	}

	interface VerificationView {
		void login();

		void toMessengerActivity();

		void toConsentActivity();

		void onLoginSuccess();

		void resendCode();

		void resendCodeSuccess();

		void handleParseException(ParseException e);
	}

	interface AuthenticatorPresenter {
		void sendCode(String phoneNumber, int spinnerPosition, String type, boolean isConnected);

		void sendCodeSuccess(String phoneNumber);

		void handleParseException(ParseException e);

		void destroy();
	}

	interface VerificationPresenter {
		void login(String phoneNumber, String confirmationCode, boolean isConnected);

		void loginSuccess(MyParseUser myParseUser);

		void resendCode(String phoneNumber, boolean isConnected);

		void resendCodeSuccess();

		void handleParseException(ParseException e);

		void destroy();
	}

	/**
	 * Every method here returns at once, and the passed presenter is the only channel for its
	 * outcome.
	 */
	interface ServerInteractor {
		void sendCodeAndSignUp(AuthenticatorPresenter listener, String phoneNumber);

		void sendCodeForLogin(AuthenticatorPresenter listener, String phoneNumber);

		void resendCode(VerificationPresenter listener, String phoneNumber);

		void login(VerificationPresenter listener, String phoneNumber, String pass);
	}

}
