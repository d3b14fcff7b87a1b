/*
 * Base activity that gives each screen the same toolbar, navigation drawer and usage-session
 * record. A subclass calls setActivityType and setContentView, then super.onCreate, which sets the
 * locale, binds the views, titles the toolbar, fills the drawer and shows the user's level. The
 * activity type string ties three tables together: its position in drawerOrder, the index in the
 * drawer name and icon arrays, and the target class. Each onResume opens a fresh ActSession for
 * that type and the matching onPause closes it.
 */
package com.selrilio.askme.ui.customviews;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrilio.askme.MyApplication;
import com.selrilio.askme.R;
import com.selrilio.askme.adapters.DrawerAdapter;
import com.selrilio.askme.model.DrawerItem;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.parse.ActSession;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.about.AboutActivity;
import com.selrilio.askme.ui.games.GamesActivity;
import com.selrilio.askme.ui.messenger.MessengerActivity;
import com.selrilio.askme.ui.reports.ReportDetailedActivity;
import com.selrilio.askme.ui.reports.ReportsActivity;
import com.selrilio.askme.ui.settings.SettingsActivity;
import com.selrilio.askme.util.LocaleUtil;
import com.selrilio.askme.util.UIUtil;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A parent for all the activities that have the same toolbar and navigation drawer
 */
@SuppressWarnings("ConstantConditions")
public class MyToolBarActivity extends AppCompatActivity {

    protected static final String MESSENGER = "MESSENGER";
    protected static final String REPORTS = "REPORTS";
    protected static final String REPORTSDETAILED = "REPORTSDETAILED";
    protected static final String GAMES = "GAMES";
    protected static final String SETTINGS = "SETTINGS";
    protected static final String ABOUT = "ABOUT";

    /**
     * Drawer position i opens drawerOrder[i], so this order must match the drawer_array names and
     * drawer_drawables icons; buildDrawerItems reads one entry here per name, so at most five
     * names fit.
     */
    protected final String[] drawerOrder = {MESSENGER, REPORTS, GAMES, SETTINGS, ABOUT};

    protected Gson gson = new Gson();
    /**
     * Taken once when the activity object is constructed and never reassigned; onCreate, onResume
     * and setDrawerLevel all read it.
     */
    protected MyParseUser parseUser = MyParseUser.getCurrentMyParseUser();
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    @BindView(R.id.toolbar_lv_counter)
    protected TextView levelCounter;
    @BindView(R.id.drawer)
    protected DrawerLayout mDrawerLayout;
    @BindView(android.R.id.list)
    protected ListView mDrawerList;
    @BindView(R.id.drawer_avatar)
    protected CircleImageView drawerAvatar;
    @BindView(R.id.drawer_level_name)
    protected TextView levelname;
    @BindView(R.id.drawer_username)
    protected TextView username;
    protected MaterialDialog progressDialog;
    private ActionBarDrawerToggle mDrawerToggle;
    protected DrawerAdapter drawerAdapter;

    protected String activityType;


    /**
     * Created in each onResume and ended in onPause, so it spans one foreground period.
     */
    private ActSession actSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The locale is applied before super.onCreate so that resources loaded afterwards use the
        // user's language.
        LocaleUtil.setLocale(this, LocaleUtil.getLocaleCode(this, MyParseUser.getCurrentMyParseUser()));

        super.onCreate(savedInstanceState);

        // Binding needs the subclass's setContentView to have run already; setToolbarName then
        // needs activityType to be set.
        ButterKnife.bind(this);
        setToolbarName();

        drawerAdapter = new DrawerAdapter(this, buildDrawerItems());

        mDrawerList.setAdapter(drawerAdapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current screen's own entry only closes the drawer; any other entry
                // also starts that screen's activity. REPORTSDETAILED is not in drawerOrder, so
                // from that screen every entry starts a new activity.
                if (activityType.equals(drawerOrder[position])) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                    Intent intent = new Intent(MyToolBarActivity.this, getClassFromActivityType(drawerOrder[position]));
                    startActivity(intent);
                }
            }
        });

        // The yes and no strings serve as the open and close descriptions the toggle gives for
        // accessibility.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.yes, R.string.no) {
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                invalidateOptionsMenu();
                syncState();
            }

            public boolean onOptionsItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    // The home button toggles the drawer instead of navigating up.
                    case android.R.id.home:
                        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            mDrawerLayout.openDrawer(Gravity.START);
                        }
                        return true;
                }

                return super.onOptionsItemSelected(item);
            }

            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
                mDrawerList.bringToFront();
                mDrawerList.requestLayout();
                invalidateOptionsMenu();
                syncState();
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // The toolbar becomes the action bar so its home button shows the drawer icon, which
        // syncState then draws to match the drawer's current state.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mDrawerToggle.syncState();

        // Built from the user's level with the shared Gson instance, the Level fills the drawer
        // header and toolbar counter.
        setDrawerLevel(Level.build(gson, parseUser.getLevel()));
    }

    @Override
    protected void onResume() {

        // A new session is opened on every resume with the user, app session id, activity type,
        // start time, system info and Android id.
        actSession = ActSession.init(parseUser.getUsername(), MyApplication.getAppSessionId(), activityType, new Date(),
                MyApplication.getSystemInfo(), 38, MyApplication.getAndroidId());

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stamps the end time on the session opened by onResume and hands it to saveEventually, so
        // each resume-pause pair yields one record.
        actSession.end(new Date());
        actSession.saveEventually();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissMaterialDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first look at menu items, so the home button is consumed
        // there before the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the toolbar's navigation button view, or null when none is found. Toolbar has no
     * getter for it, so the button is found by content description; when it has none, a
     * placeholder is set for the search and cleared afterwards.
     */
    @Nullable
    public static View getToolbarNavigationIcon(Toolbar toolbar) {
        boolean hadNoContentDescription = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String contentDescription = (String) (!hadNoContentDescription ? toolbar.getNavigationContentDescription() : "navigationIcon");
        toolbar.setNavigationContentDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        if (potentialViews.size() > 0) {
            navIcon = potentialViews.get(0);
        }
        if (hadNoContentDescription) {
            toolbar.setNavigationContentDescription(null);
        }
        return navIcon;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it go back a screen
        // or pop a fragment.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the toolbar counter, username, level name and avatar. Levels count from 1: level 3
     * reads index 2 of level_name_array and level_drawables, so both arrays need an entry for
     * every level.
     */
    protected void setDrawerLevel(Level level) {
        levelCounter.setText(String.valueOf(level.getLevel()));
        username.setText(parseUser.getUsername());
        String[] levelNames = getResources().getStringArray(R.array.level_name_array);
        levelname.setText(levelNames[level.getLevel() - 1]);
        TypedArray levelDrawables = getResources().obtainTypedArray(R.array.level_drawables);
        drawerAvatar.setImageResource(levelDrawables.getResourceId(level.getLevel() - 1, -1));
        levelDrawables.recycle();
    }

    /**
     * Shows a tooltip under the drawer button with the new-report hint; newGame does the same with
     * the new-game hint.
     */
    protected void newReport() {

        View menu = getToolbarNavigationIcon((Toolbar) findViewById(R.id.toolbar));
        String text = this.getResources().getString(R.string.messenger_activity_tooltip_new_report);
        UIUtil.showToolTip(this, menu, text, Tooltip.Gravity.BOTTOM, true);
    }

    protected void newGame() {

        View menu = getToolbarNavigationIcon((Toolbar) findViewById(R.id.toolbar));
        String text = this.getResources().getString(R.string.messenger_activity_tooltip_new_game);
        UIUtil.showToolTip(this, menu, text, Tooltip.Gravity.BOTTOM, true);
    }

    private void dismissMaterialDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds one drawer row per drawer_array name, paired with the icon at the same index of
     * drawer_drawables and the class for drawerOrder at that index; a missing icon gives resource
     * id -1.
     */
    private List<DrawerItem> buildDrawerItems() {
        String[] drawerNames = getResources().getStringArray(R.array.drawer_array);
        TypedArray drawerDrawables = getResources().obtainTypedArray(R.array.drawer_drawables);
        List<DrawerItem> drawerItems = new ArrayList<>();
        for (int i = 0; i < drawerNames.length; i++) {
            drawerItems.add(new DrawerItem(drawerNames[i], drawerDrawables.getResourceId(i, -1), getClassFromActivityType(drawerOrder[i])));
        }
        drawerDrawables.recycle();
        return drawerItems;
    }

    protected DrawerAdapter getDrawerAdapter() {
        return drawerAdapter;
    }

    protected void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * Titles the toolbar from drawer_array using the same indices as drawerOrder; REPORTSDETAILED
     * gets an empty title and any type not listed leaves the title as it is.
     */
    private void setToolbarName() {
        String[] drawerNames = getResources().getStringArray(R.array.drawer_array);
        switch (activityType) {
            case MESSENGER:
                toolbarTitle.setText(drawerNames[0]);
                break;
            case REPORTS:
                toolbarTitle.setText(drawerNames[1]);
                break;
            case REPORTSDETAILED:
                toolbarTitle.setText("");
                break;
            case GAMES:
                toolbarTitle.setText(drawerNames[2]);
                break;
            case SETTINGS:
                toolbarTitle.setText(drawerNames[3]);
                break;
            case ABOUT:
                toolbarTitle.setText(drawerNames[4]);
                break;
        }
    }

    /**
     * Maps an activity type to the activity class it opens; MESSENGER and any unlisted type both
     * give MessengerActivity.
     */
    private static Class getClassFromActivityType(String activityType) {
        Class c;
        switch (activityType) {
            case REPORTS:
                c = ReportsActivity.class;
                break;
            case REPORTSDETAILED:
                c = ReportDetailedActivity.class;
                break;
            case GAMES:
                c = GamesActivity.class;
                break;
            case SETTINGS:
                c = SettingsActivity.class;
                break;
            case ABOUT:
                c = AboutActivity.class;
                break;
            case MESSENGER:
            default:
                c = MessengerActivity.class;
        }
        return c;
    }
}
