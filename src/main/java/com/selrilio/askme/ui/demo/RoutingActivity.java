/*
 * Offers one logout button and three game buttons. Logout signs the Parse user out and returns to
 * WelcomeActivity; each game button builds that game's GameInfo from a new Games and starts its
 * activity with it as an extra.
 */
package com.selrilio.askme.ui.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.games.webview.Game2048Activity;
import com.selrilio.askme.games.webview.GameHanoiActivity;
import com.selrilio.askme.games.webview.GameSnakeActivity;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.games.Games;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.ui.onboarding.WelcomeActivity;
import com.selrilio.askme.util.ParseLoginUtil;

/**
 * Shortcut screen: logs out, or starts a web game directly.
 */
public class RoutingActivity extends AppCompatActivity {

    @OnClick(R.id.logout)
    void logout() {
        // Signs out before leaving, so WelcomeActivity starts with no logged-in user.
        MyParseUser.logOut();
        ParseLoginUtil.startActivity(this, WelcomeActivity.class);
    }

    @OnClick(R.id.startHanoiButton)
    void startHanoi() {
        // A new Games is built on each click just to fetch this game's GameInfo.
        startGame(GameHanoiActivity.class, new Games(this).getHanoi());
    }

    @OnClick(R.id.start2048GameButton)
    void start2048() {
        startGame(Game2048Activity.class, new Games(this).getG2048());
    }

    @OnClick(R.id.startSnakeButton)
    void startSnake() {
        startGame(GameSnakeActivity.class, new Games(this).getSnake());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing);
        // Bound after setContentView so the four clicked ids can be found.
        ButterKnife.bind(this);
    }

    /**
     * The web games read their GameInfo from the GAMEINFO extra.
     */
    private void startGame(Class gameClass, GameInfo gameInfo) {
        // gameClass is whichever game activity the button chose; the intent has no flags, so this
        // screen stays beneath it.
        Intent intent = new Intent(this, gameClass);
        intent.putExtra(GameInfo.GAMEINFO, gameInfo);
        startActivity(intent);
    }
}
