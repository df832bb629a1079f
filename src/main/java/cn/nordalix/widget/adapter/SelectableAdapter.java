/*
 * Shows each item as a checkable row whose text comes from getNodeName and whose check mark shows
 * whether getKey(item) is in the selectedKeys list. The constructor reports each initially
 * selected position through onItemSelected. Each row tap then adds or removes that item's key,
 * calls the matching callback and rebinds the row. Keys are compared with equals through
 * List.contains, so subclasses must return keys that compare equal for the same item.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checklist of items; the items whose key is in the given keys start checked. A tap toggles a row
 * and reports it through onItemSelected or onItemUnselected.
 */
public abstract class SelectableAdapter<T, K> extends RecyclerView.Adapter<SelectableAdapter.Holder> {

    private final Context context;
    private final List<T> items;
    private final List<K> selectedKeys;

    public SelectableAdapter(Context context, List<T> items, List<K> selectedKeys) {
        this.context = context;
        this.items = items;
        // A null key list becomes an empty list that taps then fill. A given list is stored as is,
        // so taps add to and remove from the caller's list.
        this.selectedKeys = selectedKeys != null ? selectedKeys : new ArrayList<K>();
        if (selectedKeys != null) {
            for (int i = 0; i < items.size(); i++) {
                // Positions are reported in item order: with keys [7] and items keyed 5, 7 and 9,
                // only onItemSelected(1) fires.
                if (selectedKeys.contains(getKey(items.get(i)))) {
                    onItemSelected(i);
                }
            }
        }
    }

    public abstract void onItemSelected(int position);

    public abstract void onItemUnselected(int position);

    public abstract K getKey(T item);

    public abstract String getNodeName(T item);

    public boolean isItemSelected(int position) {
        return selectedKeys != null && selectedKeys.contains(getKey(items.get(position)));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.textView.setText(getNodeName(items.get(position)));
        holder.textView.setChecked(isItemSelected(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the holder, not taken from the bind call,
                // whose position can be out of date after inserts or removals.
                int pos = holder.getAdapterPosition();
                K key = getKey(items.get(pos));
                if (selectedKeys.contains(key)) {
                    selectedKeys.remove(key);
                    onItemUnselected(pos);
                } else {
                    selectedKeys.add(key);
                    onItemSelected(pos);
                }
                // Only this row is rebound, so its check mark follows the new key state.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        Holder(View itemView) {
            super(itemView);
            // The platform's multiple-choice row layout is used, and its text1 view is cast to
            // CheckedTextView so setChecked can draw the mark.
            textView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
