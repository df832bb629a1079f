/*
 * Implements the area unit provider directly on the greenDAO AreaUnit table from DbManager's
 * session, fetching the DAO on every call and keeping no fields.
 */
package cn.nordalix.bizcore.service.base.area;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.AreaUnitDao;
import cn.nordalix.bizcore.db.dataobject.common.AreaUnit;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.util.common.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AreaUnitServiceImpl implements AreaUnitService {
    private AreaUnitDao getAreaUnitDao() {
        return DbManager.getInstance().getDaoSession().getAreaUnitDao();
    }

    @Override
    public void deleteByIds(List<Long> areaUnitIdList) {
        // Deletes every listed key in one transaction; unlike saveAreaUnits, there is no early
        // return for an empty list.
        getAreaUnitDao().deleteByKeyInTx(areaUnitIdList);
    }

    @Override
    public List<AreaUnit> queryByPath(String path) {
        QueryBuilder<AreaUnit> qb = getAreaUnitDao().queryBuilder();
        // The path becomes a LIKE pattern through SqlUtils.likePattern with an empty second
        // argument, the same helper the area name filter uses.
        qb.where(AreaUnitDao.Properties.Path.like(SqlUtils.likePattern(path, "")));
        return qb.build().list();
    }

    @Override
    public List<AreaUnit> queryByAreaId(Long areaId) {
        QueryBuilder<AreaUnit> qb = getAreaUnitDao().queryBuilder();
        qb.where(AreaUnitDao.Properties.Area_id.eq(areaId));
        return qb.build().list();
    }

    @Override
    public void saveAreaUnits(List<AreaUnit> areaUnitList) {
        if (ListUtils.isEmpty(areaUnitList)) {
            return;
        }
        // Insert-or-replace overwrites rows whose id already exists, so saving a unit again
        // updates it, all within one transaction.
        getAreaUnitDao().insertOrReplaceInTx(areaUnitList);
    }

    @Override
    public void init(Context context) {
    }
}
