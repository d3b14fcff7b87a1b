/*
 * Wires two required views in the demo activity's layout to its click handlers, and undoes that on
 * unbind. The constructor finds each view by id, keeps it in a field and gives it a debouncing
 * listener that calls the matching target method. Unbind clears those listeners and the target, so
 * it can run only once after construction.
 */
package com.selrilio.askme.ui.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class DemoActivity_ViewBinding<T extends DemoActivity> implements Unbinder {
  protected T target;

  private View demoBeginningView;

  private View demoRiskView;

  @UiThread
  public DemoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.demo_beginning, "method 'demoBeginningOnClick'");
    demoBeginningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.demoBeginningOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_risk, "method 'demoRiskOnClick'");
    demoRiskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.demoRiskOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of touching views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    demoBeginningView.setOnClickListener(null);
    demoBeginningView = null;
    demoRiskView.setOnClickListener(null);
    demoRiskView = null;

    target = null;
  }
}
