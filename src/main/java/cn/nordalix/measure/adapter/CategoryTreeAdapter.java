/*
 * Renders categories, each with a name and a three-state checkbox, and reports definite user
 * checks through CategoryCheckListener with the category key. States come from the subclass as a
 * map keyed by category key. refreshCheckedStates copies them into a map keyed by list position,
 * and setList reruns that copy after each data change so convert restores the right state for
 * every row.
 */
package cn.nordalix.measure.adapter;

import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.R;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CategoryTreeAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    /**
     * Position to state, where null means half-checked; the listener never writes null.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    private CategoryCheckListener listener;

    public CategoryTreeAdapter(List<Category> dataList) {
        super(R.layout.measure_item_task_filter_category_tree, dataList);
    }

    public void refreshCheckedStates() {
        // A key missing from the subclass map stores null, so that row shows as half-checked.
        Map<String, Boolean> checkedStates = getCheckedStates();
        for (int i = 0; i < getData().size(); i++) {
            Category category = (Category) getData().get(i);
            this.checkedStates.put(i, checkedStates.get(category.getKey()));
        }
        notifyDataSetChanged();
    }

    @Override
    public void setList(Collection<? extends Category> newData) {
        super.setList(newData);
        refreshCheckedStates();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Category category) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(category.getName());

        final IndeterminateCheckBox cbAreaChildren = holder.getView(R.id.cb);
        // Detaching first stops a recycled row's old listener, which still refers to its previous
        // category, from firing while the state is restored.
        cbAreaChildren.setOnStateChangedListener(null);
        // This runs before the listener is attached. A missing entry passes null, the half-checked
        // state.
        cbAreaChildren.setState(checkedStates.get(holder.getAdapterPosition()));
        cbAreaChildren.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
            @Override
            public void onStateChanged(IndeterminateCheckBox checkBox, Boolean state) {
                if (state == null) {
                    // 如果是半选中, 则保持原选中状态
                    return;
                }
                // Stored under the current position before the listener is told, so a later rebind
                // of this row restores the same state.
                checkedStates.put(holder.getAdapterPosition(), state);
                if (listener != null) {
                    listener.onCategoryChecked(category.getKey(), state);
                }
            }
        });
    }

    public void setCheckListener(CategoryCheckListener listener) {
        this.listener = listener;
    }

    public interface CategoryCheckListener {
        void onCategoryChecked(String categoryKey, boolean isChecked);
    }

    abstract public Map<String, Boolean> getCheckedStates();
}
