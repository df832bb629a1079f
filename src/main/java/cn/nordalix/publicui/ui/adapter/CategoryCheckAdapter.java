/*
 * Shows a tree of category nodes with tri-state checkboxes and tracks which nodes are checked. A
 * single node provider draws every row and passes checkbox changes to onItemCheckChanged. Unless
 * nodes are independent, that method pushes the new state down to all descendants with a
 * breadth-first walk, then recomputes each ancestor as checked, unchecked or mixed. The
 * checkStates map is written alongside each node's own flag on every one of those paths, and
 * getCheckedKeys reads only the map. Callers hear about changes through OnDataChangedListener.
 */
package cn.nordalix.publicui.ui.adapter;

import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection;
import cn.nordalix.publicui.R;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import common.base.util.display.DensityUtil;

public class CategoryCheckAdapter extends BaseNodeAdapter {

    /**
     * State per node as last written by this adapter. A mixed parent holds null on the node but
     * false here. Entries are keyed by the node object, so lookups depend on its equals and
     * hashCode.
     */
    private Map<CategoryCheckItemSection, Boolean> checkStates = new HashMap<>();
    private OnDataChangedListener dataChangedListener;
    /**
     * When true, a change touches only the tapped node, and convert hides the checkbox on rows
     * that have a child list.
     */
    private boolean independentCheck;  //所有节点是否相互独立

    public CategoryCheckAdapter(boolean independentCheck) {
        super();
        this.independentCheck = independentCheck;
        addNodeProvider(new CategoryNodeProvider());
    }

    /**
     * Reports only leaf nodes (null child list) whose recorded state is true, so parents are left
     * out even when fully checked. A node that was never toggled, marked or propagated has no map
     * entry and is never reported.
     */
    public ArrayList<String> getCheckedKeys() {
        ArrayList<String> checkedItemKeyList = new ArrayList<>();
        for (Map.Entry<CategoryCheckItemSection, Boolean> item : checkStates.entrySet()) {
            if (item.getValue() != null && item.getValue() && item.getKey().getChildList() == null) {
                checkedItemKeyList.add(item.getKey().getCategoryCheckItem().getKey());
            }
        }
        return checkedItemKeyList;
    }

    /**
     * Looks only at the nodes in the adapter's flat data list, and a mixed (null) state counts as
     * unchecked. With empty data the result is true.
     */
    public boolean isAllChecked() {
        boolean isAllChecked = true;
        for (BaseNode node : getData()) {
            if (node instanceof CategoryCheckItemSection) {
                if (((CategoryCheckItemSection) node).isCheck() == null
                        || !((CategoryCheckItemSection) node).isCheck()) {
                    isAllChecked = false;
                }
            }
        }
        return isAllChecked;
    }

    /**
     * setAllChecked unchecks every node and fires the listener first. Emptying the map afterwards
     * means getCheckedKeys returns nothing, even for the false entries just written.
     */
    public void clearSelection() {
        setAllChecked(false);
        checkStates.clear();
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // Every category node maps to view type 1, the type CategoryNodeProvider declares. Any
        // other node gets -1, which no provider handles.
        BaseNode node = data.get(position);
        if (node instanceof CategoryCheckItemSection) {
            return 1;
        }
        return -1;
    }

    /**
     * Writes only to the map. The nodes' own check flags and the views stay as they are and
     * nothing is notified, so these items count for getCheckedKeys but are drawn checked only if
     * the nodes already say so.
     */
    public void markChecked(List<CategoryCheckItemSection> list) {
        for (CategoryCheckItemSection item : list) {
            checkStates.put(item, true);
        }
    }

    public void setAllChecked(boolean checked) {
        // Each node in the flat data starts its own propagation, so descendants that are also in
        // the list are set more than once. The final state is the same either way.
        for (BaseNode node : getData()) {
            if (node instanceof CategoryCheckItemSection) {
                propagateCheck((CategoryCheckItemSection) node, checked);
            }
        }
        notifyDataSetChanged();
        if (this.dataChangedListener != null) {
            this.dataChangedListener.onDataChanged();
        }
    }

    /**
     * Breadth-first walk from item that sets every reachable category node, item included, to
     * isCheck, on both the node and the map. It returns true as soon as any visited node has a
     * non-null child list (even an empty one), which tells the caller the rows below may need
     * redrawing.
     */
    private boolean propagateCheck(CategoryCheckItemSection item, boolean isCheck) {
        Queue<BaseNode> queue = new ArrayDeque<>();
        queue.add(item);

        boolean isChildExit = false;
        while (!queue.isEmpty()) {
            BaseNode node = queue.poll();
            if (node instanceof CategoryCheckItemSection) {
                CategoryCheckItemSection data = (CategoryCheckItemSection) node;
                data.setCheck(isCheck);
                checkStates.put(data, isCheck);
                List childList = data.getChildList();
                if(childList == null) {
                    continue;
                }

                isChildExit = true;
                queue.addAll(childList);
            }
        }
        return isChildExit;
    }

    /**
     * 子节点
     * 联动反选
     * 联动更改父类节点
     */
    private void onItemCheckChanged(CategoryCheckItemSection item, boolean isCheck) {
        // The tapped node is recorded in both modes. In independent mode nothing else changes and
        // the checkbox already shows the tap, so only the listener fires.
        item.setCheck(isCheck);
        checkStates.put(item, isCheck);

        if (this.independentCheck) {
            if (this.dataChangedListener != null) {
                this.dataChangedListener.onDataChanged();
            }
            return;
        }

        // The two calls are kept in separate variables so both walks always run. A single
        // short-circuited expression would skip the parent refresh whenever children changed.
        boolean isChildChanged = propagateCheck(item, isCheck);
        boolean isParentChanged = refreshParentCheck(item);

        if (isChildChanged || isParentChanged) {
            // The full redraw is posted to the RecyclerView's queue, so it runs after this
            // checkbox callback has returned rather than while the row that fired it is still
            // handling the event.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        if (this.dataChangedListener != null) {
            this.dataChangedListener.onDataChanged();
        }
    }

    /**
     * Climbs upward one level at a time. For each node it finds the parent by key, recomputes the
     * parent from all of that parent's children, and queues the parent so grandparents are
     * recomputed too. Returns true if any ancestor's tri-state value changed.
     */
    private boolean refreshParentCheck(CategoryCheckItemSection item) {
        // 父节点状态刷新
        Queue<BaseNode> checkList = new ArrayDeque<>();
        checkList.add(item);

        boolean isChanged = false;
        while (!checkList.isEmpty()) {
            BaseNode node = checkList.poll();
            if (node instanceof CategoryCheckItemSection) {
                CategoryCheckItemSection itemCategory = (CategoryCheckItemSection) node;
                Category fatherOne = itemCategory.getFatherCategory();
                if (fatherOne == null || fatherOne.getKey() == null) {
                    continue;
                }
                CategoryCheckItemSection fatherNode = null;
                // The parent is searched for only in getData(), so the climb stops at a parent
                // that is not in the flat list. Every element is cast to CategoryCheckItemSection,
                // so the data must hold only that type.
                for (BaseNode father : getData()) {
                    if (fatherOne.getKey().equals(((CategoryCheckItemSection) father).getCategoryCheckItem().getKey())) {
                        fatherNode = ((CategoryCheckItemSection) father);
                        break;
                    }
                }

                if (fatherNode == null || fatherNode.getChildList() == null) {
                    continue;
                }

                checkList.add(fatherNode);

                // Children [true, true] give checked and [false, false] give unchecked. [true,
                // false], or any null child, gives mixed.
                boolean isAllChecked = true;
                boolean isAllUnChecked = true;
                for (BaseNode bn : fatherNode.getChildList()) {
                    if (bn instanceof CategoryCheckItemSection) {
                        CategoryCheckItemSection categoryCheckItem = (CategoryCheckItemSection) bn;
                        if (categoryCheckItem.isCheck() == null) {
                            isAllChecked = false;
                            isAllUnChecked = false;
                        } else if (!categoryCheckItem.isCheck()) {
                            isAllChecked = false;
                        } else {
                            isAllUnChecked = false;
                        }
                    }
                }

                Boolean oriCheck = fatherNode.isCheck();
                if (isAllChecked) {
                    fatherNode.setCheck(true);
                    checkStates.put(fatherNode, true);
                } else if (isAllUnChecked) {
                    fatherNode.setCheck(false);
                    checkStates.put(fatherNode, false);
                } else {
                    // Mixed shows as the indeterminate box because the node holds null, while the
                    // map stores false for it.
                    fatherNode.setCheck(null);
                    checkStates.put(fatherNode, false);
                }
                Boolean newCheck = fatherNode.isCheck();
                // Comparison that is safe with null: null to true counts as a change, and so does
                // true to null; null to null does not.
                if ((oriCheck == null && newCheck != null)
                        || (oriCheck != null && !(oriCheck.equals(newCheck)))) {
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }

    /**
     * Draws every row of view type 1 and handles row taps. It is an inner class so it can read
     * independentCheck and call onItemCheckChanged.
     */
    public class CategoryNodeProvider extends BaseNodeProvider {
        public CategoryNodeProvider() {
            super();
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_multi_category_node;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseNode data) {
            CategoryCheckItemSection entity = (CategoryCheckItemSection) data;
            ExpandableTextView category_name = helper.getView(R.id.etv_category_name);
            category_name.bind(entity);
            category_name.setContent(entity.getCategoryCheckItem().getName());
            helper.setVisible(R.id.iv_expand, entity.getChildNode() != null);

            int pathShowLevel = entity.getPathShowLevel();
            View viewLevel = helper.getView(R.id.view_level);
            int margin = DensityUtil.dp2px(getContext(), 10.0F);
            // Indent spacer is pathShowLevel times 10dp; for example, level 2 gives 20dp and level
            // 0 gives no indent.
            viewLevel.getLayoutParams().width = pathShowLevel * margin;

            if (entity.isExpanded() && entity.getChildNode() != null) {
                helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_expand);
            } else {
                helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_not_expand);
            }

            IndeterminateCheckBox cbSelect = helper.getView(R.id.cb_select);
            boolean visble = !(CategoryCheckAdapter.this.independentCheck && entity.getChildList() != null);
            helper.setVisible(R.id.cb_select, visble);

            cbSelect.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
                @Override
                public void onStateChanged(IndeterminateCheckBox box, Boolean state) {
                    // Skips callbacks where the box reports the value the node already holds, so
                    // re-applying a node's own state does not count as a user change.
                    if (state != entity.isCheck()) {
                        onItemCheckChanged(entity, state);
                    }
                }
            });
            cbSelect.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.base_custom_indeterminate_check_box));
            // The listener is attached before this call, so the guard above is what keeps
            // rebinding a row from running propagation again.
            cbSelect.setState(entity.isCheck());
        }

        @Override
        public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            super.onChildClick(helper, view, data, position);
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            // 有子节点时点击展开或收起
            CategoryCheckItemSection item = (CategoryCheckItemSection) data;
            // Taps expand or collapse only nodes that have child nodes. Leaves ignore row taps, so
            // their check state changes only through the checkbox.
            if (item.getChildNode() != null) {
                if (item.isExpanded()) {
                    getAdapter().collapse(position, false, true, null);
                } else {
                    getAdapter().expand(position, false, true, null);
                }
            }
        }
    }

    public void setDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * Fired after each checkbox change from the UI, and after setAllChecked and clearSelection.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
