/*
 * Lists areas with the number of issues each has under a filter condition, querying IssueManager
 * synchronously as each row binds. setFilterCondition must be called before any row is bound,
 * because convert writes the area id into the stored condition.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AreaIssueCountAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    private Context context;
    private DataFilterCondition filterCondition;

    public AreaIssueCountAdapter(Context context, List<Area> data) {
        super(R.layout.keyprocedure_item_area_with_issue_count_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Area area) {
        holder.setText(R.id.tv_area_name, area.getName());
        // The stored clone is shared by every row. Setting the area id just before the query
        // scopes the count to this row's area.
        filterCondition.setAreaId(area.getId());
        // 筛选条件下问题数量
        int selfIssueCount = IssueManager.getInstance().queryIssues(filterCondition).size();
        // A nonzero count uses the darker text color; zero uses the secondary color.
        holder.setTextColor(R.id.tv_self_issue_count, context.getResources().getColor(
                selfIssueCount > 0 ? R.color.base_text_black_3 : R.color.theme_secondary_text));
        holder.setText(R.id.tv_self_issue_count,
                context.getString(R.string.keyprocedure_self_area_issue_count, "" + selfIssueCount));
    }

    public void setFilterCondition(DataFilterCondition filterCondition) {
        // Cloning keeps the per-row area id writes in convert from reaching the caller's condition
        // object.
        this.filterCondition = filterCondition.clone();
    }
}
