/*
 * Sorts area sections first by their parent areas, which are fetched through the AreaBaseService
 * from ARouter and compared with AreaComparator. Within one parent, the superclass rule applies.
 */
package cn.nordalix.publicui.entity.bo.comparator;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.sort.AreaComparator;
import cn.nordalix.publicui.entity.bo.vo.MultiAreaSection;

public class MultiAreaSectionComparator extends MultiAreaSameFatherComparator {

    @Override
    public int compare(MultiAreaSection section1, MultiAreaSection section2) {

        Area area1 = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class).getArea(section1.getArea().getFather_id());
        Area area2 = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class).getArea(section2.getArea().getFather_id());

        // The superclass rule also applies if either parent lookup returns null.
        if (area1 != null && area2 != null && !area1.getId().equals(area2.getId())) {
            return new AreaComparator().compare(area1, area2);
        } else {
            return super.compare(section1, section2);
        }
    }
}
