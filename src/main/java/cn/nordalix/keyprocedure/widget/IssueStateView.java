/*
 * Sets a status badge for a ShowData row from its data type: issues go to
 * BaseIssueStateView.setIssueState, and the other types get a record label in record colours.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.ShowData;

public class IssueStateView extends BaseIssueStateView {
    public IssueStateView(Context context) {
        super(context);
    }

    public void setStateName(ShowData result) {
        // Record styling is applied first for every type, including ISSUE before it delegates.
        statusColorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_issue_status_record));
        messageView.setTextColor(getResources().getColor(R.color.issue_status_record));
        String type = result.getDataType();
        // Fallback label for any data type not matched below.
        String name = "未知记录";
        if (type.equals("ISSUE")) {
            super.setIssueState(result.getStatus());
            return;
        } else if (type.equals("RECORD")) {
            // typ 3 selects the important-record label and any other value selects the daily one.
            // Likewise, roleType 10 below selects the finish label, and anything else the pass
            // label.
            if (result.getTyp().equals(3)) {
                name = getResources().getString(R.string.keyprocedure_type_record_important);
            } else {
                name = getResources().getString(R.string.keyprocedure_type_record_daily);
            }
        } else if (type.equals("COMPLETE_RECORD")) {
            if (result.getRoleType().equals(10)) {
                name = getResources().getString(R.string.keyprocedure_type_complete_record_finish);
            } else {
                name = getResources().getString(R.string.keyprocedure_type_complete_record_pass);
            }
        } else if (type.equals("WORK_TASK") || type.equals("CHECK_RECORD")) {
            name = getResources().getString(R.string.keyprocedure_type_record_node);
        }

        messageView.setText(name);
    }

    public IssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
