/*
 * Routable provider contract for fixing presets scoped by project: check existence, count and list
 * by key and name, replace a project's presets, or save them with an isClear flag.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface FixingPresetService extends IProvider {

    boolean existsPreset(Long projectId, String key, String name, Long id);

    int countPresets(Long projectId, String key, String name);

    List<FixingPreset> listPresets(Long projectId, String key, String name);

    void replacePresets(Long projectId, List<FixingPreset> fixingPresetList);

    void savePresets(Long projectId, List<FixingPreset> fixingPresetList, boolean isClear);

}
