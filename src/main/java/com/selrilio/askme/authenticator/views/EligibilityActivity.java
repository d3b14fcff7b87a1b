/*
 * Shows a single yes or no eligibility question, built from string resources, in an
 * EligibilityFragment.
 */
package com.selrilio.askme.authenticator.views;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.selrilio.askme.R;
import com.selrilio.askme.fragments.onboarding.EligibilityFragment;
import com.selrilio.askme.model.background.BackgroundQuestionRadio;

import java.util.ArrayList;
import java.util.List;

public class EligibilityActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eligibility);

		// Question
		String question = getString(R.string.eligibility_are_you_18_or_older);
		List<String> questionOptions = new ArrayList<>();
		// Yes is added first and no second, so the option order is fixed by these two lines.
		questionOptions.add(getString(R.string.yes));
		questionOptions .add(getString(R.string.no));

		BackgroundQuestionRadio backgroundQuestionRadio = new BackgroundQuestionRadio(question, questionOptions);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		// The fragment goes into the activity_eligibility container; without the early return
		// above, each recreation would add another copy on top of the restored one.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		EligibilityFragment eligibilityFragment = EligibilityFragment.newInstance(backgroundQuestionRadio);
		fragmentTransaction.add(R.id.activity_eligibility, eligibilityFragment);
		fragmentTransaction.commit();

	}
}
