/*
 * Stores watermark rows through greenDAO and splits them into two groups by the key
 * "water_mark_project_name". getAll and saveAll work only on rows whose key is different.
 * queryByTimeRange returns only rows that have that key, scoped to a project or to a team. save
 * writes a single row of either kind, but skips a project-name row whose team and project ids both
 * equal BaseConstant.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.WatermarkInfoDao;
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import common.base.constant.BizConstant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PhotoWatermarkServiceImpl implements PhotoWatermarkService {

    /**
     * The DAO is looked up from DbManager's current session on every call, so it always uses
     * whatever session DbManager holds at that moment.
     */
    private WatermarkInfoDao watermarkDao() {
        return DbManager.getInstance().getDaoSession().getWatermarkInfoDao();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void saveAll(List<WatermarkInfo> watermarks) {
        // A null or empty list returns before the delete, so the stored watermarks are left as
        // they are.
        if (ListUtils.isEmpty(watermarks)) {
            return;
        }

        QueryBuilder<WatermarkInfo> qb = watermarkDao().queryBuilder();
        // The delete spares project-name rows, so saveAll replaces the whole non-project-name set
        // while those rows survive.
        qb.where(WatermarkInfoDao.Properties.Key.notEq("water_mark_project_name"));
        qb.buildDelete().executeDeleteWithoutDetachingEntities(); // 删除查询到的原有水印
        watermarkDao().insertOrReplaceInTx(watermarks);
    }

    @Override
    public void delete(WatermarkInfo watermarks) {
        watermarkDao().deleteInTx(watermarks);
    }

    @Override
    public void save(WatermarkInfo watermark) {
        // queryByTimeRange never returns rows whose team and project both equal BaseConstant, so
        // such a project-name row would be unreachable and is not stored.
        if (watermark.getTeamId() == BizConstant.BaseConstant.longValue() && watermark.getProjectId() == BizConstant.BaseConstant.longValue() &&
                "water_mark_project_name".equals(watermark.getKey())) {
            return;
        }
        watermarkDao().insertOrReplaceInTx(watermark);
    }
    @Override
    public List<WatermarkInfo> getAll() {
        QueryBuilder<WatermarkInfo> qb = watermarkDao().queryBuilder();
        qb.where(WatermarkInfoDao.Properties.Key.notEq("water_mark_project_name"));

        return qb.build().list();
    }

    @Override
    public List<WatermarkInfo> queryByTimeRange(long teamId, long projectId) {
        QueryBuilder<WatermarkInfo> qb = watermarkDao().queryBuilder();
        // With both ids equal to BaseConstant, an empty list is returned without querying.
        if (teamId == BizConstant.BaseConstant.longValue() && projectId == BizConstant.BaseConstant.longValue()) {
            return new ArrayList<>();
        }
        // A project id takes precedence and the team id is then ignored. With only a team id, the
        // query matches that team's rows whose project id equals BaseConstant.
        if (projectId != BizConstant.BaseConstant.longValue()) {
            qb.where(WatermarkInfoDao.Properties.ProjectId.eq(projectId));
        } else {
            if (teamId != BizConstant.BaseConstant.longValue()) {
                qb.where(WatermarkInfoDao.Properties.TeamId.eq(teamId)).where(WatermarkInfoDao.Properties.ProjectId.eq(BizConstant.BaseConstant));
            }
        }
        // The key filter is added in every branch, so only project-name rows come back.
        qb.where(WatermarkInfoDao.Properties.Key.eq("water_mark_project_name"));

        return qb.build().list();
    }
}
