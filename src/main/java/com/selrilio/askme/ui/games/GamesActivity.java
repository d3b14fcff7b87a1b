/*
 * Lists the available games in a two-column grid, using the current Parse user's level and locale
 * to set up the entries. onCreate sets the toolbar activity type and the layout before the base
 * class runs, then binds the views and configures the grid. onResume rebuilds the adapter every
 * time the screen returns, so the adapter always gets the user's current level.
 */
package com.selrilio.askme.ui.games;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrilio.askme.R;
import com.selrilio.askme.adapters.GamesAdapter;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.customviews.GridSpacingItemDecoration;
import com.selrilio.askme.ui.customviews.MyToolBarActivity;
import com.selrilio.askme.util.LocaleUtil;
import com.google.gson.Gson;

public class GamesActivity extends MyToolBarActivity{

    MyParseUser user;
    @BindView(R.id.games_recycler_view) RecyclerView recyclerView;
    private String lan;
    private GamesAdapter gamesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityType("GAMES");
        // The layout is set before super.onCreate, so it already exists when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_games);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        user = MyParseUser.getCurrentMyParseUser();
        // lan is fixed when the screen is created, while the level is read again on every resume.
        lan = LocaleUtil.getLocaleCode(this, user);

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        getDrawerAdapter().setCurrentActivityClass(getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();

        Games games = new Games(this);
        gamesAdapter = new GamesAdapter(games.getGameInfoList(),
                Level.build(
                        new Gson(),
                        MyParseUser.getCurrentMyParseUser()
                        .getLevel()),
                        lan
        );
        recyclerView.setAdapter(gamesAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
