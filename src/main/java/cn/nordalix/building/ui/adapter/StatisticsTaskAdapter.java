/*
 * Shows each statistics task as a row with its name and five issue and record counters taken from
 * its issue state.
 */
package cn.nordalix.building.ui.adapter;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StatisticsTaskAdapter extends BaseQuickAdapter<StatisticsTask, BaseViewHolder> {

    public StatisticsTaskAdapter(List<StatisticsTask> data) {
        super(R.layout.building_item_statistics_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsTask item) {
        helper.setText(R.id.tv_task_name, item.getName());
        StatisticsTaskIssueState state = item.getIssueState();
        // Without an issue state the name is bound and the counter views are cleared.
        if (state != null) {
            // Counts are concatenated with an empty string so that setText receives text; a bare
            // int would pick the overload that treats it as a string resource id. Recorded issues
            // fill the wait-appoint field, assigned the wait-repair field, repaired the wait-audit
            // field and approved the pass-audit field.
            helper.setText(R.id.tv_task_wait_appoint_num, state.getIssue_recorded_count() + "");
            helper.setText(R.id.tv_task_wait_repair_num, state.getIssue_assigned_count() + "");
            helper.setText(R.id.tv_task_wait_audit_num, state.getIssue_repaired_count() + "");
            helper.setText(R.id.tv_task_pass_audit_num, state.getIssue_approveded_count() + "");
            helper.setText(R.id.tv_task_record_num, state.getRecord_count() + "");
        } else {
            helper.setText(R.id.tv_task_wait_appoint_num, "");
            helper.setText(R.id.tv_task_wait_repair_num, "");
            helper.setText(R.id.tv_task_wait_audit_num, "");
            helper.setText(R.id.tv_task_pass_audit_num, "");
            helper.setText(R.id.tv_task_record_num, "");
        }
    }
}
