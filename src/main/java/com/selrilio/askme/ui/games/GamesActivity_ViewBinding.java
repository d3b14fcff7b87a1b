/*
 * Extends the toolbar activity's binding so it also fills the games screen's RecyclerView field.
 * unbind copies target into a local before calling super.unbind, so recyclerView is still reached
 * after the base class has run its own unbind.
 */
package com.selrilio.askme.ui.games;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.customviews.MyToolBarActivity_ViewBinding;

public class GamesActivity_ViewBinding<T extends GamesActivity> extends MyToolBarActivity_ViewBinding<T> {
  @UiThread
  public GamesActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.games_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
  }
}
