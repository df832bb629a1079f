/*
 * Prepares issues for zone-based list screens. groupByZone sorts issues by zone uuid and bundles
 * each run into a ShowZoneIssue for zones that can be resolved. It then fills in the derived
 * appoint, audit and repair flags, the latest update time and the earliest planned repair time.
 * The sortAndLabel methods order these groups by one of those derived values and set a section
 * label on the first group of each run sharing a label, so they need groupByZone's results first.
 * sortIssuesByState orders issues within each group, and applyRepairTimeFilter turns a repair-time
 * label into filter time bounds taken from server time.
 */
package cn.nordalix.measure.biz.manager;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.ShowZoneIssue;
import cn.nordalix.measure.domain.issue.ZoneIssueOrder;
import cn.nordalix.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ZoneIssueManager {
    private static ZoneIssueManager instance;

    /**
     * Sets each group's earliest planned repair time and skips null and zero plan_end_on values;
     * for values 0, 500 and 300 the result is 300. A group with no usable value gets null, which
     * the repair-time sort places last.
     */
    private void updateFirstRepairTime(List<ShowZoneIssue> zoneIssueList) {
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            List<MeasureIssue> issueList = zoneIssue.getIssueList();
            Long firstRepairTime = null;
            for (MeasureIssue issue : issueList) {
                if (issue.getPlan_end_on() == null || issue.getPlan_end_on().equals(0L)) {
                    continue;
                }
                if (firstRepairTime == null || firstRepairTime > issue.getPlan_end_on()) {
                    firstRepairTime = issue.getPlan_end_on();
                }
            }
            zoneIssue.setFirstRepairTime(firstRepairTime);
        }
    }

    /**
     * A flag becomes true as soon as any one issue in the group is in the matching state, so one
     * group can carry several flags at once.
     */
    private void updateActionFlags(List<ShowZoneIssue> zoneIssueList) {
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            boolean canAppoint = false;
            boolean canAudit = false;
            boolean canRepair = false;

            List<MeasureIssue> issueList = zoneIssue.getIssueList();
            for (MeasureIssue issue : issueList) {
                if (IssueHelper.getInstance().isIssueUndealt(issue)) {
                    canAppoint = true;
                }
                if (IssueHelper.getInstance().isIssueRectifying(issue)) {
                    canRepair = true;
                }
                if (IssueHelper.getInstance().isIssuePendingCheck(issue)) {
                    canAudit = true;
                }
            }
            zoneIssue.setCanAppoint(canAppoint);
            zoneIssue.setCanAudit(canAudit);
            zoneIssue.setCanRepair(canRepair);
        }
    }

    /**
     * Stores the largest update_at in each group; reading the first element first is valid because
     * groupByZone only builds groups that hold at least one issue.
     */
    private void updateLastUpdated(List<ShowZoneIssue> zoneIssueList) {
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            List<MeasureIssue> issueList = zoneIssue.getIssueList();
            long lastUpdated = issueList.get(0).getUpdate_at();
            for (MeasureIssue i : issueList) {
                if (i.getUpdate_at() > lastUpdated) {
                    lastUpdated = i.getUpdate_at();
                }
            }
            zoneIssue.setLastUpdated(lastUpdated);
        }
    }

    /**
     * Collects, in input order, the uuids of the issues IssueHelper reports as undealt; this is
     * the same test that sets a group's appoint flag.
     */
    public List<String> getAppointableUuids(List<MeasureIssue> issueList) {
        List<String> appointUuidList = new ArrayList<>();
        for (MeasureIssue issue : issueList) {
            if (IssueHelper.getInstance().isIssueUndealt(issue)) {
                appointUuidList.add(issue.getUuid());
            }
        }
        return appointUuidList;
    }

    /**
     * Keeps the issues pending check, the same test that sets a group's audit flag.
     */
    public List<MeasureIssue> filterAuditable(List<MeasureIssue> issueList) {
        List<MeasureIssue> auditIssueList = new ArrayList<>();
        for (MeasureIssue issue : issueList) {
            if (IssueHelper.getInstance().isIssuePendingCheck(issue)) {
                auditIssueList.add(issue);
            }
        }
        return auditIssueList;
    }

    /**
     * Keeps the issues being rectified, the same test that sets a group's repair flag.
     */
    public List<MeasureIssue> filterRepairable(List<MeasureIssue> issueList) {
        List<MeasureIssue> repairIssueList = new ArrayList<>();
        for (MeasureIssue issue : issueList) {
            if (IssueHelper.getInstance().isIssueRectifying(issue)) {
                repairIssueList.add(issue);
            }
        }
        return repairIssueList;
    }

    private ZoneIssueManager() {
    }

    public static ZoneIssueManager getInstance() {
        if (instance == null) {
            instance = new ZoneIssueManager();
        }
        return instance;
    }

    /**
     * Sets the filter's repair-time bounds for one label. Tomorrow is the server time plus one day
     * and the far boundary is plus seven days, each taken to the end of its day. EXCEED keeps
     * times up to the start of today and RECENT runs from today's start to tomorrow's end.
     * THREE_TO_SEVEN runs from just after tomorrow's end to the end of the seventh day, LONG has
     * no upper bound, and NO_TIME asks for empty repair times. Other labels leave the condition
     * unchanged, and a null label throws NullPointerException.
     */
    public void applyRepairTimeFilter(String repairTimeLabel, FilterIssueCondition filterIssueCondition) {
        // set repair time
        Calendar calendarTomorrow = Calendar.getInstance();
        calendarTomorrow.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calendarTomorrow.add(Calendar.DATE, 1);

        Calendar calendarThreeMoreDays = Calendar.getInstance();
        calendarThreeMoreDays.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calendarThreeMoreDays.add(Calendar.DATE, 7);

        long todayStartTimeMillis = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        long tomorrowEndTimeMillis = DateUtil.getEndOfDayMillis(calendarTomorrow.getTimeInMillis());
        // Set one millisecond past tomorrow's end, which is where the RECENT range stops.
        long threeMoreTomorrowStartTimeMillis = tomorrowEndTimeMillis + 1;
        long threeMoreDaysEndTimeMillis = DateUtil.getEndOfDayMillis(calendarThreeMoreDays.getTimeInMillis());
        long sevenMoreDaysStartTimeMillis = threeMoreDaysEndTimeMillis + 1;

        switch (repairTimeLabel) {
            case "EXCEED":
                filterIssueCondition.setRepairEmpty(false);
                filterIssueCondition.setRepairTimeBegin(null);
                filterIssueCondition.setRepairTimeEnd(todayStartTimeMillis);
                break;
            case "RECENT":
                filterIssueCondition.setRepairEmpty(false);
                filterIssueCondition.setRepairTimeBegin(todayStartTimeMillis);
                filterIssueCondition.setRepairTimeEnd(tomorrowEndTimeMillis);
                break;
            case "THREE_TO_SEVEN":
                filterIssueCondition.setRepairEmpty(false);
                filterIssueCondition.setRepairTimeBegin(threeMoreTomorrowStartTimeMillis);
                filterIssueCondition.setRepairTimeEnd(threeMoreDaysEndTimeMillis);
                break;
            case "LONG":
                filterIssueCondition.setRepairEmpty(false);
                filterIssueCondition.setRepairTimeBegin(sevenMoreDaysStartTimeMillis);
                filterIssueCondition.setRepairTimeEnd(null);
                break;
            case "NO_TIME":
                filterIssueCondition.setRepairEmpty(true);
                filterIssueCondition.setRepairTimeBegin(null);
                filterIssueCondition.setRepairTimeEnd(null);
                break;
        }
    }

    /**
     * Puts groups that can be appointed first. When both groups share the appoint flag or both
     * share the audit flag, the most recently updated comes first. Among groups that differ only
     * in the audit flag, the one without it comes first. Labels only separate appointable groups
     * from the rest, and a label is set only where it differs from the previous group's, giving
     * one header per run.
     */
    public List<ShowZoneIssue> sortAndLabelByAppointState(final Context context, List<ShowZoneIssue> zoneIssueList) {
        Collections.sort(zoneIssueList, new Comparator<ShowZoneIssue>() {
            @Override
            public int compare(ShowZoneIssue lhs, ShowZoneIssue rhs) {
                if ((lhs.isCanAppoint() && rhs.isCanAppoint()) || (lhs.isCanAudit() && rhs.isCanAudit())) {
                    if (lhs.getLastUpdated() > rhs.getLastUpdated()) {
                        return -1;
                    } else if (lhs.getLastUpdated() == rhs.getLastUpdated()) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else if (lhs.isCanAppoint() != rhs.isCanAppoint()) {
                    return lhs.isCanAppoint() ? -1 : 1;
                } else if (lhs.isCanAudit() != rhs.isCanAudit()) {
                    return lhs.isCanAudit() ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
        String lastLabel = "";
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            String curLabel;
            if (zoneIssue.isCanAppoint()) {
                curLabel = context.getString(R.string.wait_appoint);
            } else {
                curLabel = context.getString(R.string.wait_audit);
            }

            if (!lastLabel.equals(curLabel)) {
                zoneIssue.setSession(curLabel);
                lastLabel = curLabel;
            }
        }
        return zoneIssueList;
    }

    /**
     * Orders groups by latest update, newest first, then labels them today, yesterday or the
     * formatted date of their latest update, judged against server time. As in the other sorts, a
     * label is written only when it changes from the previous group's.
     */
    public List<ShowZoneIssue> sortAndLabelByUpdateDate(final Context context, List<ShowZoneIssue> zoneIssueList) {
        Collections.sort(zoneIssueList, new Comparator<ShowZoneIssue>() {
            @Override
            public int compare(ShowZoneIssue lhs, ShowZoneIssue rhs) {
                if (lhs.getLastUpdated() > rhs.getLastUpdated()) {
                    return -1;
                } else if (lhs.getLastUpdated() == rhs.getLastUpdated()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today.getTimeInMillis());
        // Set to one calendar day before the server's current time and used only for the same-day
        // check.
        yesterday.add(Calendar.DATE, -1);

        String lastLabel = "";
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            Date curDate = new Date(zoneIssue.getLastUpdated());
            String curLabel;
            if (DateUtil.isSameDay(today.getTime(), curDate)) {
                curLabel = context.getString(R.string.today);
            } else if (DateUtil.isSameDay(yesterday.getTime(), curDate)) {
                curLabel = context.getString(R.string.yesterday);
            } else {
                curLabel = DateUtil.formatDate(curDate);
            }
            if (!lastLabel.equals(curLabel)) {
                zoneIssue.setSession(curLabel);
                lastLabel = curLabel;
            }
        }
        return zoneIssueList;
    }

    /**
     * Descending order by update_at, so the later issue sorts first: 200 comes before 100.
     */
    private int compareUpdateAt(MeasureIssue lhs, MeasureIssue rhs) {
        if (lhs.getUpdate_at() < rhs.getUpdate_at()) {
            return 1;
        } else if (lhs.getUpdate_at() == rhs.getUpdate_at()) {
            return 0;
        }
        return -1;
    }

    private ShowZoneIssue createZoneIssue(MeasureZone zone, List<MeasureIssue> issueList) {
        ShowZoneIssue zoneIssue = new ShowZoneIssue();
        zoneIssue.setIssueList(issueList);
        zoneIssue.setZone(zone);
        return zoneIssue;
    }

    /**
     * Sorts the given list in place by zone uuid, then walks it and closes a group whenever the
     * uuid changes; zone uuids A, A, B give groups [A, A] and [B]. A group whose zone
     * MeasureZoneManager cannot find is dropped along with its issues. An empty input returns an
     * empty list.
     */
    public List<ShowZoneIssue> groupByZone(List<MeasureIssue> issueList) {
        List<ShowZoneIssue> zoneIssueList = new ArrayList<>();
        if (issueList.isEmpty()) {
            return zoneIssueList;
        }
        Collections.sort(issueList, new Comparator<MeasureIssue>() {
            @Override
            public int compare(MeasureIssue lhs, MeasureIssue rhs) {
                return lhs.getZone_uuid().compareTo(rhs.getZone_uuid());
            }
        });
        List<MeasureIssue> tempIssueList = new ArrayList<>();
        String lastZoneUuid = issueList.get(0).getZone_uuid();
        for (MeasureIssue issue : issueList) {
            if (lastZoneUuid.equals(issue.getZone_uuid())) {
                tempIssueList.add(issue);
            } else {
                MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(lastZoneUuid);
                if (zone != null) {
                    ShowZoneIssue zoneIssue = createZoneIssue(zone, tempIssueList);
                    zoneIssueList.add(zoneIssue);
                }
                tempIssueList = new ArrayList<>();
                tempIssueList.add(issue);
            }
            lastZoneUuid = issue.getZone_uuid();
        }
        // The last run has no later uuid change to close it, so it is turned into a group here.
        if (!tempIssueList.isEmpty()) {
            MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(lastZoneUuid);
            if (zone != null) {
                ShowZoneIssue zoneIssue = createZoneIssue(zone, tempIssueList);
                zoneIssueList.add(zoneIssue);
            }
        }
        // Derived values are filled in only after grouping, so every group built above, including
        // the last, receives them.
        updateActionFlags(zoneIssueList);
        updateLastUpdated(zoneIssueList);
        updateFirstRepairTime(zoneIssueList);
        return zoneIssueList;
    }

    /**
     * Orders the issues inside each group by a status priority list, with ties broken by newest
     * update. The default list depends on the task context. A filterState of 3 or 1 replaces it
     * with a list led by that status. Any other non-null filterState leaves the list empty, so the
     * comparator falls back to update time alone. Groups holding a single issue are skipped.
     */
    public void sortIssuesByState(List<ShowZoneIssue> zoneIssueList, Integer filterState) {
        // set global state priority list
        ZoneIssueOrder order = new ZoneIssueOrder();
        List<Integer> statePriority = new ArrayList<>();
        if (MeasureTaskContext.getInstance().containsTypeTwo()) {
            statePriority.add(1);
            statePriority.add(3);
            statePriority.add(2);
            statePriority.add(4);
            statePriority.add(5);
        } else if (MeasureTaskContext.getInstance().containsTypeThree()) {
            statePriority.add(2);
            statePriority.add(3);
            statePriority.add(4);
            statePriority.add(1);
            statePriority.add(5);
        } else {
            statePriority.add(1);
            statePriority.add(2);
            statePriority.add(3);
            statePriority.add(4);
            statePriority.add(5);
        }

        // a given filter state replaces the priority list
        if (filterState != null) {
            statePriority.clear();
            if (filterState.equals(3)) {
                statePriority.add(3);
                statePriority.add(1);
                statePriority.add(2);
                statePriority.add(4);
                statePriority.add(5);
            } else if (filterState.equals(1)) {
                statePriority.add(1);
                statePriority.add(3);
                statePriority.add(2);
                statePriority.add(4);
                statePriority.add(5);
            }
        }
        order.setStatePriorityList(statePriority);

        // sort problem for zone
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            List<MeasureIssue> issueList = zoneIssue.getIssueList();
            if (issueList.size() == 1) {
                continue;
            }
            // With priorities 1, 3, 2, 4, 5, an issue of status 3 sorts before one of status 2,
            // because index 1 precedes index 2.
            Collections.sort(issueList, new StatePriorityComparator(order));
        }
    }

    /**
     * Compares two issues by the position of their status in the shared priority list. A status
     * missing from the list gets index -1 and so sorts ahead of every listed status.
     */
    private class StatePriorityComparator implements Comparator<MeasureIssue> {
        private ZoneIssueOrder order;

        private StatePriorityComparator(ZoneIssueOrder order) {
            this.order = order;
        }

        @Override
        public int compare(MeasureIssue ii, MeasureIssue jj) {
            List<Integer> statePriorityList = order.getStatePriorityList();
            if (statePriorityList == null || statePriorityList.isEmpty()) {
                return compareUpdateAt(ii, jj);
            }

            Integer aStatus = ii.getStatus();
            Integer bStatus = jj.getStatus();
            int aIndex = statePriorityList.indexOf(aStatus);
            int bIndex = statePriorityList.indexOf(bStatus);
            if (aIndex < bIndex) {
                return -1;
            } else if (aIndex == bIndex) {
                return compareUpdateAt(ii, jj);
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders groups by earliest planned repair time, soonest first, with groups lacking one at the
     * end. Each group is labelled no time when empty, exceeded when before the start of today,
     * recent when before the end of tomorrow, and otherwise with the formatted repair date. A
     * label is set only on the first group of its run.
     */
    public List<ShowZoneIssue> sortAndLabelByRepairTime(final Context context, List<ShowZoneIssue> zoneIssueList) {
        // set repair time
        Calendar calendarTomorrow = Calendar.getInstance();
        calendarTomorrow.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calendarTomorrow.add(Calendar.DATE, 1);

        long todayStartTimeMillis = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        long tomorrowEndTimeMillis = DateUtil.getEndOfDayMillis(calendarTomorrow.getTimeInMillis());

        Collections.sort(zoneIssueList, new Comparator<ShowZoneIssue>() {
            @Override
            public int compare(ShowZoneIssue issueA, ShowZoneIssue issueB) {
                if (issueA.getFirstRepairTime() == null && issueB.getFirstRepairTime() == null) {
                    return 0;
                } else if (issueA.getFirstRepairTime() != null && issueB.getFirstRepairTime() == null) {
                    return -1;
                } else if (issueA.getFirstRepairTime() == null && issueB.getFirstRepairTime() != null) {
                    return 1;
                } else if (issueA.getFirstRepairTime() > issueB.getFirstRepairTime()) {
                    return 1;
                } else if (issueA.getFirstRepairTime().equals(issueB.getFirstRepairTime())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        String lastLabel = "";
        for (ShowZoneIssue zoneIssue : zoneIssueList) {
            String curLabel;

            if (zoneIssue.getFirstRepairTime() == null) {
                curLabel = context.getString(R.string.no_time);
            } else if (zoneIssue.getFirstRepairTime() < todayStartTimeMillis) {
                curLabel = context.getString(R.string.exceed);
            } else if (zoneIssue.getFirstRepairTime() < tomorrowEndTimeMillis) {
                curLabel = context.getString(R.string.recent);
            } else {
                curLabel = DateUtil.formatDate(zoneIssue.getFirstRepairTime());
            }
            if (!lastLabel.equals(curLabel)) {
                zoneIssue.setSession(curLabel);
                lastLabel = curLabel;
            }
        }
        return zoneIssueList;
    }

}
