/*
 * Connects a UserResponseCheckboxFragment to its layout. The submit and skip views are each looked
 * up once and serve both as fields and as click sources for onSubmitClick and onSkipClick, and the
 * list view is bound as a field. Lookups throw if an id is missing or a view has the wrong type.
 * unbind nulls the three fields and detaches both click listeners, and it throws if called twice.
 */
package com.selrilio.askme.fragments.messenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class UserResponseCheckboxFragment_ViewBinding<T extends UserResponseCheckboxFragment> implements Unbinder {
  protected T target;

  private View submitView;

  private View skipView;

  @UiThread
  public UserResponseCheckboxFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_user_response_submit_button, "field 'submitButton' and method 'onSubmitClick'");
    // castView checks that the view already found is a TextView, so a single lookup supplies both
    // the field and the click target.
    target.submitButton = Utils.castView(view, R.id.fragment_user_response_submit_button, "field 'submitButton'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'onSkipClick'");
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    // The list view is bound inside the constructor as well, so onCreateView can set its adapter
    // right after binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_checkbox_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.skipButton = null;
    target.listView = null;

    // Detaching the listeners keeps a late tap from calling onSubmitClick or onSkipClick after the
    // fields have been cleared.
    submitView.setOnClickListener(null);
    submitView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
