/*
 * Orders areas by nonzero order_by values, puts zero-ordered areas last, and breaks ties by id.
 */
package cn.nordalix.bizcore.sort;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.Comparator;

public class AreaComparator implements Comparator<Area> {

    @Override
    public int compare(Area a1, Area a2) {
        Long order1 = a1.getOrder_by();
        Long order2 = a2.getOrder_by();
        if (order1 != null && order1 != 0 && order2 != null && order2 != 0) {
            int order = order1.compareTo(order2);
            if (order != 0) {
                return order;
            }
        }
        if (order1 != null && order1 == 0 && order2 != null && order2 == 0) {
            return a1.getId().compareTo(a2.getId());
        } else {
            if (order1 != null && order1 == 0) {
                return 1;
            } else if (order2 != null && order2 == 0) {
                return -1;
            } else {
                return a1.getId().compareTo(a2.getId());
            }
        }
    }
}
