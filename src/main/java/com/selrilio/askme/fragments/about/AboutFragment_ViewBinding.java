/*
 * Connects an AboutFragment to its inflated layout. The constructor looks up the body text view
 * and the two link views by id, throwing if any is missing or of the wrong type, and routes their
 * clicks to toConsentForm and toPrivacyPolicy. The click views are kept so that unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.selrilio.askme.fragments.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  private View consentFormView;

  private View privacyPolicyView;

  @UiThread
  public AboutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.body = Utils.findRequiredViewAsType(source, R.id.about_main_body, "field 'body'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_consent_form, "method 'toConsentForm'");
    consentFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toConsentForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_privacy_policy, "method 'toPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacyPolicy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.body = null;

    // Detaching the listeners stops a late click from reaching a fragment whose bindings are gone.
    consentFormView.setOnClickListener(null);
    consentFormView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
