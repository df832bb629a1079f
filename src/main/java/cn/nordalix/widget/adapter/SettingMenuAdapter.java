/*
 * Builds settings rows from mutable Item objects: a title resource, a subtitle when one is set, an
 * optional tappable value, and either a switch for a checkable item or an arrow. setItemChecked,
 * toggleItem and the value tap all edit the Item objects themselves and then call
 * notifyDataSetChanged, so getView redraws every row from them. A value row flips between two
 * states and reports the state it has just entered to the ItemListener. One position can also be
 * marked as the selected row.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.nordalix.widget.R;

import java.util.List;

/**
 * Rows of the settings screens: a title, an optional subtitle or value, and either a switch (for a
 * checkable item) or an arrow.
 */
public class SettingMenuAdapter extends BaseAdapter {

    /**
     * In this value state the row shows valueOn. A new Item starts in it because int fields
     * default to zero.
     */
    public static final int VALUE_AGGREGATION = 0;
    /**
     * In this value state the row shows valueOff.
     */
    public static final int VALUE_TILING = 1;

    private final Context context;
    private final List<Item> items;
    private ItemListener listener;
    /**
     * -1 matches no position, so no row is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public SettingMenuAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row at this position as the selected one.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Sets the checked state of the row with this title.
     */
    public void setItemChecked(int titleRes, boolean checked) {
        // Every row with this title resource is updated, so rows that share a title change
        // together. An unknown title changes nothing but still triggers a redraw.
        for (Item item : items) {
            if (item.getTitleRes() == titleRes) {
                item.setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the checked state of a checkable row.
     */
    public void toggleItem(int position) {
        Item item = items.get(position);
        // Works on any row, but the new state only shows on rows whose item is checkable, since
        // only those show the switch.
        item.setChecked(!item.isChecked());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are rebound in full: every visibility, text and state below is set on
        // each call, so nothing left by the previous item carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_setting_menu, parent, false);
        Item item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitleRes());
        TextView subtitleView = view.findViewById(R.id.tv_subtitle);
        subtitleView.setText(item.getSubtitle());
        // A null subtitle hides the line. An empty string still keeps an empty line visible.
        subtitleView.setVisibility(item.getSubtitle() == null ? View.GONE : View.VISIBLE);
        TextView valueView = view.findViewById(R.id.tv_value);
        valueView.setVisibility(item.isShowValue() ? View.VISIBLE : View.GONE);
        // VALUE_AGGREGATION shows valueOn; any other state shows valueOff.
        valueView.setText(item.getValueState() == VALUE_AGGREGATION ? item.getValueOn() : item.getValueOff());
        // A value row switches between its two values on a tap and tells the listener which one it shows.
        valueView.setOnClickListener(v -> {
            // Any state other than VALUE_AGGREGATION flips to it. For example, a row at
            // VALUE_AGGREGATION goes to VALUE_TILING, onTilingClicked fires, and the redraw shows
            // valueOff.
            item.setValueState(item.getValueState() == VALUE_AGGREGATION ? VALUE_TILING : VALUE_AGGREGATION);
            if (listener != null) {
                if (item.getValueState() == VALUE_AGGREGATION) {
                    listener.onAggregationClicked();
                } else {
                    listener.onTilingClicked();
                }
            }
            // The whole list is redrawn, so the tapped row picks up its new text.
            notifyDataSetChanged();
        });
        CompoundButton switchView = view.findViewById(R.id.switch_item);
        switchView.setVisibility(item.isCheckable() ? View.VISIBLE : View.GONE);
        switchView.setChecked(item.isChecked());
        // The arrow shows only on rows that are neither checkable nor marked arrowHidden, so a
        // checkable row never has one.
        view.findViewById(R.id.iv_arrow).setVisibility(item.isCheckable() || item.isArrowHidden() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.iv_new_version).setVisibility(item.isNewVersion() ? View.VISIBLE : View.GONE);
        // Only the row at selectedPosition gets the view's selected state. Every other row is
        // cleared, which matters for recycled views.
        view.setSelected(position == selectedPosition);
        return view;
    }

    public interface ItemListener {
        void onAggregationClicked();

        void onTilingClicked();
    }

    /**
     * Holds the settings of one row. The adapter reads it on each getView and changes checked and
     * valueState on it in place.
     */
    public static class Item {
        private int titleRes;
        private String subtitle;
        private boolean checkable;
        private boolean checked;
        private boolean arrowHidden;
        private boolean newVersion;
        private boolean showValue;
        /**
         * Holds VALUE_AGGREGATION or VALUE_TILING and picks which of valueOn and valueOff is
         * shown.
         */
        private int valueState;
        private String valueOn;
        private String valueOff;

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public boolean isCheckable() {
            return checkable;
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isArrowHidden() {
            return arrowHidden;
        }

        public void setArrowHidden(boolean arrowHidden) {
            this.arrowHidden = arrowHidden;
        }

        public boolean isNewVersion() {
            return newVersion;
        }

        public void setNewVersion(boolean newVersion) {
            this.newVersion = newVersion;
        }

        public boolean isShowValue() {
            return showValue;
        }

        public void setShowValue(boolean showValue) {
            this.showValue = showValue;
        }

        public int getValueState() {
            return valueState;
        }

        public void setValueState(int valueState) {
            this.valueState = valueState;
        }

        public String getValueOn() {
            return valueOn;
        }

        public void setValueOn(String valueOn) {
            this.valueOn = valueOn;
        }

        public String getValueOff() {
            return valueOff;
        }

        public void setValueOff(String valueOff) {
            this.valueOff = valueOff;
        }
    }
}
