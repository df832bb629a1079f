/*
 * Declares the area operations offered as an ARouter provider: building display names and path
 * strings for areas, storing and filtering them, listing the children of a parent, turning stored
 * sub-area outlines into drawing data and point lists, and queuing drawing files for download.
 */
package cn.nordalix.bizcore.service.base.area;

import android.graphics.Point;
import android.graphics.PointF;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.List;

public interface AreaBaseService extends IProvider {
    String getFullName(Area area);

    String getAreaPath(Area area);

    void saveAreas(List<Area> areas);

    List<Area> queryAreas(AreaFilterCondition condition);

    List<SubAreaDrawBean> toSubAreaDrawBeans(List<Area> areas, Point measuredDrawingSize);

    HashMap<Long, List<PointF>> getSubAreaLocations(long areaId);

    void downloadDrawings(List<Area> areas);

    List<Area> getChildAreas(Long fatherId);

    List<Area> getSortedChildAreas(Long fatherId);

    String getFullNameById(Long areaId);

    Area getArea(Long id);
}
