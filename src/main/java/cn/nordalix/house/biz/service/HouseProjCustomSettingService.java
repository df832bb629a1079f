/*
 * Stores project custom settings as a two-level tree in the local database. Rows with parent_id 0
 * are top-level options, and other rows point at their parent by id. replaceSettings reloads the
 * whole table from a given list, the query methods read parents and children back, and
 * getDisplayValue joins a parent's value with a child value.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.HouseProjCustomSettingDao;
import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class HouseProjCustomSettingService {
    private static HouseProjCustomSettingService instance;

    private HouseProjCustomSettingService() {

    }

    public static HouseProjCustomSettingService getInstance() {
        if (instance == null) {
            instance = new HouseProjCustomSettingService();
        }

        return instance;
    }

    public HouseProjCustomSettingDao getHouseProjCustomSettingDao() {
        return DbManager.getInstance().getDaoSession().getHouseProjCustomSettingDao();
    }

    public List<String> getValues(Long parentId) {
        List<String> values = new ArrayList<>();
        List<HouseProjCustomSetting> submitSettings = queryChildSettings(parentId);
        for (HouseProjCustomSetting submitSetting : submitSettings) {
            values.add(submitSetting.getValue());
        }

        return values;
    }

    public List<HouseProjCustomSetting> queryProjectSettings(long projectId, boolean onlyParent) {
        QueryBuilder<HouseProjCustomSetting> query = getHouseProjCustomSettingDao().queryBuilder();
        query.where(HouseProjCustomSettingDao.Properties.Project_id.eq(projectId));
        // Parent_id 0 marks a top-level setting, so onlyParent drops child rows.
        if (onlyParent) {
            query.where(HouseProjCustomSettingDao.Properties.Parent_id.eq(0));
        }
        return query.build().list();
    }

    public List<HouseProjCustomSetting> queryChildSettings(Long parentId) {
        QueryBuilder<HouseProjCustomSetting> query = getHouseProjCustomSettingDao().queryBuilder();
        query.where(HouseProjCustomSettingDao.Properties.Parent_id.eq(parentId));
        return query.list();
    }

    /**
     * Deletes every row, for all projects, before inserting, so a null or empty list leaves the
     * table empty. Rows with delete_at greater than 0 are skipped, and the rest are written in one
     * transaction.
     */
    public void replaceSettings(List<HouseProjCustomSetting> settingList) {
        getHouseProjCustomSettingDao().deleteAll();
        if (settingList == null || settingList.isEmpty()) {
            return;
        }

        List<HouseProjCustomSetting> settings = new ArrayList<>();
        for (HouseProjCustomSetting setting : settingList) {
            if (setting.getDelete_at() <= 0) {
                settings.add(setting);
            }
        }

        if (settings.size() > 0) {
            getHouseProjCustomSettingDao().insertOrReplaceInTx(settings);
        }
    }

    /**
     * Returns the first row with this id, or null when none exists.
     */
    public HouseProjCustomSetting loadSetting(Long id) {
        QueryBuilder<HouseProjCustomSetting> query = getHouseProjCustomSettingDao().queryBuilder();
        query.where(HouseProjCustomSettingDao.Properties.Id.eq(id));
        query.limit(1);
        List<HouseProjCustomSetting> settingList = query.list();
        if (settingList.size() > 0) {
            return settingList.get(0);
        }

        return null;
    }


    /**
     * 根据父和子选项值显示值
     */
    public String getDisplayValue(Long parentSettingId, String value) {
        // Joins the parent's value and the child value with "-". For example, parent "Kitchen" and
        // value "Tiles" give "Kitchen-Tiles". A missing parent gives "-Tiles", and an empty value
        // gives just "Kitchen".
        StringBuilder builder = new StringBuilder();
        if (parentSettingId != null) {
            HouseProjCustomSetting parentSetting = HouseProjCustomSettingService.getInstance().loadSetting(parentSettingId);
            if (parentSetting != null) {
                builder.append(parentSetting.getValue());
            }
        }
        if (!TextUtils.isEmpty(value)) {
            builder.append("-").append(value);
        }
        return builder.toString();
    }
}
