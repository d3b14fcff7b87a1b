/*
 * Connects a UserResponseEditTextFragment to the views of its inflated layout and releases them
 * again. The constructor looks up each required view by id, stores it in the fragment's fields and
 * routes clicks on the skip view to onSkipClick. unbind nulls those fields, removes the click
 * listener and clears the target, and it works only once per binding.
 */
package com.selrilio.askme.fragments.messenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class UserResponseEditTextFragment_ViewBinding<T extends UserResponseEditTextFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View skipView;

  @UiThread
  public UserResponseEditTextFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_edit_text_primary_edit_text, "field 'editText'", EditText.class);
    // The skip view serves both as a field and as a click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'onSkipClick'");
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.prefix = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_edit_text_primary_prefix, "field 'prefix'", TextView.class);
    target.suffix = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_edit_text_primary_suffix, "field 'suffix'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.skipButton = null;
    target.prefix = null;
    target.suffix = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
