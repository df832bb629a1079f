/*
 * Works out which users may be assigned to a check item of a task. Candidates come from
 * UserQueryHelper's role lookup for the big task and are narrowed to the ids listed in the item's
 * fixing presets, which are fetched through a FixingPresetService resolved by ARouter on each
 * call. getAssignedUser then picks one of these users, preferring the user recorded in the latest
 * AssignUserLog for the task and item. The manager holds no state besides its single instance.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.service.base.AssignUserLogService;
import cn.nordalix.bizcore.service.base.FixingPresetService;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssignUserManager {

    /**
     * Guards the first creation of the single instance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static AssignUserManager instance;
    private AssignUserManager() {
    }

    private FixingPresetService getFixingPresetService() {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FixingPresetService.class);
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static AssignUserManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AssignUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据检查项指派人设定及用户角色，获取可以指派的执行者列表
     */
    public List<User> getAssignableUsers(Long bigTaskId, Long taskId, String checkItemKey) {
        // These are the role-based candidates; when there are none, the presets are not queried
        // and an empty list comes back.
        List<User> userList = UserQueryHelper.getInstance().getUsersByRole(bigTaskId);
        List<User> assignableUserList = new ArrayList<>();
        if (ListUtils.isEmpty(userList)) {
            return assignableUserList;
        }
        List<FixingPreset> fixingPresets = getFixingPresets(taskId, checkItemKey);
        // The result order follows the ids as they appear in the presets, not the order of the
        // role list. With presets "3,5" and "5,7" and role users 3, 5, 7 and 9, the result is 3,
        // 5, 7: the second 5 is skipped by the contains check and 9 is in no preset.
        for (FixingPreset fixingPreset : fixingPresets) {
            if (fixingPreset.getUser_ids() == null) {
                continue;
            }
            // split drops trailing empty strings, so "3,5," gives two ids. An empty id inside the
            // list is skipped: in "3,,5", 5 is still checked.
            List<String> userIdList = Arrays.asList(fixingPreset.getUser_ids().split(","));
            int i = 0;
            while (i < userIdList.size()) {
                String userId = userIdList.get(i);
                if (TextUtils.isEmpty(userId)) {
                    i++;
                    continue;
                }
                for (int j = 0; j < userList.size(); j++) {
                    User user = userList.get(j);
                    // Ids are compared as strings against the user's id, so a preset id written as
                    // "03" or " 3" does not match user 3.
                    if (!assignableUserList.contains(user) && userId.equals(user.getId().toString())) {
                        assignableUserList.add(user);
                    }
                }
                i++;
            }
        }
        return assignableUserList;
    }

    /**
     * 查询任务下检查项的预设数量
     *
     * @param taskId       任务ID
     * @param checkItemKey 检查项key
     */
    public int countFixingPresets(Long taskId, String checkItemKey) {
        // Passes null for the second filter argument, as getFixingPresets and hasFixingPreset also
        // do.
        return getFixingPresetService().countPresets(taskId, null, checkItemKey);
    }

    /**
     * 判断任务下检查项是否存在该用户的预设
     *
     * @param taskId       任务ID
     * @param checkItemKey 检查项key
     * @param userId       用户ID
     */
    public boolean hasFixingPreset(Long taskId, String checkItemKey, Long userId) {
        return getFixingPresetService().existsPreset(taskId, null, checkItemKey, userId);
    }

    public boolean hasAssignableUser(Long taskID, Long bigTaskId, String checkItemKey) {
        List<User> users = getAssignableUsers(taskID, bigTaskId, checkItemKey);
        // True when getAssignableUsers returns at least one user.
        return users != null && users.size() > 0;
    }

    // 获取任务下检查项的预设列表
    public List<FixingPreset> getFixingPresets(Long taskId, String checkItemKey) {
        return getFixingPresetService().listPresets(taskId, null, checkItemKey);
    }

    // 获取可指派人员，优先返回最近一次指派的用户，否则返回第一个
    public User getAssignedUser(Long bigTaskId, Long taskId, String checkItemKey) {
        // Returns null when no one is assignable; otherwise the first assignable user is the
        // default choice.
        List<User> assignableUsers = getAssignableUsers(bigTaskId, taskId, checkItemKey);
        if (ListUtils.isEmpty(assignableUsers)) { // 没有可指派人员时返回null
            return null;
        }
        User assignUser = assignableUsers.get(0);
        AssignUserLog assignUserLog = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(AssignUserLogService.class)
                .findAssignUser(taskId, null, checkItemKey);
        // When the latest log's user is still assignable, that user is moved to the head of the
        // local list and returned; otherwise the first user stays the choice. Example: with
        // assignable users 3, 5, 7, log user 5 gives 5 and log user 9 gives 3.
        if (assignUserLog != null) {
            Long assignUserId = assignUserLog.getUser_id();
            for (int i = 0; i < assignableUsers.size(); i++) {
                if (assignUserId.equals(assignableUsers.get(i).getId())) {
                    assignUser = assignableUsers.remove(i);
                    assignableUsers.add(0, assignUser);
                    break;
                }
            }
        }
        return assignUser;
    }

}
