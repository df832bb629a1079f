/*
 * Second-level area filter. It can be filled with a ready list of areas, or with the areas of a
 * lot under a parent area fetched from AreaManager. When asked for the children of an area, it
 * looks them up by that area's id.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

/**
 * 区域的二级筛选视图
 */
public class AreaSubFilterView extends BaseSubFilterItemView<Area> {

    public AreaSubFilterView(Context context) {
        super(context);
    }

    public AreaSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.keyprocedure_all_area;
    }

    public void setAreas(List<Area> areas, OnNodeSelectListener nodeSelectListener) {
        setOnFilterNodeSelectListener(nodeSelectListener);
        itemAdapter.setData(areas);
    }

    /**
     * Fetches the areas for the given lot and parent area from the AreaManager singleton and hands
     * them to the adapter, replacing any earlier list.
     */
    public void loadAreas(Long lotId, Long parentAreaId, OnNodeSelectListener nodeSelectListener) {
        setOnFilterNodeSelectListener(nodeSelectListener);
        List<Area> tempAreas = AreaManager.getInstance().findAreasForLot(lotId, parentAreaId);
        itemAdapter.setData(tempAreas);
    }

    @Override
    public List<Area> getChildren(Area parentArea) {
        // The parent must be non-null, since its id is read for the lookup.
        return AreaManager.getInstance().findChildAreas(parentArea.getId());
    }

    @Override
    public String getItemTitle(Area area) {
        return area.getName();
    }
}
