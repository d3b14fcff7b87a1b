/*
 * Connects a UserResponseIMGFragment to its layout. The constructor puts the RecyclerView and the
 * skip TextView into the target's fields and makes clicks on that same view call skip(). unbind()
 * clears both fields, removes the listener and releases the target, after which any further unbind
 * throws.
 */
package com.selrilio.askme.fragments.messenger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

/**
 * Links the image grid and the skip button, and forwards skip clicks to skip().
 */
public class UserResponseIMGFragment_ViewBinding<T extends UserResponseIMGFragment> implements Unbinder {
  protected T target;

  private View skipView;

  @UiThread
  public UserResponseIMGFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_user_response_img_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // A single lookup serves both the skipButton field and the click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.fragment_user_response_skip, "field 'skipButton' and method 'skip'");
    // castView checks that the found view is a TextView before it is stored.
    target.skipButton = Utils.castView(view, R.id.fragment_user_response_skip, "field 'skipButton'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target becomes null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.skipButton = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
