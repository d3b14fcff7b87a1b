/*
 * Shows each Option as a tappable image cell. On bind, the option's English text is split into alt
 * text and URL by the same pattern used twice, Glide loads the URL into the cell's ImageView, and
 * a click listener captures that option. The RecyclerView kept from onAttachedToRecyclerView is
 * checked on click, so once it is disabled no further key reaches the fragment's submit.
 */
package com.selrilio.askme.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selrilio.askme.R;
import com.selrilio.askme.fragments.messenger.UserResponseIMGFragment;
import com.selrilio.askme.model.messenger.settings.Option;

import java.util.List;

/**
 * The image choices of a question in a grid. Each option's text is ![alt](url); a tap submits the
 * option's key through the fragment.
 */
public class UserResponseIMGAdapter extends RecyclerView.Adapter<UserResponseIMGAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    private List<Option> options;
    private UserResponseIMGFragment fragment;
    /**
     * Null until the adapter is attached; while null, clicks are not filtered by the enabled
     * check.
     */
    private RecyclerView recyclerView;

    public UserResponseIMGAdapter(List<Option> options, UserResponseIMGFragment fragment) {
        this.options = options;
        this.fragment = fragment;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_user_response_img_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Option option = options.get(position);
        // Images are read from the "en" text, as MessengerAdapter does.
        String textMessage = option.getText().get("en");
        String alt = textMessage.replaceAll("!\\[(.*)\\]\\((.*)\\)", "$1");
        String url = textMessage.replaceAll("!\\[(.*)\\]\\((.*)\\)", "$2");

        holder.imageView.setContentDescription(alt);
        Glide.with(holder.imageView.getContext())
                .load(url)
                .into(holder.imageView);

        // Set on every bind, so a recycled holder always submits the option of the position it now
        // shows, held in the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment disables the grid on submit; later taps are dropped.
                if (recyclerView != null && !recyclerView.isEnabled()) return;
                fragment.submit(option.getKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout must hold an ImageView with this id, or the cast fails when a holder
            // is made.
            imageView = (ImageView) itemView.findViewById(R.id.user_response_img_list_item_img);
        }
    }
}
