/*
 * Offers a level-by-level area picker limited to a given list of areas. loadAreas must run before
 * the tree is browsed: it keeps the passed list as selectedAreas, widens it with ancestors into
 * selectableAreas, and shows the roots of that wider set. Opening an area lists its sorted
 * children from AreaBaseService, kept only if they are in selectableAreas. Ancestors can therefore
 * be walked through, while only the passed areas count as selectable.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.adapter.AreaAdapter;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;
import java.util.List;

public class SelectAreaTreeView extends BaseLevelTreeView<Area> {
    protected AreaAdapter areaAdapter;
    protected List<Area> selectableAreas;
    protected List<Area> selectedAreas;
    protected AreaAdapter.OnAreaActionListener selectListener;

    public SelectAreaTreeView(Context context) {
        super(context);
    }

    public SelectAreaTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        areaAdapter = new AreaAdapter(getContext(), null) {
            @Override
            public boolean isLeafArea(Area node) {
                // A node is a leaf when no area in selectableAreas has it as father; for example,
                // an area with father_id 5 makes node 5 a non-leaf.
                for (Area area : selectableAreas) {
                    if (area.getFather_id() == node.getId().longValue()) return false;
                }
                return true;
            }

            @Override
            public boolean isSelectable(Area area) {
                return selectedAreas.contains(area);
            }
        };
        // selectListener is null here unless loadAreas already ran, which is why loadAreas sets it
        // on the adapter again.
        areaAdapter.setAreaActionListener(selectListener);

        return areaAdapter;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.measure_layout_dialog_select_cateogry_or_area;
    }

    public void loadAreas(List<Area> selectableAreas, AreaAdapter.OnAreaActionListener selectListener) {
        selectedAreas = selectableAreas;
        this.selectListener = selectListener;
        areaAdapter.setAreaActionListener(selectListener);

        this.selectableAreas = AreaManager.getInstance().addAncestorAreas(selectableAreas);
        List<Area> rootAreas = AreaManager.getInstance().getRootAreas(this.selectableAreas);

        adapter.setList(rootAreas);
        setLastLevelAddToPath(false);
    }

    @Override
    public List<Area> loadChildren(Area parent) {
        List<Area> children = ARouter.getInstance().navigation(AreaBaseService.class).getSortedChildAreas(parent.getId());
        for (Iterator<Area> i = children.iterator(); i.hasNext(); ) {
            Area area = i.next();
            // Children outside selectableAreas are removed in place from the list the service
            // returned.
            if (!selectableAreas.contains(area)) i.remove();
        }

        return children;
    }

    @Override
    public String getNodeText(Area area) {
        return area.getName();
    }
}
