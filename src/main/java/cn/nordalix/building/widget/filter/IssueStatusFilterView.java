/*
 * Lists the issue statuses as a multi-choice filter whose first row, ALL, is shown as no limit,
 * and turns the selection into status keys for the issue condition. The constructor fills the
 * options, attaches the adapter and tap handling, and selects row 0 without notifying. initView
 * performs the same reset but notifies listeners.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.enumeration.IssueStatusEnum;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IssueStatusFilterView extends BaseMultiChoiceFilterView<IssueStatusEnum> {

    public IssueStatusFilterView(Context context) {
        this(context, null);
    }

    public IssueStatusFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChoices();
    }

    private void initChoices() {
        // The row order is fixed here. Row 0 must stay ALL because getItemText and both resets
        // rely on position 0.
        selectedItems.addAll(Arrays.asList(IssueStatusEnum.ALL,
                IssueStatusEnum.RECORD,
                IssueStatusEnum.WAIT_APPOINT,
                IssueStatusEnum.WAIT_REPAIR,
                IssueStatusEnum.WAIT_AUDIT,
                IssueStatusEnum.PASS_AUDIT,
                IssueStatusEnum.CANCEL));
        choiceState = new ChoiceState<IssueStatusEnum>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                if (position == 0) {
                    return IssueStatusFilterView.this.getContext().getString(R.string.no_limit);
                }
                return dataList.get(position).getValue();
            }
        };

        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // Tap selection changes are left entirely to the base class's toggleItem.
                toggleItem(position);
            }
        }));
        choiceState.selectOnly(0);
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_issue_state;
    }

    public List<Integer> getSelectedItems() {
        // If ALL appears anywhere in the selection, the result is null, and any other picked
        // statuses are dropped. Otherwise each status adds its integer key; for example,
        // WAIT_REPAIR and CANCEL give their two keys. An empty selection yields an empty list, not
        // null.
        List<IssueStatusEnum> issueStatusEnumList = choiceState.getSelectedItems();
        List<Integer> list = new ArrayList<>();
        for (IssueStatusEnum issueStatusEnum : issueStatusEnumList) {
            // ALL means no status restriction
            if (IssueStatusEnum.ALL.equals(issueStatusEnum)) {
                list = null;
                break;
            } else {
                list.add(issueStatusEnum.getKey());
            }
        }
        return list;
    }
}
