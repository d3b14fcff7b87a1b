/*
 * Connects UserResponseStackedMCFragment to its layout. The constructor finds the list and skip
 * views by id, stores them in the fragment's fields and routes skip clicks to onSkipClick; unbind
 * reverses all of this. The required lookups throw if a view is missing or has the wrong type.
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

public class UserResponseStackedMCFragment_ViewBinding<T extends UserResponseStackedMCFragment> implements Unbinder {
  protected T target;

  private View skipView;

  @UiThread
  public UserResponseStackedMCFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_checkbox_list_view, "field 'listView'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'onSkipClick'");
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.skipButton = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
