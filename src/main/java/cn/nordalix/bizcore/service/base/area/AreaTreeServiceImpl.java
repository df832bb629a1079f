/*
 * Builds a CheckTree of areas from a string of selected ids: the selected areas are loaded, their
 * path ancestors added so each branch reaches a root, and optionally every area below a selected
 * one is added too. All area data comes through AreaBaseService, looked up from ARouter when the
 * object is created and reassigned if the ARouter Autowired injector runs. Listing children by
 * type queries the father's children and filters them in memory.
 */
package cn.nordalix.bizcore.service.base.area;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.structure.tree.CheckTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaTreeServiceImpl implements AreaTreeService {
    @Override
    public void init(Context context) {
    }

    AreaBaseService areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);

    @Override
    public CheckTree<Area, Long> getAreaTree(String uuid, boolean showAreaContainsLowerArea) {
        AreaFilterCondition condition = new AreaFilterCondition();
        List<Long> areaIds = SqlUtils.parseLongIds(uuid);
        condition.setAreaIdList(areaIds);
        List<Area> areas = areaBaseService.queryAreas(condition);
        // Ancestors are added so that a selected area whose parent was not selected still has its
        // parent in the list.
        List<Area> areasToInit = addPathAncestors(areas);
        if (showAreaContainsLowerArea) {
            List<Long> areaIdsInPathList = new ArrayList<>();
            for (Area area : areas) {
                areaIdsInPathList.add(area.getId());
            }
            AreaFilterCondition conditions = new AreaFilterCondition();
            conditions.setAreaIdInPathList(areaIdsInPathList);
            // Pulls in every area whose stored path holds any selected id as a segment, so all
            // descendants, not only direct children.
            List<Area> lowerAreas = areaBaseService.queryAreas(conditions);
            areasToInit.addAll(lowerAreas);
        }
        // Roots are chosen from the full list, so they come from the added ancestors when the
        // selection itself holds no root area.
        List<Area> rootAreas = filterRootAreas(areasToInit);
        CheckTree<Area, Long> tree = new CheckTree<Area, Long>() {

            @Override
            public Long getParentKey(Area area) {
                return area.getFather_id();
            }

            @Override
            public String keyToString(Long key) {
                // Each call loads the area from the database again.
                return areaBaseService.getArea(key).getName();
            }

            @Override
            public Long getKey(Area area) {
                return area.getId();
            }
        };
        tree.initTree(rootAreas, areasToInit);
        return tree;
    }

    private List<Area> filterRootAreas(List<Area> areas) {
        List<Area> roots = new ArrayList<>();
        for (Area area : areas) {
            if (area.isRootArea()) {
                roots.add(area);
            }
        }
        return roots;
    }

    private List<Area> addPathAncestors(List<Area> areas) {
        // The set drops duplicates by Area's equals and hashCode, as when two selected areas share
        // ancestors.
        Set<Area> set = new HashSet<>(areas);
        for (Area area : areas) {
            List<Long> pathIds = area.getPathIdsList();
            for (Long pathId : pathIds) {
                Area ancestorArea = areaBaseService.getArea(pathId);
                set.add(ancestorArea);
            }
        }
        return new ArrayList<>(set);
    }

    /**
     * 获取子区域，可以根据 List 过滤
     *
     * @param fatherId 父区域
     * @param areaTypes 子区域类型
     * @return 子区域列表
     */
    public List<Area> getFilteredChildAreas(Long fatherId, List<Integer> areaTypes) {
        AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
        areaFilterCondition.setFatherId(fatherId);
        List<Area> areaList = areaBaseService.queryAreas(areaFilterCondition);
        if (ListUtils.isEmpty(areaTypes)) {
            return areaList;
        }
        // Each child is kept only if its type is in areaTypes. Empty areaTypes means no type
        // filter is applied.
        List<Area> filtered = new ArrayList<>();
        for (Area area : areaList) {
            if (areaTypes.contains(area.getType())) {
                filtered.add(area);
            }
        }
        return filtered;
    }

    @Override
    public List<Area> getChildAreasByType(Long fatherId, List<Integer> types) {
        return getFilteredChildAreas(fatherId, types);
    }
}
