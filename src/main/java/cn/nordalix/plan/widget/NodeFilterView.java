/*
 * Filter panel made of five sub-filters (level, planned start range, planned end range, manager
 * and status), each writing its selection into a shared NodeFilterCondition. The constructor
 * attaches a change callback to each sub-filter, and every callback dereferences condition.
 * condition is set only by bindCondition, so bindCondition must run before any sub-filter reports
 * a change. bindCondition also prepares the level, time and manager views, and onReset (or
 * initViews) puts all five back to their defaults. An animated hide refuses to close while either
 * time range has only one end chosen, showing a toast instead.
 */
package cn.nordalix.plan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.plan.R;
import cn.nordalix.plan.domain.condition.NodeFilterCondition;
import cn.nordalix.plan.domain.enumeration.NodeLevelEnum;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.filter.BaseConditionFilterView3;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.filter.OnSelectionChangedListener;

import java.util.ArrayList;
import java.util.List;

public class NodeFilterView extends BaseConditionFilterView3 {
    private NodeLevelFilterView levelFilterView;
    private NodePlanStartTimeFilterView planStartTimeFilterView;
    private NodePlanEndTimeFilterView planEndTimeFilterView;
    private NodeManagerFilterView managerFilterView;
    private NodeStatusFilterView statusFilterView;
    /**
     * Shared with the caller and changed in place by the callbacks below; assigned only in
     * bindCondition.
     */
    private NodeFilterCondition condition;

    public NodeFilterView(Context context) {
        super(context);
        initFilterViews();
    }

    private void initFilterViews() {
        levelFilterView = findViewById(R.id.level_filter_view);
        levelFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                condition.setLevel(levelFilterView.getNodeLevel());
            }
        });

        planStartTimeFilterView = findViewById(R.id.plan_start_time_filter_view);
        planStartTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // A bound of 0 counts as unset and is left out, so the list holds zero, one or two
                // values. For example, start 1000 and end 0 give [1000].
                List<Long> planStartTime = new ArrayList<>();
                if (0 != planStartTimeFilterView.getStartTime()) {
                    planStartTime.add(planStartTimeFilterView.getStartTime());
                }
                if (0 != planStartTimeFilterView.getEndTime()) {
                    planStartTime.add(planStartTimeFilterView.getEndTime());
                }
                condition.setPlan_start_time(planStartTime);
            }
        });

        planEndTimeFilterView = findViewById(R.id.plan_end_time_filter_view);
        planEndTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Same rule as the start-time range: zero bounds are dropped, giving a list of
                // zero to two values.
                List<Long> planEndTime = new ArrayList<>();
                if (0 != planEndTimeFilterView.getStartTime()) {
                    planEndTime.add(planEndTimeFilterView.getStartTime());
                }
                if (0 != planEndTimeFilterView.getEndTime()) {
                    planEndTime.add(planEndTimeFilterView.getEndTime());
                }
                condition.setPlan_end_time(planEndTime);
            }
        });

        managerFilterView = findViewById(R.id.manager_filter_view);
        managerFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                condition.setManager_id(managerFilterView.getManagerId());
            }
        });

        statusFilterView = findViewById(R.id.status_filter_view);
        statusFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                condition.setStatus(statusFilterView.getNodeStatus());
            }
        });
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.plan_layout_node_filter_view;
    }

    public void setFilterViewHeight(Rect screen) {
        // Applied only when the rectangle has positive height. For example, top 100 and bottom
        // 1900 give a height of 1800 with a 100px top margin; zero or negative heights leave the
        // current layout params untouched.
        if (screen.bottom - screen.top > 0) {
            // FrameLayout.LayoutParams assume this view sits in a FrameLayout parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screen.bottom - screen.top);
            params.setMargins(0, screen.top, 0, 0);
            NodeFilterView.this.setLayoutParams(params);
        }
    }

    @Override
    protected void initContent() {

    }

    /**
     * Forwarded to the level sub-filter, which calls it when its chip is tapped while showing
     * "all".
     */
    public void setLevelResultListener(OnClearListener resultListener) {
        levelFilterView.setResultListener(resultListener);
    }

    public void setManagerResultListener(OnClearListener resultListener) {
        managerFilterView.setResultListener(resultListener);
    }

    public void setNodeLevel(NodeLevelEnum nodeLevelEnum) {
        // Passes the enum's key as the stored level and its value as the chip label; setLevel also
        // calls notifyConditionChanged.
        levelFilterView.setLevel(nodeLevelEnum.getKey(), nodeLevelEnum.getValue());
    }

    public void setManager(long managerId, String managerName) {
        managerFilterView.setManager(managerId, managerName);
    }

    public void bindCondition(NodeFilterCondition condition, FragmentManager fragmentManager) {
        // Assigned first, before the sub-filters are prepared. The status filter gets no setup
        // here; its initView runs only through onReset.
        this.condition = condition;
        levelFilterView.initView();
        planStartTimeFilterView.setupFilter(fragmentManager);
        planEndTimeFilterView.setupFilter(fragmentManager);
        managerFilterView.initView();
    }

    @Override
    protected void onReset() {
        // resetToAll on the level and manager filters notifies twice: once inside their setters
        // and once more itself.
        levelFilterView.resetToAll();
        planStartTimeFilterView.initView();
        planEndTimeFilterView.initView();
        managerFilterView.resetToAll();
        statusFilterView.initView();
    }

    /**
     * Public entry point to the same full reset.
     */
    public void initViews() {
        onReset();
    }

    @Override
    public void hide(boolean animate) {
        // Validation applies only to animated hides; hide(false) always closes.
        if (animate) {
            // The four checks each catch a range with exactly one bound set. The first one that
            // matches picks the toast and returns before super.hide, so the panel stays open.
            if (planStartTimeFilterView.getStartTime() != 0 && planStartTimeFilterView.getEndTime() == 0) {
                ToastUtil.showToast(getContext(), R.string.plan_node_filter_start_time_empty_tip);
                return;
            }
            if (planStartTimeFilterView.getStartTime() == 0 && planStartTimeFilterView.getEndTime() != 0) {
                ToastUtil.showToast(getContext(), R.string.plan_node_filter_end_time_empty_tip);
                return;
            }
            if (planEndTimeFilterView.getStartTime() != 0 && planEndTimeFilterView.getEndTime() == 0) {
                ToastUtil.showToast(getContext(), R.string.plan_node_filter_start_time_empty_tip);
                return;
            }
            if (planEndTimeFilterView.getStartTime() == 0 && planEndTimeFilterView.getEndTime() != 0) {
                ToastUtil.showToast(getContext(), R.string.plan_node_filter_end_time_empty_tip);
                return;
            }
        }
        // Reached when each range has both ends set or neither.
        super.hide(animate);
    }
}
