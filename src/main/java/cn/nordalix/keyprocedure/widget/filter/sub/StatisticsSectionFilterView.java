/*
 * Statistics filter offering one fixed item, the section entry, under an all title; selections go
 * to the listener passed to setSectionFilter.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.enumeration.BuildingFilterEnum;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计筛选 - 标段的二级筛选视图
 */
public class StatisticsSectionFilterView extends BaseSubFilterItemView<BuildingFilterEnum> {

    public StatisticsSectionFilterView(Context context) {
        super(context);
    }

    public StatisticsSectionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.all;
    }

    /**
     * Each call builds a fresh one-item list, so repeat calls do not add duplicates.
     */
    public void setSectionFilter(OnNodeSelectListener nodeSelectListener) {
        setOnFilterNodeSelectListener(nodeSelectListener);
        List<BuildingFilterEnum> list = new ArrayList<>();
        list.add(BuildingFilterEnum.SECTION);
        itemAdapter.setData(list);
    }

    @Override
    public List<BuildingFilterEnum> getChildren(BuildingFilterEnum parentItem) {
        // Returns null rather than an empty list, since the section entry has no sub-items.
        return null;
    }

    @Override
    public String getItemTitle(BuildingFilterEnum buildingFilterEnum) {
        // Label text comes from the enum's own value.
        return buildingFilterEnum.getValue();
    }
}
