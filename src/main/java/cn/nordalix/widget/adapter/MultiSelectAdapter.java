/*
 * Shows BasicItemEntity values as checkable rows and keeps the checked positions in a set. With
 * checkable true, a tap flips the row's check through setChecked, the same path behind checkItem,
 * checkAll and uncheckAll. With checkable false, a tap only reports onItemClick, and rows stay as
 * checked by code. The listener hears each real change together with its item, never a repeat.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List of the multi-select popup. When checkable, a tap toggles the row's check and reports the
 * change; otherwise a tap reports a click on the item.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.Holder> {

    private final Context context;
    private final List<BasicItemEntity> dataList;
    private final boolean checkable;
    /**
     * Positions into dataList, not updated if the list changes underneath the adapter.
     */
    private final Set<Integer> checked = new HashSet<>();
    private ItemCheckListener itemCheckListener;

    public MultiSelectAdapter(Context context, List<BasicItemEntity> dataList, boolean checkable) {
        this.context = context;
        this.dataList = dataList;
        this.checkable = checkable;
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void checkItem(int position) {
        setChecked(position, true);
    }

    /**
     * Runs every position through setChecked, so the listener gets one call for each row not
     * already checked. For example, five rows with two already checked give three calls.
     */
    public void checkAll() {
        for (int i = 0; i < dataList.size(); i++) {
            setChecked(i, true);
        }
    }

    public void uncheckAll() {
        for (int i = 0; i < dataList.size(); i++) {
            setChecked(i, false);
        }
    }

    private void setChecked(int position, boolean isChecked) {
        // add and remove report whether the set changed, and only then is the row redrawn and the
        // listener told.
        boolean changed = isChecked ? checked.add(position) : checked.remove(position);
        if (changed) {
            notifyItemChanged(position);
            if (itemCheckListener != null) {
                itemCheckListener.onItemCheckChanged(isChecked, dataList.get(position));
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform multiple-choice row is a CheckedTextView with id text1, which Holder relies
        // on.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.textView.setText(dataList.get(position).getValue());
        // The check mark comes from the set, so recycled views show the correct state.
        holder.textView.setChecked(checked.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so rows inserted or removed above do not send
                // the tap to the wrong item.
                int pos = holder.getAdapterPosition();
                if (checkable) {
                    setChecked(pos, !checked.contains(pos));
                } else if (itemCheckListener != null) {
                    // Without a listener, a tap in non-checkable mode does nothing.
                    itemCheckListener.onItemClick(dataList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        Holder(View itemView) {
            super(itemView);
            textView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }

    public interface ItemCheckListener {
        void onItemClick(BasicItemEntity item);

        void onItemCheckChanged(boolean isChecked, BasicItemEntity item);
    }
}
