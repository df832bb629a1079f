/*
 * Implements group fixing preset storage as thin wrappers over the greenDAO DAO taken from the
 * DbManager session on each call. Each method runs in one transaction: deleteByKeys removes the
 * rows whose primary keys match the given strings, and saveGroupFixingPresets inserts new rows or
 * replaces those with matching keys.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.GroupFixingPresetDao;
import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset;
import cn.nordalix.bizcore.db.session.DbManager;

import java.util.List;

public class GroupFixingPresetServiceImpl implements GroupFixingPresetService {

    private GroupFixingPresetDao getGroupFixingPresetDao() {
        return DbManager.getInstance().getDaoSession().getGroupFixingPresetDao();
    }

    @Override
    public void deleteByKeys(List<String> groupFixingPresetKeyToDelete) {
        getGroupFixingPresetDao().deleteByKeyInTx(groupFixingPresetKeyToDelete);
    }

    @Override
    public void saveGroupFixingPresets(List<GroupFixingPreset> groupFixingPresetList) {
        getGroupFixingPresetDao().insertOrReplaceInTx(groupFixingPresetList);
    }

    @Override
    public void init(Context context) {

    }
}
