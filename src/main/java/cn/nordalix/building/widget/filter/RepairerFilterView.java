/*
 * Filters by repairer with three options: no limit, unassigned, and specific repairers. No limit
 * is exclusive, while unassigned and specific repairers may be selected together. Picking specific
 * repairers shows the add button; the repairers themselves come through setUsers and are listed by
 * real name with a delete on each row. Changes are reported through notifyConditionChanged, and
 * callers read repairer ids and the unassigned flag separately.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.building.R;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改人筛选控件
 *
 */

public class RepairerFilterView extends BaseListFilterView<User> {
    /**
     * Chosen repairers, shared with the deletable adapter and returned uncopied by getNodeList.
     */
    private List<User> nodes;
    private List<String> options;
    private int noLimitIndex;
    private String noLimitLabel;
    private String unassignedLabel;
    private String pointLabel;

    public RepairerFilterView(Context context) {
        this(context, null);
    }

    public RepairerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        noLimitLabel = context.getString(R.string.no_limit);
        unassignedLabel = context.getString(R.string.building_unassigned_repairer);
        pointLabel = context.getString(R.string.building_point_repairer);
        this.options = new ArrayList<>();
        options.add(noLimitLabel);
        options.add(unassignedLabel);
        options.add(pointLabel);
        // Resolves to 0, since the no-limit text is added first.
        noLimitIndex = options.indexOf(noLimitLabel);

        this.choiceState = new ChoiceState<String>(context, options) {
            @Override
            protected String getItemText(int position) {
                return options.get(position);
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

        nodes = new ArrayList<>();

        deleteAdapter = new DeletableAdapter<User>(context, nodes) {
            @Override
            protected String getDisplayText(User node) {
                return node.getReal_name();
            }

            // Deleting a row changes the chosen repairers, so listeners re-read them.
            @Override
            protected void onItemDeleted() {
                notifyConditionChanged();
            }
        };
        setAdapter(deleteAdapter);
    }

    /**
     * Ignored when choiceState is missing or ClickThrottle.isFastClick() is true. Turning off
     * whichever of unassigned or specific repairers is the last one selected puts no limit back,
     * so some option stays selected.
     */
    private void onOptionClicked(int position) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }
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
                // Leaving specific repairers discards any chosen ones; clearUsers hides the add
                // button and notifies.
                clearUsers();
            } else {
                // No notification here; the filter changes only once setUsers adds repairers.
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                setOperateVisibility(VISIBLE);
            }
        }
    }

    /**
     * Gives Boolean.TRUE or null, never FALSE, so callers see no value when unassigned is not
     * chosen.
     */
    public Boolean isUnassignedSelected() {
        if (choiceState.getSelectedItems().contains(unassignedLabel)) {
            return Boolean.TRUE;
        } else {
            return null;
        }
    }

    public void resetSelection() {
        choiceState.selectOnly(noLimitIndex);
        clearUsers();
        notifyConditionChanged();
    }

    /**
     * Used by the no-limit tap, leaving specific repairers, and resetSelection.
     */
    private void clearUsers() {
        nodes.clear();
        deleteAdapter.notifyDataSetChanged();
        setOperateVisibility(GONE);
        notifyConditionChanged();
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
     * Null, not an empty list, when no repairer is chosen; otherwise the ids keep the order of the
     * list.
     */
    public List<Long> getSelectedItems() {
        if (nodes.isEmpty()) {
            return null;
        }

        List<Long> result = new ArrayList<>();
        for (User node : nodes) {
            result.add(node.getId());
        }

        return result;
    }

    /**
     * An empty or null argument clears the list without notifying; a non-empty one replaces it and
     * notifies.
     */
    public void setUsers(List<User> users) {
        nodes.clear();
        if (!ListUtils.isEmpty(users)) {
            for (User user : users) {
                nodes.add(user);
            }
            notifyConditionChanged();
        }
        deleteAdapter.notifyDataSetChanged();
    }

    public List<User> getNodeList() {
        return nodes;
    }
}
