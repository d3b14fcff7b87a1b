/*
 * Declares the roles of the messenger screen's presenter, view and interactor split, plus two
 * screen callbacks. The interactor reports network results to the Presenter's load, handleError
 * and updateLevel methods. The presenter passes them on to the View's present, runAsyncTask,
 * updateLevel and handleError methods.
 */
package com.selrilio.askme.ui.messenger;

import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.ServerDTO;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.ParseQuestion;
import com.parse.ParseException;

import java.util.List;

/**
 *
 * The template Interfaces that all Presenter, View and Interactors implement.
 */

public interface MessengerInterface {
     interface Presenter {
        void syncBatteryAndResponse(boolean connectionActive);
        void syncBatteryHistorical(boolean activeConnection);
        void loadBatteryHistorical(List<ParseQuestion> historicalQuestions);
        void loadBattery(List<ParseQuestion> parseQuestionList);
        /**
         * previousLevel is the level before submission; the presenter compares it with newLevel to
         * choose between the level-up screen and the normal message flow.
         */
        void loadServerResponse(MessengerQuestion messengerQuestion, Level newLevel, Level previousLevel);
        void loadUserResponse(MessageText userResponseText);
        void submitUserResponse(MessengerQuestion messengerQuestion, boolean activeConnection);
        void handleError(ParseException e);
        void updateLevel(Level level);
        void cancel();
    }

    interface View {
        void runAsyncTask(MessengerQuestion messengerQuestion);
        void presentBatteryHistorical(List<MessageText> messageTextList);
        void presentBattery(List<MessageText> messageTextList);
        void updateLevel(Level level);
        void showLevelUp(MessengerQuestion messengerQuestion);
        void handleError(ParseException e);
        void showToolTip(String command);
    }

    /**
     * Each implementation serves one request cycle, and cancel() makes it drop later results.
     */
    interface Interactor {
        void syncWithServer();
        void syncWithServerHistorical(ParseQuestion parseQuestion);
        /**
         * The DTO carries the answered question together with the user's current level and
         * completed state.
         */
        void submit(ServerDTO questionAnswer);
        void cancel();
    }

    /*---------------- OTHERS ----------------*/
    interface OnLevelUpFragmentExitListener {
        void resume(MessengerQuestion messengerQuestion);
    }

    interface OnMessengerFragmentSubmitListener {
        void onUserSubmit(MessengerQuestion messengerQuestion);
    }

}
