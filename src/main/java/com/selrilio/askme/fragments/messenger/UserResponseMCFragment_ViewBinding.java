/*
 * Attaches a UserResponseMCFragment to its layout. The constructor finds the right, left and skip
 * views by id, stores each in the matching fragment field and forwards its clicks to rightClick,
 * leftClick or skipClick through a debouncing listener. unbind reverses all of it: the fields are
 * nulled, the listeners removed and the target cleared, and a second call throws.
 */
package com.selrilio.askme.fragments.messenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class UserResponseMCFragment_ViewBinding<T extends UserResponseMCFragment> implements Unbinder {
  protected T target;

  /**
   * These three references exist only so that unbind can take the click listeners off the same
   * views.
   */
  private View rightView;

  private View leftView;

  private View skipView;

  @UiThread
  public UserResponseMCFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each view is looked up once and used for both its field and its click handler; the
    // description string names both so that a missing id can be traced to the member that needed
    // it.
    view = Utils.findRequiredView(source, R.id.fragment_user_response_mc_submit_text_view_right, "field 'rightButton' and method 'rightClick'");
    target.rightButton = Utils.castView(view, R.id.fragment_user_response_mc_submit_text_view_right, "field 'rightButton'", TextView.class);
    rightView = view;
    // The debouncing listener holds back repeat clicks that come in quick succession, which limits
    // double taps reaching the handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_response_mc_submit_text_view_left, "field 'leftButton' and method 'leftClick'");
    target.leftButton = Utils.castView(view, R.id.fragment_user_response_mc_submit_text_view_left, "field 'leftButton'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'skipClick'");
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.leftButton = null;
    target.skipButton = null;

    // Listeners are removed before the references are dropped, so the views no longer lead back to
    // the fragment through the anonymous handlers.
    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
