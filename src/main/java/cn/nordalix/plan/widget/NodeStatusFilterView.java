/*
 * Presents node statuses as a single-choice chip list: ALL at position 0 followed by five specific
 * statuses. The constructor builds the options, adapter and tap handling, so the view works right
 * after inflation. The tap handler always leaves exactly one chip selected, getNodeStatus reports
 * that chip's key, and initView returns to ALL.
 */
package cn.nordalix.plan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.plan.R;
import cn.nordalix.plan.domain.enumeration.NodeStatusEnum;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.Arrays;

public class NodeStatusFilterView extends BaseMultiChoiceFilterView<NodeStatusEnum> {

    public NodeStatusFilterView(Context context) {
        this(context, null);
    }

    public NodeStatusFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor, so the options and adapter exist before any caller reads the
        // status.
        setupStatusOptions();
    }

    @Override
    protected int getTitleResId() {
        return R.string.plan_node_filter_status;
    }

    @SuppressWarnings("SyntheticAccessor")
    private void setupStatusOptions() {
        selectedItems.addAll(Arrays.asList(
                NodeStatusEnum.ALL,
                NodeStatusEnum.UN_START,
                NodeStatusEnum.DOING,
                NodeStatusEnum.FINISH_ONTIME,
                NodeStatusEnum.FINISH_DELAY,
                NodeStatusEnum.DELAY_UN_FINISH
        ));
        ChoiceState<NodeStatusEnum> choiceState = new ChoiceState<NodeStatusEnum>(getContext(),
                selectedItems) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow2;
            }

            @Override
            protected String getItemText(int position) {
                // Position 0 shows the localized all string instead of the enum's own value; the
                // other positions show getValue().
                return position == 0
                        ? NodeStatusFilterView.this.getContext().getString(R.string.all)
                        : dataList.get(position).getValue();
            }
        };
        this.choiceState = choiceState;
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // Tapping the selected chip falls back to ALL, so tapping ALL while it is selected
                // keeps it selected; tapping any other chip replaces the selection.
                if (NodeStatusFilterView.this.choiceState.isSelected(position)) {
                    NodeStatusFilterView.this.choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else {
                    NodeStatusFilterView.this.choiceState.clearSelection();
                    NodeStatusFilterView.this.choiceState.select(position);
                    notifyConditionChanged();
                }
            }
        }));

        // Starts with ALL selected so that getNodeStatus has an item to read.
        this.choiceState.selectOnly(0);
    }

    public int getNodeStatus() {
        // Takes the first selected item; since exactly one is kept selected, with nothing else
        // chosen this is ALL's key.
        return ((NodeStatusEnum) choiceState.getSelectedItems().get(0)).getKey();
    }

    /**
     * Restores ALL as the only selection and tells listeners the condition changed.
     */
    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }
}
