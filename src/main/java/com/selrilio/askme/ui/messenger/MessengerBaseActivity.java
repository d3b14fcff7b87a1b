/*
 * Runs a chat-style question screen: a bottom-stacked message list plus a sliding-up panel that
 * hosts an answer fragment. Each onResume builds a new MessengerPresenter and asks it to sync. The
 * presenter replies through the View callbacks, which replace or extend the adapter's messages,
 * start a UITaskHandler, update the level bar, or report errors. showUserResponseFragment picks an
 * answer fragment by response type and expands the panel; onUserSubmit collapses it and passes the
 * answer back to the presenter. The expand flag is the target panel state the panel listener
 * enforces, and onPause cancels all pending work.
 */
package com.selrilio.askme.ui.messenger;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.selrilio.askme.R;
import com.selrilio.askme.adapters.MessengerAdapter;
import com.selrilio.askme.fragment.messenger.MyDialogFragment;
import com.selrilio.askme.fragments.messenger.UserResponseCheckboxFragment;
import com.selrilio.askme.fragments.messenger.UserResponseEditTextFragment;
import com.selrilio.askme.fragments.messenger.UserResponseIMGFragment;
import com.selrilio.askme.fragments.messenger.UserResponseMCFragment;
import com.selrilio.askme.fragments.messenger.UserResponseSeekBarFragment;
import com.selrilio.askme.fragments.messenger.UserResponseStackedMCFragment;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.model.messenger.MyRequestQueue;
import com.selrilio.askme.model.messenger.UserResponse;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.customviews.MySlidingUpPanelLayout;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;
import com.selrilio.askme.util.LocaleUtil;
import com.selrilio.askme.util.ParseErrorUtil;
import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter-facing view plus the fragment-submit and level-up-exit listeners;
 * MessengerActivity adds nothing to it.
 */
public class MessengerBaseActivity extends MyToolBarActivity
        implements MessengerInterface.View,
        MessengerInterface.OnMessengerFragmentSubmitListener,
        MessengerInterface.OnLevelUpFragmentExitListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.messenger_recycler_view) protected RecyclerView recyclerView;
    @BindView(R.id.messenger_swipe_refresh) protected PullRefreshLayout refreshLayout;
    @BindView(R.id.messenger_sliding_layout) protected MySlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.messenger_touch_interceptor) protected RelativeLayout touchInterceptor;
    /**
     * progressBarRight's height is the full bar; updateLevel sizes progressBarProgress inside it
     * as a fraction of that height.
     */
    @BindView(R.id.messenger_level_bar) protected RelativeLayout progressBarRight;
    @BindView(R.id.messenger_level_bar_progress) protected RelativeLayout progressBarProgress;

    private LinearLayoutManager layoutManager;

    private MyParseUser user;
    private Gson gson;
    private MessengerAdapter adapter;
    private RequestQueue queue;
    /**
     * Target panel state: true keeps the panel expanded and false keeps it collapsed. The slide
     * listener reads it; expandFragment, collapseFragment and onPause set it.
     */
    private boolean expand = false;
    private DialogFragment levelUpDialog;
    /**
     * Null until the first onResume, which builds a fresh one each time. The refresh listener and
     * submit paths call it, so they depend on onResume having run.
     */
    protected MessengerInterface.Presenter presenter;
    /**
     * Holds only the most recent UITaskHandler, so onPause can cancel just that one.
     */
    private UITaskHandler asyncTask;
    /**
     * Locale code passed to every adapter and every answer fragment.
     */
    private String lan;

    /**
     * Tag under which the current answer fragment is stored, so a new fragment replaces the old
     * one instead of stacking on it.
     */
    private final String FRAGMENT = "FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type and layout are set before super.onCreate, so the base class's onCreate already
        // has this layout in place.
        setActivityType("MESSENGER");
        setContentView(R.layout.activity_messenger);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, because the bound ids are looked up in that layout.
        ButterKnife.bind(this);

        user = MyParseUser.getCurrentMyParseUser();
        lan = LocaleUtil.getLocaleCode(this, user);
        gson = new Gson();

        queue = MyRequestQueue.getInstance(this).getRequestQueue();

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The list starts with one loading placeholder, which stays until presentBattery installs
        // a new adapter.
        List<MessageText> messages = new ArrayList<>();
        MessageText loading = MessageText.buildLoadingText();
        messages.add(loading);

        adapter = new MessengerAdapter(messages, recyclerView, user, lan);
        recyclerView.setAdapter(adapter);

        // Items fill from the bottom, so a short conversation sits just above the panel like a
        // chat.
        layoutManager.setStackFromEnd(true);

        // The user cannot drag the panel; it moves only through setPanelState calls.
        slidingUpPanelLayout.setTouchEnabled(false);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Touches reach the panel content only while it is fully expanded.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setIgnoreTouch(false);
                } else {
                    slidingUpPanelLayout.setIgnoreTouch(true);
                }
                // Keep the panel pinned to the state requested by expand/collapse
                if (expand && (newState == SlidingUpPanelLayout.PanelState.ANCHORED
                        || newState == SlidingUpPanelLayout.PanelState.HIDDEN
                        || newState == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // The mirror case: with expand false, settling at EXPANDED, ANCHORED or HIDDEN is
                // forced back to COLLAPSED. States outside both lists, such as DRAGGING, pass
                // through untouched.
                if (!expand && (newState == SlidingUpPanelLayout.PanelState.ANCHORED
                        || newState == SlidingUpPanelLayout.PanelState.HIDDEN
                        || newState == SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        // ANCHORED appears in both correction lists above, so the listener always moves the panel
        // off this anchor to EXPANDED or COLLAPSED.
        slidingUpPanelLayout.setAnchorPoint(0.001f);
        touchInterceptor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch blocks input while the interceptor is visible.
                // expandFragment and collapseFragment show it only during the panel animation.
                return true;
            }
        });

        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for older messages. presentBatteryHistorical or handleError
                // then stops the spinner.
                presenter.syncBatteryHistorical(ParseErrorUtil.isConnected(MessengerBaseActivity.this));
            }
        });

        // The dialog cannot be dismissed by tapping outside it. onResume shows it; presentBattery,
        // runAsyncTask, handleError and onPause close it.
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.messenger_activity_connecting)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .build();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and leaves the screen. Returning true for every key
                // swallows all other keys while the dialog is up.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                    onBackPressed();
                }
                return true;
            }
        });

        // getClass() gives the runtime class, so a MessengerActivity registers itself rather than
        // this base class.
        getDrawerAdapter().setCurrentActivityClass(getClass());
    }

    @Override
    protected void onPause() {
        // collapseFragment posts delayed panel changes that still run after the pause. It also
        // removes the bottom padding if the list ends with an empty entry.
        collapseFragment();
        expand = false;
        // With expand false, the slide listener answers a HIDDEN state by setting COLLAPSED.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        // Safe to call here because onResume, which creates the presenter, always runs before
        // onPause.
        presenter.cancel();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (levelUpDialog != null) {
            levelUpDialog.dismiss();
        }
        clearKeyboardFocus();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        progressDialog.show();
        // A new presenter is built on every resume, so state the previous one held is not carried
        // over.
        presenter = new MessengerPresenter(MessengerBaseActivity.this, user, gson, queue);
        presenter.syncBatteryAndResponse(ParseErrorUtil.isConnected(MessengerBaseActivity.this));
    }

    //PRESENTERS
    @Override
    public void presentBattery(List<MessageText> shown) {
        // Appends a loading placeholder to the caller's list, then builds a new adapter on it. The
        // old list and its placeholder are dropped.
        progressDialog.dismiss();
        MessageText loading = MessageText.buildLoadingText();
        shown.add(loading);
        adapter = new MessengerAdapter(shown, recyclerView, user, lan);
        recyclerView.setAdapter(adapter);
        scrollToBottom();
    }
    @Override
    public void presentBatteryHistorical(List<MessageText> messageTextList) {
        // Older messages go in at the top. For example, 5 messages take positions 0 to 4, and
        // existing items shift down by 5 without a full redraw.
        adapter.getDataSet().addAll(0, messageTextList);
        adapter.notifyItemRangeInserted(0, messageTextList.size());
        refreshLayout.setRefreshing(false);
    }

    //RUNNERS
    @Override
    public void onUserSubmit(MessengerQuestion question) {
        // The sending indicator shows and the panel closes before the answer map is built from the
        // response and submitted.
        adapter.showSending();
        collapseFragment();
        question.getResponse().setAnswerMap(question.getResponse().genAnswerMap(MessengerBaseActivity.this));

        presenter.submitUserResponse(question, ParseErrorUtil.isConnected(this));
    }
    @Override
    public void runAsyncTask(MessengerQuestion messengerQuestion) {
        progressDialog.dismiss();
        adapter.hideLoading();
        // A new task is created each time because an AsyncTask can run only once.
        asyncTask = new UITaskHandler(this);
        asyncTask.execute(messengerQuestion);
    }
    @Override
    public void resume(MessengerQuestion messengerQuestion) {
        // Both arguments are separate Level objects, each parsed with gson from the user's stored
        // level.
        presenter.loadServerResponse(
                messengerQuestion,
                Level.build(gson, user.getLevel()),
                Level.build(gson, user.getLevel())
        );
    }
    @Override
    public void showToolTip(String command) {
        // Only NEWREPORT and NEWGAME trigger anything; any other command is ignored.
        switch (command) {
            case "NEWREPORT":
                newReport();
                break;
            case "NEWGAME":
                newGame();
                break;
            default:
                break;
        }
    }
    @Override
    public void updateLevel(Level level) {
        // The cast makes this float division. For example, 30 of 120 XP gives 0.25, so a 400 px
        // bar gets a 100 px fill. If the bar is not laid out yet, its height is 0, and so is the
        // fill.
        float progress = (float) level.getXpProgress()/level.getXpTotal();
        int totalViewHeight = progressBarRight.getHeight();
        int progressHeight = (int)Math.floor(totalViewHeight * progress);
        // New LayoutParams replace whatever params the fill view had, keeping full width.
        progressBarProgress.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, progressHeight));
        setDrawerLevel(level);
    }
    @Override
    public void showLevelUp(MessengerQuestion messengerQuestion) {
        // MyDialogFragment is a framework DialogFragment, so it uses getFragmentManager, not the
        // support manager. It is kept in a field so onPause can dismiss it.
        levelUpDialog = MyDialogFragment.newInstance(Level.build(gson, user.getLevel()), messengerQuestion);
        levelUpDialog.show(getFragmentManager(), "");
        adapter.hideLoading();
    }
    @Override
    public void handleError(ParseException e) {
        refreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        adapter.hideLoading();
        // Every error first resets the spinner, the dialog and the loading row. All codes except
        // 998 also close the answer panel.
        if (e.getCode() != 998) {
            collapseFragment();
        }
        switch (e.getCode()) {
            case ParseException.CONNECTION_FAILED:
                // A connection failure passes this activity's own intent with a reload label. Code
                // 998 passes no intent and a dismiss label.
                ParseErrorUtil.genSnackBarAndStartIntent(this, recyclerView, getIntent(), R.string.parse_error_no_internet, R.string.messenger_activity_reload);
                break;
            case 998:
                ParseErrorUtil.genSnackBarAndStartIntent(this, recyclerView, null, R.string.parse_error_time_out, R.string.dismiss);
                break;
            default:
                // Every other code goes to the shared Parse error handling.
                ParseErrorUtil.handleError(this, e);
        }
    }

    //HELPERS
    public void showUserResponseFragment(MessengerQuestion question) {
        UserResponse userResponse = question.getResponse();
        Fragment fragment = null;
        switch (userResponse.getType()) {
            case "MC":
                // Exactly two options always use the plain MC fragment. Otherwise, if the first
                // option's English text is entirely image-link markup such as ![a](b.png), image
                // tiles are used; if not, a stacked list.
                if (userResponse.getSettings().getOptions().size() == 2) {
                    fragment = UserResponseMCFragment.newInstance(question, lan);
                }
                else if (userResponse.getSettings().getOptions().get(0).getText().get("en").matches("!\\[.*\\]\\(.*\\)")) {
                    fragment = UserResponseIMGFragment.newInstance(question, lan);
                } else
                    fragment = UserResponseStackedMCFragment.newInstance(question, lan);
                break;
            case "CHECKBOX":
                fragment = UserResponseCheckboxFragment.newInstance(question, lan);
                break;
            case "EDITTEXT":
                fragment = UserResponseEditTextFragment.newInstance(question, lan);
                break;
            case "SEEKBAR":
                fragment = UserResponseSeekBarFragment.newInstance(question, lan);
                break;
            case "NORESPONSE":
            case "GAME":
                presenter.submitUserResponse(question, ParseErrorUtil.isConnected(this));
                return;
            case "WAIT":
            default:
                return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(FRAGMENT);

        // Adds the fragment when none is present, otherwise replaces it, so the container holds at
        // most one answer fragment.
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.messenger_user_response_fragment_view, fragment, FRAGMENT);
        } else {
            fragmentTransaction.replace(R.id.messenger_user_response_fragment_view, fragment, FRAGMENT);
        }
        // Commits synchronously and tolerates an already saved state, so the fragment exists
        // before the panel starts to expand.
        fragmentTransaction.commitNowAllowingStateLoss();
        fm.executePendingTransactions();
        expandFragment();
        scrollToBottom();
    }

    /**
     * Runs a timed sequence. The interceptor appears at once, the list gets bottom padding at 5
     * ms, the panel expands at 105 ms, and the interceptor hides at 705 ms. Touches are blocked
     * throughout.
     */
    private void expandFragment() {
        expand = true;
        touchInterceptor.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setEnabled(true);
        slidingUpPanelLayout.setTouchEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout slider = (RelativeLayout) findViewById(R.id.messenger_user_response_fragment_view);
                        // Null when the last position has no laid-out view, for example when it is
                        // scrolled off screen.
                        View loading = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
                        int increaseBy;
                        if (loading == null) {
                            increaseBy = slider.getHeight();
                        } else {
                            // Pads by the part of the panel the last item does not cover. For
                            // example, a 600 px slider and a 120 px last item give 480 px.
                            increaseBy = slider.getHeight() - loading.getHeight();
                        }
                        // A last item taller than the slider would give a negative value, so a
                        // fixed 350 px is used instead.
                        if (increaseBy < 0) {
                            increaseBy = 350;
                        }
                        adapter.addPadding(increaseBy);
                    }
                });
            }
        }, 5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                });
            }
        }, 105);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        touchInterceptor.setVisibility(View.GONE);
                        slidingUpPanelLayout.setTouchEnabled(false);
                    }
                });
            }
        }, 705);
    }

    /**
     * expand turns false at once, so the listener collapses the panel on any state change. The
     * interceptor blocks touches from 50 ms to 500 ms around the explicit collapse.
     */
    private void collapseFragment() {
        expand = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        touchInterceptor.setVisibility(View.VISIBLE);
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                });
            }
        }, 50);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        touchInterceptor.setVisibility(View.GONE);
                    }
                });
            }
        }, 500);
        // The guard keeps the index valid; with a single item it would be -1. The padding is
        // removed only when the item before the last is tagged EMPTY.
        if (adapter.getItemCount() >= 2) {
            MessageText messageText = adapter.getDataSet().get(adapter.getItemCount() - 2);
            if (messageText.getTag().equals("EMPTY")) {
                adapter.removePadding();
            }
        }
    }

    /**
     * presentBattery replaces the adapter, so the returned instance is the current one only until
     * that call.
     */
    public MessengerAdapter getMessengerAdapter() {
        return adapter;
    }

    private void scrollToBottom() {
        // Scrolls to the last position, which is the loading placeholder whenever presentBattery
        // or onCreate built the list.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused EditText's global visible rectangle clears focus and hides
        // the keyboard. The event is always passed on, so the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlike dispatchTouchEvent, this applies to any focused view, and it does nothing when no
     * view has focus.
     */
    private void clearKeyboardFocus() {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
