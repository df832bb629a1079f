/*
 * Binds StatisticsAreaProcess rows to one fixed layout. A flag chosen at construction decides
 * whether each row keeps its latest-process text and dot line visible.
 */
package cn.nordalix.keyprocedure.adapter;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsAreaProcess;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StatisticsAreaAdapter extends BaseQuickAdapter<StatisticsAreaProcess, BaseViewHolder> {

    private boolean showDetail;

    public StatisticsAreaAdapter(List<StatisticsAreaProcess> areaProcessList, boolean showDetail) {
        this(R.layout.keyprocedure_item_statistics_area, areaProcessList);
        this.showDetail = showDetail;
    }

    /**
     * Private, so every instance is built with the statistics area row layout.
     */
    private StatisticsAreaAdapter(int layoutResId, List<StatisticsAreaProcess> areaProcessList) {
        super(layoutResId, areaProcessList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsAreaProcess item) {
        // When showDetail is false both views are hidden; when it is true, the layout's own
        // visibility is kept.
        if (!showDetail) {
            helper.setGone(R.id.tv_latest_process, true);
            helper.setGone(R.id.linl_dot_line, true);
        }
    }
}
