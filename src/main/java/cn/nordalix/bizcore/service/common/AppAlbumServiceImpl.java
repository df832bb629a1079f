/*
 * Keeps app album records in the local greenDAO table. The DAO is fetched from the DbManager
 * singleton on every call, so the class holds no state. Saves replace any row with the same
 * primary key, and deletes run as a bulk SQL delete by uuid. queryPage returns pages of 12
 * records, newest update_at first. Its type argument narrows the records by matching text inside
 * the MediaMd5 column, and any value other than 1 or 2 returns all records.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.AppAlbumInfoDao;
import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppAlbumServiceImpl implements AppAlbumService {

    @Override
    public void init(Context context) {

    }

    private AppAlbumInfoDao getAppAlbumInfoDao() {
        return DbManager.getInstance().getDaoSession().getAppAlbumInfoDao();
    }

    @Override
    public void save(AppAlbumInfo albumInfo) {
        // Replaces an existing row with the same primary key instead of failing.
        getAppAlbumInfoDao().insertOrReplaceInTx(albumInfo);
    }

    @Override
    public void deleteByUuids(List<String> uuids) {
        // A null or empty list deletes nothing.
        if (!ListUtils.isEmpty(uuids)) {
            QueryBuilder<AppAlbumInfo> queryBuilder = getAppAlbumInfoDao().queryBuilder();
            queryBuilder.where(AppAlbumInfoDao.Properties.Uuid.in(uuids));
            // Rows are removed in SQL, while entities already loaded stay in the session cache.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @Override
    public AppAlbumInfo getFirst() {
        QueryBuilder<AppAlbumInfo> queryBuilder = getAppAlbumInfoDao().queryBuilder();
        // No order is set, so the row returned is whichever one the database yields first. An
        // empty table returns null.
        queryBuilder.limit(1);
        List<AppAlbumInfo> appAlbumInfos = queryBuilder.list();
        if (!ListUtils.isEmpty(appAlbumInfos) && appAlbumInfos.size() > 0) {
            return appAlbumInfos.get(0);
        }
        return null;
    }

    @Override
    public List<AppAlbumInfo> getAll() {
        return getAppAlbumInfoDao().loadAll();
    }

    @Override
    public List<AppAlbumInfo> queryPage(int pageIndex, int categoryType) {
        QueryBuilder<AppAlbumInfo> queryBuilder = getAppAlbumInfoDao().queryBuilder();
        // Type 1 matches MediaMd5 text containing "type":0, and type 2 matches "type":1. Any other
        // type adds no filter.
        if (categoryType == 1) {
            queryBuilder.where(AppAlbumInfoDao.Properties.MediaMd5.like("%\"type\":0%"));
        } else if (categoryType == 2) {
            queryBuilder.where(AppAlbumInfoDao.Properties.MediaMd5.like("%\"type\":1%"));
        }
        // Pages hold 12 rows. For example, pageIndex 2 gives offset 24, which is rows 25 to 36 in
        // descending update_at order.
        int limit = 12;
        int offset = limit * pageIndex;
        queryBuilder.offset(offset);
        queryBuilder.limit(limit);
        queryBuilder.orderDesc(AppAlbumInfoDao.Properties.Update_at);
        return queryBuilder.list();
    }
}
