/*
 * Builds and evaluates filter conditions for key-procedure issues. copyWithStatusList makes a
 * partial copy of a condition, and applyRepairTimeRange narrows a condition in place from a single
 * key, which is either a repair-deadline bucket or a status digit. The two count methods run
 * IssueManager queries off the main thread and hand a map of counts to the caller's Consumer on
 * the Android main thread. countByStatuses calls applyRepairTimeRange on a fresh clone for each
 * key, so one base condition can produce several counts.
 */
package cn.nordalix.keyprocedure.filter;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterConditionHelper {

    /**
     * Only area path, category node, type and status carry over from the source, and any other
     * field keeps the value a new DataFilterCondition starts with. The status list comes from the
     * argument, not the source, and is set only when it has at least one element.
     */
    public static DataFilterCondition copyWithStatusList(List<Integer> statusList, DataFilterCondition condition) {
        DataFilterCondition copyCondition = new DataFilterCondition();
        if (condition.getAreaIdInPath() != null) {
            copyCondition.setAreaIdInPath(condition.getAreaIdInPath());
        }
        if (condition.getCategoryCheckItemNode() != null) {
            copyCondition.setCategoryCheckItemNode(condition.getCategoryCheckItemNode());
        }
        if (condition.getTyp() != null) {
            copyCondition.setTyp(condition.getTyp());
        }
        if (condition.getStatus() != null) {
            copyCondition.setStatus(condition.getStatus());
        }
        if (!ListUtils.isEmpty(statusList)) {
            copyCondition.setStatusList(statusList);
        }
        return copyCondition;
    }

    /**
     * An empty or null key returns without touching the condition. Otherwise the key is checked
     * against the repair-time names and then against the digits 1, 2 and 3. A digit replaces the
     * status list with that single status. No name equals a digit, so one call changes either the
     * repair fields or the status list.
     */
    public static void applyRepairTimeRange(DataFilterCondition condition, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // All bounds come from server time, not the device clock. With server time on day D,
        // RECENT spans start of D to end of D+1. THREE_TO_SEVEN runs from one millisecond after
        // that to end of D+7. LONG is open-ended from one millisecond after end of D+7, and EXCEED
        // only has an upper bound at start of D.
        Calendar aDayCalendar = Calendar.getInstance();
        aDayCalendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        aDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        Calendar threeDayCalendar = Calendar.getInstance();
        threeDayCalendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        threeDayCalendar.add(Calendar.DAY_OF_MONTH, 7);
        long todayBegin = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
        long tomorrowEnd = DateUtil.getEndOfDayMillis(aDayCalendar.getTimeInMillis());
        long thirdDayBegin = tomorrowEnd + 1;
        long thirdDayEnd = DateUtil.getEndOfDayMillis(threeDayCalendar.getTimeInMillis());
        long fourthBegin = thirdDayEnd + 1;
        // Map the repair-time key to a repair deadline range
        switch (key) {
            case "NO_TIME":
                condition.setRepairEmpty(true);
                break;
            case "RECENT":
                condition.setRepairEmpty(false);
                condition.setRepairTimeBegin(todayBegin);
                condition.setRepairTimeEnd(tomorrowEnd);
                break;
            case "THREE_TO_SEVEN":
                condition.setRepairEmpty(false);
                condition.setRepairTimeBegin(thirdDayBegin);
                condition.setRepairTimeEnd(thirdDayEnd);
                break;
            // LONG and EXCEED each set one bound, and NO_TIME sets neither, so any bound the
            // condition already held stays as it was.
            case "LONG":
                condition.setRepairEmpty(false);
                condition.setRepairTimeBegin(fourthBegin);
                break;
            case "EXCEED":
                condition.setRepairEmpty(false);
                condition.setRepairTimeEnd(todayBegin);
                break;
        }
        // The list returned by the getter is cleared and refilled in place, then set back on the
        // condition.
        List<Integer> statusList = condition.getStatusList();
        if (key.equals(String.valueOf(2))) {
            statusList.clear();
            statusList.add(2);
        } else if (key.equals(String.valueOf(1))) {
            statusList.clear();
            statusList.add(1);
        } else if (key.equals(String.valueOf(3))) {
            statusList.clear();
            statusList.add(3);
        }
        condition.setStatusList(statusList);
    }

    /**
     * Runs the query on Schedulers.newThread() and delivers a single map on the main thread, keyed "CARE",
     * holding the match count.
     */
    public static void countKeyProIssues(final DataFilterCondition condition, Consumer<Map<String, Integer>> observer) {
        Observable.create(new ObservableOnSubscribe<Map<String, Integer>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Integer>> e) throws Exception {
                        List<KeyProIssue> keyProIssues = IssueManager.getInstance().queryIssues(condition);
                        Map<String, Integer> map = new HashMap<>();
                        map.put("CARE", keyProIssues.size());
                        e.onNext(map);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each key starts from baseCondition.clone(), so the range or status set for one key does not
     * carry into the next. The result is keyed by the caller's strings, and a key repeated in the
     * list is queried again and overwrites its earlier entry.
     */
    public static void countByStatuses(final DataFilterCondition baseCondition, final List<String> keys, Consumer<Map<String, Integer>> observer) {
        Observable.create(new ObservableOnSubscribe<Map<String, Integer>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Integer>> e) throws Exception {
                        Map<String, Integer> statusMap = new HashMap<>();
                        for (String key : keys) {
                            DataFilterCondition condition = baseCondition.clone();
                            applyRepairTimeRange(condition, key);
                            List<KeyProIssue> keyProIssues = IssueManager.getInstance().queryIssues(condition);
                            statusMap.put(key, keyProIssues.size());
                        }
                        e.onNext(statusMap);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
