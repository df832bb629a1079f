/*
 * Adds position-based multiple selection to a RecyclerView adapter. Subclasses create and fill the
 * holders and call super.onBindViewHolder to get the selection behaviour. Selected positions are
 * kept in a sorted set. select and deselect change one row at a time and redraw only that row,
 * while selectAll and deselectAll redraw everything. Every change to the set reaches the listener
 * with the new selected count and the item count.
 */
package cn.nordalix.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Adapter that keeps a multiple selection of positions. In single click mode a tap toggles a row;
 * otherwise a long press starts the selection and taps toggle rows while any is selected. Each
 * change is shown through setActive and reported to the selection listener.
 */
public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holds positions, not items, and they are not shifted when the adapter's data changes.
     */
    private final TreeSet<Integer> selectedPositions = new TreeSet<>();
    /**
     * False by default, so a tap does nothing until a long press has selected a row.
     */
    private boolean singleClickMode;
    private SelectionListener selectionListener;

    public void setSingleClickMode(boolean singleClickMode) {
        this.singleClickMode = singleClickMode;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Shows the selected state of a row.
     */
    public void setActive(View itemView, boolean active) {
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Listeners are set on every bind, replacing those left from the position this view showed
        // before.
        setActive(holder.itemView, selectedPositions.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, after a long press selects row 2, tapping row 4 adds it, and
                // tapping row 2 again removes it.
                if (singleClickMode || !selectedPositions.isEmpty()) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // the row's current position is used.
                    toggle(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggle(holder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private void toggle(int position) {
        if (selectedPositions.contains(position)) {
            deselect(position);
        } else {
            select(position);
        }
    }

    public void select(int position) {
        // add returns false for a position that is already selected, so a repeat neither redraws
        // nor notifies.
        if (selectedPositions.add(position)) {
            notifyItemChanged(position);
            if (selectionListener != null) {
                selectionListener.onItemSelected(position, selectedPositions.size(), getItemCount());
            }
        }
    }

    public void deselect(int position) {
        if (selectedPositions.remove(position)) {
            notifyItemChanged(position);
            if (selectionListener != null) {
                selectionListener.onItemDeselected(position, selectedPositions.size(), getItemCount());
            }
        }
    }

    public void selectAll() {
        // Adds every position, and the listener gets a single onAllSelected call, not one call per
        // row.
        for (int i = 0; i < getItemCount(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onAllSelected(selectedPositions.size(), getItemCount());
        }
    }

    public void deselectAll() {
        selectedPositions.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            // The count is 0 because the set was just emptied.
            selectionListener.onAllDeselected(0, getItemCount());
        }
    }

    public List<Integer> getSelectedPositions() {
        // Returns a copy in ascending order, so changing it leaves the selection untouched.
        return new ArrayList<>(selectedPositions);
    }

    public interface SelectionListener {
        void onItemSelected(int position, int selectedCount, int totalCount);

        void onItemDeselected(int position, int selectedCount, int totalCount);

        void onAllSelected(int selectedCount, int totalCount);

        void onAllDeselected(int selectedCount, int totalCount);
    }
}
