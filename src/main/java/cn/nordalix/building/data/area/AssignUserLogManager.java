/*
 * Stores, per area and check item key, the user last assigned, so a later assignment can look it
 * up. saveAssignUserLog first looks up a row with queryAssignUserLog, then either updates that
 * row's user or inserts a new row.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.AssignUserLogDao;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import common.base.util.log.Logger;

public class AssignUserLogManager {
    private static AssignUserLogManager instance;

    private AssignUserLogManager() {

    }

    public static AssignUserLogManager getInstance() {
        if (instance == null)
            instance = new AssignUserLogManager();
        return instance;
    }

    public AssignUserLogDao getAssignUserLogDao() {
        return DbManager.getInstance().getDaoSession().getAssignUserLogDao();
    }


    /**
     * 获取指派日志  1条
     */
    public AssignUserLog queryAssignUserLog(Long areaId, String checkItemKey) {
        // At most one row is read, and with no ordering set, this query does not fix which row is
        // returned when several match. It returns null when none match.
        QueryBuilder<AssignUserLog> qb = getAssignUserLogDao().queryBuilder();
        qb.where(AssignUserLogDao.Properties.Area_id.eq(areaId));
        qb.where(AssignUserLogDao.Properties.Check_item_key.eq(checkItemKey));
        qb.limit(1);
        List<AssignUserLog> assignUserLogList = qb.build().list();
        if (assignUserLogList.size() > 0)
            return assignUserLogList.get(0);
        else
            return null;
    }

    /**
     * 保存最近的指派日志
     *
     * @param areaId      区域id
     * @param categoryKey 分类的key
     * @param key         检查项的key
     * @param userId      用户id
     */
    public void saveAssignUserLog(Long areaId, String categoryKey, String key, Long userId) {
        Logger.debug("tag insertAssignUserLog" + areaId + "|" + categoryKey + "|" + key + "|" + userId);

        // The lookup ignores categoryKey, so an existing row for the same area and key is reused
        // whatever its category.
        AssignUserLog assignUserLog = queryAssignUserLog(areaId, key);
        AbstractDao Dao = getAssignUserLogDao();
        if (assignUserLog != null) {
            // Only user_id changes on an existing row; its category_key is left as it was.
            assignUserLog.setUser_id(userId);
            Dao.update(assignUserLog);
        } else {
            assignUserLog = new AssignUserLog();
            assignUserLog.setArea_id(areaId);
            assignUserLog.setCategory_key(categoryKey);
            assignUserLog.setCheck_item_key(key);
            assignUserLog.setUser_id(userId);
            Dao.insertOrReplace(assignUserLog);
        }
    }
}
