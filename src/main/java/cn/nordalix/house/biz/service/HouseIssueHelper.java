/*
 * Answers small questions about an issue or an issue log entry, such as whether a repairer, a
 * deadline or followers are set. It also formats deadline text relative to server time.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.house.R;
import cn.nordalix.util.common.DateUtil;

import java.util.Date;
import common.base.app.BaseApplication;

public class HouseIssueHelper {

    private static HouseIssueHelper instance;

    private HouseIssueHelper() {}

    public static HouseIssueHelper getInstance() {
        if (instance == null) {
            instance = new HouseIssueHelper();
        }
        return instance;
    }

    public boolean isNotSynced(HouseIssue issue) {
        return !issue.getSync_flag();
    }

    /**
     * Null and 0 both mean no repairer; hasPlanEndOn treats the deadline the same way.
     */
    public boolean hasRepairer(HouseIssue issue) {
        return issue.getRepairer_id() != null && !issue.getRepairer_id().equals(0L);
    }

    public boolean hasPlanEndOn(HouseIssue issue) {
        return issue.getPlan_end_on() != null && !issue.getPlan_end_on().equals(0L);
    }

    public boolean hasRepairerFollowers(HouseIssue issue) {
        // An id string that is non-empty but yields no ids from SqlUtils.parseLongIds still counts
        // as having no followers.
        return !TextUtils.isEmpty(issue.getRepairer_follower_ids())
                && SqlUtils.parseLongIds(issue.getRepairer_follower_ids()).size() > 0;
    }

    public boolean hasLogRepairerFollowers(HouseIssueLog log) {
        return !TextUtils.isEmpty(log.getDetail().getRepairer_follower_ids())
                && SqlUtils.parseLongIds(log.getDetail().getRepairer_follower_ids()).size() > 0;
    }

    public boolean hasLogRepairer(HouseIssueLog log) {
        return log.getDetail().getRepairer_id() != null && log.getDetail().getRepairer_id() > 0;
    }

    // 两者中有其中一个大于0
    public boolean eitherPositive(Integer issueCount, Integer reCheckIssueCount) {
        return issueCount > 0 || reCheckIssueCount > 0;
    }

    /**
     * For statuses 50, 60 and 70 only the date is shown. Otherwise days comes from
     * DateUtil.daysBetween of server now and the timestamp. 14 gives week2 with "2", 0 gives
     * today, and -3 gives day2 with "3" wrapped in exceed2. Each of these ends with the date in
     * full-width brackets.
     */
    public String formatTimeDescription(Integer status, Long timestamp) {
        // 这些状态只显示日期
        if (status == 50 || status == 60 || status == 70) {
            return DateUtil.formatDate((timestamp));
        } else {
            long days = DateUtil.daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(timestamp));
            StringBuilder builder = new StringBuilder();
            String timeStr;
            // Only positive multiples of 7 switch to weeks; -7 falls through to the day form with
            // Math.abs.
            if (days >= 7L && days % 7L == 0L) {
                timeStr = BaseApplication.getContext().getString(R.string.week2, String.valueOf(days / 7L));
            } else if (days == 0L) {
                timeStr = BaseApplication.getContext().getString(R.string.today);
            } else {
                timeStr = BaseApplication.getContext().getString(R.string.day2, String.valueOf(Math.abs(days)));
            }
            // 超期
            if (days == 0L) {
                builder.append(timeStr);
            } else if (days < 0) {
                builder.append(BaseApplication.getContext().getString(R.string.exceed2, timeStr));
            } else {
                builder.append(timeStr);
            }
            builder.append("（").append(DateUtil.formatDate(timestamp)).append("）");
            return builder.toString();
        }
    }

    /**
     * Returns -1 unless the issue has a plan end time and status 30. Otherwise it returns
     * DateUtil.daysBetween from the plan end date to the server's current date.
     */
    public long getOverdueDays(HouseIssue item) {
        if (!HouseIssueHelper.getInstance().hasPlanEndOn(item) || item.getStatus() != 30) {
            return -1L;
        }
        return DateUtil.daysBetween(new Date(item.getPlan_end_on()), new Date(ServerTimeHelper.getServerTimeMillis()));
    }
}
