/*
 * Persists project and team settings in local greenDAO tables and reads single project setting
 * values. Both save methods follow one pattern: entries whose deleted flag is above zero are
 * removed by id, and the rest are inserted or replaced. Deletes run before upserts, each batch in
 * its own transaction and skipped when empty. getSettingValue picks the most recently updated row
 * for a given project and key.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.ProjSettingDao;
import cn.nordalix.bizcore.db.dataobject.TeamSettingDao;
import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SettingServiceImpl implements SettingService {

    /**
     * Both DAO getters resolve through DbManager on every call instead of caching a DAO in a
     * field.
     */
    private ProjSettingDao getProjectSettingDao() {
        return DbManager.getInstance().getDaoSession().getProjSettingDao();
    }

    private TeamSettingDao getTeamSettingDao() {
        return DbManager.getInstance().getDaoSession().getTeamSettingDao();
    }

    @Override
    public void saveProjSettings(List<ProjSetting> projectSettingList) {
        List<ProjSetting> insertProjectSettingList = new ArrayList<>();
        List<Long> deleteProjectSettingIdList = new ArrayList<>();
        // A null or empty input leaves both lists empty, so neither DAO call runs.
        if (!ListUtils.isEmpty(projectSettingList)) {
            for (ProjSetting setting : projectSettingList) {
                // Any positive deleted value marks a tombstone, e.g. deleted 1 drops the row with
                // that id while deleted 0 upserts the setting.
                if (setting.getDeleted() > 0) {
                    deleteProjectSettingIdList.add(setting.getId());
                } else {
                    insertProjectSettingList.add(setting);
                }
            }
        }

        // Deletes run before upserts, so if one id appeared both as deleted and as live in the
        // same list, the live copy would end up stored.
        if (deleteProjectSettingIdList.size() > 0) {
            getProjectSettingDao().deleteByKeyInTx(deleteProjectSettingIdList);
        }
        if (insertProjectSettingList.size() > 0) {
            getProjectSettingDao().insertOrReplaceInTx(insertProjectSettingList);
        }
    }

    @Override
    public String getSettingValue(Long projectId, String key) {
        QueryBuilder<ProjSetting> qb = getProjectSettingDao().queryBuilder();
        qb.where(ProjSettingDao.Properties.Project_id.eq(projectId));
        qb.where(ProjSettingDao.Properties.Key.eq(key));
        // Sorting by updated descending makes the newest row win when several share the same
        // project and key; null is returned when none match.
        qb.orderDesc(ProjSettingDao.Properties.Updated);
        List<ProjSetting> settingList = qb.build().list();
        return !settingList.isEmpty() ? settingList.get(0).getValue() : null;
    }

    @Override
    public void saveTeamSettings(List<TeamSetting> teamSettingList) {
        List<TeamSetting> insertTeamSettingList = new ArrayList<>();
        List<Long> deleteUserSettingIdList = new ArrayList<>();
        if (!ListUtils.isEmpty(teamSettingList)) {
            for (TeamSetting setting : teamSettingList) {
                // Same rule as for project settings: deleted above zero removes the row by id,
                // otherwise the entry is upserted after the deletes.
                if (setting.getDeleted() > 0) {
                    deleteUserSettingIdList.add(setting.getId());
                } else {
                    insertTeamSettingList.add(setting);
                }
            }
        }

        if (deleteUserSettingIdList.size() > 0) {
            getTeamSettingDao().deleteByKeyInTx(deleteUserSettingIdList);
        }
        if (insertTeamSettingList.size() > 0) {
            getTeamSettingDao().insertOrReplaceInTx(insertTeamSettingList);
        }
    }

    @Override
    public void init(Context context) {

    }
}
