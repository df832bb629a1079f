/*
 * Offers record status as a single-choice row of chips in the order ALL, FINISH, DOING, DELAY,
 * with position 0 meaning no status filter. The adapter is built in the constructor, so this view
 * works before any setup call. Taps keep exactly one chip selected, and getCheckStatus reads the
 * key of that chip.
 */
package cn.nordalix.building.widget.filter.figureprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.enumeration.RecordStatusEnum;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.Arrays;

public class RecordStatusFilterView extends BaseMultiChoiceFilterView<RecordStatusEnum> {

    public RecordStatusFilterView(Context context) {
        this(context, null);
    }

    public RecordStatusFilterView(Context context, AttributeSet as) {
        super(context, as);
        initAdapter();
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_figure_filter_status;
    }

    private void initAdapter() {
        // Positions follow this order, so position 0 is always ALL; the reset paths below rely on
        // that.
        selectedItems.addAll(Arrays.asList(RecordStatusEnum.ALL, RecordStatusEnum.FINISH, RecordStatusEnum.DOING, RecordStatusEnum.DELAY));
        choiceState = new ChoiceState<RecordStatusEnum>(getContext(), selectedItems) {

            @Override
            protected String getItemText(int position) {
                // Position 0 shows the shared all label instead of the enum value.
                if (position == 0) {
                    return RecordStatusFilterView.this.getContext().getString(R.string.all);
                }
                return dataList.get(position).getValue();
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow2;
            }
        };
        recyclerView.setAdapter(choiceState);


        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // Tapping the selected chip falls back to ALL; tapping another chip clears the
                // others and selects it. For example, with FINISH selected, tapping FINISH selects
                // ALL, and tapping DOING selects only DOING.
                if (choiceState.isSelected(position)) {
                    choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else {
                    choiceState.clearSelection();
                    choiceState.select(position);
                    notifyConditionChanged();
                }
            }
        }));
        choiceState.selectOnly(0);
    }

    public int getCheckStatus() {
        // This reads the first selected item, which is the only one because every tap path leaves
        // one chip selected.
        return ((RecordStatusEnum) choiceState.getSelectedItems().get(0)).getKey();
    }

    public void initView() {
        // Selects ALL and notifies, so the parent writes ALL's key into the condition.
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }
}
