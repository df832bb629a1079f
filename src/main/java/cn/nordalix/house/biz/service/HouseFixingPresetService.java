/*
 * Chooses repairer candidates and a fix deadline for an issue from fixing presets stored per area
 * and check item key. Presets hold user ids as comma-separated text. queryUsers intersects those
 * ids with the users from TaskRoleHelper.getRole20Users for the project, and getPreferredUser
 * moves the user from the latest assign log to the front. getDays reads the day count, checking
 * group presets before area presets.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.FixingPresetDao;
import cn.nordalix.bizcore.db.dataobject.GroupFixingPresetDao;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 整改负责人
 */
public class HouseFixingPresetService {

    private static HouseFixingPresetService instance;

    private HouseFixingPresetService() {

    }

    private FixingPresetDao getFixingPresetDao() {
        return DbManager.getInstance().getDaoSession().getFixingPresetDao();
    }

    /**
     * Guards first construction in getInstance; the outer null check lets later calls skip the
     * lock.
     */
    private static final Object lock = new Object();

    public static HouseFixingPresetService getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HouseFixingPresetService();
                }
            }
        }
        return instance;
    }

    private GroupFixingPresetDao getGroupFixingPresetDao() {
        return DbManager.getInstance().getDaoSession().getGroupFixingPresetDao();
    }

    /**
     * True when any preset for the area and key lists userId among its comma-separated ids,
     * compared as decimal strings. For example, userId 7 matches "5,7" but not "5,77".
     */
    public boolean containsUser(Long areaId, String checkItemKey, Long userId) {
        List<FixingPreset> presets = queryPresets(areaId, checkItemKey);
        for (FixingPreset preset : presets) {
            if (preset.getUser_ids() == null) {
                continue;
            }
            List<String> userIds = Arrays.asList(preset.getUser_ids().split(","));
            for (int i = 0; i < userIds.size(); i++) {
                if (userIds.get(i).equals(userId.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<FixingPreset> queryPresets(Long areaId, String checkItemKey) {
        QueryBuilder<FixingPreset> fixingPresetQueryBuilder = getFixingPresetDao().queryBuilder();
        fixingPresetQueryBuilder.where(FixingPresetDao.Properties.Area_id.eq(areaId));
        fixingPresetQueryBuilder.where(FixingPresetDao.Properties.Check_item_key.eq(checkItemKey));
        return fixingPresetQueryBuilder.build().list();
    }

    /**
     * Returns null, not an empty list, when getRole20Users gives no users. Otherwise it keeps only
     * those users whose id appears in a preset, in the order the ids first appear.
     */
    public List<User> queryUsers(Long projectId, Long areaId, String checkItemKey) {
        List<User> userList = TaskRoleHelper.getInstance().getRole20Users(projectId);
        if (ListUtils.isEmpty(userList)) {
            return null;
        }

        List<User> selectableUsers = new ArrayList<>();
        List<FixingPreset> presets = queryPresets(areaId, checkItemKey);
        for (FixingPreset preset : presets) {
            if (preset.getUser_ids() == null) {
                continue;
            }
            List<String> userIds = Arrays.asList(preset.getUser_ids().split(","));
            for (int i = 0; i < userIds.size(); i++) {
                String userId = userIds.get(i);
                // An empty entry is skipped, so in "5,,7" the 7 is still read.
                if (TextUtils.isEmpty(userId)) {
                    continue;
                }

                for (int j = 0; j < userList.size(); j++) {
                    User user = userList.get(j);
                    // The contains check stops a user listed in several presets, or twice in one,
                    // from being added again.
                    if (!selectableUsers.contains(user) && userId.equals(user.getId().toString())) {
                        selectableUsers.add(user);
                    }
                }
            }
        }
        return selectableUsers;
    }

    /**
     * Returns the user of the latest assign log for this area and key when that user is still
     * selectable, otherwise the first selectable user, and null when there are none. The matched
     * user is moved to index 0 by remove and add.
     */
    public User getPreferredUser(Long projectId, Long areaId, String checkItemKey) {
        List<User> selectableUsers = queryUsers(projectId, areaId, checkItemKey);
        if (!ListUtils.isEmpty(selectableUsers)) {
            AssignUserLog log = HouseAssignUserLogService.getInstance().findLatestLog(areaId, checkItemKey);
            if (log != null) {
                Long preferredId = log.getUser_id();
                for (int i = 0; i < selectableUsers.size(); i++) {
                    if (preferredId.equals(selectableUsers.get(i).getId())) {
                        selectableUsers.add(0, selectableUsers.remove(i));
                        break;
                    }
                }
            }
            return selectableUsers.get(0);
        }
        return null;
    }

    public int getDays(Long areaId, String checkItemKey) {
        QueryBuilder<GroupFixingPreset> groupFixingPresetQueryBuilder = getGroupFixingPresetDao().queryBuilder();
        // Group presets are filtered by check item key only, so a matching group preset takes
        // priority over area presets whatever the areaId.
        groupFixingPresetQueryBuilder.where(GroupFixingPresetDao.Properties.Check_item_key.eq(checkItemKey));
        List<GroupFixingPreset> groupPresets = groupFixingPresetQueryBuilder.build().list();
        if (!ListUtils.isEmpty(groupPresets)) {
            return groupPresets.get(0).getDays();
        } else {
            List<FixingPreset> presets = queryPresets(areaId, checkItemKey);
            if (!ListUtils.isEmpty(presets)) {
                return presets.get(0).getDays(); // 取第一个
            }
        }

        // -1 means neither a group nor an area preset exists for the key.
        return -1;
    }
}
