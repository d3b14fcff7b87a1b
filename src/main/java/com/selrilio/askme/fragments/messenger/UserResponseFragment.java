package com.selrilio.askme.fragments.messenger;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.UserResponse;
import com.selrilio.askme.ui.messenger.MessengerInterface;

/**
 * Base for all answer fragments. It holds the question, its response object and the language key
 * used to pick localized text.
 */
public class UserResponseFragment extends Fragment {

    protected MessengerInterface.OnMessengerFragmentSubmitListener mListener;

    protected MessengerQuestion question;
    protected UserResponse userResponse;
    protected String lan;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the submit listener, otherwise attaching fails with a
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
        // mListener is null after detach, so callbacks that run after this point must check it.
        mListener = null;
    }

    /**
     * State is kept only in fields, so this must be called before the fragment is shown. A
     * fragment recreated by the system starts with these fields null.
     */
    protected void setMessengerUserResponse(MessengerQuestion question, String lan) {
        this.question = question;
        this.userResponse = question.getResponse();
        this.lan = lan;
    }

}
