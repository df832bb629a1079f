/*
 * Offers a multi-choice filter on condition level: -1 for no limit, then levels 3 down to 0. The
 * constructor fills the options, builds the adapter and sends taps to the base class toggleItem.
 * getSelectedItems returns null while no limit is selected and the chosen level values otherwise,
 * and labelFor maps each level to its localized text.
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

public class SeriousLevelFilterView extends BaseMultiChoiceFilterView<Integer> {
    private String noLimitLabel;

    public SeriousLevelFilterView(Context context) {
        this(context, null);
    }

    public SeriousLevelFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        noLimitLabel = context.getString(R.string.no_limit);

        // The options keep this order, so position 0 is always -1 and the levels follow from 3
        // down to 0.
        selectedItems.add(-1); // for no limit
        selectedItems.add(3);
        selectedItems.add(2);
        selectedItems.add(1);
        selectedItems.add(0);

        choiceState = new ChoiceState<Integer>(getContext(), selectedItems) {

            @Override
            protected String getItemText(int index) {
                // Position 0 shows the no-limit text, while labelFor would map -1 to the uncertain
                // text, so that case only reaches direct callers of labelFor.
                if (index == 0) {
                    return noLimitLabel;
                }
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
        // Starts on no limit without notifying listeners; initView repeats this and then notifies.
        choiceState.selectOnly(0);
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * Null means unrestricted and is returned whenever -1 is among the selections, even alongside
     * levels.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = choiceState.getSelectedItems();
        if (items.contains(-1)) {
            return null;
        }
        return items;
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_condition_level;
    }

    /**
     * Values outside -1 to 3 give an empty string.
     */
    public String labelFor(Integer conclusionValue) {
        String ans = "";
        switch (conclusionValue) {
            case -1:
                ans = getResources().getString(R.string.uncertain);
                break;
            case 3:
                ans = getResources().getString(R.string.building_issue_condition_3);
                break;
            case 2:
                ans = getResources().getString(R.string.building_issue_condition_2);
                break;
            case 1:
                ans = getResources().getString(R.string.building_issue_condition_1);
                break;
            case 0:
                ans = getResources().getString(R.string.building_issue_condition_0);
                break;
            default:
                break;
        }
        return ans;
    }

}
