/*
 * Connects the next button of WelcomeTwoActivity's layout to its signup method, and removes that
 * link in unbind. The constructor fails if the button is missing from source. Unbind clears the
 * listener and the stored view, and it throws if called a second time because target is already
 * null.
 */
package com.selrilio.askme.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class WelcomeTwoActivity_ViewBinding<T extends WelcomeTwoActivity> implements
    Unbinder {
  protected T target;

  private View nextView;

  @UiThread
  public WelcomeTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.welcome_two_next, "method 'signup'");
    nextView = view;
    // A debouncing listener, so a rapid double tap calls signup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
