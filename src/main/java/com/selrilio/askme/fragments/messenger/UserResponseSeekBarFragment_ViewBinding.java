/*
 * Connects a UserResponseSeekBarFragment to its layout views. The constructor fills six fragment
 * fields from required views. For the skip and submit views it also installs debouncing click
 * listeners that call onSkipClick and onSubmitClick. unbind nulls all six fields, removes both
 * listeners and clears the target, and it fails if run a second time.
 */
package com.selrilio.askme.fragments.messenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class UserResponseSeekBarFragment_ViewBinding<T extends UserResponseSeekBarFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can clear the click listeners on the same views that received them.
   */
  private View submitView;

  private View skipView;

  @UiThread
  public UserResponseSeekBarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, so a mismatched layout shows up as soon as binding runs.
    target.discreteBar = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_seek_bar_discrete_bar, "field 'discreteBar'", DiscreteSeekBar.class);
    target.textShowing = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_seek_bar_submit, "field 'textShowing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'onSkipClick'");
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.leftBound = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_seek_bar_left_bound, "field 'leftBound'", TextView.class);
    target.rightBound = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_seek_bar_right_bound, "field 'rightBound'", TextView.class);
    // The submit control is bound as an ImageView, while skip is bound as a TextView.
    view = Utils.findRequiredView(source, R.id.fragment_user_response_submit_button, "field 'submitButton' and method 'onSubmitClick'");
    target.submitButton = Utils.castView(view, R.id.fragment_user_response_submit_button, "field 'submitButton'", ImageView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discreteBar = null;
    target.textShowing = null;
    target.skipButton = null;
    target.leftBound = null;
    target.rightBound = null;
    target.submitButton = null;

    // Listeners are removed before the view references are dropped, so the views no longer lead
    // back to the fragment through the anonymous handlers.
    skipView.setOnClickListener(null);
    skipView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
