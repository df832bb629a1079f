/*
 * Works with fixing presets: rows keyed by area id and check item key that list user ids as a
 * comma-separated string. From them it answers membership checks, orders candidate users, picks a
 * single assignee and reads a preset day count. findFixingPresets is the shared query.
 * findPresetUsers intersects the presets' ids with the project's users from TaskRoleManager, and
 * pickAssignedUser moves the user from the last AssignUserLog entry to the front of that list.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.FixingPresetDao;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 快速指派预案
 * </p>
 */
public class FixingPresetManager {
    private static FixingPresetManager instance = null;
    private static final Object lock = new Object();

    private FixingPresetManager() {

    }

    private FixingPresetDao getFixingPresetDao() {
        return DbManager.getInstance().getDaoSession().getFixingPresetDao();
    }

    /**
     * The second null check inside the lock stops a caller that waited on the lock from replacing
     * the instance another caller has just created.
     */
    public static FixingPresetManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FixingPresetManager();
                }
            }
        }

        return instance;
    }

    /**
     * userId must be non-null. Each id in user_ids is compared as text; for example, user_ids
     * "12,34" with userId 34 returns true. Presets with null user_ids are skipped.
     */
    public boolean isUserInPreset(Long areaId, String checkItemKey, Long userId) {
        List<FixingPreset> list = findFixingPresets(areaId, checkItemKey);
        for (FixingPreset fixingPreset : list) {
            if (fixingPreset.getUser_ids() == null) {
                continue;
            }
            List<String> userids = Arrays.asList(fixingPreset
                    .getUser_ids().split(","));
            for (int i = 0; i < userids.size(); i++) {
                if (userids.get(i).equals(userId.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param projectKey 项目KEY
     * @param areaId     区域ID
     * @param targetKey  针对的对象
     * @return 返回null说明该操作，没有预案
     * @Description 快速指派预案，如果没有返回null
     */
    public User pickAssignedUser(Long projectKey, Long areaId, String targetKey) {
        User user = null;
        //查找出所有角色20的人
        List<User> userList = findPresetUsers(projectKey, areaId,
                targetKey);
        // With no candidates the result is null. Otherwise, if the last assigned user is among
        // them, that user is moved to index 0 and returned. For example, ids [5, 7] with last
        // assignee 7 become [7, 5], so 7 is returned; if the last assignee is not a candidate, the
        // first candidate is returned.
        if (!ListUtils.isEmpty(userList)) {
            AssignUserLog assignUserLog = AssignUserLogManager
                    .getInstance().queryAssignUserLog(areaId, targetKey);
            if (assignUserLog != null) {
                Long lastAssignUserId = assignUserLog.getUser_id();
                for (int i = 0; i < userList.size(); i++) {
                    if (lastAssignUserId.equals(userList.get(i).getId())) {
                        User userTmp = userList.remove(i);
                        userList.add(0, userTmp);
                        break;
                    }
                }
            }
            user = userList.get(0);
        }
        return user;
    }

    /**
     * Both conditions are combined with AND and no order is set, so rows come back in the store's
     * order.
     */
    public List<FixingPreset> findFixingPresets(Long areaId,
                                                String targetKey) {
        List<FixingPreset> resultList = null;


        QueryBuilder<FixingPreset> qb = getFixingPresetDao().queryBuilder();
        qb.where(FixingPresetDao.Properties.Area_id.eq(areaId));
        qb.where(FixingPresetDao.Properties.Check_item_key
                .eq(targetKey));

        Query<FixingPreset> query = qb.build();
        resultList = query.list();
        return resultList;
    }

    public List<User> findPresetUsers(Long projectKey, Long areaId,
                                      String targetKey) {
        List<User> users = null, sortedUsers = null;

        TaskRoleManager taskRoleManager = TaskRoleManager.getInstance();

        users = taskRoleManager.getUsersWithRoleType20(projectKey);
        // Returns null when the project has no such users, but an empty list when such users exist
        // and no preset names them.
        if (ListUtils.isEmpty(users)) {
            return null;
        }
        sortedUsers = new ArrayList<>();
        List<FixingPreset> presets = findFixingPresets(areaId, targetKey);
        for (FixingPreset preset : presets) {
            if (preset.getUser_ids() == null) {
                continue;
            }
            List<String> userIdList = Arrays.asList(preset.getUser_ids().split(
                    ","));


            // The result follows preset order, then position within user_ids. Empty segments are
            // skipped, and a user named by several presets is added only once. For example, "7,,5"
            // checked against users 5, 7 and 9 gives [7, 5].
            for (int i = 0; i < userIdList.size(); i++) {

                String userId = userIdList.get(i);
                if (TextUtils.isEmpty(userId)) {
                    continue;
                }

                for (int j = 0; j < users.size(); j++) {

                    User user = users.get(j);
                    if (sortedUsers.contains(user)) {
                        continue;
                    }
                    if (userId.equals(user.getId().toString())) {
                        sortedUsers.add(user);
                        continue;
                    }
                }
            }
        }

        return sortedUsers;
    }


    /**
     * @return -1 表示没有预案
     */
    public int getPresetDays(Long areaId,
                             String targetKey) {
        int result = -1;
        List<FixingPreset> presets = findFixingPresets(areaId, targetKey);
        // Only the first preset's days count; -1 means no preset matched.
        if (!ListUtils.isEmpty(presets)) {
            result = presets.get(0).getDays();
        }
        return result;
    }


}
