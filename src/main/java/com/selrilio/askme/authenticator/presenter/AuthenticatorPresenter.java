/*
 * Checks a typed phone number and asks the server to text a code for login or sign up. The spinner
 * position picks a dialing prefix and region from two parallel arrays, and the prefixed number is
 * checked with libphonenumber. Only a valid number reaches the interactor, whose reply comes back
 * through sendCodeSuccess or handleParseException and is relayed to the view while one is
 * attached.
 */
package com.selrilio.askme.authenticator.presenter;

import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.authenticator.interactor.ServerInteractor;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.parse.ParseException;

public class AuthenticatorPresenter implements AuthenticatorInterface.AuthenticatorPresenter {
	/**
	 * Indexed by spinner position and paired entry by entry with countryPrefixArray; a position
	 * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] countryCodeArray = {"EE","US", "NL", "GB", "SE", "DE"};
	private final String[] countryPrefixArray = {"372","1", "31", "44", "46", "49"};

	private AuthenticatorInterface.ServerInteractor interactor;
	private AuthenticatorInterface.AuthenticatorView view;
	private PhoneNumberUtil phoneUtil;
	public AuthenticatorPresenter(AuthenticatorInterface.AuthenticatorView view) {
		phoneUtil = PhoneNumberUtil.getInstance();
		this.view = view;
		this.interactor = new ServerInteractor();
	}

	@Override
	public void sendCode(String phoneNumber, int spinnerPosition, String type, boolean isConnected) {
		// Check online
		if( !isConnected && view != null) {
			ParseException e = new ParseException(ParseException.CONNECTION_FAILED, "No network connection");
			view.handleParseException(e);
		} else {

			final String prefix = countryPrefixArray[spinnerPosition];
			final String countryCode = countryCodeArray[spinnerPosition];
			Phonenumber.PhoneNumber phoneNumberObj = null;
			try {
				// For position 1 and input 2025550123, the string becomes 12025550123, which is
				// both parsed with region US and sent to the server.
				phoneNumber = prefix + phoneNumber;
				phoneNumberObj = phoneUtil.parse(phoneNumber, countryCode);
				boolean check = phoneUtil.isValidNumber(phoneNumberObj);
				//is a number according to google
				if (check) {
					// A type other than LOGIN or SIGNUP makes no call, so no callback reaches the
					// view.
					switch (type) {
						case AuthenticatorActivity.LOGIN:
							interactor.sendCodeForLogin(this, phoneNumber);
							break;
						case AuthenticatorActivity.SIGNUP:
							interactor.sendCodeAndSignUp(this, phoneNumber);
							break;
					}
				} else {
					// Thrown so that invalid numbers and unparseable input end in the same catch
					// and produce the same view error.
					throw new NumberParseException(NumberParseException.ErrorType.NOT_A_NUMBER, "Not a number");
				}
			} catch (NumberParseException e) {
				if (view != null) {
					view.errorNotAPhoneNumber();
				}
			}
		}
	}

	@Override
	public void sendCodeSuccess(String phoneNumber) {
		if(view != null) {
			view.toVerificationActivity(phoneNumber);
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
		view = null;
	}


}
