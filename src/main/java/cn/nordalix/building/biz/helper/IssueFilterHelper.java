/*
 * Builds and adjusts IssueFilterCondition objects for issue lists, and shows dialogs that change
 * the repairer or repair time of a batch of issues. A filter key is either a time-window name
 * (EXCEED, RECENT, THREE_TO_SEVEN, LONG, NO_TIME) or a status number written as text ("20", "30",
 * "50"). applyRepairTimeFilter and parseTimeScope turn window names into bounds from the server
 * clock; applyFilterKey handles status keys and calls applyRepairTimeFilter. countIssuesPerFilter
 * runs applyFilterKey on a clone of one base condition for each key, off the main thread. The
 * dialog methods write through IssueManager and then run an optional callback.
 */
package cn.nordalix.building.biz.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.UserCareScopeHelper;
import cn.nordalix.building.data.area.UserHelper;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.ui.SelectPersonActivity;
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity;
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueFilterHelper {

    /**
     * Writes the repair-time bounds for a window key into filter, in place. Every window case sets
     * repairEmpty, begin and end, so a later call replaces an earlier window instead of combining
     * with it. An empty key returns early, and an unknown key, including any status key passed on
     * by applyFilterKey, changes nothing.
     */
    public static void applyRepairTimeFilter(String filterKey, IssueFilterCondition filter, final int type) {
        if (TextUtils.isEmpty(filterKey)) {
            return;
        }
        // Tomorrow at the current time of day on the server clock; only its day is used, since it
        // is taken to the end of that day below.
        Calendar calBaseRecent = Calendar.getInstance();
        calBaseRecent.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calBaseRecent.add(Calendar.DATE, 1);

        // Seven days ahead; it gives the upper bound of THREE_TO_SEVEN and, one millisecond later,
        // the lower bound of LONG.
        Calendar calBase37 = Calendar.getInstance();
        calBase37.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calBase37.add(Calendar.DATE, 7);

        long todayStart = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        long tomorrowEnd = DateUtil.getEndOfDayMillis(calBaseRecent.getTimeInMillis());
        // Worked case for server day D: EXCEED ends at the start of D; RECENT runs from the start
        // of D to the end of D+1; THREE_TO_SEVEN starts 1 ms after that and ends at the end of
        // D+7; LONG starts 1 ms later and has no end. The +1 keeps neighbouring windows from
        // overlapping.
        long afterTomorrowStart = 1 + tomorrowEnd;
        long aftersevenDaysEnd = DateUtil.getEndOfDayMillis(calBase37.getTimeInMillis());
        long aftersevenDaysStart = 1 + aftersevenDaysEnd;

        switch (filterKey) {
            // Open lower bound with the upper bound at the start of today, so only repair times
            // before today fall inside it.
            case "EXCEED":
                filter.setRepairEmpty(false);
                filter.setRepairTimeBegin(null);
                filter.setRepairTimeEnd(todayStart);
                // With type 1, the current user also becomes the repairer; any other type leaves
                // repairerId as it was.
                if (type == 1) {
                    filter.setRepairerId(UserPreferences.getInstance().getUserId());
                }
                break;
            case "RECENT":
                filter.setRepairEmpty(false);
                filter.setRepairTimeBegin(todayStart);
                filter.setRepairTimeEnd(tomorrowEnd);
                if (type == 1) {
                    filter.setRepairerId(UserPreferences.getInstance().getUserId());
                }
                break;
            case "THREE_TO_SEVEN":
                filter.setRepairEmpty(false);
                filter.setRepairTimeBegin(afterTomorrowStart);
                filter.setRepairTimeEnd(aftersevenDaysEnd);
                if (type == 1) {
                    filter.setRepairerId(UserPreferences.getInstance().getUserId());
                }
                break;
            case "LONG":
                filter.setRepairEmpty(false);
                filter.setRepairTimeBegin(aftersevenDaysStart);
                filter.setRepairTimeEnd(null);
                if (type == 1) {
                    filter.setRepairerId(UserPreferences.getInstance().getUserId());
                }
                break;
            // The only case that sets repairEmpty to true, and it clears both bounds.
            case "NO_TIME":
                filter.setRepairEmpty(true);
                filter.setRepairTimeBegin(null);
                filter.setRepairTimeEnd(null);
                if (type == 1) {
                    filter.setRepairerId(UserPreferences.getInstance().getUserId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new condition. Scoping fields from currentFilter are copied only when non-null or
     * non-empty, so the new object otherwise keeps its own defaults. The status list is then
     * merged with list. Fields that have no copy step here, such as queryAllMineTodo,
     * checkCanAudit and userCareScopeList, are not taken from currentFilter.
     */
    public static IssueFilterCondition mergeStatusFilter(List<Integer> list, IssueFilterCondition currentFilter) {
        Long projectId = currentFilter.getProjectId();
        IssueFilterCondition newIssueFilter = new IssueFilterCondition();
        newIssueFilter.setProjectId(projectId);
        if (currentFilter.getTaskId() != null ) {
            newIssueFilter.setTaskId(currentFilter.getTaskId());
        }
        if (currentFilter.getTaskIds() != null) {
            newIssueFilter.setTaskIds(currentFilter.getTaskIds());
        }
        if (currentFilter.getAreaIdInPath() != null) {
            newIssueFilter.setAreaIdInPath(currentFilter.getAreaIdInPath());
        }
        if (!ListUtils.isEmpty(currentFilter.getAreaIdInPathList())) {
            newIssueFilter.setAreaIdInPathList(currentFilter.getAreaIdInPathList());
        }
        if (!TextUtils.isEmpty(currentFilter.getCheckItemKey())) {
            newIssueFilter.setCheckItemKey(currentFilter.getCheckItemKey());
        }
        if (!TextUtils.isEmpty(currentFilter.getCategoryKeyInPath())) {
            newIssueFilter.setCategoryKeyInPath(currentFilter.getCategoryKeyInPath());
        }
        if (currentFilter.getSenderId() != null) {
            newIssueFilter.setSenderId(currentFilter.getSenderId());
        }
        if (currentFilter.getRepairEmpty() != null) {
            newIssueFilter.setRepairEmpty(currentFilter.getRepairEmpty());
        }
        if (currentFilter.getRepairTimeBegin() != null) {
            newIssueFilter.setRepairTimeBegin(currentFilter.getRepairTimeBegin());
        }
        if (currentFilter.getRepairTimeEnd() != null) {
            newIssueFilter.setRepairTimeEnd(currentFilter.getRepairTimeEnd());
        }
        if (currentFilter.getRepairerId() != null) {
            newIssueFilter.setRepairerId(currentFilter.getRepairerId());
        }
        if (currentFilter.getCheckSquadId() != null) {
            newIssueFilter.setCheckSquadId(currentFilter.getCheckSquadId());
        }
        if (!ListUtils.isEmpty(currentFilter.getCategoryKeyList())) {
            newIssueFilter.setCategoryKeyList(currentFilter.getCategoryKeyList());
        }
        if (!ListUtils.isEmpty(currentFilter.getCheckItemKeyList())) {
            newIssueFilter.setCheckItemKeyList(currentFilter.getCheckItemKeyList());
        }
        if (currentFilter.getQueryUnassignedRepairer() != null) {
            newIssueFilter.setQueryUnassignedRepairer(currentFilter.getQueryUnassignedRepairer());
        }
        if (!ListUtils.isEmpty(currentFilter.getRepairerIdList())) {
            newIssueFilter.setRepairerIdList(currentFilter.getRepairerIdList());
        }
        if (currentFilter.getQueryUnassignedRepairFollowers() != null) {
            newIssueFilter.setQueryUnassignedRepairFollowers(currentFilter.getQueryUnassignedRepairFollowers());
        }
        if (!ListUtils.isEmpty(currentFilter.getRepairFollowersIdList())) {
            newIssueFilter.setRepairFollowersIdList(currentFilter.getRepairFollowersIdList());
        }
        if (currentFilter.getContaineFollowers() != null) {
            newIssueFilter.setContaineFollowers(currentFilter.getContaineFollowers());
        }
        if (!ListUtils.isEmpty(currentFilter.getCheckerIdList())) {
            newIssueFilter.setCheckerIdList(currentFilter.getCheckerIdList());
        }
        if (!ListUtils.isEmpty(currentFilter.getTimeScopeList())) {
            newIssueFilter.setTimeScopeList(currentFilter.getTimeScopeList());
        }
        if (currentFilter.getCheckTime() != null) {
            newIssueFilter.setCheckTime(currentFilter.getCheckTime());
        }
        if (currentFilter.getRepairFinishTime() != null) {
            newIssueFilter.setRepairFinishTime(currentFilter.getRepairFinishTime());
        }
        if (currentFilter.getDestroyTime() != null) {
            newIssueFilter.setDestroyTime(currentFilter.getDestroyTime());
        }
        if (currentFilter.getStatus() != null) {
            newIssueFilter.setStatus(currentFilter.getStatus());
        }

        //合并statusList
        if (ListUtils.isEmpty(list)) {
            // When no statuses come in, the current status list is kept as it is.
            if (!ListUtils.isEmpty(currentFilter.getStatusList())) {
                newIssueFilter.setStatusList(currentFilter.getStatusList());
            }
        } else if (ListUtils.isEmpty(currentFilter.getStatusList())) {
            // Only the incoming list has statuses, so it is used alone.
            newIssueFilter.setStatusList(list);
        } else {
            //取交集
            newIssueFilter.setStatusList(list);
            // Both sides have statuses, so only those found in both are kept. Example: list [20,
            // 30] and current [30, 50] give [30].
            newIssueFilter.getStatusList().retainAll(currentFilter.getStatusList());
            if (ListUtils.isEmpty(newIssueFilter.getStatusList())) {
                // An empty intersection is stored as [-1] rather than left empty, because the
                // checks above read an empty list as no status filter at all. applyFilterKey uses
                // the same -1 marker.
                List<Integer> statusList1 = new ArrayList<>();
                statusList1.add(-1);
                newIssueFilter.setStatusList(statusList1);
            }
        }
        return newIssueFilter;
    }

    /**
     * Changes retIssueFilter in place for one key and role type. An empty key only sets
     * queryAllMineTodo, and only for type 1. A non-empty key goes through four steps: for type 1,
     * user pinning by keys 30, 20 and 50; the time window; narrowing by status key; then audit
     * rights and care scopes taken from the resulting status list.
     */
    public static void applyFilterKey(IssueFilterCondition retIssueFilter, String filterKey, final int type) {
        Long projectId = retIssueFilter.getProjectId();
        // Read once here for the care-scope query; the user-pinning steps below read the same id
        // again.
        Long currentUserId = UserPreferences.getInstance().getUserId();
        //若为空，赋值数据的默认值
        if (TextUtils.isEmpty(filterKey)) {
            if (type == 1) {
                retIssueFilter.setQueryAllMineTodo(true);
            }
        } else {
            //筛选维修人、记录人、维修时间、状态
            if (filterKey.equals(String.valueOf(30)) && type == 1) {
                // With type 1, key 30 limits the list to issues whose repairer is the current
                // user.
                retIssueFilter.setRepairerId(UserPreferences.getInstance().getUserId());
            }
            if (filterKey.equals(String.valueOf(20)) && type == 1) {
                // With type 1, keys 20 and 50 both limit the list by the current user as sender.
                retIssueFilter.setSenderId(UserPreferences.getInstance().getUserId());
            }
            if (filterKey.equals(String.valueOf(50)) && type == 1) {
                retIssueFilter.setSenderId(UserPreferences.getInstance().getUserId());
            }

            //筛选得到时间范围
            applyRepairTimeFilter(filterKey, retIssueFilter, type);
            //筛选得到状态范围
            List<Integer> statusList = retIssueFilter.getStatusList();
            // A null list is replaced by an empty one so the status checks can run. After this
            // method the list is therefore never null for a non-empty key, even when the key is a
            // time window.
            if (statusList == null) {
                statusList = new ArrayList<>();
            }
            // Worked case for key "30": a current list of [20, 30] becomes [30], while [20] or an
            // empty list becomes [-1]. A status key can narrow the allowed statuses but never add
            // new ones.
            if (filterKey.equals(String.valueOf(30))) {
                if (statusList.contains(30)) {
                    statusList.clear();
                    statusList.add(30);
                } else {
                    statusList.clear();
                    statusList.add(-1);
                }
            } else if (filterKey.equals(String.valueOf(20))) {
                if (statusList.contains(20)) {
                    statusList.clear();
                    statusList.add(20);
                } else {
                    statusList.clear();
                    statusList.add(-1);
                }
            } else if (filterKey.equals(String.valueOf(50))) {
                if (statusList.contains(50)) {
                    statusList.clear();
                    statusList.add(50);
                } else {
                    statusList.clear();
                    statusList.add(-1);
                }
            }
            // Stored back because statusList may be the new list created above.
            retIssueFilter.setStatusList(statusList);

            //筛选待审核问题,设置复检员权限
            List<Integer> statusListcheck = retIssueFilter.getStatusList();
            // Any list that contains 50 turns on checkCanAudit; this method only ever sets it to
            // true, never back to false.
            if (!ListUtils.isEmpty(statusListcheck) && statusListcheck.contains(50)) {
                retIssueFilter.setCheckCanAudit(true);
            }
            // Care scopes are applied unless the list is exactly [30]. Example: [30] skips the
            // query, while [20, 30] or [-1] runs it.
            boolean res = true;
            if (!ListUtils.isEmpty(statusListcheck) && statusListcheck.size() == 1 && statusListcheck.contains(30)) {
                res = false;
            }
            if (res) {
                List<BuildingUserCareScope> userCareScopeList = UserCareScopeHelper.getInstance().queryUserCareScopes(projectId, currentUserId);
                // A null or empty result leaves any care-scope list already on the condition
                // untouched.
                if (!ListUtils.isEmpty(userCareScopeList)) {
                    retIssueFilter.setUserCareScopeList(userCareScopeList);
                }
            }
        }
    }

    /**
     * Asks for confirmation before assigning the given issues to userId, or before clearing their
     * repairer when userId equals SelectPersonActivity.defaultId. On OK it writes through
     * IssueManager.updateRepairer, shows a toast and runs afterAppoint. userId must be non-null,
     * because longValue is called on it.
     */
    public static void showCancelAppointConfirm(Context context, final Long userId, final List<String> issueUuidList, final Runnable afterAppoint) {
        String strFinalHint;
        if (userId.longValue() == SelectPersonActivity.defaultId.longValue()) {
            strFinalHint = context.getString(R.string.building_confirm_cancel_appoint, String.valueOf(issueUuidList.size()));
        } else {
            // The named version of the message needs the user's real name, so the user is loaded
            // only in this branch.
            User oUser = UserHelper.getInstance().loadUser(userId);

            strFinalHint = context.getString(R.string.building_confirm_cancel_appoint_to,
                    String.valueOf(issueUuidList.size()), oUser.getReal_name());
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle(context.getString(R.string.hint)).setMessage(strFinalHint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reports the click to VdsAgent before acting on it.
                        VdsAgent.onClick(this, dialogInterface, i);
                        // The repairer is written only on OK; the negative button just dismisses
                        // the dialog.
                        IssueManager.getInstance().updateRepairer(issueUuidList, userId);
                        // An id of 0 means the repairer was cleared, so the cancel-success text is
                        // shown instead of the assign-success text.
                        if (userId.longValue() == 0L) {
                            ToastUtil.showToast(context, context.getString(R.string.building_cancel_appoint_success));
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.building_appoint_success));
                        }
                        // afterAppoint is optional and runs after updateRepairer returns.
                        if (afterAppoint != null) {
                            afterAppoint.run();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows a bottom-sheet date picker, then a confirm dialog, then writes the chosen repair time
     * for every issue through IssueManager.updateRepairTime. A picked date of 0 means clearing the
     * time. context must be a FragmentActivity, because it is cast to one further down.
     */
    public static void showAppointDatePicker(final Context context, final List<String> issueUuidList,
                                             final Runnable afterAppoint) {
        // An empty issue list only shows a toast, and no picker is opened.
        if (issueUuidList.size() <= 0) {
            ToastUtil.showToast(context, context.getString(R.string.building_no_issue_to_appoint));
            return;
        }
        DialogFragment selectDateDialogFragment = new SelectDateBottomDialogFragment(0L,
                new SelectDateBottomDialogFragment.DateSelectCallback() {
                    @Override
                    public void onSelected(long date) {
                        // Worked case: a date picked at any time on day D becomes the end of D, so
                        // the whole day counts; 0 is left as is and selects the cancel text and
                        // toast.
                        if (date != 0L) {
                            date = DateUtil.getEndOfDayMillis(date);
                        }
                        String info;
                        if (date == 0L) {
                            info = context.getString(R.string.building_confirm_cancel_appoint_time, "" + issueUuidList.size());
                        } else {
                            info = context.getString(R.string
                                    .building_confirm_appoint_time, "" + issueUuidList.size(), DateUtil.formatDate(date));
                        }
                        // Copied into a final local because date was reassigned above and the
                        // inner listener can only capture an effectively final value.
                        final long appointDate = date;
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        dialog.setTitle(context.getString(R.string.hint))
                                .setMessage(info)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        VdsAgent.onClick(this, dialogInterface, i);
                                        IssueManager.getInstance().updateRepairTime(issueUuidList, appointDate);
                                        if (appointDate == 0L) {
                                            ToastUtil.showToast(context, context.getString(R.string.building_cancel_appoint_success));
                                        } else {
                                            ToastUtil.showToast(context, context.getString(R.string.building_appoint_success));
                                        }
                                        if (afterAppoint != null) {
                                            afterAppoint.run();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }

                    // Closing the picker without choosing a date does nothing.
                    @Override
                    public void onDismiss() {

                    }
                });
        // The cast throws ClassCastException if context is not a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
        // show(ft, tag) runs first as an argument, committing the transaction and returning its
        // id; that id is then passed to VdsAgent along with the fragment and tag.
        VdsAgent.showDialogFragment(selectDateDialogFragment, ft, tag, selectDateDialogFragment.show(ft, tag));
    }

    /**
     * For each key, clones baseCondition, applies the key with role as the type, runs the full
     * query and records the number of results. The key-to-count map is emitted once, built on a
     * new thread and delivered to consumer on the main thread.
     */
    public static void countIssuesPerFilter(final IssueFilterCondition baseCondition, final int role,
                                            final List<String> keys, Consumer<Map<String, Integer>> consumer) {
        Observable.create(new ObservableOnSubscribe<Map<String, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Integer>> e) throws Exception {
                Map<String, Integer> map = new HashMap<>();
                for (String key: keys) {
                    // Each key starts from a fresh clone, because applyFilterKey writes into the
                    // condition it receives.
                    IssueFilterCondition filter = baseCondition.clone();
                    IssueFilterHelper.applyFilterKey(filter, key, role);
                    // The count comes from loading the whole result list and taking its size.
                    int issueCount = IssueManager.getInstance().queryIssues(filter).size();
                    map.put(key, issueCount);
                }
                e.onNext(map);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Turns a window key into a TimeScope with the same bounds applyRepairTimeFilter writes,
     * computed from the server clock at call time. Empty and unknown keys give null.
     */
    public static TimeScope parseTimeScope(String filterKey) {
        if (TextUtils.isEmpty(filterKey)) {
            return null;
        }

        // These bounds repeat the ones in applyRepairTimeFilter, so both methods must be changed
        // together to keep their windows in step.
        Calendar calBaseRecent = Calendar.getInstance();
        calBaseRecent.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calBaseRecent.add(Calendar.DATE, 1);

        Calendar calBase37 = Calendar.getInstance();
        calBase37.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        calBase37.add(Calendar.DATE, 7);

        long todayStart = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        long tomorrowEnd = DateUtil.getEndOfDayMillis(calBaseRecent.getTimeInMillis());
        long afterTomorrowStart = 1 + tomorrowEnd;
        long aftersevenDaysEnd = DateUtil.getEndOfDayMillis(calBase37.getTimeInMillis());
        long aftersevenDaysStart = 1 + aftersevenDaysEnd;

        switch (filterKey) {
            case "EXCEED":
                return new TimeScope(null, todayStart);
            case "RECENT":
                return new TimeScope(todayStart, tomorrowEnd);
            case "THREE_TO_SEVEN":
                return new TimeScope(afterTomorrowStart, aftersevenDaysEnd);
            case "LONG":
                return new TimeScope(aftersevenDaysStart, null);
            case "NO_TIME":
                // NO_TIME gives a scope object with both bounds null, unlike an unknown key, which
                // gives null itself.
                return new TimeScope(null, null);
            default:
                return null;
        }
    }

    /**
     * Maps each key through parseTimeScope and drops the keys that give null. Null or empty input
     * returns null, while input with only unknown keys returns an empty list.
     */
    public static List<TimeScope> parseTimeScopes(List<String> timeScopeList) {
        if (ListUtils.isEmpty(timeScopeList)) {
            return null;
        }
        List<TimeScope> result = new ArrayList<>();
        for (String scopeItem: timeScopeList) {
            TimeScope ts = parseTimeScope(scopeItem);
            if (ts != null) {
                result.add(ts);
            }
        }
        return result;
    }

    /**
     * Opens the detail screen for the issue's uuid, passing the fixed value 13 through to
     * IssueDetailActivity's start.
     */
    public static void openIssueDetail(Activity act, BuildingIssue oIssue) {
        IssueDetailActivity.Companion.start(act, 13, oIssue.getUuid());
    }
}
