/*
 * Base for the messenger answer fragments: holds the question, its response object, the language
 * and the host's submit listener. A subclass factory calls setMessengerUserResponse, which sets
 * the fields and also stores the question as JSON and the language in the arguments. onCreate
 * restores them from there when the fields are empty, as after the system recreates the fragment.
 * onAttach requires the host context to implement the submit listener and onDetach drops it, so
 * subclasses see mListener as null while detached.
 */
package com.selrilio.askme.fragments.messenger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.UserResponse;
import com.selrilio.askme.ui.messenger.MessengerInterface;

public class UserResponseFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; subclasses call onUserSubmit on it to report an
     * answer.
     */
    protected MessengerInterface.OnMessengerFragmentSubmitListener mListener;

    protected MessengerQuestion question;
    /**
     * Taken from question in both places it is set, so an answer stored on it travels with
     * question to the listener.
     */
    protected UserResponse userResponse;
    protected String lan;

    private static final String QUESTION = "QUESTION";
    private static final String LAN = "LAN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system gets its question back from the arguments.
        if (question == null) {
            // The restored question is a new object parsed from JSON, so userResponse is read from
            // it again to stay tied to it.
            question = new Gson().fromJson(getArguments().getString(QUESTION), MessengerQuestion.class);
            userResponse = question.getResponse();
            lan = getArguments().getString(LAN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context instanceof MessengerInterface.OnMessengerFragmentSubmitListener) {
            mListener = (MessengerInterface.OnMessengerFragmentSubmitListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AboutInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Must be called before the fragment is shown. The question and language are also kept in the
     * arguments, for a fragment recreated by the system.
     */
    protected void setMessengerUserResponse(MessengerQuestion question, String lan) {
        this.question = question;
        this.userResponse = question.getResponse();
        this.lan = lan;
        Bundle args = new Bundle();
        args.putString(QUESTION, new Gson().toJson(question));
        args.putString(LAN, lan);
        setArguments(args);
    }

}
