/*
 * Routable provider contract for BuildingDailyCheck rows: lookups by uuid, by checkAt with project
 * and category class, or by update state, plus insert, update, batch update and delete by uuid.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface BuildingDailyCheckService extends IProvider {

    BuildingDailyCheck findByUuid(String uuid);

    List<BuildingDailyCheck> listByCheckAt(String checkAt, long projectId, int categoryCls);

    BuildingDailyCheck findCheck(String checkAt, long projectId, int categoryCls, long areaId, String checkItemKey);

    void update(BuildingDailyCheck buildingDailyCheck);

    void insert(BuildingDailyCheck buildingDailyCheck);

    void updateAll(List<BuildingDailyCheck> buildingDailyCheckList);

    List<BuildingDailyCheck> listByUpdateState(int isUpdate);

    void deleteByUuid(String checkUuid);

}
