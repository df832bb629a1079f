/*
 * Derives display text and state checks for measure issues: a title built from squad, sender and
 * creation time, status predicates, deadline and overdue texts, and one project setting check.
 * Status codes are read as follows: 1 and 2 are undealt (2 means rectifying), 3 is awaiting
 * recheck and 4 is done. A positive close user overrides the code, so a closed issue is never
 * undealt, pending or rectifying but always counts as done. Relative times use ServerTimeHelper
 * rather than the device clock.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ObjectUtil;

import common.base.app.BaseApplication;

import java.util.Date;

public class IssueHelper {
    /**
     * Created lazily by the first getInstance call and shared after that; the class holds no other
     * state.
     */
    private static IssueHelper instance;

    private IssueHelper() {}

    public static IssueHelper getInstance() {
        if (instance == null) {
            instance = new IssueHelper();
        }
        return instance;
    }

    /**
     * Joins squad name, sender real name and creation time (yyyy-MM-dd HH:mm) with "-". When the
     * squad or sender cannot be loaded, its segment is empty, so the title starts with "-" or
     * contains "--".
     */
    public String getIssueTitle(MeasureIssue issue) {

        MeasureSquad measureSquad = MeasureSquadManager.getInstance().loadSquad(issue.getSquad_id());
        String squadName = "";
        if (measureSquad != null) {
            squadName = measureSquad.getName();
        }

        User sender = MeasureUserManager.getInstance().getUser(issue.getSender_id());
        String senderName = "";
        if (sender != null) {
            senderName = sender.getReal_name();
        }

        String title = squadName
                + "-" + senderName
                + "-" + DateUtil.formatMillisWithPattern(issue.getClient_create_at(), "yyyy-MM-dd HH:mm");
        return title;
    }

    /**
     * 未处理(状态 1 或 整改中)
     */
    public boolean isIssueUndealt(MeasureIssue issue) {
        if (isIssueClosed(issue)) {
            return false;
        }

        if (issue.getStatus().equals(2)) {
            //整改中
            return true;
        }

        if (issue.getStatus().equals(1)) {
            return true;
        }

        return false;
    }

    /**
     * 待复查的状态
     */
    public boolean isIssuePendingCheck(MeasureIssue issue) {
        if (isIssueClosed(issue)) {
            return false;
        }

        if (issue.getStatus().equals(3)) {
            //已整改(待复查)
            return true;
        }

        return false;
    }

    /**
     * 未同步的状态
     */
    public boolean isNotSynced(MeasureIssue issue) {
        return !issue.getSync_flag();
    }

    /**
     * 整改中的状态
     */
    public boolean isIssueRectifying(MeasureIssue issue) {
        if (isIssueClosed(issue)) {
            return false;
        }
        if (issue.getStatus().equals(2)) {
            //整改中
            return true;
        }
        return false;
    }

    /**
     * Closed means a close user id greater than zero; null or 0 means still open. Each status
     * predicate here checks this before reading the status code.
     */
    public boolean isIssueClosed(MeasureIssue issue) {
        return issue.getClose_user() != null && issue.getClose_user() > 0;
    }

    public boolean isIssueDone(MeasureIssue issue) {
        if (isIssueClosed(issue)) {
            return true;
        }
        if (issue.getStatus().equals(4)) {
            //完成
            return true;
        }
        return false;
    }

    /**
     * For the plan end time and for the repairer id below, both null and 0 count as absent.
     */
    public boolean hasPlanEndOn(MeasureIssue issue) {
        return issue.getPlan_end_on() != null && !issue.getPlan_end_on().equals(0L);
    }

    public boolean hasRepairer(MeasureIssue issue) {
        return issue.getRepairer_id() != null && !issue.getRepairer_id().equals(0L);
    }

    /**
     * 项目设置是否禁止修改整改期限
     */
    public boolean isFixingDayLimitBlocked(Long projectId) {
        // Resolves SettingService through ARouter and compares the project's setting value with
        // MeasureDefaults.YES_TEXT.
        return ObjectUtil.isEqual(
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class)
                        .getSettingValue(projectId, "MEASURE_CAN_NOT_CHANGE_FIXING_PRESET_DAY_LIMIT"),
                MeasureDefaults.YES_TEXT);
    }

    public String getDeadlineText(Integer type, Long date) {
        String text = "";
        // Types 3, 4 and 5 show only the formatted date; any other type shows a relative day count
        // followed by the date.
        if (type == 3 ||
                type == 4 ||
                type == 5) {
            text = DateUtil.formatDate(date);
        } else {
            // Days from the current server time to the deadline; the count is negative once the
            // deadline has passed.
            long limitDay = DateUtil.daysBetween(
                    new Date(ServerTimeHelper.getServerTimeMillis()), new Date(date));
            StringBuilder deadlineText = new StringBuilder();
            String limitDayText = "";
            // Examples: 14 gives the week text with 2, 0 gives the today text, and 10 gives the
            // day text with 10. For -14 the >= 7 test fails, so it gives the day text with 14.
            if (limitDay % 7 == 0 && limitDay >= 7) {
                limitDayText = BaseApplication.getContext().getString(R.string.week2, String.valueOf(limitDay / 7));
            } else if (limitDay == 0) {
                limitDayText = BaseApplication.getContext().getString(R.string.today);
            } else {
                limitDayText = BaseApplication.getContext().getString(R.string.day2, String.valueOf(Math.abs(limitDay)));
            }
            // Only a negative count is wrapped in the exceeded text; zero and positive counts are
            // appended as they are.
            if (limitDay == 0) {
                deadlineText.append(limitDayText);
            } else if (limitDay < 0) {
                deadlineText.append(BaseApplication.getContext().getString(R.string.exceed2, limitDayText));
            } else {
                deadlineText.append(limitDayText);
            }
            // The absolute date always follows in full-width parentheses.
            deadlineText.append("（").append(DateUtil.formatDate(date)).append("）");
            text = deadlineText.toString();
        }
        return text;
    }

    /**
     * Null and any value other than 1 or 2 both give the no-selection text.
     */
    public String getMeasureTypeText(Integer value) {
        String typeText = "";
        if (value == null) {
            typeText = BaseApplication.getContext().getString(R.string.no_select);
        } else if (value.equals(1)) {
            typeText = BaseApplication.getContext().getString(R.string.measure_type_issue_repair);
        } else if (value.equals(2)) {
            typeText = BaseApplication.getContext().getString(R.string.measure_type_issue_hard);
        } else {
            typeText = BaseApplication.getContext().getString(R.string.no_select);
        }
        return typeText;
    }

    public long getOverdueDays(MeasureIssue issue) {
        // -1 means not applicable: there is no plan end time, or the status is not 2 (rectifying).
        // Otherwise daysBetween runs from the plan end to now, which is the reverse of the
        // argument order in getDeadlineText, so the sign is flipped relative to that count.
        long limitDay = -1;
        if (IssueHelper.getInstance().hasPlanEndOn(issue)
                && issue.getStatus().equals(2)) {
            limitDay = DateUtil.daysBetween(
                    new Date(issue.getPlan_end_on()), new Date(ServerTimeHelper.getServerTimeMillis()));
        }
        return limitDay;
    }

}
