/*
 * Declares the ARouter provider for stored area units: deleting them by id, saving a batch, and
 * querying by path pattern or owning area id.
 */
package cn.nordalix.bizcore.service.base.area;

import cn.nordalix.bizcore.db.dataobject.common.AreaUnit;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface AreaUnitService extends IProvider {
    void deleteByIds(List<Long> areaUnitIdList);

    List<AreaUnit> queryByPath(String path);

    List<AreaUnit> queryByAreaId(Long areaId);

    void saveAreaUnits(List<AreaUnit> areaUnitList);
}
