/*
 * Connects the welcome layout's join-study and login buttons to joinStudy and loginOnClick on any
 * WelcomeBaseActivity subclass, and detaches them in unbind. The constructor fails if either
 * button is missing from source. It keeps both views so that unbind can clear their listeners.
 * Unbind nulls every reference and may run only once; a second call throws.
 */
package com.selrilio.askme.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class WelcomeBaseActivity_ViewBinding<T extends WelcomeBaseActivity> implements
    Unbinder {
  protected T target;

  private View joinStudyView;

  private View loginView;

  @UiThread
  public WelcomeBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description names the method in the error message.
    view = Utils.findRequiredView(source, R.id.welcome_join_study, "method 'joinStudy'");
    joinStudyView = view;
    // The debouncing listener ignores repeat clicks within the same frame, so a double tap starts
    // WelcomeTwoActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinStudy();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_login, "method 'loginOnClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Target is set to null at the end of unbind, so a null value here means unbind has already
    // run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    joinStudyView.setOnClickListener(null);
    joinStudyView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
