/*
 * Binds the settings screen's views to a SettingsActivity and routes taps on the withdraw-confirm
 * view to its withdrawFromStudy method. The constructor first lets the toolbar superclass bind its
 * own views, then looks up each settings view in the source view. unbind undoes the same steps, so
 * each field set here is cleared there.
 */
package com.selrilio.askme.ui.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrilio.askme.R;
import com.selrilio.askme.ui.customviews.MyToolBarActivity_ViewBinding;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends MyToolBarActivity_ViewBinding<T> {

  /**
   * Kept only so unbind can remove the click listener that the constructor attached.
   */
  private View withdrawConfirmView;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // given class; the quoted text names the field in that error.
    target.sexBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_sex_body, "field 'sexBody'", TextView.class);
    target.birthYearBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_age_body, "field 'birthYearBody'", TextView.class);
    target.zipCodeBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_zip_body, "field 'zipCodeBody'", TextView.class);
    target.educationBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_education_body, "field 'educationBody'", TextView.class);
    target.ethnicityBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_ethnicity_body, "field 'ethnicityBody'", TextView.class);
    target.educationFreeBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_education_other_body, "field 'educationFreeBody'", TextView.class);
    target.ethnicityFreeBody = Utils.findRequiredViewAsType(source, R.id.activity_settings_ethnicity_other_body, "field 'ethnicityFreeBody'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.activity_settings_sex, "field 'sex'", RelativeLayout.class);
    target.birthYear = Utils.findRequiredViewAsType(source, R.id.activity_settings_age, "field 'birthYear'", RelativeLayout.class);
    target.zipCode = Utils.findRequiredViewAsType(source, R.id.activity_settings_zip, "field 'zipCode'", RelativeLayout.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.activity_settings_education, "field 'education'", RelativeLayout.class);
    target.ethnicity = Utils.findRequiredViewAsType(source, R.id.activity_settings_ethnicity, "field 'ethnicity'", RelativeLayout.class);
    target.educationFree = Utils.findRequiredViewAsType(source, R.id.activity_settings_education_other, "field 'educationFree'", RelativeLayout.class);
    target.ethnicityFree = Utils.findRequiredViewAsType(source, R.id.activity_settings_ethnicity_other, "field 'ethnicityFree'", RelativeLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.settings_language_spinner, "field 'spinner'", Spinner.class);
    // The quoted text names the method this view is bound to, for the error raised when the view
    // is missing.
    View view = Utils.findRequiredView(source, R.id.activity_settings_withdraw_confirm, "method 'withdrawFromStudy'");
    withdrawConfirmView = view;
    // The debouncing listener drops taps that come while an earlier tap is still pending, so one
    // burst of taps calls withdrawFromStudy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawFromStudy();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, so the fields below are cleared through this local
    // reference whatever the superclass does to its own field.
    T target = this.target;

    super.unbind();

    target.sexBody = null;
    target.birthYearBody = null;
    target.zipCodeBody = null;
    target.educationBody = null;
    target.ethnicityBody = null;
    target.educationFreeBody = null;
    target.ethnicityFreeBody = null;
    target.sex = null;
    target.birthYear = null;
    target.zipCode = null;
    target.education = null;
    target.ethnicity = null;
    target.educationFree = null;
    target.ethnicityFree = null;
    target.spinner = null;

    // Removing the listener drops the anonymous class's reference to the target activity along
    // with the stored view.
    withdrawConfirmView.setOnClickListener(null);
    withdrawConfirmView = null;
  }
}
