/*
 * Fills the six view fields of MessengerBaseActivity from a root view by id, casting each to its
 * field type, after the superclass binding has filled its own fields. unbind clears the superclass
 * fields first, then sets these six to null.
 */
package com.selrilio.askme.ui.messenger;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.customviews.MySlidingUpPanelLayout;
import com.selrilio.askme.ui.customviews.MyToolBarActivity_ViewBinding;
import com.baoyz.widget.PullRefreshLayout;

public class MessengerBaseActivity_ViewBinding<T extends MessengerBaseActivity> extends MyToolBarActivity_ViewBinding<T> {
  @UiThread
  public MessengerBaseActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup requires the view to exist and match the type; the field name string appears in
    // the failure message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.messenger_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.messenger_swipe_refresh, "field 'refreshLayout'", PullRefreshLayout.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.messenger_sliding_layout, "field 'slidingUpPanelLayout'", MySlidingUpPanelLayout.class);
    target.touchInterceptor = Utils.findRequiredViewAsType(source, R.id.messenger_touch_interceptor, "field 'touchInterceptor'", RelativeLayout.class);
    target.progressBarRight = Utils.findRequiredViewAsType(source, R.id.messenger_level_bar, "field 'progressBarRight'", RelativeLayout.class);
    target.progressBarProgress = Utils.findRequiredViewAsType(source, R.id.messenger_level_bar_progress, "field 'progressBarProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind and used afterwards to clear this class's fields.
    T target = this.target;

    super.unbind();

    // After unbind, any use of these views on the activity hits null.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.slidingUpPanelLayout = null;
    target.touchInterceptor = null;
    target.progressBarRight = null;
    target.progressBarProgress = null;
  }
}
