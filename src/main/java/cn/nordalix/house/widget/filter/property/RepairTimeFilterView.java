/*
 * Offers a multi-choice filter over repair time buckets, a localized no-limit entry followed by
 * five fixed keys, and converts the selection for queries. The constructor builds the options,
 * adapter and tap handling, so the view is usable at once, and taps go to the base class
 * toggleItem. getSelectedItems returns null while no limit is selected and otherwise passes the
 * selected keys to AppointHelper.toTimeScopes.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.AppointHelper;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.List;

public class RepairTimeFilterView extends BaseMultiChoiceFilterView<String> {
    private String noLimitLabel;

    public RepairTimeFilterView(Context context) {
        this(context, null);
    }

    public RepairTimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The values added here form the ChoiceState data list, and the same keys are what
     * AppointHelper receives.
     */
    private void init(Context context) {
        noLimitLabel = context.getString(R.string.no_limit);
        selectedItems.add(noLimitLabel);
        selectedItems.add("NO_TIME");
        selectedItems.add("EXCEED");
        selectedItems.add("RECENT");
        selectedItems.add("THREE_TO_SEVEN");
        selectedItems.add("LONG");
        choiceState = new ChoiceState<String>(getContext(), selectedItems) {

            // Index 0 is answered directly because labelFor has no case for the no-limit text.
            @Override
            protected String getItemText(int index) {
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
        // Starts on no limit without notifying listeners, while initView does the same and also
        // notifies.
        choiceState.selectOnly(0);
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * Null means no time restriction and is returned whenever no limit is among the selections,
     * even if other keys are selected too.
     */
    public List<TimeScope> getSelectedItems() {
        List<String> items = choiceState.getSelectedItems();
        if (items.contains(noLimitLabel)) {
            return null;
        }
        return AppointHelper.toTimeScopes(items);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_corrective_time;
    }

    /**
     * Keys outside the five listed give an empty string.
     */
    public String labelFor(String item) {
        switch (item) {
            case "NO_TIME":
                return getResources().getString(R.string.uncertain);
            case "EXCEED":
                return getResources().getString(R.string.exceed);
            case "RECENT":
                return getResources().getString(R.string.recent);
            case "THREE_TO_SEVEN":
                return getResources().getString(R.string.three_to_seven);
            case "LONG":
                return getResources().getString(R.string.longer);
            default:
                return "";
        }
    }
}
