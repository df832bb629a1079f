/*
 * Shows a row of issue counts per status. Each constructor inflates building_issue_color_mark into
 * this layout and caches five TextViews. setIssueNumber then tallies a list of BuildingIssue by
 * status and writes each count into its view through formatStatusLabel. The whole list is counted
 * before any label is built, because every label reads from the same SparseIntArray. Statuses
 * other than 10, 20, 30, 50 and 60 are counted but never shown.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.building.R;

import java.util.List;

public class IssueColorLayout extends LinearLayout {


    /**
     * Read by initViews to get the LayoutInflater, so each constructor assigns it before calling
     * initViews.
     */
    private Context context;

    private TextView waitAppointNum;
    private TextView waitRepairNum;
    private TextView waitAuditNum;
    private TextView passAuditNum;
    private TextView recordNum;

    public IssueColorLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated children to this layout and returns this
        // layout, so the lookups below search those new children.
        View view = layoutInflater.inflate(R.layout.building_issue_color_mark, this);

        waitAppointNum = view.findViewById(R.id.tv_wait_appoint_num);
        waitRepairNum = view.findViewById(R.id.tv_wait_repair_num);
        waitAuditNum = view.findViewById(R.id.tv_wait_audit_num);
        passAuditNum = view.findViewById(R.id.tv_pass_audit_num);
        recordNum = view.findViewById(R.id.tv_record_num);

    }

    public void setIssueNumber(List<BuildingIssue> buildingIssueList) {

        // Maps a status code to the number of issues with that status.
        SparseIntArray statusCountMap = new SparseIntArray();
        for (BuildingIssue buildingIssue : buildingIssueList) {
            int issueStatus = buildingIssue.getStatus();
            // A missing key reads as 0, so the first issue of a status stores 1; for example,
            // statuses [20, 20, 30] leave {20: 2, 30: 1}.
            int count = statusCountMap.get(issueStatus, 0) + 1;
            statusCountMap.put(issueStatus, count);
        }
        // Each view is tied to one fixed status code; a status with no issues, or an empty list,
        // still shows a count of (0).
        waitAppointNum.setText(formatStatusLabel(statusCountMap, 20));
        waitRepairNum.setText(formatStatusLabel(statusCountMap, 30));
        waitAuditNum.setText(formatStatusLabel(statusCountMap, 50));
        passAuditNum.setText(formatStatusLabel(statusCountMap, 60));
        recordNum.setText(formatStatusLabel(statusCountMap, 10));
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

    /**
     * Formats the label of the given issue status with its count.
     *
     * @return String "label(number)" to display, or an empty string for an unknown status
     */
    private String formatStatusLabel(SparseIntArray statusCountMap, int status) {
        String result = "";
        switch (status) {
            case 20:
                // For example, two issues with status 20 give the wait_appoint text followed by
                // "(2)".
                result = getContext().getString(R.string.wait_appoint) + "(" + statusCountMap.get(20, 0) + ")";
                break;
            case 50:
                result = getContext().getString(R.string.wait_audit) + "(" + statusCountMap.get(50, 0) + ")";
                break;
            case 30:
                result = getContext().getString(R.string.wait_repair) + "(" + statusCountMap.get(30, 0) + ")";
                break;
            case 10:
                result = getContext().getString(R.string.record2) + "(" + statusCountMap.get(10, 0) + ")";
                break;
            case 60:
                result = getContext().getString(R.string.pass_audit) + "(" + statusCountMap.get(60, 0) + ")";
                break;
            default:
                break;
        }

        return result;
    }

}
