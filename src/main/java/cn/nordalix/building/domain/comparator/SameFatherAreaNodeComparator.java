/*
 * Orders area tree nodes by order_by, then by id, both ascending.
 */
package cn.nordalix.building.domain.comparator;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.util.structure.SimpleTreeNode;

import java.util.Comparator;

/**
 * 同一父节点下 Area 对象的比较器
 */
public class SameFatherAreaNodeComparator implements Comparator<SimpleTreeNode<Area>> {

    @Override
    public int compare(SimpleTreeNode<Area> node1, SimpleTreeNode<Area> node2) {
        Long order_by1 = node1.getData().getOrder_by();
        Long order_by2 = node2.getData().getOrder_by();
        // If either order_by is null, or both are equal, the ids decide: order_by 3 against null
        // compares ids only, even though one side has an order.
        if (order_by1 != null && order_by2 != null) {
            int result = order_by1.compareTo(order_by2);
            if (result != 0) {
                return result;
            }
        }

        return node1.getData().getId().compareTo(node2.getData().getId());
    }
}
