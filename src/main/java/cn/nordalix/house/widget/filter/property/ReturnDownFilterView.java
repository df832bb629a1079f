/*
 * Offers a yes/no filter on return down with a no-limit option, held as Integer values: -1 for no
 * limit, 1 for yes and 0 for no. The constructor builds the options and adapter, and taps go to
 * the base class toggleItem. getSelectedItems gives null while no limit is selected and the
 * selected values otherwise.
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

public class ReturnDownFilterView extends BaseMultiChoiceFilterView<Integer> {

    private String noLimitLabel;

    public ReturnDownFilterView(Context context) {
        this(context, null);
    }

    public ReturnDownFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        noLimitLabel = getContext().getString(R.string.no_limit);

        selectedItems.add(-1); // for no limit
        selectedItems.add(1);
        selectedItems.add(0);

        // All three display texts, no limit included, come from labelFor.
        choiceState = new ChoiceState<Integer>(getContext(), selectedItems) {

            @Override
            protected String getItemText(int index) {
                return labelFor(dataList.get(index));
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                toggleItem(position);
            }
        }));
        // Starts on no limit without notifying; initView also notifies.
        choiceState.selectOnly(0);
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    @Override
    protected int getTitleResId() {
        return R.string.house_filter_is_return_down;
    }

    /**
     * No limit wins over other selections: with -1 and 1 both selected the result is still null.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = choiceState.getSelectedItems();
        if (items.contains(-1)) {
            return null;
        }
        return items;
    }

    /**
     * Values other than -1, 0 and 1 give an empty string.
     */
    private String labelFor(Integer item) {
        switch (item) {
            case -1:
                return noLimitLabel;
            case 0:
                return getContext().getString(R.string.no);
            case 1:
                return getContext().getString(R.string.yes);
            default:
                return "";
        }
    }
}
