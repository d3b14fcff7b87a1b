/*
 * Binds the drawer row's layout, image and text views into a DrawerViewHolder's fields by id, and
 * Butter Knife's required lookup throws when a view is missing or of another type. unbind nulls
 * those fields and the target, so a second unbind throws IllegalStateException.
 */
package com.selrilio.askme.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class DrawerAdapter$DrawerViewHolder_ViewBinding<T extends DrawerAdapter.DrawerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DrawerAdapter$DrawerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.drawerItem = Utils.findRequiredViewAsType(source, R.id.adapter_drawer_item, "field 'drawerItem'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.drawer_image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.drawer_item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerItem = null;
    target.image = null;
    target.text = null;

    this.target = null;
  }
}
