/*
 * Shows category labels as a multi-choice filter list, with a "no limit" row first and a "no
 * label" row last, and turns the user's picks back into label ids. refreshItems rebuilds the rows.
 * On its first call it also creates the ChoiceState adapter and the tap handling, so it must run
 * before initView, resetSelection or getSelectedItems, all of which read choiceState. Taps go to
 * the base class's toggleItem. initView then reads the "no label" pick as a flag, and
 * getSelectedItems returns the remaining real label ids.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel;
import cn.nordalix.house.R;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryLabelFilterView extends BaseMultiChoiceFilterView<CategoryLabel> {

    /**
     * Title passed to the constructor; setTitleName applies it again on every refreshItems call.
     */
    private String titleText;

    public CategoryLabelFilterView(Context context, String title) {
        this(context, title, null);
    }

    public CategoryLabelFilterView(Context context, String title, AttributeSet attrs) {
        super(context, attrs);
        this.titleText = title;
    }

    @Override
    protected int getTitleResId() {
        return R.string.house_issue_category_label;
    }

    // Id -1 stands for the "no limit" option, id 0 for the "no label" option.
    public void refreshItems(List<CategoryLabel> categoryLabelList, List<Long> labelIDList,
                             Boolean isNoLabel) {
        setTitleName(titleText);
        // Rows are rebuilt in place each time: index 0 is "no limit", then the given labels in
        // order, and the last index is always "no label", which the size() - 1 below depends on.
        // Example: labels A and B give rows [no limit, A, B, no label].
        selectedItems.clear();
        CategoryLabel categoryLabel = new CategoryLabel();
        categoryLabel.setId(-1L);
        categoryLabel.setName(getResources().getString(R.string.no_limit));
        selectedItems.add(categoryLabel);

        if (!ListUtils.isEmpty(categoryLabelList)) {
            selectedItems.addAll(categoryLabelList);
        }

        CategoryLabel emptyLabel = new CategoryLabel();
        emptyLabel.setId(0L);
        emptyLabel.setName(
                getResources().getString(R.string.house_issue_category_label_empty));
        selectedItems.add(emptyLabel);

        // The adapter, tap listener and default "no limit" selection are created only once. Later
        // calls reuse them and go straight to replacing the items and selection below.
        if (choiceState == null) {
            choiceState = new ChoiceState<CategoryLabel>(getContext(), selectedItems) {
                @Override
                protected String getItemText(int i) {
                    if (i == 0) {
                        return CategoryLabelFilterView.this.getContext().getString(R.string.no_limit);
                    }
                    return dataList.get(i).getName();
                }
            };
            recyclerView.setAdapter(choiceState);
            recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
                @Override
                public void onItemSingleTap(View view, int position) {
                    toggleItem(position);
                }
            }));
            choiceState.selectOnly(0);
        }

        // With neither ids nor a flag, the items are set with no selection list. Otherwise each
        // row whose id appears in labelIDList is marked: ids [7] against rows with ids [-1, 7, 9,
        // 0] mark index 1.
        if (labelIDList == null && isNoLabel == null) {
            choiceState.setItems(selectedItems, null);
        } else {
            List<Integer> selectedStates = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                if (labelIDList != null && labelIDList.contains(selectedItems.get(i).getId())) {
                    selectedStates.add(i);
                }
            }

            // Any non-null flag, true or false, marks the trailing "no label" row.
            if (isNoLabel != null) {
                selectedStates.add(selectedItems.size() - 1);
            }

            choiceState.setItems(selectedItems, selectedStates);
        }
    }

    /**
     * Returns true when the "no label" row (id 0) is selected and null otherwise, never false.
     */
    public Boolean initView() {
        List<CategoryLabel> selectedList = choiceState.getSelectedItems();
        for (CategoryLabel categoryLabel : selectedList) {
            if (categoryLabel.getId() == 0) {
                return true;
            }
        }
        return null;
    }

    public void resetSelection() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * Returns null as soon as "no limit" (id -1) is among the selections, meaning no label filter.
     * The "no label" row is skipped, so picking only it yields an empty list. Example: selections
     * with ids 7 and 0 give [7].
     */
    public List<Long> getSelectedItems() {
        List<CategoryLabel> selectedLabels = choiceState.getSelectedItems();
        List<Long> labelIdList = new ArrayList<>();
        for (CategoryLabel categoryLabel : selectedLabels) {
            if (categoryLabel.getId() == -1) {
                return null;
            }
            if (categoryLabel.getId() == 0) {
                continue;
            }
            labelIdList.add(categoryLabel.getId());
        }
        return labelIdList;
    }

}
