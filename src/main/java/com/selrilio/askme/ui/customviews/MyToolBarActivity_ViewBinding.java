/*
 * Looks up eight toolbar and drawer views in source and stores each in the matching field of the
 * target. No listeners are set, so unbind only has to null those same eight fields and then the
 * target. Because the fields are written straight on the target, they must be visible to this
 * class, and a subclass binding that calls super gets them filled before its own lookups.
 */
package com.selrilio.askme.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the toolbar and drawer views every MyToolBarActivity has. Screen bindings extend this and
 * call super first; activities without a binding of their own (AboutActivity) use this one.
 */
public class MyToolBarActivity_ViewBinding<T extends MyToolBarActivity> implements Unbinder {
  /**
   * Protected so subclass bindings can read the target while doing their own binding.
   */
  protected T target;

  @UiThread
  public MyToolBarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.levelCounter = Utils.findRequiredViewAsType(source, R.id.toolbar_lv_counter, "field 'levelCounter'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    // The drawer list is found by the platform's list id, not an app id.
    target.mDrawerList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mDrawerList'", ListView.class);
    target.drawerAvatar = Utils.findRequiredViewAsType(source, R.id.drawer_avatar, "field 'drawerAvatar'", CircleImageView.class);
    target.levelname = Utils.findRequiredViewAsType(source, R.id.drawer_level_name, "field 'levelname'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.drawer_username, "field 'username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbarTitle = null;
    target.levelCounter = null;
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.drawerAvatar = null;
    target.levelname = null;
    target.username = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
