/*
 * Works out default repairers and due dates for an issue from fixing presets, read through a
 * FixingPresetService found with ARouter. getAvailableUsers intersects the project's repairers
 * with the user ids listed on the presets. getDefaultAssigneeId then moves the last assigned user
 * from the assign log to the front. getDeadlineByPreset turns the first preset's day count into a
 * timestamp.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.base.AssignUserLogService;
import cn.nordalix.bizcore.service.base.FixingPresetService;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FixingPresetManager {

    private static FixingPresetManager instance = null;
    private static final Object lock = new Object();

    private FixingPresetManager() {
    }

    public static FixingPresetManager getInstance() {
        if (instance == null) {
            // The check is repeated under the lock so a thread that waited there does not build a
            // second instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new FixingPresetManager();
                }
            }
        }

        return instance;
    }

    private FixingPresetService getFixingPresetService() {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FixingPresetService.class);
    }

    public List<User> getAvailableUsers(Long projectId, Long taskId, String categoryKey) {
        List<User> repairerUsers = MeasureUserManager.getInstance().getRepairerUsers(projectId);
        // No repairers in the project gives null rather than an empty list; hasAvailableUsers
        // checks both.
        if (ListUtils.isEmpty(repairerUsers)) {
            return null;
        }
        List<User> availableUsers = new ArrayList<>();
        List<FixingPreset> fixingPresets = getPresets(taskId, categoryKey);
        for (FixingPreset fixingPreset: fixingPresets) {
            if (fixingPreset.getUser_ids() == null) {
                continue;
            }
            // user_ids is a comma-separated id string compared as text with each repairer's id.
            // Ids with no matching repairer are dropped, and the contains check keeps a user
            // listed by several presets only once.
            List<String> userIds = Arrays.asList(fixingPreset.getUser_ids().split(","));
            // Order follows the presets and then their id lists: user_ids "9,5" gives repairer 9
            // before 5.
            for (int i = 0; i < userIds.size(); i++) {
                String userId = userIds.get(i);
                // An empty id is skipped, so ",5" still yields user 5.
                if (TextUtils.isEmpty(userId)) {
                    continue;
                }

                for (int j = 0; j < repairerUsers.size(); j++) {
                    User repairerUser = repairerUsers.get(j);
                    if (!availableUsers.contains(repairerUser) && userId.equals(repairerUser.getId().toString())) {
                        availableUsers.add(repairerUser);
                    }
                }
            }
        }

        return availableUsers;
    }

    public boolean hasAvailableUsers(Long projectId, Long taskId, String categoryKey) {
        List<User> availableUsers = getAvailableUsers(projectId, taskId, categoryKey);
        return availableUsers != null && availableUsers.size() > 0;
    }

    public Long getDeadlineByPreset(Long taskId, String categoryKey) {
        List<FixingPreset> fixingPresets = getPresets(taskId, categoryKey);
        if (!ListUtils.isEmpty(fixingPresets)) {
            Integer days = fixingPresets.get(0).getDays();
            // A day count of 0 or more counts from the end of today in server time: 0 gives the
            // end of today, and 2 the end of the day two days later. No preset or a negative count
            // gives 0L.
            if (days > -1) {
                Long currentTime = ServerTimeHelper.getServerTimeMillis();
                Date now = new Date(currentTime);
                currentTime = DateUtil.getEndOfDayMillis(now.getTime());
                Calendar calendar = Calendar.getInstance();// 日历对象
                calendar.setTimeInMillis(currentTime);
                calendar.add(Calendar.DAY_OF_MONTH, days);
                return calendar.getTimeInMillis();
            }
        }
        return 0L;
    }

    public List<FixingPreset> getPresets(Long projectId, String categoryKey) {
        return getFixingPresetService().listPresets(projectId, categoryKey, null);
    }

    /**
     * Only asks the service whether a preset exists for this user; nothing is stored here.
     */
    public boolean savePresetUsers (Long projectId, String categoryKey, Long userId) {
        return getFixingPresetService().existsPreset(projectId, categoryKey, null, userId);
    }

    public Long getDefaultAssigneeId(Long projectId, Long taskId, String categoryKey) {
        List<User> defaultUserList = this.getAvailableUsers(projectId, taskId, categoryKey);
        if (ListUtils.isEmpty(defaultUserList)) {
            return 0L;
        }

        AssignUserLogService assignUserLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AssignUserLogService.class);
        AssignUserLog assignUserLog = assignUserLogService.findAssignUser(taskId, categoryKey, null);
        // When the last assigned user is still available, moving them to index 0 makes them the
        // default; otherwise the first available user is used. For example, [5, 9] with a log for
        // 9 becomes [9, 5] and yields 9.
        if (assignUserLog != null) {
            Long repairerId = assignUserLog.getUser_id();
            for (int i = 0; i < defaultUserList.size(); i++) {
                if (repairerId.equals(defaultUserList.get(i).getId())) {
                    defaultUserList.add(0, defaultUserList.remove(i));
                    break;
                }
            }
        }

        return defaultUserList.get(0).getId();
    }
}
