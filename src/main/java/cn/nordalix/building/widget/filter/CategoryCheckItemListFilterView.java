/*
 * Category and check item filter with two options, "no limit" and the check item option. Checking
 * the second option reveals the add operation; addNode then appends category or check item nodes
 * to selectedNodes, which a deletable list shows by full path. Unchecking it or choosing no limit
 * empties the list and hides the operation. getSelectedItems hands out that same list. Changes to
 * the list notify the condition.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckItemListFilterView extends BaseListFilterView<CategoryCheckItemNode> {

    /**
     * Backs the deletable adapter and is returned as-is by getSelectedItems. It is never null
     * after construction, but may be empty.
     */
    private List<CategoryCheckItemNode> selectedNodes;

    private List<String> filterOptions;
    private int noLimitIndex;
    private String checkItemLabel;

    public CategoryCheckItemListFilterView(Context context) {
        this(context, null);
    }

    public CategoryCheckItemListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.building_check_item;
    }

    @Override
    public int getOperateResId() {
        return R.string.building_add_check_item;
    }

    /**
     * Returns the live list, not a copy; an empty list means no node filter.
     */
    public List<CategoryCheckItemNode> getSelectedItems() {
        return selectedNodes;
    }

    private void clearSelection() {
        selectedNodes.clear();
        setOperateVisibility(GONE);
        deleteAdapter.notifyDataSetChanged();
        notifyConditionChanged();
    }

    /**
     * Unlike AreaListFilterView, this reset runs even while the view is hidden.
     */
    public void initView() {
        clearSelection();
        choiceState.selectOnly(noLimitIndex);
    }

    private void setupViews(Context context) {
        filterOptions = new ArrayList<>();
        String noLimitLabel = context.getString(R.string.no_limit);
        checkItemLabel = context.getString(R.string.building_point_category_check_item);
        filterOptions.add(noLimitLabel);
        filterOptions.add(checkItemLabel);
        noLimitIndex = filterOptions.indexOf(noLimitLabel);

        choiceState = new ChoiceState<String>(context, filterOptions) {
            @Override
            protected String getItemText(int index) {
                return filterOptions.get(index);
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(
                new GestureHelper(new GestureHelper.SingleTapListener() {
                    @Override
                    public void onItemSingleTap(View v, int position) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // Tapping no limit always makes it the only option and drops every added
                        // node.
                        if (position == noLimitIndex) {
                            choiceState.selectOnly(position);
                            clearSelection();
                        } else if (checkItemLabel.equals(filterOptions.get(position))) {
                            // Tapping the checked check item option falls back to no limit and
                            // clears the nodes. Tapping it while unchecked swaps no limit for it.
                            if (choiceState.isSelected(position)) {
                                choiceState.selectOnly(noLimitIndex);
                                clearSelection();
                            } else {
                                choiceState.unselect(noLimitIndex);
                                choiceState.select(position);

                                // Only the add operation appears here; the condition is notified
                                // later, when addNode adds a node.
                                setOperateVisibility(VISIBLE);
                            }
                        }
                    }
                })
        );
        // The filter starts with no limit checked and an empty node list.
        choiceState.selectOnly(noLimitIndex);
        selectedNodes = new ArrayList<>();
        setAdapter(deleteAdapter = new DeletableAdapter<CategoryCheckItemNode>(context, selectedNodes) {
            @Override
            protected String getDisplayText(CategoryCheckItemNode node) {
                // Categories show their category path and check items their full name. A node
                // wrapping neither shows empty text.
                if (node.getCategory() != null) {
                    return CategoryManager.getInstance().getCategoryPath(node.getCategory().getKey());
                } else if (node.getCheckItem() != null) {
                    return CheckItemManager.getInstance().getCheckItemFullName(node.getCheckItem().getKey());
                }
                return "";
            }

            @Override
            protected void onItemDeleted() {
                notifyConditionChanged();
            }
        });
    }

    /**
     * isCategory picks which manager loads the key and what kind of node wraps it.
     */
    public void addNode(String key, boolean isCategory) {
        for (CategoryCheckItemNode node : selectedNodes) {
            // True when the existing node wraps a category. A node counts as a duplicate only if
            // both its key and its kind match. So key "A" as a category and "A" as a check item
            // can both be present.
            boolean isSameCategory = node.getCategory() != null;
            if (node.getKey().equals(key) && isSameCategory == isCategory) {
                return;
            }
        }

        if (isCategory) {
            Category category = CategoryManager.getInstance().loadCategory(key);
            CategoryCheckItemNode node = new CategoryCheckItemNode(category);
            selectedNodes.add(node);
        } else {
            CheckItem checkItem = CheckItemManager.getInstance().loadCheckItem(key);
            CategoryCheckItemNode node = new CategoryCheckItemNode(checkItem);
            selectedNodes.add(node);
        }
        // The adapter is refreshed before notifying, so listeners that read the list see the added
        // node.
        deleteAdapter.notifyDataSetChanged();
        notifyConditionChanged();
    }
}
