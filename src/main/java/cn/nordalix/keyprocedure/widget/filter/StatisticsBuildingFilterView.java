/*
 * Filters building statistics by category. bindCondition loads the project's categories into the
 * sub-view and makes each selection write its key, or null when cleared, into the bound condition.
 * show snapshots that condition, isValid reports whether the category key changed since then, and
 * getResult delegates to the condition's own isAnyConditionSelected.
 */
package cn.nordalix.keyprocedure.widget.filter;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.StatisticsBuildingFilterCondition;
import cn.nordalix.keyprocedure.widget.filter.sub.CategorySubFilterView;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

public class StatisticsBuildingFilterView extends BaseFilterView {
    private CategorySubFilterView categoryFilterView;

    private StatisticsBuildingFilterCondition filterCondition;
    private StatisticsBuildingFilterCondition savedCondition;

    public StatisticsBuildingFilterView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.keyprocedure_layout_statistics_building_filter_view;
    }

    @Override
    protected void initContent() {
        categoryFilterView = (CategorySubFilterView) findViewById(R.id.category_filter_view);
    }

    @Override
    protected boolean getResult() {
        return filterCondition.isAnyConditionSelected();
    }

    // 条件与上次打开时相比是否有变化
    @Override
    protected boolean isValid() {
        return !ObjectUtil.isEqual(filterCondition.getCategoryKey(), savedCondition.getCategoryKey());
    }

    @Override
    public void show() {
        super.show();
        // The snapshot is taken only once bindCondition has supplied a condition; before that,
        // savedCondition stays as it was.
        if (filterCondition != null) {
            savedCondition = filterCondition.clone();
        }
    }

    public void bindCondition(StatisticsBuildingFilterCondition data) {
        Long projectId = data.getProjectId();
        filterCondition = data;

        // Selections write into the same object passed to bindCondition, so the caller's condition
        // reflects them directly. A null selection clears the key.
        categoryFilterView.loadCategories(projectId, false, new BaseSubFilterItemView.OnNodeSelectListener<Category>() {
                    @Override
                    public void onNodeSelected(Category data) {
                        if (data != null) {
                            filterCondition.setCategoryKey(data.getKey());
                        } else {
                            filterCondition.setCategoryKey(null);
                        }
                    }
                }
        );
    }
}
