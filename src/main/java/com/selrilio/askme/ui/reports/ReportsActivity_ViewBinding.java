/*
 * Adds the reports screen's RecyclerView and quiz hint text to the toolbar activity's bindings,
 * writing them into the activity's fields. The base constructor binds its own views first. Unbind
 * runs the base unbind and then nulls both fields.
 */
package com.selrilio.askme.ui.reports;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.customviews.MyToolBarActivity_ViewBinding;

public class ReportsActivity_ViewBinding<T extends ReportsActivity> extends
    MyToolBarActivity_ViewBinding<T> {
  @UiThread
  public ReportsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if either view is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reports_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.answerQuizzes = Utils.findRequiredViewAsType(source, R.id.reports_answer_quizzes_to_see_feedback, "field 'answerQuizzes'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is captured before super.unbind, so the fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.answerQuizzes = null;
  }
}
