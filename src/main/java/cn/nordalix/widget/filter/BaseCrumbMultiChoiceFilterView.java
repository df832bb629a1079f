/*
 * Navigates a tree one level at a time for a multi-choice filter, keeping checked states in a
 * CheckTree keyed by K. drillDown saves the node and list currently shown as a CrumbState,
 * registers the tapped item's children in choiceStore, and shows them with their stored check
 * states. navigateBack pops a number of levels and restores the oldest popped state. Tapping a
 * leaf row reports its key, tapping a branch row drills down, and a branch's tv_self button
 * reports the branch's own key.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import common.ui.adapter.base.BaseListAdapter;
import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.R;
import cn.nordalix.widget.databinding.NodeListPanelBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class BaseCrumbMultiChoiceFilterView<T, K> extends LinearLayout {
    private NodeListPanelBinding binding;
    /**
     * Not created here; it must be assigned before drillDown or navigateBack, which call it
     * without a null check.
     */
    protected CheckTree<T, K> choiceStore;
    protected ChoiceCrumbAdapter adapter;
    /**
     * Each entry holds the screen shown before one drillDown, so popping n entries goes back n
     * levels.
     */
    protected Stack<CrumbState> historyStack = new Stack<>();
    protected List<T> pathNodes = new LinkedList<>();

    private ItemSelectListener itemListener;
    /**
     * Null at the top level; navigateBack to the top restores null.
     */
    protected T selectedNode = null;

    public interface ItemSelectListener<K> {
        void onItemSelected(K key);

        void onItemNameSelected(String itemName);
    }

    public interface ChoiceMarker<K> {
    }

    public class ChoiceCrumbAdapter extends BaseListAdapter<T> {
        /**
         * Holds one entry per row in dataList, rebuilt on every updateChoices call.
         */
        private List<Boolean> checkedStates = new ArrayList<>();

        public ChoiceCrumbAdapter(Context context, List<T> inspectItemList, ChoiceMarker marker) {
            super(context, inspectItemList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_base_choice_filter;
        }

        /**
         * 更新界面选项。
         *
         * @param items        要更新显示项的列表，包括子项选择的状态。
         * @param childrenMark 子项选择的状态，该map的key是子项键值，value为true时表示选中，为false或map中没有该键值表示未选中。
         */
        public void updateChoices(List<T> items, Map<K, Boolean> childrenMark) {
            super.setData(items);

            // First sizes the list with false for each row, so set(i, ...) below stays in range.
            checkedStates = new ArrayList<Boolean>(items.size());
            for (T item : dataList) {
                checkedStates.add(false);
            }

            for (int i = 0; i < dataList.size(); ++i) {
                T item = dataList.get(i);
                Boolean checked = false;
                if (childrenMark != null) {
                    // With a map of {key(a)=true, key(b)=false} for items [a, b], the states
                    // become [true, false]; with a null map every row stays false.
                    checked = childrenMark.get(getKey(item));
                }
                checkedStates.set(i, checked);
            }

            notifyDataSetChanged();
        }

        /**
         * Shows the items with every check cleared.
         */
        public void resetItems(List<T> items) {
            updateChoices(items, null);
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter.ViewHolder viewHolder) {
            final T item = this.getItem(position);
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            tvName.setText(getNodeName(item));
            final TextView tvSelf = (TextView) viewHolder.getView(R.id.tv_self);

            // getChildren must return a non-null list here, because isEmpty() is called on it
            // directly.
            if (getChildren(item).isEmpty()) {
                tvSelf.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(tvSelf, GONE);
            } else {
                tvSelf.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(tvSelf, VISIBLE);
                tvSelf.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (itemListener != null) {
                            itemListener.onItemSelected(getKey(item));
                        }
                    }
                });
            }
            return convertView;
        }
    }

    private class CrumbState {
        private T node;
        private List<T> children;

        public CrumbState(T node, List<T> children) {
            this.node = node;
            this.children = children;
        }

        public List<T> getChildren() {
            return children;
        }

        public T getNode() {
            return node;
        }
    }


    public void drillDown(int index) {
        // The snapshot is taken before any change, so going back restores exactly the node and
        // list shown now.
        CrumbState state = new CrumbState(selectedNode, adapter.getData());
        T item = adapter.getItem(index);
        K key = getKey(item);
        List<T> children = getChildren(item);
        // A leaf returns before anything changes, so the snapshot is discarded.
        if (children.isEmpty()) {
            return;
        }
        // The children are registered before getChildState reads their states for the same key.
        choiceStore.addChildren(key, children);
        pathNodes.add(item);
        selectedNode = item;
        historyStack.push(state);
        Map<K, Boolean> childChilren = choiceStore.getChildState(key);
        adapter.updateChoices(children, childChilren);

        if (itemListener != null) {
            itemListener.onItemNameSelected(getNodeName(selectedNode));
        }
    }

    /**
     * Pops count entries and keeps only the last one. For count 2, the loop pops at i=1
     * (discarded) and then at i=0 (kept), restoring the screen from two drills ago. A count of 0
     * or less pops nothing and changes nothing, and a count larger than the stack makes pop throw
     * EmptyStackException.
     */
    public void navigateBack(int count) {
        CrumbState state = null;
        for (int i = count - 1; i >= 0; --i) {
            if (i == 0) {
                state = historyStack.pop();
            } else {
                historyStack.pop();
            }
        }
        if (state != null) {
            selectedNode = state.getNode();
            K key = null;
            if (selectedNode != null) {
                key = getKey(selectedNode);
            }
            // At the top level the key is null, so choiceStore is asked for the states under a
            // null key.
            Map<K, Boolean> childChilren = choiceStore.getChildState(key);
            adapter.updateChoices(state.getChildren(), childChilren);
        }
    }

    public String getSelectedNodeName() {
        // At the top level selectedNode is null, so getNodeName receives null.
        return getNodeName(selectedNode);
    }

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public abstract K getKey(T node);

    public abstract String getNodeName(T node);

    public abstract List<T> getChildren(T node);

    public BaseCrumbMultiChoiceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_base_crumb_multi_choice_filter, this, true);

        adapter = new ChoiceCrumbAdapter(getContext(), null, new ChoiceMarker<K>() {
        });
        binding.nslvNode.setAdapter(adapter);
        binding.nslvNode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                T item = adapter.getItem(position);
                // Leaves report their key right away; branches go through drillDown, which updates
                // the list and the history.
                if (getChildren(item).isEmpty()) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(getKey(item));
                    }
                } else {
                    drillDown(position);
                }
            }
        });
    }


    public BaseCrumbMultiChoiceFilterView(Context context) {
        this(context, null);
    }

}
