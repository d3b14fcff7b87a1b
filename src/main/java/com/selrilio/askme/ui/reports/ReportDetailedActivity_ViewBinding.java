/*
 * Adds the report detail screen's title, bullet container and link views to the toolbar activity's
 * bindings, writing them straight into the activity's fields. The base constructor binds its own
 * views first. Unbind lets the base class clear its state and then nulls these three fields.
 */
package com.selrilio.askme.ui.reports;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.customviews.MyToolBarActivity_ViewBinding;

public class ReportDetailedActivity_ViewBinding<T extends ReportDetailedActivity> extends
    MyToolBarActivity_ViewBinding<T> {
  @UiThread
  public ReportDetailedActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if the view is missing or is not of the given type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.report_detailed_title, "field 'titleTextView'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.activity_result_single_linear_layout_bullets, "field 'linearLayout'", LinearLayout.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.report_detailed_link, "field 'link'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is read before super.unbind, so the fields below can still be reached if the base
    // call clears this.target.
    T target = this.target;
    super.unbind();

    target.titleTextView = null;
    target.linearLayout = null;
    target.link = null;
  }
}
