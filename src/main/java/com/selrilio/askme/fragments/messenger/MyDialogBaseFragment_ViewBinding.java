/*
 * Connects a MyDialogBaseFragment to its dialog layout. It fills the six view fields the dialog
 * labels and animates (new and old image, new and old title, description and points line) and
 * makes the OK button call myDismiss. Each lookup throws if its id is absent or the view has
 * another type, so the layout must contain all seven ids. unbind clears those fields and the
 * button's listener, and a second call throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MyDialogBaseFragment_ViewBinding<T extends MyDialogBaseFragment> implements Unbinder {
  protected T target;

  private View okView;

  @UiThread
  public MyDialogBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These fields must be filled before onCreateView continues, because right after binding it
    // sets images and text on each of them.
    target.imageNew = Utils.findRequiredViewAsType(source, R.id.my_dialog_image_new, "field 'imageNew'", CircleImageView.class);
    target.imageOld = Utils.findRequiredViewAsType(source, R.id.my_dialog_image_old, "field 'imageOld'", CircleImageView.class);
    target.titleNew = Utils.findRequiredViewAsType(source, R.id.my_dialog_title_new, "field 'titleNew'", TextView.class);
    target.titleOld = Utils.findRequiredViewAsType(source, R.id.my_dialog_title_old, "field 'titleOld'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.my_dialog_description, "field 'description'", TextView.class);
    target.pointsUntil = Utils.findRequiredViewAsType(source, R.id.my_dialog_points_until, "field 'pointsUntil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_dialog_ok_button, "method 'myDismiss'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageNew = null;
    target.imageOld = null;
    target.titleNew = null;
    target.titleOld = null;
    target.description = null;
    target.pointsUntil = null;

    // Removing the listener keeps a late tap on OK from calling myDismiss once the bindings have
    // been cleared.
    okView.setOnClickListener(null);
    okView = null;
  }
}
