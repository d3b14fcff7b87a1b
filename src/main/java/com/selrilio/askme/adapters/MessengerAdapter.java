/*
 * Renders a chat transcript in a RecyclerView from a shared list of MessageText entries, choosing
 * a row layout from each entry's tag and from whether its English text is one markdown image of
 * the form ![alt](url). Text rows show the text for the adapter's language key. Image rows load
 * the URL with Glide and size their frame from size words in the URL or alt text. Spacer rows take
 * a pixel height stored on the entry. The mutating methods always work just before the list's last
 * entry, so that entry stays last, and the typing and sending indicators are toggled on that last
 * row's view. Every layout is bound through the one ViewHolderText class, which reaches back to
 * the adapter for its date format.
 */
package com.selrilio.askme.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilio.askme.R;
import com.selrilio.askme.model.parse.MessageText;
import com.selrilio.askme.model.parse.MyParseUser;
import com.selrilio.askme.util.LocaleUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any tag other than LEFT, RIGHT or EMPTY maps to DOTDOTDOT.
     */
    private static final int DOTDOTDOT = 0;
    private static final int EMPTY = 1;
    private static final int LEFT_TEXT = 2;
    private static final int LEFT_IMG = 3;
    private static final int RIGHT_TEXT = 4;
    private static final int RIGHT_IMG = 5;

    /**
     * SimpleDateFormat pattern: 12-hour hour and minutes, AM/PM marker, then short month name and
     * two-digit year.
     */
    private String simpleDateFormatType = "hh:mm a, MMM yy";

    /**
     * Held by reference, not copied, so changes the caller makes to this list, or makes through
     * getDataSet, are what the adapter shows.
     */
    private List<MessageText> mDataSet;
    private MyParseUser parseUser;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Key that picks the displayed translation from each message's text map for text rows; image
     * detection and image rows always use the "en" entry instead.
     */
    private String lan;

    /**
     * Kept so the adapter can scroll after changes and find the last row's view through the layout
     * manager.
     */
    private RecyclerView mRecyclerView;

    public MessengerAdapter(List<MessageText> mDataSet, RecyclerView mRecyclerView, MyParseUser parseUser, String lan) {
        this.mDataSet = mDataSet;
        this.mRecyclerView = mRecyclerView;
        // The date locale comes from LocaleUtil for this user and the recycler's context,
        // independent of lan.
        Locale locale = new Locale(LocaleUtil.getLocaleCode(mRecyclerView.getContext(), parseUser));
        this.simpleDateFormat = new SimpleDateFormat(simpleDateFormatType, locale);
        this.parseUser = parseUser;
        this.lan = lan;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case LEFT_TEXT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_left_text, parent, false);
                break;
            case LEFT_IMG:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_left_img, parent, false);
                break;
            case RIGHT_TEXT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_right_text, parent, false);
                break;
            case RIGHT_IMG:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_right_img, parent, false);
                break;
            case EMPTY:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_empty, parent, false);
                break;
            case DOTDOTDOT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_dot_dot_dot, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_messenger_item_left_text, parent, false);
        }

        // All six layouts share ViewHolderText; each configure method looks up only the views that
        // its own layout is expected to contain.
        return new ViewHolderText(v, parent.getContext(), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean shouldShowAvatar;

        switch (holder.getItemViewType()) {
            case LEFT_TEXT:
                // The avatar shows on the first row, or when the previous entry is not tagged
                // LEFT, so a run of consecutive LEFT rows shows it only once. Example: for tags
                // RIGHT, LEFT, LEFT the rows at 1 and 2 get true and false.
                shouldShowAvatar = (position == 0 || ((position - 1 >= 0) && !mDataSet.get(position - 1).getTag()
                        .equals("LEFT")));
                ViewHolderText viewHolderLeftText = (ViewHolderText) holder;
                viewHolderLeftText.configureLeftText(mDataSet.get(position).getTextMap().get(lan), shouldShowAvatar);
                viewHolderLeftText.configureDate(mDataSet.get(position), shouldShowDate(position));
                break;
            case LEFT_IMG:
                ViewHolderText viewHolderLeftImg = (ViewHolderText) holder;
                // Image rows read the "en" text, the same string getItemViewType matched against
                // the image pattern.
                viewHolderLeftImg.configureLeftImg(mDataSet.get(position).getTextMap().get("en"));
                break;
            case RIGHT_TEXT:
                ViewHolderText viewHolderRightText = (ViewHolderText) holder;
                viewHolderRightText.configureRightText(mDataSet.get(position).getTextMap().get(lan), mDataSet.get(position).getLevel());
                viewHolderRightText.configureDate(mDataSet.get(position), shouldShowDate(position));
                break;
            case RIGHT_IMG:
                ViewHolderText viewHolderRightImg = (ViewHolderText) holder;
                viewHolderRightImg.configureRightImg(mDataSet.get(position).getTextMap().get("en"), mDataSet.get(position).getLevel());
                break;
            case EMPTY:
                ViewHolderText viewHolderEmpty = (ViewHolderText) holder;
                // Reads the pixel height that addPadding stored under "height".
                viewHolderEmpty.configureEmpty(mDataSet.get(position).getInt("height"));
                break;
            case DOTDOTDOT:
                ViewHolderText viewHolderDotDotDot = (ViewHolderText) holder;
                viewHolderDotDotDot.configureDotDotDot();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A String switch throws NullPointerException if the tag is null.
        switch (mDataSet.get(position).getTag()) {
            case "LEFT":
                // matches needs the whole English text to be one markdown image. Example:
                // "![small](pic.png)" gives LEFT_IMG, but "see ![a](b)" stays LEFT_TEXT.
                type = mDataSet.get(position).getTextMap().get("en").matches("!\\[.*\\]\\(.*\\)") ? LEFT_IMG : LEFT_TEXT;
                break;
            case "RIGHT":
                type = mDataSet.get(position).getTextMap().get("en").matches("!\\[.*\\]\\(.*\\)") ? RIGHT_IMG : RIGHT_TEXT;
                break;
            case "EMPTY":
                type = EMPTY;
                break;
            case "DOTDOTDOT":
            default:
                type = DOTDOTDOT;
        }

        return type;
    }

    /**
     * Inserts just before the last entry so that entry stays last. notifyDataSetChanged rebinds
     * every row, which also recomputes the avatar and date choices that depend on the previous
     * entry. On an empty list add(-1) throws IndexOutOfBoundsException.
     */
    public void addMessage(MessageText message) {
        this.mDataSet.add(mDataSet.size() - 1, message);
        this.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Removes the entry just before the last one, the slot where addMessage and addPadding insert;
     * with fewer than two entries it does nothing.
     */
    public void popMessage() {
        if (this.mDataSet.size() >= 2) {
            this.mDataSet.remove(mDataSet.size() - 2);
            this.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void addPadding(int padding) {
        MessageText messageText = new MessageText();
        messageText.put("height", padding);
        messageText.setTag("EMPTY");
        this.mDataSet.add(mDataSet.size() - 1, messageText);
        // After the insert the list is one longer, so size - 2 is the index just filled. Example:
        // size 4, insert at 3, size becomes 5, notify 3.
        this.notifyItemInserted(mDataSet.size() - 2);
        scrollToBottom();
    }

    public void removePadding() {
        if (this.mDataSet.size() >= 2) {
            // Only an EMPTY spacer in that slot is removed; any other entry there is left alone.
            if (this.mDataSet.get(mDataSet.size() - 2).getTag().equals("EMPTY")) {
                this.mDataSet.remove(mDataSet.size() - 2);
                // Measured after the removal, size - 1 equals the removed index. Example: size 5,
                // remove index 3, size becomes 4, notify 3.
                this.notifyItemRemoved(mDataSet.size() - 1);
                scrollToBottom();
            }
        }
    }

    public void showLoading() {
        // findViewByPosition returns null when the last row is not currently laid out, for example
        // when it is scrolled off screen, and then nothing changes. A row lacking either indicator
        // group is also ignored. Here typing becomes visible and sending is hidden.
        View v = mRecyclerView.getLayoutManager().findViewByPosition(mDataSet.size() - 1);
        if (v != null) {
            if (v.findViewById(R.id.messenger_item_typing_group) != null && v.findViewById(R.id
                    .messenger_item_sending_group) != null) {
                v.findViewById(R.id.messenger_item_typing_group).setVisibility(View.VISIBLE);
                v.findViewById(R.id.messenger_item_sending_group).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides both indicators on the last row, with the same lookup and checks as showLoading.
     */
    public void hideLoading() {
        View v = mRecyclerView.getLayoutManager().findViewByPosition(mDataSet.size() - 1);
        if (v != null) {
            if (v.findViewById(R.id.messenger_item_typing_group) != null && v.findViewById(R.id
                    .messenger_item_sending_group) != null) {
                v.findViewById(R.id.messenger_item_typing_group).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.messenger_item_sending_group).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opposite of showLoading: the sending group becomes visible and the typing group is hidden.
     */
    public void showSending() {
        View v = mRecyclerView.getLayoutManager().findViewByPosition(mDataSet.size() - 1);
        if (v != null) {
            if (v.findViewById(R.id.messenger_item_typing_group) != null && v.findViewById(R.id
                    .messenger_item_sending_group) != null) {
                v.findViewById(R.id.messenger_item_typing_group).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.messenger_item_sending_group).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for the first row, or when this entry is more than five minutes (300000 ms) newer than
     * the previous one, whatever that entry's type. Example: a gap of 360000 ms shows the date,
     * but a gap of exactly 300000 ms does not.
     */
    private boolean shouldShowDate(int position) {
        boolean shouldShowDate;
        if ((position - 1 >= 0)) {
            MessageText previousMessageText = mDataSet.get(position - 1);
            MessageText currentMessageText = mDataSet.get(position);
            shouldShowDate = (currentMessageText.getDateLong() - previousMessageText.getDateLong()) > 5 * 60 * 1000;
        } else {
            shouldShowDate = true;
        }

        return shouldShowDate;
    }

    /**
     * Returns the adapter's own list, so edits made through it need a matching notify call before
     * the view reflects them.
     */
    public List<MessageText> getDataSet() {
        return mDataSet;
    }

    private void scrollToBottom() {
        // Uses getItemCount, so after each change it targets the trailing entry.
        this.mRecyclerView.scrollToPosition(getItemCount() - 1);
    }


    /**
     * Static nested class, so it keeps its own adapter reference to reach simpleDateFormat.
     */
    private static class ViewHolderText extends RecyclerView.ViewHolder {

        Context context;
        TextView textView;
        MessengerAdapter messengerAdapter;

        private ViewHolderText(View itemView, Context context, MessengerAdapter messengerAdapter) {
            super(itemView);
            // Used only by the text and dot-dot-dot configure methods.
            textView = (TextView) itemView.findViewById(R.id.messenger_item_text);
            this.context = context;
            this.messengerAdapter = messengerAdapter;
        }

        private void configureLeftText(String message, boolean shouldShowAvatar) {
            textView.setText(message);
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's setting.
            if (!shouldShowAvatar) {
                itemView.findViewById(R.id.messenger_item_left_img_concierge_avatar).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.messenger_item_left_img_concierge_avatar).setVisibility(View.VISIBLE);
            }
        }

        private void configureRightText(String textMessage, int level) {
            textView.setText(textMessage);
            configureUserAvatar(level);
        }

        private void configureLeftImg(String textMessage) {
            configureIMG(textMessage);
        }

        private void configureRightImg(String textMessage, int level) {
            configureIMG(textMessage);
            configureUserAvatar(level);
        }

        private void configureEmpty(int height) {
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_recycler_view_messenger_item_empty);
            RecyclerView.LayoutParams emptyViewLayoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
            // Changes the existing params object in place. The cast holds only while this
            // RelativeLayout is the row's root, because only direct children of a RecyclerView
            // carry RecyclerView.LayoutParams.
            emptyViewLayoutParams.height = height;
        }

        private void configureDate(MessageText messageText, boolean shouldShowDate) {
            TextView textView = (TextView) itemView.findViewById(R.id.adapter_messenger_date);
            if (shouldShowDate) {
                // A null creation time hides the date even when the gap rule asked for it.
                if (messageText.getCreatedAt() == null) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(messengerAdapter.simpleDateFormat.format(new Date(messageText.getDateLong())));
                    textView.setVisibility(View.VISIBLE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        private void configureIMG(String textMessage) {
            // Both calls rewrite the whole string, because getItemViewType routes only fully
            // matching text here: "![small](pic.png)" yields alt "small" and url "pic.png". The
            // groups are greedy, so the split falls at the last "](" in the text.
            String alt = textMessage.replaceAll("!\\[(.*)\\]\\((.*)\\)", "$1");
            String url = textMessage.replaceAll("!\\[(.*)\\]\\((.*)\\)", "$2");
            ImageView imageView = (ImageView) itemView.findViewById(R.id.messenger_item_img_pic);
            final RelativeLayout holder = (RelativeLayout) itemView.findViewById(R.id.messenger_item_img_pic_group);

            // Glide caches all stages on disk and loads the image 300 pixels wide at its original
            // height. The listener only hides the loading view once the image is ready. Both
            // callbacks return false, which keeps Glide's default handling, so on failure the
            // loading view stays visible.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(300, Target.SIZE_ORIGINAL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                target, boolean isFromMemoryCache, boolean isFirstResource) {

                            itemView.findViewById(R.id.messenger_item_img_pic_loading).setVisibility(View.GONE);
                            return false;

                        }
                    })
                    .into(imageView);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // x-small must be tested first, since any text containing it also contains small. With
            // a 1080-pixel-wide screen, x-small gives 270, small gives 540, medium gives
            // floor(1080 / 1.5) = 720, and anything else fills the parent. The words match
            // anywhere in the url or alt text.
            if (url.contains("x-small") || alt.contains("x-small")) {
                ViewGroup.LayoutParams lpHolder = holder.getLayoutParams();
                lpHolder.width = width / 4;
                holder.setLayoutParams(lpHolder);
            } else if (url.contains("small") || alt.contains("small")) {
                ViewGroup.LayoutParams lpHolder = holder.getLayoutParams();
                lpHolder.width = width / 2;
                holder.setLayoutParams(lpHolder);
            } else if (url.contains("medium") || alt.contains("medium")) {
                ViewGroup.LayoutParams lpHolder = holder.getLayoutParams();
                lpHolder.width = (int) Math.floor(width / 1.5);
                holder.setLayoutParams(lpHolder);
            } else {
                ViewGroup.LayoutParams lpHolder = holder.getLayoutParams();
                lpHolder.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.setLayoutParams(lpHolder);
            }
        }

        private void configureUserAvatar(int level) {
            CircleImageView imageView = (CircleImageView) itemView.findViewById(R.id.messenger_item_img_user_avatar);
            // Levels are 1-based: level 1 reads index 0 of level_drawables, and an index with no
            // resource gives the default -1. The TypedArray is recycled right after use, as its
            // API requires.
            TypedArray drawables = context.getResources().obtainTypedArray(R.array.level_drawables);
            imageView.setImageResource(drawables.getResourceId(level - 1, -1));
            drawables.recycle();
        }

        private void configureDotDotDot() {
            // Only the label is set here; the row's typing and sending groups are toggled by
            // showLoading, hideLoading and showSending.
            textView.setText("Dot dot dot");

        }
    }
}
