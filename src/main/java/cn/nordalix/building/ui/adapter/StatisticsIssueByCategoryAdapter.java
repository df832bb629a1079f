/*
 * Draws one row per category with its name, its issue count, a color swatch looked up by category
 * key, and a bar whose length is the count relative to the largest count. setData computes that
 * maximum before it hands the list to the base adapter. bindView then reads the maximum to split
 * each row between the bar and a spacer.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;
import java.util.Map;

public class StatisticsIssueByCategoryAdapter extends BaseListAdapter<StatisticsTaskIssueByCategory> {

    /**
     * Maps category keys to swatch colors; every bound key needs an entry, because the value is
     * unboxed into setBackgroundColor.
     */
    private Map<String, Integer> colorMap;
    /**
     * Largest issue_count in the data from the latest setData call.
     */
    private int maxCount = 0;

    public StatisticsIssueByCategoryAdapter(Context context, List<StatisticsTaskIssueByCategory> mDatas, Map<String, Integer> colorMap) {
        super(context, mDatas);
        this.colorMap = colorMap;
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter<StatisticsTaskIssueByCategory>.ViewHolder helper) {
        TextView name = (TextView) helper.getView(R.id.tv_name);
        TextView issueNum = (TextView) helper.getView(R.id.tv_issue_num);
        TextView color = (TextView) helper.getView(R.id.tv_color);
        FrameLayout issueNumLayout = (FrameLayout) helper.getView(R.id.fl_num_show);
        Space empty = (Space) helper.getView(R.id.space_empty);
        StatisticsTaskIssueByCategory category = getItem(position);
        name.setText(category.getName());
        issueNum.setText(category.getIssue_count() + "");
        if (maxCount == 0) {
            //防止除数为0
            issueNumLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            float count = category.getIssue_count();
            // The bar and spacer weights add up to 1. With a maximum of 8 and a count of 2, the
            // bar gets 0.25 and the spacer 0.75, and the category with the maximum fills the whole
            // row.
            float weight = count / maxCount;
            issueNumLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, weight));
            empty.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1 - weight));
        }
        color.setBackgroundColor(colorMap.get(category.getKey()));
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.building_item_check_item_issue_statistics;
    }

    @Override
    public void setData(List<StatisticsTaskIssueByCategory> data) {
        // Reset first so that a new, smaller data set is not scaled against an old maximum; an
        // empty list leaves it at 0, which selects the wrap-content branch in bindView.
        maxCount = 0;
        for (StatisticsTaskIssueByCategory category : data) {
            if (category.getIssue_count() > maxCount) {
                maxCount = category.getIssue_count();
            }
        }
        super.setData(data);
    }
}
