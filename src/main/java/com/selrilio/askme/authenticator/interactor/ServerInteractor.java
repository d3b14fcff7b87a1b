/*
 * Runs the server side of the login flow with the Parse SDK: three cloud functions that send or
 * resend a code, and a user login with phone number and code. Each call runs in the background and
 * reports through the listener it was given, either by a success method or by
 * handleParseException. The cloud function replies are not read; only whether an error came back
 * matters.
 */
package com.selrilio.askme.authenticator.interactor;

import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.model.parse.MyParseUser;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

public class ServerInteractor implements AuthenticatorInterface.ServerInteractor {

	@Override
	public void sendCodeAndSignUp(final AuthenticatorInterface.AuthenticatorPresenter listener, final String phoneNumber) {
		// The phone number goes out as the only parameter, under the key built by genMapForSubmit.
		ParseCloud.callFunctionInBackground("genCodeAndSignUp", genMapForSubmit(phoneNumber), new FunctionCallback<HashMap<String, String>>() {
			@Override
			public void done(HashMap<String, String> stringStringHashMap, ParseException e) {
				if(e != null) {
					e.printStackTrace();
					// The exception is passed on unchanged, so the presenter and view decide how
					// to show it.
					listener.handleParseException(e);
				} else {
					listener.sendCodeSuccess(phoneNumber);
				}
			}
		});
	}

	@Override
	public void sendCodeForLogin(final AuthenticatorInterface.AuthenticatorPresenter listener, final String phoneNumber) {
		ParseCloud.callFunctionInBackground("genCodeForLogin", genMapForSubmit(phoneNumber), new FunctionCallback<HashMap<String, String>>() {
			@Override
			public void done(HashMap<String, String> stringStringHashMap, ParseException e) {
				if(e != null) {
					e.printStackTrace();
					listener.handleParseException(e);
				} else {
					listener.sendCodeSuccess(phoneNumber);
				}
			}
		});
	}

	@Override
	public void resendCode(final AuthenticatorInterface.VerificationPresenter listener, String phoneNumber) {
		ParseCloud.callFunctionInBackground("resendCode", genMapForSubmit(phoneNumber), new FunctionCallback<HashMap<String, String>>() {
			@Override
			public void done(HashMap<String, String> object, ParseException e) {
				if (e != null) {
					e.printStackTrace();
					listener.handleParseException(e);
				} else {
					listener.resendCodeSuccess();
				}
			}
		});
	}

	@Override
	public void login(final AuthenticatorInterface.VerificationPresenter listener, String phoneNumber, String pass) {
		// The confirmation code serves as the password, and Parse answers with either a user or an
		// exception.
		MyParseUser.logInInBackground(phoneNumber, pass, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException e) {
				// Casting a null user is legal in Java, so this line does not throw when login
				// fails.
				MyParseUser myParseUser = (MyParseUser) user;
				if(user != null) {
					listener.loginSuccess(myParseUser);
				} else {
					listener.handleParseException(e);
				}
			}
		});
	}

	private Map<String, String> genMapForSubmit(String phoneNumber) {
		Map<String, String> map = new HashMap<>();
		map.put("phoneNumber", phoneNumber);
		return map;
	}


}
