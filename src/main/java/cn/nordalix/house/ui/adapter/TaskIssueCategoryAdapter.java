/*
 * Draws a horizontal bar chart of issue counts per category. Each row shows the name, the count, a
 * color swatch and a bar sized by the count relative to the largest count seen. maxIssueCount is
 * computed in the constructor and raised again by setData, and bindView turns it into layout
 * weights.
 */
package cn.nordalix.house.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueByCategory;

import java.util.List;
import java.util.Map;
import common.ui.adapter.base.BaseListAdapter;

public class TaskIssueCategoryAdapter extends BaseListAdapter<StatisticsTaskIssueByCategory> {

    /**
     * Only ever raised: setData never lowers it, so after data is replaced with smaller counts the
     * bars stay scaled to the earlier maximum.
     */
    private int maxIssueCount = 0;
    private Map<String, Integer>  colorMap;

    public TaskIssueCategoryAdapter(Context context, List<StatisticsTaskIssueByCategory> dataSets, Map<String, Integer>  colorMap) {
        super(context, dataSets);
        this.colorMap = colorMap;
        if (dataSets != null) {
            for (StatisticsTaskIssueByCategory statisticsTaskIssueByCategory : dataSets) {
                if (statisticsTaskIssueByCategory.getIssue_count() > this.maxIssueCount) {
                    this.maxIssueCount = statisticsTaskIssueByCategory.getIssue_count();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_item_check_item_issue_statistics;
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter<StatisticsTaskIssueByCategory>.ViewHolder baseViewHolder) {
        TextView nameView = (TextView) baseViewHolder.getView(R.id.tv_name);
        TextView issueNumView = (TextView) baseViewHolder.getView(R.id.tv_issue_num);
        TextView colorView = (TextView) baseViewHolder.getView(R.id.tv_color);
        FrameLayout numShowLayout = (FrameLayout) baseViewHolder.getView(R.id.fl_num_show);
        Space space = (Space) baseViewHolder.getView(R.id.space_empty);
        StatisticsTaskIssueByCategory statisticsTaskIssueByCategory = getItem(position);
        nameView.setText(statisticsTaskIssueByCategory.getName());
        issueNumView.setText(statisticsTaskIssueByCategory.getIssue_count() + "");
        // A zero maximum means every count is zero; the bar gets weight 0 and the spacer's params
        // are left unchanged.
        if (this.maxIssueCount == 0) {
            numShowLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 0.0f));
        } else {
            // Bar and spacer split the row by weight: 3 issues with a maximum of 12 give 0.25 to
            // the bar and 0.75 to the spacer. -2 and -1 are WRAP_CONTENT and MATCH_PARENT.
            float widthRatio = (float) statisticsTaskIssueByCategory.getIssue_count() / this.maxIssueCount;
            numShowLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, widthRatio));
            space.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1.0f - widthRatio));
        }
        // colorMap must hold an entry for every item key, since a missing key returns null and
        // fails when unboxed to an int color.
        colorView.setBackgroundColor(colorMap.get(statisticsTaskIssueByCategory.getKey()));

        return convertView;
    }

    @Override
    public void setData(List<StatisticsTaskIssueByCategory> statisticsTaskCheckModuleList) {
        for (StatisticsTaskIssueByCategory statisticsTaskIssueByCategory : statisticsTaskCheckModuleList) {
            if (statisticsTaskIssueByCategory.getIssue_count() > this.maxIssueCount) {
                this.maxIssueCount = statisticsTaskIssueByCategory.getIssue_count();
            }
        }
        super.setData(statisticsTaskCheckModuleList);
    }
}
