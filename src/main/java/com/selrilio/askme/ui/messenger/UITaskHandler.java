/*
 * Plays a question's messages into the chat list one at a time on a background thread, pacing them
 * with sleeps. LEFT messages show a loading indicator for their loading time, then pause before
 * and after being published; other messages are published immediately. onProgressUpdate runs on
 * the UI thread, shows a tooltip for messages with a command and appends each message to the
 * adapter. When all are done, the response fragment opens if the question carries a response.
 */
package com.selrilio.askme.ui.messenger;

import android.os.AsyncTask;

import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.parse.MessageText;

import java.util.List;

/**
 * AsyncTask for Adding into the Recyclerview the messages.
 *
 */

class UITaskHandler extends AsyncTask<MessengerQuestion, MessageText, Void> {
    private MessengerBaseActivity messengerBaseActivity;
    private MessengerQuestion question;
    private List<MessageText> messageTextList;

    UITaskHandler(MessengerBaseActivity messengerBaseActivity) {
        this.messengerBaseActivity = messengerBaseActivity;
    }

    @Override
    protected Void doInBackground(MessengerQuestion... params) {
        if (params.length != 0) {
            // The count is taken once, and the loop stops early once the task is cancelled.
            int messageCount = params[0].getMessageTextList().size();
            messageTextList = params[0].getMessageTextList();
            question = params[0];

            for (int i = 0; i < messageCount && !isCancelled(); i++) {
                try {
                    MessageText message = messageTextList.get(i);
    /*---------------- LEFT user -> Robot | Loading... ----------------*/
                    if (message.getTag().equals("LEFT")) {
                        // The adapter is touched through runOnUiThread because doInBackground runs
                        // off the UI thread.
                        messengerBaseActivity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        messengerBaseActivity.getMessengerAdapter().showLoading();
                                    }
                                });
                        Thread.sleep(message.genLoadingTime());
                        messengerBaseActivity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        messengerBaseActivity.getMessengerAdapter().hideLoading();
                                    }
                                });
                        Thread.sleep(message.genBeforePrintTime());
                        publishProgress(messageTextList.get(i));
                        Thread.sleep(message.genAfterPrintTime());
                    } else {
                        publishProgress(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(MessageText... values) {
        super.onProgressUpdate(values);
        MessageText messageText = values[0];

    /*---------------- Notification the user that the command applies ----------------*/
        if (messageText.getCommand() != null){
            messengerBaseActivity.showToolTip(messageText.getCommand());
        }

        messengerBaseActivity.getMessengerAdapter().addMessage(messageText);

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Only questions that carry a response open the input fragment; echo-only questions built
        // by the presenter end here.
        if (question.getResponse() != null)
            messengerBaseActivity.showUserResponseFragment(question);
    }
}
