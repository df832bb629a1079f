/*
 * Area filter with two options, "no limit" and "point area". Checking point area reveals the add
 * operation; addArea then appends areas to selectedAreas, which a deletable list displays. Going
 * back to no limit empties that list and hides the operation. getSelectedItems turns the chosen
 * areas into ids for the filter condition. Each change to the options or to the list calls
 * notifyConditionChanged.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.base.constant.BizConstant;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaListFilterView extends BaseListFilterView<Area> {

    /**
     * Shared with deleteAdapter as its backing list, so edits here show only after
     * notifyDataSetChanged.
     */
    private List<Area> selectedAreas;

    private List<String> filterOptions;
    /**
     * No limit is added first, so this is 0.
     */
    private int noLimitIndex;
    private String pointAreaLabel;

    public AreaListFilterView(Context context) {
        this(context, null);
    }

    public AreaListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.area;
    }

    @Override
    public int getOperateResId() {
        return R.string.building_add_area;
    }

    /**
     * Returns null rather than an empty list when no area has been added.
     */
    public List<Long> getSelectedItems() {
        if (selectedAreas.isEmpty()) {
            return null;
        }
        List<Long> areaIds = new ArrayList<>();
        for (Area area : selectedAreas) {
            areaIds.add(area.getId());
        }
        return areaIds;
    }

    /**
     * Besides emptying the list, this hides the add operation and signals a new condition.
     */
    private void clearSelection() {
        selectedAreas.clear();
        deleteAdapter.notifyDataSetChanged();
        setOperateVisibility(GONE);
        notifyConditionChanged();
    }

    private void setupViews(Context context) {
        filterOptions = new ArrayList<>();
        String noLimitLabel = context.getString(R.string.no_limit);
        pointAreaLabel = context.getString(R.string.building_point_area);
        filterOptions.add(noLimitLabel);
        filterOptions.add(pointAreaLabel);
        noLimitIndex = filterOptions.indexOf(noLimitLabel);

        choiceState = new ChoiceState<String>(context, filterOptions) {
            @Override
            protected String getItemText(int index) {
                return filterOptions.get(index);
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(
                new GestureHelper(new GestureHelper.SingleTapListener() {
                    @Override
                    public void onItemSingleTap(View v, int position) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // Tapping a checked option other than no limit unchecks it. If nothing is
                        // left checked, no limit is checked again. For example, with point area
                        // (1) checked, a tap on 1 leaves only 0 checked. Any other tap makes the
                        // tapped option the only one.
                        if (choiceState.isSelected(position) && position != noLimitIndex) {
                            choiceState.unselect(position);
                            if (!choiceState.hasSelection()) {
                                choiceState.select(noLimitIndex);
                            }
                        } else {
                            choiceState.selectOnly(position);
                        }
                        // This notifies before clearSelection, which notifies again, so choosing
                        // no limit signals the condition twice.
                        notifyConditionChanged();

                        if (choiceState.isSelected(noLimitIndex)) {
                            clearSelection();
                        }
                        // While point area is checked, the add operation stays visible.
                        if (choiceState.isSelected(filterOptions.indexOf(pointAreaLabel))) {
                            setOperateVisibility(VISIBLE);
                        } else {
                            setOperateVisibility(GONE);
                        }
                    }
                })
        );
        // The filter starts with no limit checked and no areas.
        choiceState.selectOnly(noLimitIndex);
        selectedAreas = new ArrayList<>();
        // deleteAdapter is assigned inside the call, so clearSelection and addArea can refresh it
        // later.
        setAdapter(deleteAdapter = new DeletableAdapter<Area>(context, selectedAreas) {
            @Override
            protected String getDisplayText(Area area) {
                // Rows show the full area name from AreaManager rather than only the node name.
                return AreaManager.getInstance().getFullAreaName(area);
            }

            @Override
            protected void onItemDeleted() {
                notifyConditionChanged();
            }
        });
    }

    /**
     * Reset is skipped while the view is hidden, so a hidden filter keeps its areas.
     */
    public void initView() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        clearSelection();
        choiceState.selectOnly(noLimitIndex);
    }

    public void addArea(Long areaId) {
        // An id equal to BizConstant.BaseConstant is ignored.
        if (BizConstant.BaseConstant.equals(areaId)) {
            return;
        }
        // The area is loaded before the duplicate check, so a repeated id still costs one lookup.
        Area area = AreaManager.getInstance().loadArea(areaId);
        // Duplicates are detected by id. Adding an id already in the list changes nothing and
        // sends no notification.
        for (Area area1 : selectedAreas) {
            if (area1.getId().equals(areaId)) {
                return;
            }
        }
        selectedAreas.add(area);
        deleteAdapter.notifyDataSetChanged();
        notifyConditionChanged();
    }
}
