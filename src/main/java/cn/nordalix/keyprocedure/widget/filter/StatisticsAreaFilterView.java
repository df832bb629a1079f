/*
 * Hosts a statistics section picker inside the base filter panel but never reports a filter.
 * getResult and isValid always return false, and the listener registered by initViews ignores
 * every selection, so choosing a section changes no condition.
 */
package cn.nordalix.keyprocedure.widget.filter;

import android.content.Context;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.filter.sub.StatisticsSectionFilterView;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

public class StatisticsAreaFilterView extends BaseFilterView {
    private StatisticsSectionFilterView sectionFilterView;

    public StatisticsAreaFilterView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.keyprocedure_layout_statistics_area_filter_view;
    }


    @Override
    protected void initContent() {
        sectionFilterView = (StatisticsSectionFilterView) findViewById(R.id.v_statistics_section_filter);
    }

    /**
     * Must run after initContent has found sectionFilterView; otherwise the call fails on a null
     * view.
     */
    public void initViews() {
        sectionFilterView.setSectionFilter(new BaseSubFilterItemView.OnNodeSelectListener() {
            @Override
            public void onNodeSelected(Object data) {

            }
        });
    }

    @Override
    protected boolean getResult() {
        return false;
    }

    @Override
    protected boolean isValid() {
        return false;
    }
}
