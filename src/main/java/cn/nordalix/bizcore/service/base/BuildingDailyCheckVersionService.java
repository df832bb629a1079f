/*
 * Routable provider contract for BuildingDailyCheckVersion rows: find the first row, list by
 * update state, by checkAt with project and category class, or by project, and save, merge or
 * reset update flags.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface BuildingDailyCheckVersionService extends IProvider {
    BuildingDailyCheckVersion findFirst();

    void resetUpdateFlags();

    void save(BuildingDailyCheckVersion version);

    void merge(BuildingDailyCheckVersion version);

    List<BuildingDailyCheckVersion> listByUpdateState(int isUpdate);

    List<BuildingDailyCheckVersion> listByCheckAt(String checkAt, long projectId, int categoryCls);

    List<BuildingDailyCheckVersion> listByProject(long projectId, int categoryCls);
}
