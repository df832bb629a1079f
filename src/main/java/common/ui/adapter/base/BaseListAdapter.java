/*
 * Backs a list widget with a list of items: getCount and getItem read the list, and getView reuses
 * recycled rows. setData, clearData and remove swap or change the list and then tell the widget to
 * redraw. Subclasses supply the row layout and fill each row in bindView, reading its child views
 * through the row's holder.
 */
package common.ui.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from {@link #getLayoutId()} once and
 * bound through {@link #bindView(int, View, ViewHolder)} with a holder that caches its views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public abstract int getLayoutId();

    public abstract View bindView(int position, View convertView, ViewHolder holder);

    public void setData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * Empties the list (a new one, so a list handed in earlier is kept as it was).
     */
    public void clearData() {
        this.dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Redraws only when the item was found; List.remove drops the first equal item.
        if (dataList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the rows' places, not the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent for its layout params but not attached; the list widget
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides on the row's tag, so a recycled row brings its cached views back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, holder);
    }

    public class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            // Each id is looked up once per row, and later calls hit the cache. A missing id
            // caches null, so it is searched again on the next call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
