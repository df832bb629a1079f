/*
 * Filter row showing a single chip with the chosen manager's name, while keeping the manager id
 * for the condition; an id of 0 means all managers. initView seeds the chip with the all-managers
 * label, installs the adapter and wires taps. A tap while the all-managers label is shown calls
 * the clear listener; otherwise the tap resets to all managers. setManager replaces the lone
 * selected item, refreshes the chip and notifies a change.
 */
package cn.nordalix.plan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.plan.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.gesture.GestureHelper;

public class NodeManagerFilterView extends BaseMultiChoiceFilterView<String> {
    private OnClearListener resultListener;
    private String managerName;
    /**
     * 0 stands for all managers.
     */
    private long managerId;

    public NodeManagerFilterView(Context context) {
        this(context, null);
    }

    public NodeManagerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResId() {
        return R.string.plan_node_filter_manager;
    }

    /**
     * Must run before setManager or resetToAll, since both call choiceState.refresh and
     * choiceState is created here.
     */
    public void initView() {
        managerName = getContext().getString(R.string.plan_node_filter_all_manager);
        selectedItems.add(managerName);
        choiceState = new ChoiceState<String>(getContext(), selectedItems) {

            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow4;
            }

            @Override
            protected String getItemText(int position) {
                return dataList.get(position);
            }
        };

        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View itemView, final int position) {
                // Uses the label text to decide, not managerId, and ignores the tapped position.
                if (getContext().getString(R.string.plan_node_filter_all_manager).equals(managerName)) {
                    // There is no null check here, so setResultListener must be called before the
                    // first tap on the all-managers chip.
                    resultListener.onClear();
                } else {
                    setManager(0, getContext().getString(R.string.plan_node_filter_all_manager));
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        choiceState.selectOnly(0);
    }

    public void resetToAll() {
        // Notifies twice in total: once inside setManager and once on the next line.
        setManager(0, getContext().getString(R.string.plan_node_filter_all_manager));
        notifyConditionChanged();
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The id and the label are set together; the label alone drives the tap behaviour above.
     */
    public void setManager(long managerId, String managerName) {
        this.managerId = managerId;
        this.managerName = managerName;
        selectedItems.clear();
        selectedItems.add(this.managerName);
        choiceState.refresh();
        notifyConditionChanged();
    }

    public long getManagerId() {
        return managerId;
    }
}
