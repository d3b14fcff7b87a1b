/*
 * Connects the consent layout's agree and disagree buttons to the matching methods on the
 * activity, and detaches them again. The constructor looks up each button in source and fails if
 * one is missing, keeping both views so that unbind can clear their listeners. Unbind may run only
 * once.
 */
package com.selrilio.askme.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class ConsentActivity_ViewBinding<T extends ConsentActivity> implements Unbinder {
  protected T target;

  private View agreeView;

  private View disagreeView;

  @UiThread
  public ConsentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.agreeButton, "method 'agree'");
    agreeView = view;
    // The debouncing listener drops a second click that arrives in the same frame, so a rapid
    // double tap calls agree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.disagreeButton, "method 'disagree'");
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disagree();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that are already cleared, because target is set to null as the
    // last step below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;

    this.target = null;
  }
}
