/*
 * Stores and reads fixing presets in the local greenDAO table, using a DAO fetched from the
 * DbManager session on each call. Saves either upsert a list as given or, for owner-defined
 * presets, split it so that entries with an empty user_ids string and days of 1 are deleted while
 * the rest are upserted. A replace instead deletes every row of a project before inserting the new
 * list. All reads go through listPresets, which filters by area and optionally by category and
 * check item; countPresets and existsPreset both work on its result.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.FixingPresetDao;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FixingPresetServiceImpl implements FixingPresetService {

    /**
     * Resolved through DbManager on every call instead of being held in a field.
     */
    private FixingPresetDao getFixingPresetDao() {
        return DbManager.getInstance().getDaoSession().getFixingPresetDao();
    }

    @Override
    public void savePresets(Long areaId, List<FixingPreset> presetList, boolean definedByOwner) {
        // A null list is ignored; an empty one passes through but leads to no DAO call in either
        // branch.
        if (presetList == null) {
            return;
        }

        if (definedByOwner) {
            List<FixingPreset> deletePresetList = new ArrayList<>();
            List<FixingPreset> insertPresetList = new ArrayList<>();
            for (FixingPreset preset : presetList) {
                // An entry counts as a removal only when user_ids is exactly the empty string and
                // days is 1, e.g. ("", 1) is deleted while ("", 2) or ("5", 1) is upserted; a null
                // user_ids never matches, since "".equals(null) is false.
                if ("".equals(preset.getUser_ids())  && preset.getDays() == 1) {
                    deletePresetList.add(preset);
                } else {
                    insertPresetList.add(preset);
                }
            }
            // Upserts run before deletes, each in its own transaction, and an empty sublist is
            // skipped.
            if (insertPresetList.size() > 0) {
                getFixingPresetDao().insertOrReplaceInTx(insertPresetList);
            }
            if (deletePresetList.size() > 0) {
                getFixingPresetDao().deleteInTx(deletePresetList);
            }
        } else {
            // Presets not defined by the owner are upserted as given, with no delete filtering.
            if (presetList.size() > 0) {
                getFixingPresetDao().insertOrReplaceInTx(presetList);
            }
        }
    }

    @Override
    public void replacePresets(Long projectId, List<FixingPreset> presetList) {
        if (presetList == null) {
            return;
        }

        QueryBuilder<FixingPreset> qb = getFixingPresetDao().queryBuilder();
        // Every row with this project_id is removed before the check on the new list's size, so an
        // empty list clears the project.
        qb.where(FixingPresetDao.Properties.Project_id.eq(projectId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete bypasses greenDAO's identity scope, so cached entities would still look
        // loaded; detaching all of them makes later loads read the table afresh.
        getFixingPresetDao().detachAll();

        if (presetList.size() > 0) {
            getFixingPresetDao().insertOrReplaceInTx(presetList);
        }
    }

    @Override
    public int countPresets(Long areaId, String categoryKey, String checkItemKey) {
        List<FixingPreset> presetList = listPresets(areaId, categoryKey, checkItemKey);
        if (!ListUtils.isEmpty(presetList)) {
            // Only the first row's days is returned, in whatever order the unsorted query yields;
            // -1 signals that no preset matched.
            return presetList.get(0).getDays();
        }
        return -1;
    }

    @Override
    public boolean existsPreset(Long areaId, String categoryKey, String checkItemKey, Long userId) {
        List<FixingPreset> presetList = listPresets(areaId, categoryKey, checkItemKey);
        // Each user_ids is read as a comma-separated list and compared by exact string equality,
        // e.g. "3,17,42" with userId 17 matches on the second element; rows with null user_ids are
        // skipped.
        for (FixingPreset fixingPreset : presetList) {
            String user_ids = fixingPreset.getUser_ids();
            if (user_ids == null) {
                continue;
            }
            List<String> ids = Arrays.asList(user_ids.split(","));
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).equals(userId.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<FixingPreset> listPresets(Long areaId, String categoryKey, String checkItemKey) {
        QueryBuilder<FixingPreset> qb = getFixingPresetDao().queryBuilder();
        // Area is always filtered; category and check item are added as further AND conditions
        // only when non-empty, so null or "" widens the result to every value of that column.
        qb.where(FixingPresetDao.Properties.Area_id.eq(areaId));
        if (!TextUtils.isEmpty(categoryKey)) {
            qb.where(FixingPresetDao.Properties.Category_key.eq(categoryKey));
        }
        if (!TextUtils.isEmpty(checkItemKey)) {
            qb.where(FixingPresetDao.Properties.Check_item_key.eq(checkItemKey));
        }
        return qb.build().list();
    }

    @Override
    public void init(Context context) {

    }
}
