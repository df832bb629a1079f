/*
 * Filter row showing a single chip with the chosen node level's name, while keeping its numeric
 * level for the condition. initView seeds the chip with the "all" label, installs the adapter and
 * wires taps. A tap while "all" is shown calls the clear listener; any other tap resets to "all"
 * with level 0. setLevel replaces the lone selected item, refreshes the chip and notifies a
 * change.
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

public class NodeLevelFilterView extends BaseMultiChoiceFilterView<String> {
    private OnClearListener resultListener;
    private String selectedLevelName;
    /**
     * 0 means "all". Otherwise it holds the key passed to setLevel.
     */
    private int nodeLevel;

    public NodeLevelFilterView(Context context) {
        this(context, null);
    }

    public NodeLevelFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResId() {
        return R.string.plan_node_filter_level;
    }

    /**
     * Must run before setLevel or resetToAll, since both call choiceState.refresh and choiceState
     * is created here.
     */
    public void initView() {
        selectedLevelName = getContext().getString(R.string.all);
        selectedItems.add(selectedLevelName);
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
                // The decision rests on the label text, not on nodeLevel, and the tapped position
                // is not used.
                if (getContext().getString(R.string.all).equals(selectedLevelName)) {
                    // A missing clear listener makes this tap do nothing.
                    if (resultListener != null) {
                        resultListener.onClear();
                    }
                } else {
                    setLevel(0, getContext().getString(R.string.all));
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        choiceState.selectOnly(0);
    }

    public void resetToAll() {
        // Calls notifyConditionChanged twice in total, once inside setLevel and once here.
        setLevel(0, getContext().getString(R.string.all));
        notifyConditionChanged();
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setLevel(int level, String levelName) {
        selectedLevelName = levelName;
        nodeLevel = level;
        // Clearing first keeps exactly one selected item after every setLevel call.
        selectedItems.clear();
        selectedItems.add(selectedLevelName);
        choiceState.refresh();
        notifyConditionChanged();
    }

    public int getNodeLevel() {
        return nodeLevel;
    }
}
