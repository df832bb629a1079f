/*
 * Each comparison loads both father areas through AreaManager, so a sort makes two loadArea calls
 * per comparison.
 */
package cn.nordalix.building.domain.comparator;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.util.structure.SimpleTreeNode;

/**
 * 同一级 Area 对象的比较器
 * 先比较父节点，父节点不一样的话，按父节点的顺序来
 * 父节点一样的话，按自己的序号来
 */
public class SameLevelAreaNodeComparator extends SameFatherAreaNodeComparator {
    @Override
    public int compare(SimpleTreeNode<Area> node1, SimpleTreeNode<Area> node2) {
        Area faterArea1 = AreaManager.getInstance().loadArea(node1.getData().getFather_id());
        Area faterArea2 = AreaManager.getInstance().loadArea(node2.getData().getFather_id());
        // If either father cannot be loaded, or both nodes share a father, the nodes themselves
        // are compared by order_by and id.
        if (faterArea1 != null && faterArea2 != null && !faterArea1.getId().equals(faterArea2.getId())) {
            return super.compare(new SimpleTreeNode<>(faterArea1), new SimpleTreeNode<>(faterArea2));
        }

        return super.compare(node1, node2);
    }
}
