/*
 * Predicates and date formatting for building issues and their logs, reached through a lazily
 * created singleton. The presence checks treat null and zero ids or timestamps as absent, and the
 * follower checks also need SqlUtils.parseLongIds to yield at least one id. formatDeadline and
 * getOverdueDays count days between the ServerTimeHelper clock and the issue's deadline with
 * DateUtil.daysBetween, and formatDeadline builds its text from localized app string resources.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.building.R;
import cn.nordalix.util.common.DateUtil;
import common.base.app.BaseApplication;

import java.util.Date;

public class IssueHelper {
    private static IssueHelper instance = null;

    private IssueHelper() {}

    public static IssueHelper getInstance() {
        if (instance == null) {
            instance = new IssueHelper();
        }
        return instance;
    }

    /**
     * True only for status 20 or 30.
     */
    public boolean isRepairStatus(BuildingIssue issue) {
        return ((issue.getStatus() == 30)
                || (issue.getStatus() == 20));
    }

    public boolean isNotSynced(BuildingIssue issue) {
        return !issue.getSync_flag();
    }

    public boolean hasRepairer(BuildingIssue issue) {
        // A null id and id 0 both count as no repairer.
        return ((issue.getRepairer_id() != null) && !issue.getRepairer_id().equals(0L));
    }

    public boolean hasPlanEndOn(BuildingIssue issue) {
        return ((issue.getPlan_end_on() != null)
                && !issue.getPlan_end_on().equals(0L));
    }

    public boolean hasRepairerFollowers(BuildingIssue issue) {
        return ((!TextUtils.isEmpty(issue.getRepairer_follower_ids()))
                && (SqlUtils.parseLongIds(issue.getRepairer_follower_ids()).size() > 0));
    }

    /**
     * Reads the log's detail, so getDetail must not return null here.
     */
    public boolean hasDetailRepairerFollowers(BuildingIssueLog log) {
        return ((!TextUtils.isEmpty(log.getDetail().getRepairer_follower_ids()))
                && (SqlUtils.parseLongIds(log.getDetail().getRepairer_follower_ids()).size() > 0));
    }
    /**
     * Requires a strictly positive id, so a negative id counts as none here, unlike hasRepairer,
     * which excludes only 0.
     */
    public boolean hasDetailRepairer(BuildingIssueLog log) {
        return ((log.getDetail().getRepairer_id() != null)
                && (log.getDetail().getRepairer_id() > 0L));
    }

    /**
     * Both arguments are unboxed, so neither may be null.
     */
    public boolean hasPositiveCount(Integer withRectify, Integer totalRectify) {
        return ((withRectify > 0)
                || (totalRectify > 0));
    }


    /**
     * Statuses other than 50, 60 and 70 get relative text plus the date in full-width parentheses;
     * those three get only the formatted date. Both arguments are unboxed and must be non-null.
     */
    public String formatDeadline(Integer status, Long deadline) {
        String date;
        if ((status != 50)
            && (status != 60)
            && (status != 70)) {
            // A positive count means the deadline is still ahead of server time; a negative one
            // means it has passed.
            long daysHours = DateUtil.daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(((long) deadline)));
            StringBuilder dlStr = new StringBuilder();
            String dd;
            // Only whole weeks ahead use week2: 14 days gives "2", 10 days uses day2 with "10".
            // Past deadlines never reach the week branch, so -14 gives day2 with "14".
            if ((daysHours >= 7) && ((daysHours % 7) == 0)) {
                dd = BaseApplication.getInstance().getString(R.string.week2, String.valueOf(daysHours / 7));
            } else if (daysHours == 0) {
                dd = BaseApplication.getInstance().getString(R.string.today);
            } else {
                dd = BaseApplication.getInstance().getString(R.string.day2, String.valueOf(Math.abs(daysHours)));
            }
            if (daysHours == 0) {
                dlStr.append(dd);
            } else if (daysHours < 0) {
                // The negative case wraps the day text in exceed2.
                dlStr.append(BaseApplication.getInstance().getString(R.string.exceed2, dd));
            } else {
                dlStr.append(dd);
            }
            dlStr.append("（");
            dlStr.append(DateUtil.formatDate((long) deadline));
            dlStr.append("）");
            date = dlStr.toString();
        } else {
            date = DateUtil.formatDate(deadline);
        }
        return date;
    }

    /**
     * Returns -1 unless the issue has a plan end and status 30; otherwise the days from plan end
     * to server now, positive once the plan end has passed.
     */
    public long getOverdueDays(BuildingIssue issue) {
        long daysBetween = -1;
        if (getInstance().hasPlanEndOn(issue)) {
            if (issue.getStatus() == 30) {
                Date now = new Date(ServerTimeHelper.getServerTimeMillis());
                daysBetween = DateUtil.daysBetween(new Date((long) issue.getPlan_end_on()), now);
            }
        }
        return daysBetween;
    }

}
