/*
 * Shows one level of a CheckTree at a time as a checkable list, with a collapsible header, a
 * select-all box and a breadcrumb that leads back up. Tapping a row calls enterItem. It saves the
 * current parent and list as a PathEntry on pathStack, appends the row to selectedItems, and loads
 * the row's children with their check states from dataModel. Tapping the breadcrumb pops one level
 * and reloads it the same way. A row check updates dataModel first, then the select-all box, then
 * the outer checkListener. Subclasses supply the title, keys, names and children, and dataModel
 * must be set before any row is checked or entered.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.R;
import cn.nordalix.widget.databinding.FilterItemSelectAllBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import common.ui.adapter.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class BaseSubTreeMultiChoiceView<T, K> extends LinearLayout {
    private FilterItemSelectAllBinding binding;

    /**
     * Holds one entry per level entered. It changes in step with selectedItems: enterItem adds to
     * both and the breadcrumb click removes from both.
     */
    protected Stack<PathEntry> pathStack = new Stack<>();
    protected CheckTree<T, K> dataModel;
    protected CheckListener checkListener;
    /**
     * Items entered from the root down. Only updateBreadcrumb reads them, to build the path text.
     */
    protected List<T> selectedItems = new LinkedList<>();
    protected ChoiceAdapter choiceAdapter;
    /**
     * Parent of the visible level. Null means the root level, whose child states are fetched from
     * dataModel with a null key.
     */
    protected T currentItem = null;
    protected BaseSubTreeMultiChoiceView.ExpandListener expandListener;
    /**
     * Set while refreshCheckAll changes the select-all box, so that box's listener does not push
     * the change back into every row.
     */
    private boolean updatingChecks = false;

    /**
     * Snapshot of one level: the parent item it belongs to and the list shown for it. Going back
     * restores this list without calling getChildItems again.
     */
    private class PathEntry {
        private T item;
        private List<T> items;

        public PathEntry(T t, List<T> list) {
            this.item = t;
            this.items = list;
        }

        public List<T> getItems() {
            return items;
        }

        public T getParentItem() {
            return item;
        }

    }

    public BaseSubTreeMultiChoiceView(Context context) {
        this(context, null);
    }

    public BaseSubTreeMultiChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        // Inflates with attachToRoot set to true, so the layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.layout_base_sub_tree_multi_choice_filter, this, true);
        binding.tvFilterItemTitle.setText(getItemTitleResId());
        // A header tap toggles the tree body and the indicator icon, then reports the new state to
        // expandListener if one is set.
        binding.llFilterItemRoot.setOnClickListener(view -> {
            if (binding.llFilterTreeRoot.getVisibility() == View.VISIBLE) {
                binding.llFilterTreeRoot.setVisibility(View.GONE);
                binding.ivFilterItemIndicator.setBackgroundResource(R.drawable.ic_black_expand_down);
                if (expandListener != null) {
                    expandListener.onCollapse();
                }
            } else {
                binding.llFilterTreeRoot.setVisibility(View.VISIBLE);
                binding.ivFilterItemIndicator.setBackgroundResource(R.drawable.ic_black_expand_up);
                if (expandListener != null) {
                    expandListener.onExpand();
                }
            }
        });
        // Select-all sets every row of the visible level through the adapter. Changes made by
        // refreshCheckAll are skipped by the guard.
        binding.cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!updatingChecks) {
                choiceAdapter.setAllChecked(isChecked);
            }
        });
        // A row check goes to dataModel first, then the select-all box is recomputed, and only
        // then is the outer listener told, so it sees the updated model.
        choiceAdapter = new ChoiceAdapter(getContext(), null, new CheckListener<K>() {
            @Override
            public void onItemChecked(K k, boolean isChecked) {
                dataModel.setChecked(k, isChecked, true);
                refreshCheckAll();
                if (checkListener != null) {
                    checkListener.onItemChecked(k, isChecked);
                }
            }
        });
        binding.nslvNode.setAdapter(choiceAdapter);
        binding.nslvNode.setOnItemClickListener((parent, view, position, id) -> {
            enterItem(position);
        });
        // A breadcrumb tap goes up one level. The last selectedItems entry is dropped before
        // updateBreadcrumb, so the path shows the parent, and the breadcrumb hides once the list
        // is empty. The popped entry's list is shown with states read again from dataModel, so
        // checks made deeper down appear.
        binding.llCurrentNodePathRoot.setOnClickListener(v -> {
            if (!pathStack.isEmpty()) {
                selectedItems.remove(selectedItems.size() - 1);
            }
            updateBreadcrumb();
            if (!pathStack.isEmpty()) {
                PathEntry pathEntry = pathStack.pop();
                currentItem = pathEntry.getParentItem();
                // At the root, currentItem is null, so the root's child states are fetched with a
                // null key.
                K k = currentItem == null ? null : getItemKey(currentItem);
                Map<K, Boolean> childChecks = dataModel.getChildState(k);
                choiceAdapter.replaceItems(pathEntry.getItems(), childChecks);
                refreshCheckAll();
            }
        });
    }

    public abstract int getItemTitleResId();

    public abstract K getItemKey(T item);

    public abstract String getItemName(T item);

    public abstract List<T> getChildItems(T item);

    /**
     * Builds the path text from selectedItems. Entries after the first get a leading slash, the
     * last entry uses base_text_black_3 and earlier ones theme_secondary_text. For [A, B, C] the
     * text is "A/B/C", with "A" and "/B" in the secondary color and "/C" in black. An empty list
     * hides the breadcrumb row instead.
     */
    private void updateBreadcrumb() {
        if (selectedItems.size() > 0) {
            binding.llCurrentNodePathRoot.setVisibility(View.VISIBLE);
            binding.tvCurrentNodePath.setText("");
            for (int i = 0; i < selectedItems.size(); i++) {
                String name = getItemName(selectedItems.get(i));
                if (i != 0) {
                    name = "/" + name;
                    Spannable linkedItemName = new SpannableString(name);
                    if (i == selectedItems.size() - 1) {
                        linkedItemName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)),
                                0, linkedItemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.tvCurrentNodePath.append(linkedItemName);
                    } else {
                        linkedItemName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)),
                                0, linkedItemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.tvCurrentNodePath.append(linkedItemName);
                    }
                } else {
                    Spannable linkedItemName = new SpannableString(name);
                    if (i == selectedItems.size() - 1) {
                        linkedItemName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)),
                                0, linkedItemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.tvCurrentNodePath.append(linkedItemName);
                    } else {
                        linkedItemName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)),
                                0, linkedItemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.tvCurrentNodePath.append(linkedItemName);
                    }
                }
            }
        } else {
            binding.llCurrentNodePathRoot.setVisibility(View.GONE);
        }
    }

    public boolean isAllChecked() {
        return dataModel.isNoneChecked();
    }

    public List<K> getCheckedPathList() {
        return dataModel.getExplicitKeys();
    }

    /**
     * Marks each key in the model. If the list is not empty, it enters the first item and backs
     * out again, so the visible level reloads its check states from dataModel. If the first item
     * has no children, entering does nothing and the back step is skipped, so the visible level
     * stays as it is.
     */
    public void setCheckedPathList(List<K> checkedPathList) {
        for (K key : checkedPathList) {
            dataModel.setChecked(key, true, true);
        }
        refreshCheckAll();
        if (!choiceAdapter.isEmpty()) {
            int depth = pathStack.size();
            // Goes through the list's item click listener, which calls enterItem(0).
            binding.nslvNode.performItemClick(binding.nslvNode, 0, 0);
            if (pathStack.size() > depth) {
                binding.llCurrentNodePathRoot.performClick();
            }
        }
    }

    /**
     * Entering a row with no children changes nothing. Otherwise the current parent and list are
     * captured before the adapter is replaced, so the breadcrumb click can restore them.
     */
    public void enterItem(int position) {
        T curItem = currentItem;
        List<T> curItems = choiceAdapter.getData();
        PathEntry pathEntry = new PathEntry(curItem, curItems);
        T selectedItem = choiceAdapter.getItem(position);
        K selectedKey = getItemKey(selectedItem);
        Map<K, Boolean> childChecks = dataModel.getChildState(selectedKey);
        List<T> childItems = getChildItems(selectedItem);
        if (!childItems.isEmpty()) {
            selectedItems.add(selectedItem);
            updateBreadcrumb();
            currentItem = selectedItem;
            pathStack.push(pathEntry);
            choiceAdapter.replaceItems(childItems, childChecks);
            refreshCheckAll();
        }
    }

    public void setBottomVisible(boolean visible) {
        if (visible) {
            binding.llSelectAll.setVisibility(View.VISIBLE);
        } else {
            binding.llSelectAll.setVisibility(View.GONE);
        }
    }

    public boolean hasDataModel() {
        return dataModel != null;
    }

    public interface CheckListener<K> {
        void onItemChecked(K k, boolean isChecked);
    }

    public interface ExpandListener {
        void onExpand();

        void onCollapse();
    }

    public boolean isIndeterminate() {
        boolean isAllChecked = dataModel.isAllChecked();
        return isAllChecked;
    }

    /**
     * Sets the select-all box from the adapter's visible states under the updatingChecks guard. An
     * empty level counts as all checked, because the adapter's loop finds no unchecked row.
     */
    public void refreshCheckAll() {
        updatingChecks = true;
        if (choiceAdapter.isAllChecked()) {
            binding.cbSelectAll.setChecked(true);
        } else {
            binding.cbSelectAll.setChecked(false);
        }
        updatingChecks = false;
    }

    /**
     * Changes both the whole model and the visible rows, but calls neither listener directly.
     */
    public void setAllChecked(boolean isChecked) {
        dataModel.setAllChecked(isChecked);
        choiceAdapter.setAllChecked(isChecked);
    }

    /**
     * List adapter for the visible level. checkStates runs parallel to the adapter's data with one
     * Boolean per row, and a null entry is passed to the indeterminate checkbox as it is.
     */
    public class ChoiceAdapter extends BaseListAdapter<T> {
        private CheckListener checkListener;
        private List<Boolean> checkStates = new ArrayList<>();

        public ChoiceAdapter(Context context, List<T> items, CheckListener checkListener) {
            super(context, items);
            this.checkListener = checkListener;
        }

        public void setItems(List<T> items) {
            replaceItems(items, null);
        }

        /**
         * True only if every row is exactly true; a null or false row makes it false. An empty
         * list returns true.
         */
        public boolean isAllChecked() {
            for (int i = 0; i < checkStates.size(); i++) {
                Boolean state = checkStates.get(i);
                if (state == null || !state) {
                    return false;
                }
            }
            return true;
        }

        /**
         * items must be non-null, since its size is read. Rows start false and then take their
         * value from childChecks by key, and a key missing from the map yields null. For rows [X,
         * Y] and map {X=true}, the states are [true, null], so isAllChecked is false. A null map
         * leaves every row false.
         */
        public void replaceItems(List<T> items, Map<K, Boolean> childChecks) {
            super.setData(items);
            checkStates = new ArrayList<>(items.size());
            for (T t : dataList) {
                checkStates.add(false);
            }
            for (int i = 0; i < dataList.size(); i++) {
                T item = dataList.get(i);
                Boolean checked = false;
                if (childChecks != null) {
                    K key = getItemKey(item);
                    checked = childChecks.get(key);
                }
                checkStates.set(i, checked);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_filter_name_and_checkbox;
        }

        public void setAllChecked(boolean isChecked) {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.set(i, isChecked);
            }
            notifyDataSetChanged();
        }

        @Override
        public View bindView(final int position, View convertView, BaseListAdapter<T>.ViewHolder holder) {
            final T item = getItem(position);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(getItemName(item));
            IndeterminateCheckBox cb = (IndeterminateCheckBox) holder.getView(R.id.cb);
            // A new listener is set on every bind, so a recycled row reports for its current
            // position and item. Every state is stored, null included, but only true or false is
            // forwarded to checkListener.
            cb.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
                @Override
                public void onStateChanged(IndeterminateCheckBox box, Boolean state) {
                    checkStates.set(position, state);

                    if (checkListener != null && state != null) {
                        checkListener.onItemChecked(getItemKey(item), state);
                    }
                }
            });
            // Puts the stored state onto the checkbox, which may be recycled from another row.
            cb.setState(checkStates.get(position));

            return convertView;
        }
    }
}
