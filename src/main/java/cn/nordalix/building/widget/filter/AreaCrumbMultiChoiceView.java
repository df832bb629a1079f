/*
 * Builds a multi-choice area tree for task filtering. loadAreas gathers area ids either from one
 * given task or, when none is given, from every task of the project that is not forbidden by the
 * user and belongs to the current task types. It adds the ancestors of those areas and chooses the
 * top-level list. It also builds a CheckTree that links each area to its father id. initViews
 * hands that list to the adapter, so it shows only what the last loadAreas call produced. Children
 * are fetched from AreaManager by area id.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.filter.BaseCrumbMultiChoiceFilterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaCrumbMultiChoiceView extends BaseCrumbMultiChoiceFilterView<Area, Long> {
    private List<Area> areaList;

    public AreaCrumbMultiChoiceView(Context context) {
        this(context, null);
    }

    public AreaCrumbMultiChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Long getKey(Area node) {
        return node.getId();
    }

    @Override
    public String getNodeName(Area node) {
        return node.getName();
    }

    @Override
    public List<Area> getChildren(Area node) {
        // Queried on each call, so a node's children reflect AreaManager at the time the crumb
        // opens it.
        return AreaManager.getInstance().queryChildAreas(node.getId());
    }

    /**
     * A null areaid shows the root areas of the gathered set. Otherwise it shows the direct
     * children of that area, narrowed to those named by the tasks.
     */
    public void loadAreas(Long dbId, BuildingTask buildingTask, Long areaid) {
        areaList = new ArrayList<>();
        Set<Long> areaIdSet = new HashSet<>();
        // The HashSet merges ids shared by several tasks, so each area is queried once.
        if (buildingTask == null) {
            TaskFilterCondition condition = new TaskFilterCondition();
            condition.setForbiddenByUser(false);
            condition.setProjectId(dbId);
            condition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());
            List<BuildingTask> buildingTasks = TaskServiceHelper.getInstance().getTasks(condition);
            for (BuildingTask task : buildingTasks) {
                areaIdSet.addAll(SqlUtils.parseLongIds(task.getArea_ids()));
            }
        } else {
            areaIdSet.addAll(SqlUtils.parseLongIds(buildingTask.getArea_ids()));
        }
        List<Area> areas = AreaManager.getInstance().queryAreasByIds(new ArrayList<>(areaIdSet));
        // Ancestors are added so getRootAreas can find true roots even when tasks only reference
        // leaf areas.
        areas = AreaManager.getInstance().addAncestorAreas(areas);
        if (areaid == null) {
            areaList = AreaManager.getInstance().getRootAreas(areas);
        } else {
            Area area = AreaManager.getInstance().loadArea(areaid);
            List<Area> mAreas = AreaManager.getInstance().queryChildAreas(area.getId());
            // The order follows the id set's iteration, not mAreas. A child with id 7 is kept only
            // if 7 appears in some task's area ids.
            for (Long id : areaIdSet) {
                for (Area a : mAreas) {
                    if (a.getId().equals(id)) {
                        areaList.add(a);
                    }
                }
            }
            // When no child matches a task area, all children of the chosen area are shown instead
            // of an empty list.
            if (ListUtils.isEmpty(areaList)) {
                areaList.addAll(mAreas);
            }
        }
        // A new CheckTree replaces the previous one on each load, dropping any earlier checked
        // state.
        choiceStore = new CheckTree<Area, Long>() {
            @Override
            public Long getParentKey(Area node) {
                return node.getFather_id();
            }

            @Override
            public String keyToString(Long key) {
                // Labels are resolved by loading the area again from AreaManager by key.
                return AreaManager.getInstance().loadArea(key).getName();
            }

            @Override
            public Long getKey(Area node) {
                return node.getId();
            }
        };
        choiceStore.setRoots(areaList);
    }

    public void initViews() {
        adapter.resetItems(areaList);
    }
}
