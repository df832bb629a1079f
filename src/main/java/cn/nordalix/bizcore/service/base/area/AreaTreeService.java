/*
 * Declares the ARouter provider that builds a checkable area tree from selected area ids and lists
 * child areas filtered by type.
 */
package cn.nordalix.bizcore.service.base.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.util.structure.tree.CheckTree;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface AreaTreeService extends IProvider {

    CheckTree<Area, Long> getAreaTree(String uuid, boolean showAreaContainsLowerArea);
    List<Area> getChildAreasByType(Long fatherId, List<Integer> types);
}
