/*
 * Shows one background radio question during onboarding and acts on the answer when Next is
 * tapped. newInstance stores the question both in a field and in the arguments, and onCreate reads
 * it back from the arguments. onCreateView binds the views, lists the radio choices through
 * BackgroundRadioAdapter and shows the question text. submit reads the answer stored on the
 * question: -1 asks the user to answer, 0 opens sign-up and 1 shows a not-eligible dialog.
 */
package com.selrilio.askme.fragments.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.adapters.BackgroundRadioAdapter;
import com.selrilio.askme.authenticator.AuthenticatorInterface;
import com.selrilio.askme.authenticator.views.AuthenticatorActivity;
import com.selrilio.askme.model.background.BackgroundQuestion;
import com.selrilio.askme.model.background.BackgroundQuestionRadio;

import me.drakeet.materialdialog.MaterialDialog;

public class EligibilityFragment extends Fragment implements AuthenticatorInterface.EligibilityView {


    @BindView(R.id.eligibility_list_view)
    ListView listView;

    @BindView(R.id.eligibility_question)
    TextView questionTextView;


    /**
     * Arguments key under which the serialized question is stored.
     */
    private static final String QUESTION = "QUESTION";

    /**
     * Set by newInstance and kept in the arguments, so a fragment rebuilt by the system gets it back
     * in onCreate.
     */
    private BackgroundQuestion backgroundQuestion;





    public EligibilityFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set by newInstance before this runs.
        backgroundQuestion = (BackgroundQuestion) getArguments().getSerializable(QUESTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eligibility, container, false);
        ButterKnife.bind(this, view);
        // The question must be a BackgroundQuestionRadio; any other subtype makes this cast throw
        // ClassCastException.
        BackgroundRadioAdapter mAdapter =
            new BackgroundRadioAdapter((BackgroundQuestionRadio) backgroundQuestion, getContext());
        listView.setAdapter(mAdapter);
        questionTextView.setText(backgroundQuestion.getQuestion());
        return view;
    }


    public static EligibilityFragment newInstance(BackgroundQuestion backgroundQuestion) {
        EligibilityFragment fragment = new EligibilityFragment();
        fragment.setBackgroundQuestion(backgroundQuestion);
        Bundle args = new Bundle();
        args.putSerializable(QUESTION, backgroundQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    private void setBackgroundQuestion(BackgroundQuestion backgroundQuestion) {
        this.backgroundQuestion = backgroundQuestion;
    }

    @OnClick(R.id.eligibility_next)
    @Override
    public void submit() {
        // Answer values other than -1, 0 and 1 match no case and leave the screen unchanged.
        switch (((BackgroundQuestionRadio) backgroundQuestion).getAnswer()) {
            case -1:
                noAnswer();
                break;
            case 0:
                toSignUpActivity();
                break;
            case 1:
                notEligible();
                break;
        }
    }

    @Override
    public void toSignUpActivity() {
        Intent intent = new Intent(getContext(), AuthenticatorActivity.class);
        intent.putExtra("TYPE", "SIGNUP");
        startActivity(intent);
    }

    @Override
    public void notEligible() {
        // The dialog only dismisses itself, so the user stays on this question, where the list is
        // still usable and Next can be tapped again.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(R.string.eligibility_sorry_you_are_not_eligible)

            .setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
        mMaterialDialog.show();
    }

    @Override
    public void noAnswer() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(R.string.eligibility_please_fill_out_the_question)
            .setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
        mMaterialDialog.show();
    }

}
