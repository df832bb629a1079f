/*
 * Gives the filter lists a shared item list and a set of checked positions. Subclasses supply the
 * layout, the titles and the view holders, and read isItemChecked when they bind a row. Checking
 * or unchecking redraws only that row.
 */
package cn.nordalix.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the checkable filter lists: holds the shown items and which positions are checked.
 */
public abstract class FilterAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataList;
    /**
     * Keyed by position, so if dataList changes, a check stays on its position rather than
     * following its item.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();

    public FilterAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract int getLayoutId();

    public abstract String getItemTitle(int position);

    public void check(int position) {
        checkedPositions.add(position);
        notifyItemChanged(position);
    }

    public void uncheck(int position) {
        checkedPositions.remove(position);
        notifyItemChanged(position);
    }

    public boolean isItemChecked(int position) {
        return checkedPositions.contains(position);
    }

    @Override
    public int getItemCount() {
        // dataList must not be null here.
        return dataList.size();
    }
}
