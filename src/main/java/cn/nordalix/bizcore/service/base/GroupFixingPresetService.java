/*
 * Declares persistence for group fixing presets as an ARouter provider: bulk upsert of records and
 * bulk removal by their string keys.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface GroupFixingPresetService extends IProvider {

    void saveGroupFixingPresets(List<GroupFixingPreset> groupFixingPresetList);

    void deleteByKeys(List<String> groupFixingPresetKeyToDelete);
}
