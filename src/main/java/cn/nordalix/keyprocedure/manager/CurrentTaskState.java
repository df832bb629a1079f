/*
 * Holds the current role type and task id in memory and writes each value to SharedPrefs when set.
 * On first read after a restart, a getter whose field is still null reloads the value from the
 * preferences. The user id getter and setter delegate to SyncPreferences' project id instead of
 * these fields.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.preference.SyncPreferences;
import common.base.util.log.Logger;

/**
 * 该类用于记录当前用户的角色和其他当前会用到的数据
 */
public class CurrentTaskState {
    private Integer roleType;
    private Long currentTaskId;
    private static CurrentTaskState instance;

    private SharedPrefs prefs = null;

    private CurrentTaskState() {
        prefs = SharedPrefs.getInstance();
    }

    public static CurrentTaskState getInstance() {
        if (instance == null) {
            instance = new CurrentTaskState();
        }

        return instance;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
        // The value is cached and persisted in one step, so later instances can restore it from
        // the preferences.
        prefs.putInt("CURRENT_ROLE_TYPE", roleType);
    }

    public void setCurrentTaskId(Long taskId) {
        currentTaskId = taskId;
        prefs.putLong("CURRENT_TASK_ID", taskId);
    }

    public Long getCurrentTaskId() {
        if (currentTaskId == null) {
            currentTaskId = prefs.getLong("CURRENT_TASK_ID");
        }

        return currentTaskId;
    }

    public Long getCurrentUserId() {
        return SyncPreferences.getInstance().getProjectId();
    }

    public Integer getRoleType() {
        if (roleType == null) {
            roleType = prefs.getInt("CURRENT_ROLE_TYPE");
        }
        // A stored -1 logs a warning and yields 10. The field keeps -1, so every later call warns
        // again.
        if (roleType == -1) {
            Logger.warn("没法获取用户角色");
            return 10;
        }

        return roleType;
    }

    public void setCurrentUserId(Long userId) {
        // A null id is ignored and the stored value stays unchanged.
        if (userId != null) {
            SyncPreferences.getInstance().setProjectId(userId);
        }
    }
}
