/*
 * Reads and replaces project custom settings through a greenDAO DAO taken from the shared
 * DbManager session. Settings form a two-level tree: rows with parent id 0 are top-level and the
 * rest point at a parent row's id. getChildSettings and getValuesByParentId read one level,
 * getSettingById fetches one row, and buildDisplayName joins a looked-up setting value with a
 * location name. saveSettings clears every stored setting before inserting, so rows left out of
 * the list it gets are lost.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.BuildingProjCustomSettingDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class CustomSettingHelper {
    private static CustomSettingHelper instance = null;

    private CustomSettingHelper() {}

    /**
     * The single instance is created lazily on the first call and reused after that.
     */
    public static CustomSettingHelper getInstance() {

        if (instance == null) {
            instance = new CustomSettingHelper();
        }
        return instance;
    }

    /**
     * Resolves the DAO through DbManager on each call instead of holding it in a field.
     */
    public BuildingProjCustomSettingDao getProjCustomSettingDao() {
        return DbManager.getInstance().getDaoSession().getBuildingProjCustomSettingDao();
    }

    /**
     * Values keep the order of the getChildSettings result; no children gives an empty list.
     */
    public List<String> getValuesByParentId(Long parentId) {
        List<BuildingProjCustomSetting> list = this.getChildSettings(parentId);
        List<String> values = new ArrayList<>();
        for (BuildingProjCustomSetting setting : list) {
            values.add(setting.getValue());
        }
        return values;
    }

    /**
     * greenDAO ANDs successive where calls, so with onlyQueryParent the result holds only this
     * project's top-level rows, those with parent id 0.
     */
    public List<BuildingProjCustomSetting> getProjectSettings(long projectId, boolean onlyQueryParent) {
        QueryBuilder<BuildingProjCustomSetting> queryBuilder = this.getProjCustomSettingDao().queryBuilder();
        WhereCondition condition = BuildingProjCustomSettingDao.Properties.Project_id.eq(projectId);
        queryBuilder.where(condition);

        if (onlyQueryParent) {
            WhereCondition parentCondition = BuildingProjCustomSettingDao.Properties.Parent_id.eq(Integer.valueOf(0));
            queryBuilder.where(parentCondition);
        }
        return queryBuilder.build().list();
    }

    public List<BuildingProjCustomSetting> getChildSettings(Long parentId) {
        QueryBuilder<BuildingProjCustomSetting> queryBuilder = this.getProjCustomSettingDao().queryBuilder();
        WhereCondition parentCondition = BuildingProjCustomSettingDao.Properties.Parent_id.eq(parentId);
        queryBuilder.where(parentCondition);
        List<BuildingProjCustomSetting> children = queryBuilder.list();
        return children;
    }

    /**
     * deleteAll runs before the null or empty check, so a null or empty argument still clears the
     * table.
     */
    public void saveSettings(List<BuildingProjCustomSetting> settings) {
        this.getProjCustomSettingDao().deleteAll();
        if ((settings == null) || settings.isEmpty()) {
            return;
        }

        List<BuildingProjCustomSetting> filterSettings = new ArrayList<>();

        for (BuildingProjCustomSetting setting : settings) {
            // Keeps rows whose delete_at is zero or negative; a row with delete_at 1700 is dropped
            // and never stored.
            if (setting.getDelete_at() <= 0) {
                filterSettings.add(setting);
            }
        }
        if (filterSettings.size() > 0) {
            // Writes the kept rows in one transaction, replacing any row with the same key.
            this.getProjCustomSettingDao().insertOrReplaceInTx(filterSettings);
        }
    }

    /**
     * Limits to one row and returns null when no row has this id.
     */
    public BuildingProjCustomSetting getSettingById(Long id) {
        QueryBuilder<BuildingProjCustomSetting> queryBuilder = this.getProjCustomSettingDao().queryBuilder();
        WhereCondition whereCondition = BuildingProjCustomSettingDao.Properties.Id.eq(id);
        queryBuilder.where(whereCondition);
        queryBuilder.limit(1);
        List<BuildingProjCustomSetting> list = queryBuilder.list();

        if (list.size() > 0) {
            return list.get(0);
        } else
            return null;
    }

    /**
     * A category whose value is "Tower" with location "3F" gives "Tower-3F"; a null or unknown
     * category with "3F" gives "-3F"; an empty location adds no dash.
     */
    public String buildDisplayName(Long cateId, String locationName) {
        StringBuilder displayName = new StringBuilder();
        if (cateId != null) {
            BuildingProjCustomSetting cateSetting = getInstance().getSettingById(cateId);
            if (cateSetting != null) {
                displayName.append(cateSetting.getValue());
            }
        }

        if (!TextUtils.isEmpty(locationName)) {
            displayName.append("-");
            displayName.append(locationName);
        }

        return displayName.toString();
    }

}
