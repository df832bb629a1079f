/*
 * Keeps BuildingDailyCheckVersion rows in greenDAO through the shared DbManager session. save
 * calls listByCheckAt and inserts only when no row with the same checkAt, project and category
 * class has equal category keys. merge copies fields onto the matching row with the highest Id.
 * resetUpdateFlags sets every Is_update of 1 back to 0 in one transaction.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.BuildingDailyCheckVersionDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class BuildingDailyCheckVersionServiceImpl implements BuildingDailyCheckVersionService {
    private BuildingDailyCheckVersionDao getDao() {
        return DbManager.getInstance().getDaoSession().getBuildingDailyCheckVersionDao();
    }

    /**
     * Null and empty values map to the same result, so category keys that are null on one side and
     * empty on the other compare equal in save.
     */
    private String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public BuildingDailyCheckVersion findFirst() {
        QueryBuilder<BuildingDailyCheckVersion> queryBuilder = getDao().queryBuilder();
        // Takes one row with no ordering, so the database decides which row is returned; null when
        // the table is empty.
        queryBuilder.limit(1);
        List<BuildingDailyCheckVersion> checkVersionList = queryBuilder.list();
        return checkVersionList.isEmpty() ? null : checkVersionList.get(0);
    }

    @Override
    public void resetUpdateFlags() {
        AbstractDao version = getDao();
        QueryBuilder<BuildingDailyCheckVersion> queryBuilder = version.queryBuilder();
        queryBuilder.where(BuildingDailyCheckVersionDao.Properties.Is_update.eq(1));
        List<BuildingDailyCheckVersion> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Flags are cleared in memory, then written back together by updateInTx.
        for (BuildingDailyCheckVersion v : list) {
            v.setIs_update(0);
        }
        version.updateInTx(list);
    }

    @Override
    public void save(BuildingDailyCheckVersion version) {
        if (version == null) {
            return;
        }
        // Any existing row for the same checkAt, project and category class with equal category
        // keys makes this a no-op. For example, an existing row with keys "a,b" blocks a new one
        // with "a,b" but not one with "a".
        List<BuildingDailyCheckVersion> versionList = listByCheckAt(version.getCheck_at(), version.getProject_id(), version.getCategory_cls());
        for (BuildingDailyCheckVersion version1 : versionList) {
            if (TextUtils.equals(emptyIfNull(version1.getCategory_keys()), emptyIfNull(version.getCategory_keys()))) {
                return;
            }
        }
        getDao().insert(version);
    }

    @Override
    public void merge(BuildingDailyCheckVersion version) {
        // A missing key field leaves the table unchanged, and a version with no matching row is
        // not inserted either.
        if (version == null || version.getCheck_at() == null || version.getProject_id() == null || (version.getCategory_cls() == null)) {
            return;
        }
        QueryBuilder<BuildingDailyCheckVersion> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(BuildingDailyCheckVersionDao.Properties.Check_at.eq(version.getCheck_at()),
                BuildingDailyCheckVersionDao.Properties.Project_id.eq(version.getProject_id()),
                BuildingDailyCheckVersionDao.Properties.Category_cls.eq(version.getCategory_cls())
        );
        // Descending Id with limit 1 picks the match with the highest Id.
        queryBuilder.orderDesc(BuildingDailyCheckVersionDao.Properties.Id);
        queryBuilder.limit(1);
        List<BuildingDailyCheckVersion> list = queryBuilder.list();
        if (list == null || list.isEmpty()) {
            return;
        }
        BuildingDailyCheckVersion v = list.get(0);
        v.setCategory_keys(version.getCategory_keys());
        v.setClient_create_at(version.getClient_create_at());
        v.setClient_update_at(version.getClient_update_at());
        v.setCreate_at(version.getCreate_at());
        v.setUuid(version.getUuid());
        // The Id is overwritten as well, so the update below is keyed by the incoming version's Id
        // rather than the found row's own Id.
        v.setId(version.getId());
        v.setUpdate_at(version.getUpdate_at());
        v.setTimestamp(version.getTimestamp());
        v.setIs_update(version.getIs_update());
        v.setSender_id(version.getSender_id());
        getDao().update(v);
    }

    @Override
    public List<BuildingDailyCheckVersion> listByUpdateState(int isUpdate) {
        QueryBuilder<BuildingDailyCheckVersion> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(BuildingDailyCheckVersionDao.Properties.Is_update.eq(isUpdate));
        return queryBuilder.list();
    }

    @Override
    public List<BuildingDailyCheckVersion> listByCheckAt(String checkAt, long projectId, int categoryCls) {
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(BuildingDailyCheckVersionDao.Properties.Check_at.eq(checkAt),
                BuildingDailyCheckVersionDao.Properties.Project_id.eq(projectId),
                BuildingDailyCheckVersionDao.Properties.Category_cls.eq(categoryCls)
        );
        return qb.list();
    }

    @Override
    public List<BuildingDailyCheckVersion> listByProject(long projectId, int categoryCls) {
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(BuildingDailyCheckVersionDao.Properties.Project_id.eq(projectId),
                BuildingDailyCheckVersionDao.Properties.Category_cls.eq(categoryCls)
        );
        // Rows come back in ascending checkAt; since checkAt is a string, this is text order.
        qb.orderAsc(BuildingDailyCheckVersionDao.Properties.Check_at);
        return qb.list();
    }

    @Override
    public void init(Context context) {

    }
}
