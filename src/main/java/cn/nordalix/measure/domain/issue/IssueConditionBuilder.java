package cn.nordalix.measure.domain.issue;

import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.ZoneIssueManager;

import java.util.Collections;

/**
 * Builds the conditions of the issue queries.
 */
public class IssueConditionBuilder {

    /**
     * The issues of a task that the user takes part in.
     */
    public static FilterIssueCondition buildBaseIssueFilterCondition(Long taskId, Long userId) {
        FilterIssueCondition condition = new FilterIssueCondition();
        condition.setTaskId(taskId);
        condition.setUserId(userId);
        return condition;
    }

    /**
     * No restriction at all.
     */
    public static FilterIssueCondition buildEmptyIssueFilterCondition() {
        return new FilterIssueCondition();
    }

    /**
     * Adds the "my to-do" sub-tab of the issue list: for an appointer/auditor (role type 2) the
     * sub-tab is the issue status to show ("1" to appoint, "3" to audit); for a repairer (role type 3)
     * it is the repair deadline range of the issues still to repair. Other tabs add nothing.
     */
    public static void addQuickFilterToCondition(boolean isCare, String subTab, FilterIssueCondition condition) {
        if (!isCare || subTab == null) {
            return;
        }
        if (MeasureTaskContext.getInstance().containsTypeTwo()) {
            condition.setStatusList(Collections.singletonList(Integer.parseInt(subTab)));
        } else if (MeasureTaskContext.getInstance().containsTypeThree()) {
            condition.setStatusList(Collections.singletonList(2));
            ZoneIssueManager.getInstance().applyRepairTimeFilter(subTab, condition);
        }
    }
}
