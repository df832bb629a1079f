/*
 * Plugs StatisticsCategory into the generic sub-filter item view: the row header text comes from a
 * fixed string resource, each category is labelled by its name, and its sub list supplies the next
 * level of choices.
 */
package cn.nordalix.measure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.statistics.StatisticsCategory;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

public class StatisticsCategorySubFilterView extends BaseSubFilterItemView<StatisticsCategory> {

    public StatisticsCategorySubFilterView(Context context) {
        super(context);
    }

    public StatisticsCategorySubFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.measure_check_item;
    }

    @Override
    public String getItemTitle(StatisticsCategory category) {
        return category.getName();
    }

    @Override
    public List<StatisticsCategory> getChildren(StatisticsCategory category) {
        // The sub list is handed to the base view as returned, with no copy or filtering.
        return category.getSubs();
    }
}
