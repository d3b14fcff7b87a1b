/*
 * Drives the code entry screen: login and resend requests go to the interactor, and their replies
 * are relayed to the view while one is attached.
 */
package com.selrilio.askme.authenticator.presenter;

import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.authenticator.interactor.ServerInteractor;
import com.selrilio.askme.model.parse.MyParseUser;
import com.parse.ParseException;

public class VerificationPresenter implements AuthenticatorInterface.VerificationPresenter {
	private AuthenticatorInterface.ServerInteractor interactor;
	private AuthenticatorInterface.VerificationView view;
	public VerificationPresenter(AuthenticatorInterface.VerificationView view) {
		this.view = view;
		this.interactor = new ServerInteractor();
	}

	@Override
	public void login(String phoneNumber, String confirmationCode, boolean isConnected) {
		// Check online
		if( !isConnected && view != null) {
			// With no connection and a view attached, the view gets a synthetic CONNECTION_FAILED
			// exception and the server is not called.
			ParseException e = new ParseException(ParseException.CONNECTION_FAILED, "No network connection");
			view.handleParseException(e);
		} else {
			interactor.login(this, phoneNumber, confirmationCode);
		}
	}

	@Override
	public void loginSuccess(MyParseUser myParseUser) {
		if(view != null) {
			// The view finishes its login work first, then is sent to messenger or consent
			// depending on whether the user has already consented.
			view.onLoginSuccess();
			if(myParseUser.getHasConsented()) {
				view.toMessengerActivity();
			} else {
				view.toConsentActivity();
			}
		}
	}

	@Override
	public void resendCode(String phoneNumber, boolean isConnected) {
		if( !isConnected && view != null) {
			ParseException e = new ParseException(ParseException.CONNECTION_FAILED, "No network connection");
			view.handleParseException(e);
		} else {
			interactor.resendCode(this, phoneNumber);
		}
	}

	@Override
	public void resendCodeSuccess() {
		if(view != null) {
			view.resendCodeSuccess();
		}
	}

	@Override
	public void handleParseException(ParseException e) {
		if(view != null) {
			view.handleParseException(e);
		}
	}

	@Override
	public void destroy() {
		// After this, server replies still arrive but are dropped by the null checks.
		view = null;
	}
}
