/*
 * Lazily created singleton that remembers which user was assigned to a check item in an area,
 * using greenDAO AssignUserLog rows keyed by area id and check-item key. saveUserLog updates the
 * user of a matching row or inserts a new row.
 */
package cn.nordalix.house.biz.service;

import cn.nordalix.bizcore.db.dataobject.AssignUserLogDao;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import common.base.util.log.Logger;

public class HouseAssignUserLogService {

    private static HouseAssignUserLogService instance = null;

    private HouseAssignUserLogService() {
        // do nothing
    }

    public static HouseAssignUserLogService getInstance()
    {
        if (instance == null) {
            instance = new HouseAssignUserLogService();
        }

        return instance;
    }

    public AssignUserLogDao getDao() {
        return DbManager.getInstance().getDaoSession().getAssignUserLogDao();
    }

    /**
     * Filters by area and check-item key only and takes one row without any ordering. With more
     * than one match, the row returned is whichever the query yields first.
     */
    public AssignUserLog findLatestLog(Long areaId, String checkItemKey) {
        QueryBuilder<AssignUserLog> qb = getDao().queryBuilder();
        qb.where(AssignUserLogDao.Properties.Area_id.eq(areaId));
        qb.where(AssignUserLogDao.Properties.Check_item_key.eq(checkItemKey));
        qb.limit(1);

        List<AssignUserLog> userLogList = qb.build().list();
        if (userLogList.size() > 0) {
            return userLogList.get(0);
        }

        return null;
    }

    public void saveUserLog(Long areaId, String categoryKey, String checkItemKey, Long userId) {
        Logger.debug("tag insertAssignUserLog"+ areaId + "|" + categoryKey + "|" + checkItemKey + "|" + userId);
        // 更新或者插入新的
        AssignUserLog userLog = findLatestLog(areaId, checkItemKey);

        AbstractDao<AssignUserLog, ?> dao = getDao();
        if (userLog != null) {
            userLog.setUser_id(userId);
            dao.update(userLog);
        } else {
            userLog = new AssignUserLog();
            userLog.setArea_id(areaId);
            userLog.setCategory_key(categoryKey);
            userLog.setCheck_item_key(checkItemKey);
            userLog.setUser_id(userId);
            // A new row stores the area, category, check item and user together.
            dao.insertOrReplace(userLog);
        }
    }

}
