/*
 * Counts a list of issues by status code and shows each count beside a localized status name on
 * seven fixed labels. setIssueNumber tallies the codes into a sparse map in one pass, then asks
 * buildCountLabel for the text of each label. Codes other than the seven shown are tallied but
 * appear nowhere. The views are found once in every constructor, before setIssueNumber can be
 * called.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.house.R;

import java.util.List;

public class IssueColorLayout extends LinearLayout {
    /**
     * Used to inflate the layout in initViews.
     */
    private Context context;

    private TextView waitAppointText;
    private TextView waitRepairText;
    private TextView waitAuditText;
    private TextView passAuditText;
    private TextView recordText;
    private TextView cancelText;
    private TextView repairedWaitConfirmText;

    public IssueColorLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IssueColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public IssueColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.house_issue_color_mark, this);
        waitAppointText = (TextView) v.findViewById(R.id.tv_wait_appoint_num);
        waitRepairText = (TextView) v.findViewById(R.id.tv_wait_repair_num);
        repairedWaitConfirmText = v.findViewById(R.id.tv_repaired_wait_confirm_num);
        waitAuditText = (TextView) v.findViewById(R.id.tv_wait_audit_num);
        passAuditText = (TextView) v.findViewById(R.id.tv_pass_audit_num);
        recordText = (TextView) v.findViewById(R.id.tv_record_num);
        cancelText = (TextView) v.findViewById(R.id.tv_cancel_num);
    }

    /**
     * 按状态统计问题数量,并显示到各状态标签上
     * @param issues 问题列表
     */
    public void setIssueNumber(List<HouseIssue> issues) {
        // Maps status code to issue count; a code absent from the map reads as 0. The list must
        // not be null, since iterating it would throw.
        SparseIntArray array = new SparseIntArray();
        for (HouseIssue i : issues) {
            int status = i.getStatus();
            int num = array.get(status, 0);
            // Example: statuses 30, 30 and 10 leave 30→2 and 10→1.
            array.put(status, num+1);
        }

        // Every label is rewritten on each call, so a status with no issues shows (0) rather than
        // an old count. With the example above, the code-30 label ends in (2), the code-10 label
        // in (1) and the other five in (0).
        waitAppointText.setText(buildCountLabel(array, 20));
        waitRepairText.setText(buildCountLabel(array, 30));
        repairedWaitConfirmText.setText(buildCountLabel(array, 90));
        waitAuditText.setText(buildCountLabel(array, 50));
        passAuditText.setText(buildCountLabel(array, 60));
        recordText.setText(buildCountLabel(array, 10));
        cancelText.setText(buildCountLabel(array, 70));
    }

    /**
     * Builds text of the form name(count), e.g. the code-30 string followed by (2). A code not in
     * the switch returns an empty string with no count, which none of the calls above reach.
     */
    private String buildCountLabel(SparseIntArray array, int status) {
        String base = "";
        switch (status) {
            case 10:
                // 记录
                base = getContext().getString(R.string.record2);
                return base + "(" + array.get(status, 0) + ")";
            case 20:
                // 待指派
                base = getContext().getString(R.string.wait_appoint);
                return base + "(" + array.get(status, 0) + ")";
            case 30:
                // 待整改
                base = getContext().getString(R.string.wait_repair);
                return base + "(" + array.get(status, 0) + ")";
            case 50:
                // 待审核
                base = getContext().getString(R.string.wait_audit);
                return base + "(" + array.get(status, 0) + ")";
            case 60:
                // 审核通过
                base = getContext().getString(R.string.pass_audit);
                return base + "(" + array.get(status, 0) + ")";
            case 70:
                // 已取消
                base = getContext().getString(R.string.had_cancel);
                return base + "(" + array.get(status, 0) + ")";
            case 90:
                // 待确认
                base = getContext().getString(R.string.wait_confirm);
                return base + "(" + array.get(status, 0) + ")";
        }
        return base;
    }
}
