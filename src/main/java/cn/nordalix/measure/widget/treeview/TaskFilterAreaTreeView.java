/*
 * Presents a task's areas as a level-by-level checkbox tree for choosing filter areas. loadAreas
 * collects the task's areas under a root, adds their ancestors so each stays reachable, and builds
 * a CheckTree over that set with an initial selection; the adapter from getAdapter reads the
 * current level's check states from that tree and writes clicks back into it. loadChildren limits
 * each opened level to the same set.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.base.util.log.Logger;
import framework.service.core.api.locator.ServiceLocator;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.adapter.AreaTreeAdapter;
import cn.nordalix.util.structure.tree.CheckTree;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskFilterAreaTreeView extends SelectAreaTreeView {

    /**
     * Created in loadAreas; every adapter callback, getCheckedList and setAllChecked dereference
     * it, so they need loadAreas to have run first.
     */
    private CheckTree<Area, Long> areaTree;
    private List<Area> allAreas;
    private AreaTreeAdapter areaAdapter2;
    /**
     * Areas belonging to the task; only these get their own-level checkbox enabled, so the
     * ancestors added in loadAreas serve only for navigation.
     */
    private List<Area> checkedAreas;

    public TaskFilterAreaTreeView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        areaAdapter2 = new AreaTreeAdapter(getContext(), null) {

            @Override
            public Map<Long, Boolean> getChildrenCheckedStates() {
                // At the top level currentNode is null, so states are requested for a null parent
                // key.
                Long currentAreaId = currentNode != null ? currentNode.getId() : null;
                return areaTree.getChildState(currentAreaId);
            }

            @Override
            public Map<Long, Boolean> getOwnCheckedStates() {
                Long currentAreaId = currentNode != null ? currentNode.getId() : null;
                return areaTree.getChildSelection(currentAreaId);
            }

            @Override
            public boolean isChildrenHidden(Long areaId) {
                return areaTree.isNodeOpen(areaId);
            }

            @Override
            public boolean isOwnLevelEnabled(Area area) {
                if (checkedAreas.contains(area)) {
                    return true;
                }
                return false;
            }
        };

        areaAdapter2.setCheckListener(new AreaTreeAdapter.AreaCheckListener() {
            @Override
            public void onOwnLevelChecked(Long areaId, boolean checked) {
                // Clicks go straight into areaTree, which is what the state getters above read
                // back from.
                areaTree.setChecked(areaId, checked, false);
            }

            @Override
            public void onChildrenLevelChecked(Long areaId, boolean checked) {
                areaTree.setChildrenChecked(areaId, checked, false);
            }
        });
        return areaAdapter2;
    }

    public List<Long> getCheckedList() {
        return areaTree.getSelectedKeys();
    }


    @Override
    protected int getDefaultLayout() {
        return R.layout.measure_layout_tree_no_scorll_list;
    }

    public TaskFilterAreaTreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAreas(Long rootId, List<Long> checkedAreaIds, CheckTree.CheckListener checkListener) {
        long startTime = System.currentTimeMillis();
        // The parameter checkedAreaIds is the prior selection, while this field is the task's area
        // scope under rootId.
        checkedAreas = MeasureTaskManager.getInstance().getAreas(rootId);
        allAreas = AreaManager.getInstance().addAncestorAreas(checkedAreas);
        // A copy is passed so allAreas keeps its contents whatever getRootAreas does with its
        // argument.
        List<Area> roots = AreaManager.getInstance().getRootAreas(new ArrayList<>(allAreas));

        areaTree = new CheckTree<Area, Long>() {
            @Override
            public Long getParentKey(Area node) {
                return node.getFather_id();
            }

            @Override
            public String keyToString(Long id) {
                return AreaManager.getInstance().loadArea(id).getName();
            }

            @Override
            public Long getKey(Area node) {
                return node.getId();
            }
        };
        // Only the task's own area ids go into the key filter; the ancestors added above are left
        // out.
        List<Long> filters = new ArrayList<>();
        for (Area area : checkedAreas) {
            filters.add(area.getId());
        }
        areaTree.setKeyFilter(filters);
        areaTree.setListener(checkListener);
        // initTree runs before checkKeys so the keys being checked refer to nodes already in the
        // tree.
        areaTree.initTree(roots, allAreas);
        areaTree.checkKeys(checkedAreaIds);

        adapter.setList(roots);
        setLastLevelAddToPath(false);
        Logger.info("构建AreaTree时间：" + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public List<Area> loadChildren(Area parentArea) {
        AreaBaseService areaService = ServiceLocator.getInstance().getService(AreaBaseService.class);
        // The iterator below removes from this list in place, so it must be mutable; each contains
        // call scans allAreas linearly.
        List<Area> areas = areaService.getSortedChildAreas(parentArea.getId());
        Iterator<Area> it = areas.iterator();
        while (it.hasNext()) {
            Area area = it.next();
            if (!allAreas.contains(area)) {
                it.remove();
            }
        }
        return areas;
    }

    @Override
    public String getNodeText(Area area) {
        return area.getName();
    }

    public void setAllChecked(boolean bool) {
        areaTree.setAllChecked(bool);
        // The adapter refreshes both own-level and child-level states because the tree changed
        // underneath it.
        areaAdapter2.refreshOwnCheckedStates();
        areaAdapter2.refreshChildrenCheckedStates();
    }

}
