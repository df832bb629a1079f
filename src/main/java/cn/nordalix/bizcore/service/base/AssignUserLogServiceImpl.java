/*
 * Stores one assigned user per area, category key and item key in a greenDAO table reached through
 * the shared DbManager session. saveAssignUser first calls findAssignUser with the same keys. It
 * then either changes the user on the row it found or inserts a new row. Empty keys act as
 * wildcards in the lookup and are left unset on insert.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.AssignUserLogDao;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;

import common.base.util.log.Logger;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class AssignUserLogServiceImpl implements AssignUserLogService {

    public AssignUserLogDao getDao() {
        return DbManager.getInstance().getDaoSession().getAssignUserLogDao();
    }

    @Override
    public void saveAssignUser(Long areaId, String categoryKey, String itemKey, Long UserId) {
        Logger.debug("tag insertAssignUserLog" + areaId + "|" + categoryKey + "|" + itemKey + "|" + UserId);
        AssignUserLog assignUserLog = findAssignUser(areaId, categoryKey, itemKey);
        AbstractDao dao = getDao();

        // The existing row keeps its primary key and other fields, and only its user id is
        // rewritten.
        if (assignUserLog != null) {
            assignUserLog.setUser_id(UserId);
            dao.update(assignUserLog);
        } else {
            assignUserLog = new AssignUserLog();
            assignUserLog.setArea_id(areaId);
            // Empty keys stay unset, so a later lookup that passes a non-empty key will not match
            // this row.
            if (!TextUtils.isEmpty(categoryKey)) {
                assignUserLog.setCategory_key(categoryKey);
            }
            if (!TextUtils.isEmpty(itemKey)) {
                assignUserLog.setCheck_item_key(itemKey);
            }
            assignUserLog.setUser_id(UserId);
            dao.insertOrReplace(assignUserLog);
        }
    }

    @Override
    public AssignUserLog findAssignUser(Long areaId, String categoryKey, String itemKey) {
        QueryBuilder<AssignUserLog> qb = getDao().queryBuilder();
        qb.where(AssignUserLogDao.Properties.Area_id.eq(areaId));
        // An empty category or item key adds no condition and so matches any value. For example,
        // findAssignUser(5, "", "") returns the first row for area 5 whatever its keys are.
        if (!TextUtils.isEmpty(categoryKey)) {
            qb.where(AssignUserLogDao.Properties.Category_key.eq(categoryKey));
        }
        if (!TextUtils.isEmpty(itemKey)) {
            qb.where(AssignUserLogDao.Properties.Check_item_key.eq(itemKey));
        }
        // Only one row is read, and when several match, the database order decides which one comes
        // back; null means no match.
        qb.limit(1);
        List<AssignUserLog> assignUserLogList = qb.list();
        if (assignUserLogList.size() > 0) {
            return assignUserLogList.get(0);
        }
        return null;
    }

    @Override
    public void init(Context context) {

    }
}
