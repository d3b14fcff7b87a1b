/*
 * Shows a game's title, instructions, explanation image and background from a GameInfo passed in
 * the "GAMEINFO" extra, then either opens the game or goes back. onCreate binds the views and
 * reads gameInfo, which play later forwards unchanged to the game's own activity class.
 */
package com.selrilio.askme.ui.games;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilio.askme.R;
import com.selrilio.askme.model.games.GameInfo;

public class GameIntroActivity extends AppCompatActivity {

    @BindView(R.id.activity_game_intro_title)
    TextView title;
    @BindView(R.id.activity_game_intro_image)
    ImageView image;
    @BindView(R.id.activity_game_intro_instructions)
    TextView instructions;
    @BindView(R.id.activity_game_intro_background)
    ImageView background;
    
    GameInfo gameInfo;

    @OnClick(R.id.game_intro_play)
    public void play() {
        // The target activity comes from gameInfo, so this one screen can open any game.
        Intent intent = new Intent(GameIntroActivity.this, gameInfo.getGameClass());
        intent.putExtra("GAMEINFO", gameInfo);
        startActivity(intent);
        // finish drops the intro from the back stack, so leaving the game does not return here.
        finish();
    }

    @OnClick(R.id.game_intro_quit)
    public void quit() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_intro);
        ButterKnife.bind(this);

        // The launching intent must carry a Serializable GameInfo under "GAMEINFO"; when that
        // value is null, the views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();
        gameInfo = (GameInfo) bundle.getSerializable("GAMEINFO");

        if (gameInfo != null) {
            title.setText(gameInfo.getGameName());
            instructions.setText(gameInfo.getInstructions());
            image.setImageResource(gameInfo.getGameExplanationRes());
            background.setImageResource(gameInfo.getGameBackgroundRes());
        }
    }
}
