/*
 * Shows game cards in a RecyclerView, each one locked or unlocked by comparing the player's level
 * with the game's unlock level. getItemViewType makes that choice; onBindViewHolder always writes
 * the unlock label and, for unlocked games, hides it and fills in the name, high score and
 * screenshot. Tapping an unlocked screenshot saves an ActSession with the session data from
 * MyApplication and starts the game's own intent with the stored language code.
 */
package com.selrilio.askme.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilio.askme.MyApplication;
import com.selrilio.askme.R;
import com.selrilio.askme.model.games.GameInfo;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.parse.ActSession;
import com.selrilio.askme.model.parse.MyParseUser;

import java.util.Date;
import java.util.List;

/**
 * Populates the games list with one card per game.
 */
public class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType.
     */
    private final int UNLOCKED = 0;
    private final int LOCKED = 1;
    private List<GameInfo> mDataSet;
    private Level level;
    private String lan;

    public GamesAdapter(List<GameInfo> mDataSet, Level level, String lan) {
        this.mDataSet = mDataSet;
        this.level = level;
        this.lan = lan;
    }

    @Override
    public CardViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_card_view_item, parent, false);
        return new CardViewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardViewViewHolder cardViewViewHolder = (CardViewViewHolder) holder;
        // The unlock label is written for every card; for locked cards it is the only content that
        // gets bound.
        cardViewViewHolder.configureLockedScreen(position);
        switch (holder.getItemViewType()) {
            case UNLOCKED:
                cardViewViewHolder.configureUnlocked(position);
                break;
            case LOCKED:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // At level 3, a game unlocked at 3 is UNLOCKED and one unlocked at 5 is LOCKED, since
        // equal levels count as unlocked.
        return level.getLevel() >= mDataSet.get(position).getUnlockedAt() ? UNLOCKED : LOCKED;
    }

    /**
     * Only the list reference is replaced and no change is signalled, so rows refresh only when a
     * notify method is called.
     */
    public void updateDataSet(List<GameInfo> mDataSet) {
        this.mDataSet = mDataSet;
    }

    private class CardViewViewHolder extends RecyclerView.ViewHolder {

        TextView lockedTextView;
        ImageView gameImageView;
        TextView gameNameTextView;
        TextView gameScoreTextView;

        private CardViewViewHolder(View itemView) {
            super(itemView);
            this.lockedTextView = (TextView) itemView.findViewById(R.id.game_card_view_item_locked);
            this.gameImageView = (ImageView) itemView.findViewById(R.id.game_card_view_item_image);
            this.gameNameTextView = (TextView) itemView.findViewById(R.id.game_card_view_item_title);
            this.gameScoreTextView = (TextView) itemView.findViewById(R.id.game_card_view_item_high_score);
        }

        private void configureLockedScreen(int position) {
            // For a game unlocked at 5 the label reads the unlockat string, a space, then 5.
            String unlockedAtString = itemView.getContext().getString(R.string.unlockat) + " " + mDataSet.get(position).getUnlockedAt();
            lockedTextView.setText(unlockedAtString);
        }

        private void configureUnlocked(int position) {
            final GameInfo gameInfo = mDataSet.get(position);

            lockedTextView.setVisibility(View.GONE);

            gameNameTextView.setText(gameInfo.getGameName());

            // A high score of 0 shows empty text instead of "0".
            gameScoreTextView.setText(gameInfo.getHighScore() == 0 ? "" : String.valueOf(gameInfo.getHighScore()));

            gameImageView.setImageResource(gameInfo.getGameScreenshotRes());

            // The listener captures this position's GameInfo; the level check already happened
            // when the view type was chosen.
            gameImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record holds the current username, the session id, "GamesActivity: "
                    // plus the game id, the tap time, the device info, 38 and the Android id; it
                    // is saved in the background while the game starts right away.
                    ActSession gameActSession = ActSession.init(MyParseUser.getCurrentUser().getUsername(),
                            MyApplication.getAppSessionId(), "GamesActivity: " + gameInfo.getGameId(), new Date(),
                            MyApplication.getSystemInfo(), 38, MyApplication.getAndroidId());
                    gameActSession.saveInBackground();
                    itemView.getContext().startActivity(gameInfo.getStartingIntent(itemView.getContext(), lan));
                }
            });
        }
    }
}
