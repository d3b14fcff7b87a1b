/*
 * Connects EligibilityFragment to its layout. It finds the list and the question text by id,
 * stores them in the fragment's fields and routes clicks on the Next view to submit; unbind clears
 * those fields and the listener. Missing or wrongly typed views make the required lookups throw.
 */
package com.selrilio.askme.fragments.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;

public class EligibilityFragment_ViewBinding<T extends EligibilityFragment> implements Unbinder {
  protected T target;

  private View nextView;

  @UiThread
  public EligibilityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.eligibility_list_view, "field 'listView'", ListView.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.eligibility_question, "field 'questionTextView'", TextView.class);
    // The Next view has no field in the fragment; it is kept in nextView only so unbind can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.eligibility_next, "method 'submit'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.questionTextView = null;

    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
