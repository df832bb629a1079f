/*
 * Answers yes/no questions about project settings by querying locally stored key/value setting
 * rows through the greenDAO session that DbManager holds. One lazily created instance is shared,
 * and each call builds a new query against the current table. A flag counts as on only when its
 * stored value equals BuildingConstants.yesText. When no row exists, each method falls back to its
 * own default.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.ProjSettingDao;
import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.building.BuildingConstants;
import cn.nordalix.building.notice.TaskTypeHelper;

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

    public boolean isManualShown() {
        QueryBuilder<ProjSetting> builder = getProjSettingDao().queryBuilder();
        // This is not filtered by project, so a matching row for any project turns the manual on.
        // limit(1) keeps the result to at most one row.
        builder.where(ProjSettingDao.Properties.Key.eq("PROJ_GCGL_SHOW_MANUAL"));
        builder.where(ProjSettingDao.Properties.Value.eq(BuildingConstants.yesText));
        builder.limit(1);
        return builder.list().size() > 0;
    }

    public boolean isUnapproveImageDownloadOnly(Long projectId) {

        // A missing project id and a missing setting row both default to true. When several rows
        // exist, only the first is read.
        if (projectId == null) {
            return true;
        }
        QueryBuilder<ProjSetting> builder = getProjSettingDao().queryBuilder();
        builder.where(ProjSettingDao.Properties.Project_id.eq(projectId));
        builder.where(ProjSettingDao.Properties.Key.eq("HOUSEQM_ONLY_DOWNLOAD_UNAPPROVE_IMAGES"));
        List<ProjSetting> settingList = builder.list();
        if (settingList.size() > 0) {
            return settingList.get(0).getValue().equals(BuildingConstants.yesText);
        }
        return true;
    }

    public boolean isFixingPresetDayLimited(Long projectId) {
        boolean current = TaskTypeHelper.isCurrentTypeSupported();
        // When TaskTypeHelper reports the current task type as supported, the limit does not apply
        // and the result is false. Otherwise a missing row also yields false.
        if (!current) {
            QueryBuilder<ProjSetting> builder = getProjSettingDao().queryBuilder();
            builder.where(ProjSettingDao.Properties.Project_id.eq(projectId));
            builder.where(ProjSettingDao.Properties.Key.eq("BUILDINGQM_CAN_NOT_CHANGE_FIXING_PRESET_DAY_LIMIT"));
            List<ProjSetting> settingList = builder.list();
            if (settingList.size() > 0) {
                ProjSetting setting = settingList.get(0);
                return setting.getValue().equals(BuildingConstants.yesText);
            }
        }
        return false;
    }

}
