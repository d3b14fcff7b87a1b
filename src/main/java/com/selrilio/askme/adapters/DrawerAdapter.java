/*
 * Fills the navigation drawer list from DrawerItem objects, each row showing the item's name and
 * icon. getView reuses recycled rows through a DrawerViewHolder kept as the view's tag, and binds
 * the views with Butter Knife only when a row is first inflated. The adapter keeps the current
 * activity class: a row whose item has that same class gets a light grey background and the others
 * get none, using whatever class was set when the row was last bound.
 */
package com.selrilio.askme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrilio.askme.R;
import com.selrilio.askme.model.DrawerItem;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    private Class currentActivityClass;

    public DrawerAdapter(Context context, List<DrawerItem> objects) {
        super(context, R.layout.adapter_drawer_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        DrawerItem drawerItem = getItem(position);

        DrawerViewHolder holder;
        // A recycled view already carries its holder as the tag from the inflation branch below.
        if (convertView != null) {
            holder = (DrawerViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_drawer_item, parent, false);
            holder = new DrawerViewHolder(convertView);

            convertView.setTag(holder);
        }
        holder.getText().setText(drawerItem.getName());
        holder.getImage().setImageResource(drawerItem.getImageRes());
        // Class objects are compared by reference, so a null current class matches an item whose
        // activity class is null.
        if (currentActivityClass == drawerItem.getActivityClass()) {
            holder.drawerItem.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.lightgrey));
        } else {
            // The background is cleared explicitly because a recycled row may still carry the
            // highlight from another position.
            holder.drawerItem.setBackground(null);
        }
        return convertView;
    }

    public Class getCurrentActivityClass() {
        return currentActivityClass;
    }

    public void setCurrentActivityClass(Class currentActivityClass) {
        this.currentActivityClass = currentActivityClass;
    }

    public static class DrawerViewHolder {


        @BindView(R.id.adapter_drawer_item)
        public RelativeLayout drawerItem;
        @BindView(R.id.drawer_image)
        public ImageView image;
        @BindView(R.id.drawer_item_text)
        public TextView text;

        /**
         * Fills the three annotated fields from the row view through the generated binding class.
         */
        DrawerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public ImageView getImage() {
            return image;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }
    }
}
