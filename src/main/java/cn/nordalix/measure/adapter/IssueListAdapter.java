/*
 * Binds each MeasureIssue to a card row showing a status badge, title, description, sync marker,
 * repairer name, deadline text and measure type. The title, deadline and type texts come from the
 * IssueHelper singleton, and the repairer name comes from MeasureUserManager. The checkbox is
 * hidden and the repair-info block is shown on every bind.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueHelper;
import cn.nordalix.measure.biz.manager.MeasureUserManager;
import cn.nordalix.measure.widget.IssueStateView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IssueListAdapter extends BaseQuickAdapter<MeasureIssue, BaseViewHolder> {

    /**
     * The context argument is not stored; only the layout id and the data list reach the base
     * adapter.
     */
    public IssueListAdapter(Context context, List<MeasureIssue> data) {
        super(R.layout.measure_item_issue_with_cardview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeasureIssue item) {
        helper.setGone(R.id.cb_issue, true);
        IssueStateView tvState = (IssueStateView) helper.getView(R.id.tv_state);
        tvState.setIssueState(item.getStatus());
        helper.setText(R.id.tv_title, IssueHelper.getInstance().getIssueTitle(item));
        helper.setText(R.id.tv_desc, item.getDesc());
        // The sync marker is shown only when upload_flag is nonzero, so a flag of 0 hides it.
        if (item.getUpload_flag() == 0) {
            helper.setGone(R.id.tv_sync, true);
        } else {
            helper.setGone(R.id.tv_sync, false);
        }
        helper.setGone(R.id.ll_repair_info, false);


        // Repairer and deadline texts are cleared before being filled conditionally, because a
        // recycled holder would otherwise keep the text of an earlier issue.
        helper.setText(R.id.tv_repairer, "");
        if (IssueHelper.getInstance().hasRepairer(item)) {
            Long repairerID = item.getRepairer_id();
            // An id with no matching user leaves the repairer text empty.
            User repairer = MeasureUserManager.getInstance().getUser(repairerID);
            if (repairer != null) {
                helper.setText(R.id.tv_repairer, repairer.getReal_name());
            }
        }
        helper.setText(R.id.tv_repair_time, "");
        if (IssueHelper.getInstance().hasPlanEndOn(item)) {
            long planEndOn = item.getPlan_end_on();
            helper.setText(R.id.tv_repair_time,
                    IssueHelper.getInstance().getDeadlineText(item.getStatus(), planEndOn));
        }
        helper.setText(R.id.tv_issue_type, IssueHelper.getInstance().getMeasureTypeText(item.getType()));

    }

}
