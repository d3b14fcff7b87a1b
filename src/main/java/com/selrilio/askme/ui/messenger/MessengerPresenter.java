/*
 * Mediates between the messenger view and MessengerInteractor, creating a fresh interactor for
 * each sync or submit. It keeps the loaded questions oldest-first, so history paging can start
 * from the first element. Results reach the view only while view is non-null. cancel() nulls the
 * view and cancels the current interactor, so late callbacks are silently dropped.
 */
package com.selrilio.askme.ui.messenger;

import android.os.Handler;

import com.android.volley.RequestQueue;
import com.selrilio.askme.model.messenger.Completed;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.ServerDTO;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;
import com.google.gson.Gson;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main template Presenter that interacts two-ways with the View and the Interactor.
 *
 */

class MessengerPresenter implements MessengerInterface.Presenter{
    private MessengerInterface.View view;
    private MessengerInterface.Interactor interactor;
    private Gson gson;
    private RequestQueue queue;

    /**
     * Oldest-first list of loaded questions; index 0 anchors the next history page.
     */
    private List<ParseQuestion> parseQuestionList;
    private MyParseUser user;
    /**
     * Time of the last submit attempt, used to debounce submissions.
     */
    private Date oldDate;

    MessengerPresenter (MessengerBaseActivity view, MyParseUser user, Gson gson, RequestQueue queue){
        this.view = view;
        this.interactor = null;
        this.oldDate = new Date();
        this.user = user;
        this.gson = gson;
        this.queue = queue;
        this.parseQuestionList = new ArrayList<>();
    }

    @Override
    public void syncBatteryAndResponse(boolean connectionActive) {
        if (!connectionActive) {
            if (view != null) view.handleError(new ParseException(ParseException.CONNECTION_FAILED, "No internet"));
        } else {
            // After a 500 ms delay the previous interactor is cancelled and replaced inside the
            // runnable, so its results stop counting only when the new sync starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interactor != null) interactor.cancel();
                    interactor = new MessengerInteractor(MessengerPresenter.this, user, gson, queue);
                    interactor.syncWithServer();
                }
            }, 500);
        }
    }

    @Override
    public void syncBatteryHistorical(boolean isConnected) {
        if (!isConnected) {
            if (view != null) view.handleError(new ParseException(ParseException.CONNECTION_FAILED, "No network"));
        } else {
            // The fallback fires after 3 s whether or not the query has answered, handing the view
            // an empty historical list.
            timeOutSyncBatteryHistorical();
            if (parseQuestionList.size() > 0) {
                interactor = new MessengerInteractor(MessengerPresenter.this, user, gson, queue);
                // Element 0 is the oldest loaded question, so the query fetches only older ones.
                interactor.syncWithServerHistorical(parseQuestionList.get(0));
            } else {
                if(view != null) {
                    view.presentBatteryHistorical(new ArrayList<>());
                }
            }
        }
    }

    private void timeOutSyncBatteryHistorical() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.presentBatteryHistorical(new ArrayList<>());
                }
            }
        }, 3000L);
    }

    public void submitUserResponse(MessengerQuestion messengerQuestion, boolean isConnected) {
        if (!isConnected) {
            if (view != null) view.handleError(new ParseException(ParseException.CONNECTION_FAILED, "No network"));
        } else {
            Date newDate = new Date();
            // Submits only if more than 1000 ms passed since the previous attempt. oldDate is
            // updated even for skipped attempts: taps at 0, 800 and 1600 ms send only the first,
            // because each later gap is 800 ms.
            if ((newDate.getTime() - oldDate.getTime()) > 1000) {
                if (interactor != null) interactor.cancel();
                interactor = new MessengerInteractor(MessengerPresenter.this, user, gson, queue);
                interactor.submit(new ServerDTO(messengerQuestion, Level.build(gson, user.getLevel()),
                        Completed.build(gson, user.getCompleted())));
            }

            oldDate = newDate;
        }
    }

    public void loadServerResponse(MessengerQuestion messengerQuestion, Level newLevel, Level previousLevel) {
        if (view != null) {
            view.updateLevel(newLevel);

            // On a level-up the view shows the level-up screen. Otherwise the echo message,
            // already displayed by loadUserResponse, is removed before the rest is animated.
            if (newLevel.getLevel() > previousLevel.getLevel()) {
                view.showLevelUp(messengerQuestion);
            } else {
                messengerQuestion.removeUserResponseMessage();
                view.runAsyncTask(messengerQuestion);
            }
        }
    }

    public void loadBattery(List<ParseQuestion> parseQuestionList) {
        if (view != null) {
            // Replaces the held list; historical pages are later prepended to it.
            this.parseQuestionList = parseQuestionList;

            MessengerQuestion messengerQuestion = MessengerQuestion.build(gson, this.parseQuestionList);

            long currentDate = new Date().getTime();

            List<MessageText> shown = new ArrayList<>();
            List<MessageText> notShown = new ArrayList<>();

            // Messages timestamped at or before now are shown at once. Later ones, e.g. one dated
            // 5 s ahead, are left for the animated task to reveal.
            for (MessageText msg : messengerQuestion.getMessageTextList()) {

                if (msg.getDateLong() <= currentDate) {
                    shown.add(msg);
                } else {
                    notShown.add(msg);
                }
            }

            view.presentBattery(shown);
            messengerQuestion.setMessageTextList(notShown);
            view.runAsyncTask(messengerQuestion);
        }
    }

    @Override
    public void loadBatteryHistorical(List<ParseQuestion> historicalQuestions) {
        if (view != null) {
            if (historicalQuestions.size() > 0) {
                // Prepending at index 0 keeps the list oldest-first for the next page.
                parseQuestionList.addAll(0, historicalQuestions);
                MessengerQuestion messengerQuestion = MessengerQuestion.build(gson, historicalQuestions);
                view.presentBatteryHistorical(messengerQuestion.getMessageTextList());
            } else {
                view.presentBatteryHistorical(new ArrayList<>());
            }
        }
    }

    @Override
    public void loadUserResponse(MessageText userResponse) {
        if (view != null) {
            List<MessageText> messageTextList = new ArrayList<>();
            messageTextList.add(userResponse);
            // The single echo message is wrapped in a question with its other fields null, so it
            // passes through the same animated path.
            view.runAsyncTask(new MessengerQuestion(null, null, null, messageTextList));
        }
    }

    @Override
    public void handleError(ParseException e) {
        if (view != null) {
            view.handleError(e);
        }
    }

    @Override
    public void updateLevel(Level level) {
        if (view != null) {
            view.updateLevel(level);
        }
    }

    @Override
    public void cancel() {
        if (interactor != null) interactor.cancel();
        // With the view null, every forwarding method here becomes a no-op.
        view = null;
    }


}
