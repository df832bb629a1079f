/*
 * Binds statistics tasks into rows showing the task name and, when issue state is present, issue
 * counts by stage, the record count, total issues and issues per house. The per-house figure is
 * the issue count divided by the house count, formatted to one decimal.
 */
package cn.nordalix.house.ui.adapter;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueState;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class StatisticsTaskAdapter extends BaseQuickAdapter<StatisticsTask, BaseViewHolder> {

    public StatisticsTaskAdapter(List<StatisticsTask> taskList) {
        super(R.layout.house_item_statistics_task, taskList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsTask item) {
        helper.setText(R.id.tv_task_name, item.getName());

        StatisticsTaskIssueState issueState = item.getIssueState();
        // Counts and the per-house figure are set only when issueState is present; otherwise they
        // are cleared and hidden again.
        if (issueState!= null) {
            // Each count is prefixed with "" to turn it into a string for setText.
            helper.setText(R.id.tv_task_wait_appoint_num, ""+issueState.getIssue_recorded_count());
            helper.setText(R.id.tv_task_wait_repair_num, "" + issueState.getIssue_assigned_count());
            helper.setText(R.id.tv_task_wait_audit_num, "" + issueState.getIssue_repaired_count());
            helper.setText(R.id.tv_task_pass_audit_num, "" + issueState.getIssue_approveded_count());
            helper.setText(R.id.tv_task_record_num, "" + issueState.getRecord_count());
            helper.setVisible(R.id.ll_issue_num, true);
            helper.setVisible(R.id.ll_house_num, true);
            helper.setText(R.id.tv_task_issue_num, "" + issueState.getIssue_count());
            // Stays 0 when there are no houses, so the division by zero is skipped and the row
            // shows "0.0".
            float singleHouseIssueNum=0;
            if (issueState.getHouse_count()>0){
                singleHouseIssueNum=(float)issueState.getIssue_count()/issueState.getHouse_count();
            }
            // "#0.0" keeps one decimal and a leading zero; DecimalFormat rounds half-even by
            // default, so 5 issues over 4 houses (1.25) shows "1.2" and 1 over 3 shows "0.3".
            DecimalFormat df = new DecimalFormat("#0.0");
            String temp=df.format(singleHouseIssueNum);
            helper.setText(R.id.tv_task_house_num, temp);
        } else {
            // Cleared because rows are reused and would otherwise keep another task's counts.
            helper.setText(R.id.tv_task_wait_appoint_num, "");
            helper.setText(R.id.tv_task_wait_repair_num, "");
            helper.setText(R.id.tv_task_wait_audit_num, "");
            helper.setText(R.id.tv_task_pass_audit_num, "");
            helper.setText(R.id.tv_task_record_num, "");
            helper.setVisible(R.id.ll_issue_num, false);
            helper.setVisible(R.id.ll_house_num, false);
        }
    }

}
