/*
 * Offers a no-limit option and five time-bucket keys, allowing several to be chosen, and converts
 * the chosen keys into time ranges. The options and adapter are built in the constructor, and taps
 * go to the base class's toggleItem. getSelectedItems hands the chosen keys to
 * IssueFilterHelper.parseTimeScopes.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.helper.IssueFilterHelper;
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
        initView(context);
    }

    private void initView(final Context context) {
        noLimitLabel = context.getString(R.string.no_limit);
        // Position 0 holds the localized no-limit text. The other entries are keys that
        // getTimeOptionLabel maps to text and that are passed unchanged to the parser.
        selectedItems.add(noLimitLabel);
        selectedItems.add("NO_TIME");
        selectedItems.add("EXCEED");
        selectedItems.add("RECENT");
        selectedItems.add("THREE_TO_SEVEN");
        selectedItems.add("LONG");

        this.choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                if (position == 0) {
                    return noLimitLabel;
                }
                return getTimeOptionLabel(dataList.get(position));
            }
        };

        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                toggleItem(position);
            }
        }));
        // Starts on no limit without notifying; initView() does the same and also notifies.
        choiceState.selectOnly(0);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_corrective_time;
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * Returns null when no limit is among the chosen items, even if other keys are chosen too;
     * otherwise the keys go to IssueFilterHelper.parseTimeScopes.
     */
    public List<TimeScope> getSelectedItems() {
        // noinspection unchecked
        List<String> checkTimeNames = choiceState.getSelectedItems();
        if (checkTimeNames.contains(noLimitLabel)) {
            return null;
        }
        // 获取时间范围
        return IssueFilterHelper.parseTimeScopes(checkTimeNames);
    }

    /**
     * Keys outside the five listed, such as the no-limit text, give an empty string.
     */
    public String getTimeOptionLabel(String name) {
        String display = "";
        switch (name) {
            case "EXCEED": display = getResources().getString(R.string.exceed); break;
            case "RECENT": display = getResources().getString(R.string.recent); break;
            case "THREE_TO_SEVEN": display = getResources().getString(R.string.three_to_seven); break;
            case "LONG": display = getResources().getString(R.string.longer); break;
            case "NO_TIME": display = getResources().getString(R.string.uncertain); break;
        }
        return display;
    }
}
