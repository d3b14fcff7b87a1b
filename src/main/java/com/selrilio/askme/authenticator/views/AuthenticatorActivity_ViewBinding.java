/*
 * Wires AuthenticatorActivity's views for ButterKnife: the constructor fills the phone input field
 * and routes send button clicks to sendCode, and unbind releases both references.
 */
package com.selrilio.askme.authenticator.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class AuthenticatorActivity_ViewBinding<T extends AuthenticatorActivity> implements Unbinder {
	protected T target;

	private View sendCodeView;

	@UiThread
	public AuthenticatorActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.phoneNumberInputEditText = Utils.findRequiredViewAsType(source, R.id.authenticator_phone_input, "field 'phoneNumberInputEditText'", EditText.class);
		sendCodeView = Utils.findRequiredView(source, R.id.authenticator_send_code, "method 'sendCode'");
		// The debouncing listener drops repeated clicks until the main thread has handled the
		// first, so a quick double tap starts one code request.
		sendCodeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sendCode();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.phoneNumberInputEditText = null;

		sendCodeView.setOnClickListener(null);
		sendCodeView = null;

		this.target = null;
	}
}
