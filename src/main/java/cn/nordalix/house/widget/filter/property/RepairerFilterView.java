/*
 * Filters by lead repairer with three options (no limit, unassigned and specific repairers) plus a
 * deletable list of chosen users shown under them. The constructor sets up the option adapter, the
 * tap handling and the user list. Option taps go through onOptionClicked, which shows the add
 * button when specific repairers is selected; the users themselves arrive from outside through
 * setUsers. Callers read two results: initView reports whether unassigned is selected, and
 * getSelectedItems returns the ids of the listed users.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.house.R;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class RepairerFilterView extends BaseListFilterView<User> {
    private String noLimitLabel;
    private String unassignedLabel;
    private String pointLabel;

    /**
     * Option labels in display order; a tapped position is identified by comparing its label with
     * these strings.
     */
    private List<String> options;
    private List<User> users;

    /**
     * Position of the no-limit option, which is 0 as the list is built.
     */
    private int noLimitIndex;

    public RepairerFilterView(Context context) {
        this(context, null);
    }

    public RepairerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        noLimitLabel = context.getString(R.string.no_limit);
        unassignedLabel = context.getString(R.string.building_unassigned_repairer);
        pointLabel = context.getString(R.string.building_point_repairer);

        options = new ArrayList<>();
        options.add(noLimitLabel);
        options.add(unassignedLabel);
        options.add(pointLabel);
        noLimitIndex = options.indexOf(noLimitLabel);

        choiceState = new ChoiceState<String>(context, options) {
            @Override
            protected String getItemText(int index) {
                return options.get(index);
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                onOptionClicked(position);
            }
        }));

        choiceState.selectOnly(noLimitIndex);

        users = new ArrayList<>();
        // The adapter is given the users list, and removing a user through it notifies a condition
        // change.
        deleteAdapter = new DeletableAdapter<User>(context, users) {
            @Override
            protected String getDisplayText(User item) {
                return item.getReal_name();
            }

            @Override
            protected void onItemDeleted() {
                notifyConditionChanged();
            }
        };
        setAdapter(deleteAdapter);
    }

    /**
     * Empties the list, refreshes the adapter, hides the add button and notifies listeners.
     */
    private void clearUsers() {
        users.clear();
        deleteAdapter.notifyDataSetChanged();
        setOperateVisibility(GONE);
        notifyConditionChanged();
    }

    /**
     * Returns true when unassigned is selected and null otherwise, never false.
     */
    public Boolean initView() {
        if (choiceState.getSelectedItems().contains(unassignedLabel)) {
            return true;
        }
        return null;
    }

    /**
     * Resets the options to no limit and drops every listed user.
     */
    public void clearSelection() {
        choiceState.selectOnly(noLimitIndex);
        clearUsers();
        notifyConditionChanged();
    }

    /**
     * Returns null rather than an empty list when no users are listed; otherwise returns the ids
     * in list order.
     */
    public List<Long> getSelectedItems() {
        if (users.isEmpty()) {
            return null;
        }

        List<Long> userIdList = new ArrayList<>();
        for (User user : users) {
            userIdList.add(user.getId());
        }
        return userIdList;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<User> getNodeList() {
        return users;
    }

    @Override
    public int getTitleResId() {
        return R.string.building_leader_repairer;
    }

    @Override
    public int getOperateResId() {
        return R.string.building_add_repairer;
    }

    /**
     * Ignores taps before the adapter exists and taps that ClickThrottle reports as too fast.
     */
    private void onOptionClicked(int position) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Choosing no limit clears both other options and the user list.
        if (position == noLimitIndex) {
            choiceState.selectOnly(position);
            clearUsers();
        } else if (unassignedLabel.equals(options.get(position))) {
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);

                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
            } else {
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
            }
            notifyConditionChanged();
        } else if (pointLabel.equals(options.get(position))) {
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);
                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
                clearUsers();
            } else {
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                setOperateVisibility(VISIBLE);
            }
        }
    }

    /**
     * Replaces the listed users with the given ones. When ListUtils reports the input empty, the
     * list stays cleared and no change is notified, but the adapter still refreshes.
     */
    public void setUsers(List<User> nodeList) {
        users.clear();
        if (!ListUtils.isEmpty(nodeList)) {
            for (User user : nodeList) {
                users.add(user);
            }
            notifyConditionChanged();
        }
        deleteAdapter.notifyDataSetChanged();
    }
}
