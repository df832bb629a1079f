/*
 * Builds one row of an issue list from a MeasureIssue: state, title, description, an overdue
 * label, a sync label and an optional checkbox are all filled once in the constructor through
 * initViews. The checkbox is shown only when the row is editable and the issue status is 1 or 2.
 * Checkbox changes update the row's checked flag and are forwarded to an outside listener, except
 * while setIssueCheckState is applying a state from code.
 */
package cn.nordalix.measure.widget.issue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueHelper;
import cn.nordalix.measure.widget.IssueStateView;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.gridview.NoScrollNoTouchGridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

public class IssueItemView extends LinearLayout {
    private boolean editable;
    private MeasureIssue issue;
    private Context context;
    /**
     * Starts as the constructor argument and then follows every checkbox change, including those
     * made by setIssueCheckState.
     */
    private boolean checked;
    private CheckBox checkBox;
    private IssueCheckedChangeListener checkedChangeListener;
    /**
     * True only during setIssueCheckState, so a state pushed from code does not reach
     * checkedChangeListener.
     */
    private boolean suppressCheckEvent;

    /**
     * All arguments are stored before inflating and calling initViews, because initViews reads
     * them.
     */
    public IssueItemView(Context context, boolean editable, MeasureIssue issue, boolean checked) {
        super(context);
        this.context = context;
        this.editable = editable;
        this.issue = issue;
        this.checked = checked;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.measure_item_issue, this);
        initViews();
    }

    public void setIssueCheckState(boolean checked) {
        suppressCheckEvent = true;
        checkBox.setChecked(checked);
        suppressCheckEvent = false;
    }

    public void setIssueCheckedChangeListener(IssueCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    private void initViews() {
        checkBox = findViewById(R.id.cb_issue);
        IssueStateView tvState = findViewById(R.id.tv_state);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvOverTime = findViewById(R.id.tv_over_time);
        TextView tvSyncFlag = findViewById(R.id.tv_sync);
        NoScrollNoTouchGridView gvPhoto = findViewById(R.id.gv_photo);

        // 问题列表选择框
        if (editable && (issue.getStatus().equals(1)
                || issue.getStatus().equals(2))) {
            checkBox.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(checkBox, VISIBLE);
            if (checked) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(checkBox, GONE);
        }
        // Attached after the initial setChecked, so building the row fires no change; it is
        // attached even when the checkbox is hidden.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                checked = isChecked;
                if (checkedChangeListener != null && !suppressCheckEvent) {
                    checkedChangeListener.onCheckChanged(isChecked);
                }
            }
        });

        // 问题状态
        tvState.setIssueState(issue.getStatus());
        // 问题标题
        tvTitle.setText(IssueHelper.getInstance().getIssueTitle(issue));
        // 问题描述
        tvDesc.setText(issue.getDesc());
        // 问题整改超时
        tvOverTime.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(tvOverTime, GONE);
        // The overdue label is shown only for status 2 with a plan end time, when
        // DateUtil.daysBetween from server time to that end is negative; for -3 the text is the
        // exceed string followed by day2 formatted with "3".
        if (IssueHelper.getInstance().hasPlanEndOn(issue)) {
            Long planEndOn = issue.getPlan_end_on();
            long diffDay = DateUtil.daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(planEndOn));
            if (diffDay < 0 && issue.getStatus().equals(2)) {
                tvOverTime.setText(context.getString(R.string.exceed) + context.getString(R.string.day2, String.valueOf(Math.abs(diffDay))));
                tvOverTime.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(tvOverTime, VISIBLE);
            }
        }
        // issue 同步状态
        if (issue.getUpload_flag() == 0) {
            // An upload flag of 0 hides the sync label; any other value shows it.
            tvSyncFlag.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvSyncFlag, GONE);
        } else {
            tvSyncFlag.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvSyncFlag, VISIBLE);
        }
    }

    /**
     * Receives the new checked value whenever the checkbox changes outside setIssueCheckState.
     */
    public interface IssueCheckedChangeListener {
        void onCheckChanged(boolean isChecked);
    }
}
