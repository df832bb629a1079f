/*
 * Reads project-level key/value settings through the greenDAO session held by DbManager, via one
 * lazily created shared instance.
 */
package cn.nordalix.house.biz.service;

import cn.nordalix.bizcore.db.dataobject.ProjSettingDao;
import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ProjSettingHelper {
    private static ProjSettingHelper instance;

    private ProjSettingHelper() {

    }

    public static ProjSettingHelper getInstance() {
        if (instance == null) {
            instance = new ProjSettingHelper();
        }

        return instance;
    }

    public ProjSettingDao getProjSettingDao() {
        return DbManager.getInstance().getDaoSession().getProjSettingDao();
    }

    /**
     * Returns the value of the first row matching both the project id and the fixed title key, or
     * an empty string when none matches.
     */
    public String getReportTitle(Long projectId) {
        String title = "";

        QueryBuilder<ProjSetting> qb = this.getProjSettingDao().queryBuilder();
        qb.where(ProjSettingDao.Properties.Project_id.eq(projectId));
        qb.where(ProjSettingDao.Properties.Key.eq("PROJ_CHECK_HOURSE_REPORT_TITLE"));
        qb.limit(1);
        List<ProjSetting> list = qb.list();
        if (list.size() > 0) {
            title = list.get(0).getValue();
        }

        return title;
    }
}
