/*
 * Checks the messenger's rules below the screen: the texts echoed for each answer type, message
 * typing time and dating, how replies and reopened histories are put together, and adapter
 * padding. It also checks route choice, level-ups and error codes through MessengerInteractor,
 * with Recorder capturing what the interactor reports. The interactor tests sign in through
 * Backend and pass in the user's current Level and Completed records. Each one waits in submit
 * until either a reply or an error is recorded.
 */
package com.selrilio.askme.ui.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseTestReset;
import com.parse.ParseUser;
import com.selrilio.askme.Backend;
import com.selrilio.askme.Screens;
import com.selrilio.askme.adapters.MessengerAdapter;
import com.selrilio.askme.model.messenger.Completed;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.MyRequestQueue;
import com.selrilio.askme.model.messenger.ServerDTO;
import com.selrilio.askme.model.messenger.UserResponse;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.model.parse.ParseQuestion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the conversation rests on: answer texts, message timing, routes and levels, errors. */
@RunWith(RobolectricTestRunner.class)
public class MessengerRulesTest {

    /**
     * One Gson instance parses the UserResponse JSON strings and builds Level and Completed from
     * the user's maps.
     */
    private final Gson gson = new Gson();

    @After
    public void tearDown() {
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    private UserResponse response(String json) {
        return gson.fromJson(json, UserResponse.class);
    }

    /**
     * Sets the answer list and then asks the response for its echoed text per language. The
     * application context is passed in for texts that do not come from the JSON, such as Skip or
     * the scale wording.
     */
    private Map<String, String> answerMap(UserResponse response, String... answer) {
        response.setAnswer(Arrays.asList(answer));
        return response.genAnswerMap(RuntimeEnvironment.getApplication());
    }

    @Test
    public void answerMapPerType() {
        String options = "\"options\":[{\"key\":\"A\",\"text\":{\"en\":\"Apple\",\"et\":\"Õun\"}},"
                + "{\"key\":\"B\",\"text\":{\"en\":\"Pear\",\"et\":\"Pirn\"}}]";
        UserResponse mc = response("{\"type\":\"MC\",\"settings\":{" + options + "}}");
        // An MC answer is echoed with the option text for its key.
        assertEquals(map("Pear", "Pirn"), answerMap(mc, "B"));
        // SKIP gives the localized Skip text even though no option has that key.
        assertEquals(map("Skip", "Jäta vahele"), answerMap(mc, "SKIP"));
        // Checkbox texts follow the order of the answer, not of the options.
        UserResponse checkbox = response("{\"type\":\"CHECKBOX\",\"settings\":{" + options + "}}");
        assertEquals(map("Pear, Apple", "Pirn, Õun"), answerMap(checkbox, "B", "A"));
        UserResponse edit = response("{\"type\":\"EDITTEXT\",\"settings\":{\"prefix\":{\"text\":{\"en\":\"Born in\","
                + "\"et\":\"Sünniaasta\"}}}}");
        // Prefix, space, answer and a trailing space. There is no suffix here, so the echo ends in
        // the space.
        assertEquals(map("Born in 1990 ", "Sünniaasta 1990 "), answerMap(edit, "1990"));
        UserResponse seek = response("{\"type\":\"SEEKBAR\",\"settings\":{\"left\":{\"val\":0},\"right\":{\"val\":7}}}");
        // The scale wording takes the bounds from left.val and right.val.
        assertEquals(map("3 on a scale from 0 to 7", "3 skaalal 0 kuni 7"), answerMap(seek, "3"));
        // A NORESPONSE question echoes nothing.
        assertTrue(answerMap(response("{\"type\":\"NORESPONSE\"}"), "").isEmpty());
    }

    private static Map<String, String> map(String en, String et) {
        Map<String, String> map = new HashMap<>();
        map.put("en", en);
        map.put("et", et);
        return map;
    }

    /**
     * Builds a text of the given length in 'a's for English, with an empty Estonian text. Only the
     * length matters, because it drives the typing time.
     */
    private static Map<String, String> text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'a');
        return map(new String(chars), "");
    }

    @Test
    public void messageTimingAndLoading() {
        // Typing time: none for the user's answer, short for a reply's first message, else by length.
        MessageText answer = MessageText.newInstance(null, text(10), "RIGHT", null, 1000L, 1, false);
        assertEquals(0, answer.genLoadingTime());
        // A message is dated at its start plus its typing time plus 750 plus 500. For the echoed
        // answer that is 1000 + 0 + 750 + 500 = 2250.
        assertEquals(1000 + 750 + 500, answer.getDateLong());
        // The last argument marks a reply's first message. Even 500 characters take only 800 ms
        // there.
        assertEquals(800, MessageText.newInstance(null, text(500), "LEFT", null, 0L, 1, true).genLoadingTime());
        assertEquals(2500, MessageText.newInstance(null, text(10), "LEFT", null, 0L, 1, false).genLoadingTime());
        assertEquals(7500, MessageText.newInstance(null, text(240), "LEFT", null, 0L, 1, false).genLoadingTime());
        assertEquals(18750, MessageText.newInstance(null, text(900), "LEFT", null, 0L, 1, false).genLoadingTime());

        // A reply: the echoed answer first, then the server's messages, each dated after the last.
        List<Map<String, Object>> messages = new ArrayList<>();
        for (String command : new String[]{null, "NEWREPORT"}) {
            Map<String, Object> message = new HashMap<>();
            message.put("text", text(10));
            if (command != null) message.put("command", command);
            messages.add(message);
        }
        // The answer is put first, and the two server maps become LEFT messages after it. The
        // second message keeps its NEWREPORT command.
        List<MessageText> list = MessengerQuestion.genMessageTextList(messages, null, answer, 2);
        assertEquals(Arrays.asList("RIGHT", "LEFT", "LEFT"), Arrays.asList(list.get(0).getTag(), list.get(1).getTag(), list.get(2).getTag()));
        assertTrue(list.get(1).isFirst());
        assertEquals("NEWREPORT", list.get(2).getCommand());
        // The second server message starts where the first one is dated. It adds that message's
        // own typing time of 2500, plus 750 and 500.
        assertEquals(list.get(1).getDateLong() + 2500 + 750 + 500, list.get(2).getDateLong());
        MessengerQuestion reply = new MessengerQuestion(null, null, null, new ArrayList<>(list));
        reply.removeUserResponseMessage();
        assertEquals(2, reply.getMessageTextList().size());
        // With the echo already removed, a second call leaves both server messages in place.
        reply.removeUserResponseMessage();
        assertEquals(2, reply.getMessageTextList().size());

        // Reopening: fields from the newest question, messages of all questions oldest first.
        Map<String, Object> question = new HashMap<>();
        question.put("routeId", "hobbies");
        ParseQuestion older = ParseQuestion.newInstance("u", new HashMap<>(), Collections.singletonList(answer));
        ParseQuestion newer = ParseQuestion.newInstance("u", question, list.subList(1, 3));
        // The route and other fields come from the last question in the list, and the message
        // lists are joined in the list's order.
        MessengerQuestion shown = MessengerQuestion.build(gson, Arrays.asList(older, newer));
        assertEquals("hobbies", shown.getRouteId());
        assertEquals(Arrays.asList(answer, list.get(1), list.get(2)), shown.getMessageTextList());

        // The open panel's padding goes in before the trailing loading row, and is announced there.
        List<MessageText> rows = new ArrayList<>(Arrays.asList(answer, MessageText.buildLoadingText()));
        MessengerAdapter adapter = new MessengerAdapter(rows, new RecyclerView(RuntimeEnvironment.getApplication()), null, "en");
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        // The padding row is inserted at index 1, which pushes the loading row to index 2. The
        // observer sees exactly one insertion, at position 1.
        adapter.addPadding(100);
        assertEquals("EMPTY", rows.get(1).getTag());
        assertEquals(Collections.singletonList(1), inserted);
    }

    /** Stands in for the presenter, recording what the interactor hands back. */
    private static class Recorder implements MessengerInterface.Presenter {
        /**
         * question, newLevel and previousLevel stay null until loadServerResponse runs. submit
         * waits on question or errors.
         */
        MessengerQuestion question;
        Level newLevel;
        Level previousLevel;
        final List<Integer> errors = new ArrayList<>();

        public void loadServerResponse(MessengerQuestion question, Level newLevel, Level previousLevel) {
            this.question = question;
            this.newLevel = newLevel;
            this.previousLevel = previousLevel;
        }

        public void handleError(ParseException e) {
            errors.add(e.getCode());
        }

        public void syncBatteryAndResponse(boolean connected) {}
        public void syncBatteryHistorical(boolean connected) {}
        public void loadBatteryHistorical(List<ParseQuestion> questions) {}
        public void loadBattery(List<ParseQuestion> questions) {}
        public void loadUserResponse(MessageText text) {}
        public void submitUserResponse(MessengerQuestion question, boolean connected) {}
        public void updateLevel(Level level) {}
        public void cancel() {}
    }

    /**
     * Builds the DTO for a single answer to routeId. routeMap maps answer keys to next routes, and
     * "_" is the route for any other key. The DTO carries the user's current level and completed
     * records, parsed from the user object.
     */
    private ServerDTO answered(MyParseUser user, String routeId, String type, String answer, String routeMap) {
        UserResponse response = response("{\"type\":\"" + type + "\",\"routeMap\":" + routeMap + "}");
        response.setSingleAns(answer);
        response.setAnswerMap(new HashMap<>());
        return new ServerDTO(new MessengerQuestion(user.getUsername(), routeId, response, null),
                Level.build(gson, user.getLevel()), Completed.build(gson, user.getCompleted()));
    }

    private Recorder submit(MyParseUser user, ServerDTO dto) {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        // Uses the application's shared request queue, so the request actually goes to the server.
        new MessengerInteractor(recorder, user, gson, MyRequestQueue.getInstance(context).getRequestQueue()).submit(dto);
        Screens.await("the reply", () -> recorder.question != null || !recorder.errors.isEmpty());
        return recorder;
    }

    @Test
    public void routeChoiceAndLevels() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        String riskChoice = "{\"SURE\":\"risk-safe\",\"GAMBLE\":\"risk-bold\",\"SKIP\":\"wrap-up\",\"_\":\"wrap-up\"}";
        // The answer's key picks the route; a skip takes its own entry.
        assertEquals("risk-bold", submit(user, answered(user, "risk-choice", "MC", "GAMBLE", riskChoice)).question.getRouteId());
        // This second answer earns the next 10 points, which fill level 1.
        Recorder skipped = submit(user, answered(user, "risk-choice", "MC", "SKIP", riskChoice));
        assertEquals("wrap-up", skipped.question.getRouteId());
        assertEquals(1, skipped.previousLevel.getLevel());
        assertEquals(2, skipped.newLevel.getLevel()); // 10 + 10 points fill level 1
        // The user object itself now holds level 2, so the next DTO starts from there.
        assertEquals(2, Level.build(gson, user.getLevel()).getLevel());

        // Filling level 3 reaches level 4, which unlocks a game: NEWGAME comes first of the replies.
        Map<String, Object> level = new HashMap<>();
        level.put("level", 3);
        level.put("xpProgress", 30);
        level.put("xpTotal", 40);
        level.put("totalPoints", 80);
        user.setLevel(level);
        // VERY has no entry of its own, so the "_" route is taken.
        Recorder up = submit(user, answered(user, "stress-week", "MC", "VERY", "{\"_\":\"transition-risk\"}"));
        assertEquals("transition-risk", up.question.getRouteId());
        assertEquals(4, up.newLevel.getLevel());
        assertEquals(3, up.previousLevel.getLevel());
        assertEquals("RIGHT", up.question.getMessageTextList().get(0).getTag()); // the echoed answer
        // Index 0 is the echoed answer, so the unlocked game's NEWGAME command is the first server
        // message.
        assertEquals("NEWGAME", up.question.getMessageTextList().get(1).getCommand());
        // The new question needs no answer, so the conversation goes on by itself.
        assertEquals("NORESPONSE", up.question.getResponse().getType());
    }

    @Test
    public void errorCodes() throws Exception {
        MyParseUser user = Backend.signedInUser(true);
        // A server error reply is read through ParseServerError.
        assertEquals(Collections.singletonList(997),
                submit(user, answered(user, "hobbies", "CHECKBOX", "SPORT", "{\"_\":\"no-such-route\"}")).errors);

        // No answer at all: time-out after 10 s, no network (and the submit dropped) after 20 s.
        Recorder recorder = new Recorder();
        // This Volley queue is never started, so its requests are never sent and no reply can
        // arrive.
        RequestQueue silent = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        new MessengerInteractor(recorder, user, gson, silent).submit(answered(user, "hobbies", "CHECKBOX", "SPORT", "{\"_\":\"birth-year\"}"));
        // No error is reported yet at 9.9 seconds.
        Screens.idle(9900);
        assertTrue(recorder.errors.isEmpty());
        Screens.idle(200);
        // The first code, 998, arrives by 10.1 seconds.
        assertEquals(Collections.singletonList(998), recorder.errors);
        Screens.idle(10000);
        // Code 100, Parse's connection-failed code, follows by 20.1 seconds.
        assertEquals(Arrays.asList(998, 100), recorder.errors);
        assertNull(recorder.question);

        // Offline after its screen has gone (cancelled), a presenter reports nothing.
        MessengerPresenter gone = new MessengerPresenter(null, user, gson, silent);
        gone.cancel();
        gone.syncBatteryHistorical(false);
    }
}
