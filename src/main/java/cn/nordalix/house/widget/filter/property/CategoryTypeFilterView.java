/*
 * Shows category types as a multi-choice filter list, with a "no limit" row first and a "no type"
 * row last, and turns the picks back into type ids. refreshItems must run before initView,
 * resetSelection or getSelectedItems, because its first call creates choiceState, the tap handling
 * and the default selection. Taps go to the base class's toggleItem. initView then reads the "no
 * type" pick as a flag, and getSelectedItems returns the remaining real type ids.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.CategoryType;
import cn.nordalix.house.R;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryTypeFilterView extends BaseMultiChoiceFilterView<CategoryType> {

    public CategoryTypeFilterView(Context context) {
        this(context, null);
    }

    public CategoryTypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResId() {
        return R.string.house_issue_category_type;
    }

    // Id -1 stands for the "no limit" option, id 0 for the "no type" option.
    public void refreshItems(List<CategoryType> categoryTypeList, List<Long> categoryIDList,
                             Boolean isNoType) {
        // Rows are rebuilt in place: index 0 is "no limit" (id -1), then the given types in order,
        // and the last index is "no type" (id 0), which size() - 1 below relies on. Example: types
        // X and Y give [no limit, X, Y, no type].
        selectedItems.clear();
        CategoryType categoryType = new CategoryType();
        categoryType.setId(-1L);
        categoryType.setName(getResources().getString(R.string.no_limit));
        selectedItems.add(categoryType);

        if (!ListUtils.isEmpty(categoryTypeList)) {
            selectedItems.addAll(categoryTypeList);
        }

        CategoryType emptyType = new CategoryType();
        emptyType.setId(0L);
        emptyType.setName(
                getResources().getString(R.string.house_issue_category_type_empty));
        selectedItems.add(emptyType);

        // On the first call the adapter is created and only "no limit" is selected; the ids and
        // flag passed in are applied only on later calls, in the else branch.
        if (choiceState == null) {
            choiceState = new ChoiceState<CategoryType>(getContext(), selectedItems) {
                @Override
                protected String getItemText(int i) {
                    if (i == 0) {
                        return CategoryTypeFilterView.this.getContext().getString(R.string.no_limit);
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
        } else {
            // With neither ids nor a flag, the items are replaced without a selection list.
            // Otherwise each row whose id is in categoryIDList is marked: ids [4] against ids [-1,
            // 4, 8, 0] mark index 1.
            if (categoryIDList == null && isNoType == null) {
                choiceState.setItems(selectedItems, null);
            } else {
                List<Integer> selectedStates = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (categoryIDList != null
                            && categoryIDList.contains(selectedItems.get(i).getId())) {
                        selectedStates.add(i);
                    }
                }

                // Any non-null flag, including false, marks the trailing "no type" row.
                if (isNoType != null) {
                    selectedStates.add(selectedItems.size() - 1);
                }

                choiceState.setItems(selectedItems, selectedStates);
            }
        }

    }

    /**
     * Returns true when the "no type" row (id 0) is selected and null otherwise, never false.
     */
    public Boolean initView() {
        List<CategoryType> selectedList = choiceState.getSelectedItems();
        for (CategoryType categoryType : selectedList) {
            if (categoryType.getId() == 0) {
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
     * Returns null once "no limit" (id -1) is selected, meaning no type filter. "No type" (id 0)
     * is skipped, so choosing only it gives an empty list. Example: selections with ids 4 and 0
     * give [4].
     */
    public List<Long> getSelectedItems() {
        List<CategoryType> categoryTypeList = choiceState.getSelectedItems();
        List<Long> categoryIDList = new ArrayList<>();
        for (CategoryType categoryType : categoryTypeList) {
            if (categoryType.getId() == -1) {
                return null;
            }
            if (categoryType.getId() == 0) {
                continue;
            }
            categoryIDList.add(categoryType.getId());
        }
        return categoryIDList;
    }

}
