/*
 * Subclasses the level-up dialog and exposes a factory that hands the level and question to
 * setParams, so the level is stored in the arguments before the fragment is added.
 */
package com.selrilio.askme.fragment.messenger;

import com.selrilio.askme.fragments.messenger.MyDialogBaseFragment;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;

public class MyDialogFragment extends MyDialogBaseFragment {
    public static MyDialogFragment newInstance(Level level, MessengerQuestion messengerQuestion) {
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        myDialogFragment.setParams(level, messengerQuestion);
        return myDialogFragment;
    }
}
