/*
 * Backs a RecyclerView of text chips whose selected positions are kept in a sorted set beside the
 * item list. Binding reads that set to mark each view selected and activated. The select and
 * unselect methods change the set and redraw the whole list. Positions are not shifted when the
 * items change, so setItems resets the selection together with the list. Subclasses supply the
 * text for each position and may swap in a different item layout.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Chip list of the filter views that keeps which positions are selected. Each item view is a
 * TextView that shows getItemText and is marked selected while its position is.
 */
public abstract class ChoiceState<T> extends RecyclerView.Adapter<ChoiceState.ViewHolder<T>> {

    protected Context context;
    protected List<T> dataList;
    /**
     * Sorted, so getSelectedItems returns items in list order. A position here may be larger than
     * the current item count.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();

    public ChoiceState(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected abstract String getItemText(int position);

    public int getItemLayoutId() {
        // The default platform row is a single TextView whose background follows the activated
        // state.
        return android.R.layout.simple_list_item_activated_1;
    }

    public ViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so RecyclerView can add it itself.
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new ViewHolder<>(view);
    }

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder<T> holder, int position) {
        holder.textView.setText(getItemText(position));
        // Both states are set, so a layout may style either one.
        holder.itemView.setSelected(isSelected(position));
        holder.itemView.setActivated(isSelected(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Replaces the items; the given positions become the selection, or the first item when none
     * is given.
     */
    public void setItems(List<T> items, List<Integer> selectedPositions) {
        dataList = items;
        selected.clear();
        // When no positions are given, position 0 is selected, even if the new list is empty.
        if (selectedPositions == null || selectedPositions.isEmpty()) {
            selected.add(0);
        } else {
            selected.addAll(selectedPositions);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the position to the selection.
     */
    public void select(int position) {
        selected.add(position);
        // Does not clear other selections; use selectOnly for single choice. The full list is
        // redrawn, not just one row.
        notifyDataSetChanged();
    }

    /**
     * Makes the position the only selected one.
     */
    public void selectOnly(int position) {
        selected.clear();
        selected.add(position);
        notifyDataSetChanged();
    }

    public void unselect(int position) {
        selected.remove(position);
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The selected items in list order.
     */
    public List<T> getSelectedItems() {
        List<T> items = new ArrayList<>();
        for (Integer position : selected) {
            // Positions beyond the current list are skipped. For example, a selection of {0, 5} on
            // three items yields only item 0.
            if (position < getItemCount()) {
                items.add(dataList.get(position));
            }
        }
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the view itself when it is a TextView, otherwise its tv_name child. A custom
            // item layout needs one of these two.
            textView = itemView instanceof TextView ? (TextView) itemView : (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
