/*
 * Offers a refund-state filter and returns the chosen values. It has three integer options: no
 * limit, yes and no. The options and adapter are built in the constructor, taps go to the base
 * toggleItem, and getSelectedItems folds a no-limit pick into null.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.house.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.List;

public class RefundFilterView  extends BaseMultiChoiceFilterView<Integer> {

    private String noLimitText;

    public RefundFilterView(Context context) {
        this(context, null);
    }

    public RefundFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOptions();
    }

    @Override
    protected int getTitleResId() {
        return R.string.house_filter_is_refund;
    }

    // -1 means no limit, 1 means refunded, 0 means not refunded.
    private void initOptions() {
        noLimitText = getContext().getString(R.string.no_limit);
        // Positions and values differ: position 0 holds -1, position 1 holds 1 and position 2
        // holds 0. So selectOnly(0) here and in initView selects no limit, not "no".
        selectedItems.add(-1);
        selectedItems.add(1);
        selectedItems.add(0);

        choiceState = new ChoiceState<Integer>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                return getOptionLabel(dataList.get(position));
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

    /**
     * Any other value is shown as an empty string.
     */
    private String getOptionLabel(Integer optionValue) {
        switch (optionValue) {
            case -1:
                return noLimitText;
            case 1:
                return getContext().getString(R.string.yes);
            case 0:
                return getContext().getString(R.string.no);
            default:
                return "";
        }
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * Returns null when -1 is among the selections, meaning no refund filter. Otherwise it returns
     * the selected values, such as [1] for refunded only or [1, 0] when both are picked.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> selectedItem = choiceState.getSelectedItems();
        if (selectedItem.contains(-1)) {
            return null;
        } else {
            return selectedItem;
        }
    }
}
