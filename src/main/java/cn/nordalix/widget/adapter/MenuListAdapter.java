/*
 * Feeds a ListView-style widget one text row per MenuItem, using the list as given; each row's
 * item id is its position. isEnabled tells the widget which rows respond to taps, and getView
 * greys out the same rows, so both follow MenuItem.enabled.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a plain menu list: each row shows the text of its item; a disabled item is shown
 * disabled and takes no tap.
 */
public class MenuListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuItem> items;

    public MenuListAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The list widget checks this before handling a tap, so a disabled row neither highlights
        // nor reaches the click listener.
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Every row uses simple_list_item_1, whose text view
        // has the id android.R.id.text1.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        MenuItem item = items.get(position);
        TextView textView = view.findViewById(android.R.id.text1);
        // textId must be set to a string resource id before the row is shown.
        textView.setText(item.getTextId());
        textView.setEnabled(item.isEnabled());
        return view;
    }

    public static class MenuItem {
        /**
         * A new MenuItem starts disabled and without text until its setters run.
         */
        private int textId;
        private boolean enabled;

        public int getTextId() {
            return textId;
        }

        public void setTextId(int textId) {
            this.textId = textId;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
