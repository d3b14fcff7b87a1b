/*
 * Connects four required buttons on the routing screen to its logout and game-start methods, then
 * detaches them on unbind. Each view is found by id under the source view, stored in a field and
 * given a debouncing listener that forwards the click to the target. Unbind reverses this in the
 * same order and nulls the target, so a second unbind throws.
 */
package com.selrilio.askme.ui.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class RoutingActivity_ViewBinding<T extends RoutingActivity> implements Unbinder {
  protected T target;

  private View logoutView;

  private View startHanoiView;

  private View start2048View;

  private View startSnakeView;

  @UiThread
  public RoutingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, so the layout must contain all
    // four ids; the quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.startHanoiButton, "method 'startHanoi'");
    startHanoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startHanoi();
      }
    });
    view = Utils.findRequiredView(source, R.id.start2048GameButton, "method 'start2048'");
    start2048View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start2048();
      }
    });
    view = Utils.findRequiredView(source, R.id.startSnakeButton, "method 'startSnake'");
    startSnakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSnake();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before its field is nulled, so the view no longer holds a callback
    // that reaches the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    startHanoiView.setOnClickListener(null);
    startHanoiView = null;
    start2048View.setOnClickListener(null);
    start2048View = null;
    startSnakeView.setOnClickListener(null);
    startSnakeView = null;

    target = null;
  }
}
