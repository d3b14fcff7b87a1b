/*
 * Loads a user's recent question history from Parse and posts answers to a server function,
 * reporting every outcome to the presenter. syncWithServer fetches the ten newest questions. An
 * empty result triggers an initial submission instead. A non-empty one is pinned locally, handed
 * over oldest-first and followed by a user fetch that refreshes the level. submit shows the user's
 * own answer at once, then POSTs the ServerDTO through Volley; the reply is saved onto the user
 * and as a new question before the presenter receives it. The canceled and returned flags are
 * shared by all callbacks and timers: once either is set, guarded results and timeout errors are
 * dropped.
 */
package com.selrilio.askme.ui.messenger;

import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selrilio.askme.MyApplication;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.ServerDTO;
import com.selrilio.askme.model.messenger.UserResponse;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;
import com.selrilio.askme.util.GsonUtil;
import com.selrilio.askme.util.ParseServerError;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template's Interactor that syncs and submits data with the Server.
 *
 */

class MessengerInteractor implements MessengerInterface.Interactor {
    /**
     * Receives every result and error; none of the callbacks check it for null.
     */
    private MessengerInterface.Presenter presenter;
    private MyParseUser user;
    private Gson gson;
    private RequestQueue queue;

    /**
     * Set by cancel(), including when the 20 s timer fires; checked before guarded deliveries so
     * late results after a cancel are discarded.
     */
    private boolean canceled = false;
    /**
     * Set just before a successful result is handed over, which stops the pending timeout
     * runnables from reporting errors afterwards.
     */
    private boolean returned = false;
    /**
     * Appended to MyApplication.getServerURL() to form the POST endpoint.
     */
    final private String functionURL = "functions/submit";
    /**
     * The tag is static, so cancelAll(REQUEST) removes tagged requests of every instance that
     * shares this queue, not only this one.
     */
    static final String REQUEST = "REQUEST";

    MessengerInteractor(MessengerInterface.Presenter presenter, MyParseUser user, Gson gson,
                        RequestQueue queue) {
        this.presenter = presenter;
        this.user = user;
        this.gson = gson;
        this.queue = queue;
    }

    /**
     * The timers are armed before the query. The empty-history path calls submit, which arms a
     * second pair of timers against the same flags.
     */
    public void syncWithServer() {
        timeOutConnection();
        syncWithServerParse();
    }

    /**
     * Gets the latest Parse questions of the user from the Server.
     */
    private void syncWithServerParse() {
        // Newest ten questions of this user by createdAt, with the messages pointer included so
        // message texts arrive in the same fetch.
        ParseQuery.getQuery(ParseQuestion.class)
                .whereEqualTo("userId", user.getUsername())
                .orderByDescending("createdAt")
                .setLimit(10)
                .include("messages")
                .findInBackground(new FindCallback<ParseQuestion>() {
                    @Override
                    public void done(final List<ParseQuestion> parseQuestionList, ParseException e) {
                        if (e != null) {
                            e.printStackTrace();
                            presenter.handleError(e);
                        } else {
                            // A null list is reported with code 997, the same code used for an
                            // empty server reply.
                            if (parseQuestionList == null) {
                                presenter.handleError(new ParseException(997,
                                        "Messenger Question null"));
                            }else if(parseQuestionList.size() == 0 ){
                                // With no history the init DTO is submitted, so the first question
                                // comes from the server reply rather than from this query.
                                submit(ServerDTO.buildInit(gson, user));
                            } else {
                                if (!canceled && !returned) {
                                    returned();
                                    // Pinning runs in the background. The reversal then turns the
                                    // newest-first result into oldest-first for display, e.g.
                                    // [Q10..Q1] becomes [Q1..Q10].
                                    ParseObject.pinAllInBackground(parseQuestionList);
                                    Collections.reverse(parseQuestionList);
                                    presenter.loadBattery(parseQuestionList);
                                    // Runs after the battery is delivered, so the level shown is
                                    // refreshed from the server copy of the user.
                                    pullUser();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Pages backwards: up to ten questions created strictly before the given one (the oldest the
     * presenter holds), fetched newest-first and reversed so they can be prepended in order. No
     * timers are armed here; the presenter runs its own 3 s fallback.
     */
    public void syncWithServerHistorical(ParseQuestion parseQuestion) {
        ParseQuery.getQuery(ParseQuestion.class)
                .whereEqualTo("userId", user.getUsername())
                .orderByDescending("createdAt")
                .whereLessThan("createdAt", parseQuestion.getCreatedAt())
                .include("messages")
                .setLimit(10)
                .findInBackground(new FindCallback<ParseQuestion>() {
                    @Override
                    public void done(List<ParseQuestion> parseQuestionList, ParseException e) {
                        if (e != null) {
                            e.printStackTrace();
                            presenter.handleError(e);
                        } else {
                            if (!canceled && !returned) {
                                returned();
                                Collections.reverse(parseQuestionList);
                                presenter.loadBatteryHistorical(parseQuestionList);
                            }
                        }

                    }
                });
    }

    public void submit(final ServerDTO serverDTO) {
        timeOutConnection();
        // Captured from the stored user before the server updates it, so loadServerResponse can
        // compare old and new levels to detect a level-up.
        final Level previousLevel = Level.build(gson, user.getLevel());

        MessageText userResponseText = null;
        UserResponse userResponse = serverDTO.getQuestion().getResponse();

        // Only answers whose type is neither NORESPONSE nor GAME produce a right-aligned echo
        // message, stamped with the current time and current level.
        if (!userResponse.getType().equals("NORESPONSE") && !userResponse.getType().equals("GAME")) {
            userResponseText = MessageText.newInstance(
                    user,
                    userResponse.getAnswerMap(),
                    "RIGHT",
                    null,
                    new Date().getTime(),
                    Level.build(gson, user.getLevel()).getLevel(),
                    false);
        }

        if (!canceled && !returned){
            // The echo is shown before the request is sent, so the user sees their answer
            // immediately.
            if(userResponseText != null) presenter.loadUserResponse(userResponseText);
            submitToServer(serverDTO, userResponseText, previousLevel);
        }

        // Logged even when the submission was skipped because the instance was already canceled or
        // returned.
        FirebaseCrash.log(genFirebaseLogSubmission(gson, serverDTO));
    }

    private void submitToServer(final ServerDTO serverDTO, final MessageText responseMessage,
                                final Level previousLevel) {
        try {
            // The DTO goes through Gson and then into a JSONObject. If that throws JSONException,
            // nothing is sent and only the timers report.
            JSONObject jsonObj = new JSONObject(gson.toJson(serverDTO));
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, MyApplication.getServerURL() + functionURL, jsonObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (response == null) {
                                        presenter.handleError(new ParseException(997, "Server error"));
                                    } else if (!canceled && !returned) {
                                        // The reply is read as a raw Map; its "result" entry
                                        // carries the server's DTO fields, which buildAndSetFields
                                        // combines with the user and the echo message.
                                        Map map = new Gson().fromJson(response.toString(), new TypeToken<Map>() {
                                        }.getType());

                                        ServerDTO serverDTO = ServerDTO.buildAndSetFields(MessengerInteractor.this.gson, (Map) map.get("result"), user, responseMessage);
                                        user.setServerResponse(serverDTO);
                                        user.setMUpdatedAt(new Date().getTime());
                                        // A failed user save is only printed, while a failed
                                        // question save below is reported to the presenter.
                                        user.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // Stores the server's question, as a map, with its
                                        // messages under the username, so the next syncWithServer
                                        // finds it as the newest entry.
                                        ParseQuestion pq = ParseQuestion.newInstance(
                                                user.getUsername(),
                                                GsonUtil.toMap(gson, serverDTO.getQuestion()),
                                                serverDTO.getQuestion().getMessageTextList()
                                        );
                                        pq.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    e.printStackTrace();
                                                    presenter.handleError(e);
                                                } else {
                                                    // The flags are checked again because the save can
                                                    // finish after a cancel or timeout.
                                                    if (!canceled && !returned) {
                                                        returned();
                                                        presenter.loadServerResponse(serverDTO.getQuestion(),
                                                                serverDTO.getLevel(), previousLevel);
                                                        FirebaseCrash.log(genFirebaseLogSubmitResponse(gson, serverDTO));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();

                            // Only errors with a response body reach the presenter, decoded as
                            // UTF-8 into a ParseServerError. Errors without one are just printed,
                            // leaving the timers to report.
                            if(error.networkResponse!=null && error.networkResponse.data!=null){
                                String responseBody = null;
                                try {
                                    responseBody = new String(error.networkResponse.data, "UTF-8");
                                    ParseServerError parseServerError = ParseServerError.build(gson, responseBody);
                                    presenter.handleError(parseServerError.toParseException());
                                    FirebaseCrash.log(genFirebaseLogSubmitError(responseBody, user.getUsername()));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Content-Type", "application/json");
                            params.put("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
                            return params;
                        }
                    };
            // A 20000 ms timeout and zero retries, so each POST is sent once; this lines up with
            // the 20 s timer that cancels the instance.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setTag(REQUEST);
            // Clearing the tag before adding keeps at most one tagged request queued from this
            // path.
            queue.cancelAll(REQUEST);
            queue.add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before Volley is cancelled, so any callback arriving afterwards is ignored.
     * Parse queries already running still finish, but their guarded results are dropped.
     */
    public void cancel() {
        canceled = true;
        queue.cancelAll(REQUEST);
    }

    private void returned() {
        returned = true;
    }

    /**
     * Fetches the user to update the level.
     */
    private void pullUser() {
        // The level is read from the user only after the fetch completes, so it reflects the
        // server copy.
        user.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    presenter.handleError(e);
                } else {
                    presenter.updateLevel(Level.build(gson, user.getLevel()));
                }
            }
        });
    }

    /**
     * Handlers are bound to the calling thread's Looper, so this must run on a thread that has
     * one. After 10 s without a result, error 998 is shown but the request continues. After 20 s
     * the instance cancels itself and reports CONNECTION_FAILED. Each call arms a new pair, and
     * earlier pairs stay pending.
     */
    private void timeOutConnection() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (!returned && !canceled)
                presenter.handleError(new ParseException(998, "Time Out"));
            }
        }, 10000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!returned && !canceled) {
                    cancel();
                    presenter.handleError(new ParseException(ParseException.CONNECTION_FAILED, "No network"));
                }
            }
        }, 20000L);
    }

    /**
     * Log for FirebaseCrash to capture data for debugging.
     */
    private static String genFirebaseLogSubmission(Gson gson, ServerDTO serverDTO) {
        // Records the user id and the full DTO as a map before sending.
        return "MessengerInteractor => submimission\n" +
                "userId: " + serverDTO.getQuestion().getUserId() + "\n" +
                "serverDTO: " + GsonUtil.toMap(gson, serverDTO);
    }

    /**
     * Log for FirebaseCrash to capture data for debugging.
     */
    private static String genFirebaseLogSubmitResponse(Gson gson, ServerDTO serverDTO) {
        // Records the DTO rebuilt from the server reply once its question has been saved.
        return "MessengerInteractor => submitToServer response\n" +
                "userId: " + serverDTO.getQuestion().getUserId() + "\n" +
                "serverDTO: " + GsonUtil.toMap(gson, serverDTO);
    }

    /**
     * Log for FirebaseCrash to capture data for debugging.
     */
    private static String genFirebaseLogSubmitError(String error, String userId) {
        // Records the raw error body returned by the server.
        return "MessengerInteractor => submit error\n" +
                "userId: " + userId + "\n" +
                "error: " + error;
    }
}
