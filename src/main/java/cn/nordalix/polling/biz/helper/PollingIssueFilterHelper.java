/*
 * Builds the PollingIssueFilterCondition used to query polling issues from a
 * BuildIssueConditionConfig. buildFilterCondition always copies the task id, and copies the
 * category path keys and issue uuids only when those lists are non-empty. When the care flag is
 * set, it turns the quick filter into a status list according to the user's roles. For
 * reviewer-only users it also hands the quick filter to applyRepairTimeFilter, which turns a named
 * repair-time bucket into a begin/end window in milliseconds relative to now.
 */
package cn.nordalix.polling.biz.helper;

import android.text.TextUtils;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition;
import cn.nordalix.polling.entity.config.BuildIssueConditionConfig;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PollingIssueFilterHelper {
    /**
     * Returns a condition with no fields set by this helper.
     */
    public static PollingIssueFilterCondition createFilterCondition() {
        return new PollingIssueFilterCondition();
    }

    public static PollingIssueFilterCondition buildFilterCondition(BuildIssueConditionConfig config) {
        PollingIssueFilterCondition filterCondition = new PollingIssueFilterCondition();
        filterCondition.setTaskId(config.getTaskId());
        if (!ListUtils.isEmpty(config.getCategoryKeysInPath())) {
            filterCondition.setCategoryKeyInPathList(config.getCategoryKeysInPath());
        }
        if (!ListUtils.isEmpty(config.getIssueUuids())) {
            filterCondition.setIssueUuids(config.getIssueUuids());
        }

        if (config.isCare()) {
            String selectFilter = config.getQuickFilter();
            List<Integer> statusList = new ArrayList<>();
            // Checker-only users: the quick filter is parsed as a status number, so a null or
            // non-numeric value throws NumberFormatException.
            if (PollingRoleHelper.INSTANCE.isOnlyChecker(config.getRoleTypeList())) {
                statusList.add(Integer.parseInt(selectFilter));
            } else if (PollingRoleHelper.INSTANCE.isOnlyReviewer(config.getRoleTypeList())) {
                statusList.add(30);
                filterCondition.setRepairerId(UserPreferences.getInstance().getUserId());
                applyRepairTimeFilter(selectFilter, filterCondition);
            } else {
                statusList.add(Integer.parseInt(selectFilter));
                if (selectFilter.equals(String.valueOf(30))) {
                    filterCondition.setRepairerId(UserPreferences.getInstance().getUserId());
                }
            }
            filterCondition.setStatusList(statusList);
        }
        return filterCondition;
    }

    /**
     * A null or empty subStatus leaves the condition unchanged, and so does a name that matches no
     * case in the switch below.
     */
    public static void applyRepairTimeFilter(String subStatus, PollingIssueFilterCondition filterCondition) {
        if (TextUtils.isEmpty(subStatus)) {
            return;
        }
        Calendar c_tomorrow = Calendar.getInstance();
        c_tomorrow.setTimeInMillis(DateUtil.now());
        c_tomorrow.add(Calendar.DATE, 1);
        Calendar c_nextWeek = Calendar.getInstance();
        c_nextWeek.setTimeInMillis(DateUtil.now());
        c_nextWeek.add(Calendar.DATE, 7);
        long todayBmillis = DateUtil.getStartOfDayMillis(DateUtil.now());
        // The end of "today" is actually the end of tomorrow, which makes RECENT cover two days.
        // Each later boundary starts one millisecond after the previous end. For example, if now
        // is day D, RECENT runs from the start of D to the end of D+1. THREE_TO_SEVEN runs from
        // just after that to the end of D+7, and LONG starts just after the end of D+7.
        long todayEmillis = DateUtil.getEndOfDayMillis(c_tomorrow.getTimeInMillis());
        long n_todayEmillis = todayEmillis + 1;
        long nextEmillis = DateUtil.getEndOfDayMillis(c_nextWeek.getTimeInMillis());
        long exceedBmillis = nextEmillis + 1;
        switch (subStatus) {
            // 今明两日内整改
            case "RECENT":
                filterCondition.setRepairEmpty(false);
                filterCondition.setRepairTimeBegin(todayBmillis);
                filterCondition.setRepairTimeEnd(todayEmillis);
                break;
            // 未来3-7日整改
            case "THREE_TO_SEVEN":
                filterCondition.setRepairEmpty(false);
                filterCondition.setRepairTimeBegin(n_todayEmillis);
                filterCondition.setRepairTimeEnd(nextEmillis);
                break;
            // 7日以外整改
            case "LONG":
                filterCondition.setRepairEmpty(false);
                filterCondition.setRepairTimeBegin(exceedBmillis);
                // A null end leaves the window open, so LONG has no upper bound.
                filterCondition.setRepairTimeEnd(null);
                break;
            // 整改已超时
            case "EXCEED":
                filterCondition.setRepairEmpty(false);
                filterCondition.setRepairTimeBegin(null);
                // EXCEED keeps only repair times that end by the start of today, with no lower
                // bound.
                filterCondition.setRepairTimeEnd(todayBmillis);
                break;
            case "NO_TIME":
                // NO_TIME asks for issues with no repair time and clears both bounds that an
                // earlier call may have set.
                filterCondition.setRepairEmpty(true);
                filterCondition.setRepairTimeBegin(null);
                filterCondition.setRepairTimeEnd(null);
                break;
        }
    }
}
