/*
 * Connects a VerificationActivity to its view tree. The constructor stores the code EditText in
 * the target and keeps both buttons, whose debounced listeners call login() and resendCode().
 * unbind() reverses this in the same order and then drops the target, so it may run only once per
 * binding.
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

/**
 * Binds the code field and the log-in and resend buttons. unbind() undoes each step.
 */
public class VerificationActivity_ViewBinding<T extends VerificationActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept only so unbind can detach the listener and release the view.
	 */
	private View loginView;

	private View resendCodeView;

	@UiThread
	public VerificationActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.confirmationEditText = Utils.findRequiredViewAsType(source, R.id.verification_confirmation_code, "field 'confirmationEditText'", EditText.class);
		// findRequiredView throws if the id is absent; the quoted text names what the view was
		// wanted for in that error.
		loginView = Utils.findRequiredView(source, R.id.verification_button_log_in, "method 'login'");
		loginView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.login();
			}
		});
		resendCodeView = Utils.findRequiredView(source, R.id.verification_btn_resend_confirmation_code, "method 'resendCode'");
		resendCodeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.resendCode();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end of unbind, so a second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.confirmationEditText = null;

		loginView.setOnClickListener(null);
		loginView = null;
		resendCodeView.setOnClickListener(null);
		resendCodeView = null;

		this.target = null;
	}
}
