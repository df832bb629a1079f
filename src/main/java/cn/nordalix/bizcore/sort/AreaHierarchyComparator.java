/*
 * Sorts areas by their parents, looked up by father id through the ARouter-provided
 * AreaBaseService, using AreaComparator rules.
 */
package cn.nordalix.bizcore.sort;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;

public class AreaHierarchyComparator extends AreaComparator {

    @Override
    public int compare(Area a1, Area a2) {
        Area area1 = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class).getArea(a1.getFather_id());
        Area area2 = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class).getArea(a2.getFather_id());
        if (area1 == null || area2 == null || area1.getId().equals(area2.getId())) {
            return super.compare(a1, a2);
        } else {
            return super.compare(area1, area2);
        }
    }
}
