/*
 * Reads and writes BuildingDailyCheck rows in greenDAO through the shared DbManager session,
 * fetching the DAO anew on every call. Queries keyed by checkAt return only rows whose Delete_at
 * is null or 0. findByUuid, deleteByUuid and listByUpdateState ignore Delete_at. The write methods
 * return silently on null or empty input.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;

import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.BuildingDailyCheckDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BuildingDailyCheckServiceImpl implements BuildingDailyCheckService {

    private BuildingDailyCheckDao getDao() {
        return DbManager.getInstance().getDaoSession().getBuildingDailyCheckDao();
    }

    @Override
    public void deleteByUuid(String uuid) {
        // Loads every row with this uuid and removes them together in one transaction, so
        // duplicates are all deleted; a uuid with no rows does nothing.
        QueryBuilder<BuildingDailyCheck> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(BuildingDailyCheckDao.Properties.Uuid.eq(uuid));
        List<BuildingDailyCheck> buildingDailyCheckList = queryBuilder.list();
        if (buildingDailyCheckList != null && buildingDailyCheckList.size() > 0) {
            getDao().deleteInTx(buildingDailyCheckList);
        }
    }

    @Override
    public BuildingDailyCheck findCheck(String checkAt, long projectId, int categoryCls, long areaId, String checkItemKey) {
        QueryBuilder qb = getDao().queryBuilder();
        // The conditions are ANDed, and or() groups the two Delete_at tests so that a row counts
        // as live when either test holds.
        qb.where(BuildingDailyCheckDao.Properties.Check_at.eq(checkAt),
                BuildingDailyCheckDao.Properties.Project_id.eq(projectId),
                BuildingDailyCheckDao.Properties.Category_cls.eq(categoryCls),
                BuildingDailyCheckDao.Properties.Check_item_key.eq(checkItemKey),
                qb.or(BuildingDailyCheckDao.Properties.Delete_at.isNull(), BuildingDailyCheckDao.Properties.Delete_at.eq(0))

        );
        List<BuildingDailyCheck> buildingDailyCheckList = qb.list();
        // Returns the first of possibly several matches, or null when none match.
        return buildingDailyCheckList.isEmpty() ? null : buildingDailyCheckList.get(0);
    }

    @Override
    public List<BuildingDailyCheck> listByCheckAt(String checkAt, long projectId, int categoryCls) {
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(BuildingDailyCheckDao.Properties.Check_at.eq(checkAt),
                BuildingDailyCheckDao.Properties.Project_id.eq(projectId),
                BuildingDailyCheckDao.Properties.Category_cls.eq(categoryCls),
                qb.or(BuildingDailyCheckDao.Properties.Delete_at.isNull(), BuildingDailyCheckDao.Properties.Delete_at.eq(0))
        );
        return qb.list();
    }

    @Override
    public BuildingDailyCheck findByUuid(String uuid) {
        QueryBuilder<BuildingDailyCheck> queryBuilder = getDao().queryBuilder();
        // Delete_at is not checked, so a soft-deleted row is still found.
        queryBuilder.where(BuildingDailyCheckDao.Properties.Uuid.eq(uuid));
        List<BuildingDailyCheck> buildingDailyCheckList = queryBuilder.list();
        return buildingDailyCheckList.isEmpty() ? null : buildingDailyCheckList.get(0);
    }

    @Override
    public void updateAll(List<BuildingDailyCheck> buildingDailyCheckList) {
        // A null or empty list returns early, so no empty transaction is opened.
        if (buildingDailyCheckList == null || buildingDailyCheckList.isEmpty()) {
            return;
        }
        getDao().updateInTx(buildingDailyCheckList);
    }

    @Override
    public void insert(BuildingDailyCheck buildingDailyCheck) {
        if (buildingDailyCheck == null) {
            return;
        }
        getDao().insert(buildingDailyCheck);
    }

    @Override
    public List<BuildingDailyCheck> listByUpdateState(int isUpdate) {
        QueryBuilder<BuildingDailyCheck> queryBuilder = getDao().queryBuilder();
        // There is no Delete_at filter here, so soft-deleted rows with the given state are listed
        // too.
        queryBuilder.where(BuildingDailyCheckDao.Properties.Is_update.eq(isUpdate));
        return queryBuilder.list();
    }

    @Override
    public void update(BuildingDailyCheck buildingDailyCheck) {
        if (buildingDailyCheck == null) {
            return;
        }
        // greenDAO updates by primary key, so the entity must already carry the key of a stored
        // row.
        getDao().update(buildingDailyCheck);
    }

    @Override
    public void init(Context context) {

    }
}
