/*
 * Shows a read-only detail view of one statistics issue, passed in as a Serializable extra.
 * onCreate inflates the shared issue layout, and initToolbar hides its editing controls and caches
 * the field views. bindIssue then fills those views from the issue. The status decides whether the
 * corrective section appears. The polygon coordinates decide whether tapping the location opens
 * the plan layer. Only logs carrying text or attachments are listed. Photo taps from the log
 * adapter come back through onPhotoClick.
 */
package cn.nordalix.measure.ui.activity.biz.statistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueHelper;
import cn.nordalix.measure.domain.statistics.StatisticsIssue;
import cn.nordalix.measure.domain.statistics.StatisticsIssueLog;
import cn.nordalix.measure.ui.activity.biz.PlanLayerActivity;
import cn.nordalix.measure.adapter.IssuePhotoDescAdapter;
import cn.nordalix.measure.widget.IssueStateView;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.listview.NoScrollExpandableListView;
import cn.nordalix.widget.photo.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatistcsViewIssueActivity extends LegacyTitleActivity implements PhotoAdapter.OnPhotoClickListener {
    private StatisticsIssue issue;

    private TextView repairPersonView;
    private TextView repairTimeView;
    private TextView checkItemView;
    private NoScrollExpandableListView logListView;
    private IssueStateView stateView;
    private TextView areaView;
    private TextView tileView;
    private TextView issueTypeView;

    /**
     * Must run after setContentView, since it looks up views in the inflated layout. It hides the
     * add-description area, divider, check-item hint and close button, which leaves the screen
     * read-only.
     */
    private void initToolbar() {
        View addDescLayout = findViewById(R.id.layout_add_desc);
        addDescLayout.setVisibility(View.GONE);

        View line = findViewById(R.id.v_line);
        line.setVisibility(View.GONE);

        View checkItemDescView = findViewById(R.id.iv_show_check_item_desc);
        checkItemDescView.setVisibility(View.GONE);

        View closeButton = findViewById(R.id.btn_close);
        closeButton.setVisibility(View.GONE);

        repairPersonView = (TextView) this.findViewById(R.id.tv_repair_person_result);
        repairTimeView = (TextView) this.findViewById(R.id.tv_repair_time_result);
        checkItemView = (TextView) this.findViewById(R.id.tv_check_item_result);
        logListView = (NoScrollExpandableListView) this.findViewById(R.id.lv_issue_log);
        stateView = (IssueStateView) this.findViewById(R.id.tv_state);
        areaView = findViewById(R.id.tv_area_result);
        tileView = findViewById(R.id.tv_tile_result);
        issueTypeView = findViewById(R.id.tv_issue_type_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.measure_activity_view_issue);
        initToolbar();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one written by start. A missing bundle or issue leaves every
            // view unbound.
            issue = (StatisticsIssue) bundle.getSerializable("STATISTIC_SISSUE");
            if (issue != null) {
                bindIssue(issue);
            }
        }
    }

    private void bindIssue(StatisticsIssue issue) {
        // 状态区域
        final int status = issue.getStatus();
        stateView.setIssueState(status);
        // 整改部分
        if (status != 0) {
            // 整改人和整改时间
            if (issue.getRepairerName() != null) {
                repairPersonView.setText(issue.getRepairerName());
            } else {
                repairPersonView.setText(getString(R.string.no_select));
            }

            // Status 1 highlights the deadline text in the high-line colour.
            if (status == 1) {
                repairTimeView.setTextColor(getResources().getColor(R.color.high_line_color));
            }
            // Both null and 0 count as "no deadline". Any other value is scaled by 1000 before it
            // is formatted, so a stored 1700000000 becomes 1700000000000.
            if (issue.getPlanEndOn() != null && !issue.getPlanEndOn().equals(0L)) {
                String planTimeText = IssueHelper.getInstance().getDeadlineText(status, issue.getPlanEndOn() != null ? (issue.getPlanEndOn() * 1000) : 0L);
                repairTimeView.setText(planTimeText);
            } else {
                repairTimeView.setText(getString(R.string.no_select));
            }
        } else {
            View correctiveView = findViewById(R.id.cv_view_issue_corrective);
            correctiveView.setVisibility(View.GONE);
        }
        // 检查项
        if (!TextUtils.isEmpty(issue.getCategoryName())) {
            checkItemView.setText(issue.getCategoryName());
        } else {
            checkItemView.setText(getString(R.string.no_select));
        }

        if (!TextUtils.isEmpty(issue.getAreaPathName())) {
            areaView.setText(issue.getAreaPathName());
        } else {
            areaView.setText(getString(R.string.no_select));
        }

        final int polygonX = issue.getPolygonX();
        final int polygonY = issue.getPolygonY();
        // Both coordinates must be non-zero to count as marked. For example, (120, 0) shows "no
        // mark" and installs no click handler.
        if (polygonX != 0 && polygonY != 0) {
            tileView.setText(getString(R.string.measure_had_mark));
            final String drawingMd5 = issue.getDrawingMd5();
            findViewById(R.id.linl_tile_result).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlanLayer(polygonX, polygonY, drawingMd5);
                }
            });
        } else {
            tileView.setText(getString(R.string.measure_no_mark));
        }

        // 问题日志
        List<StatisticsIssueLog> allIssueLogs = issue.getLogs();
        // A log is kept only if it has a description or an attachment URL. If every log is
        // dropped, the list is hidden. If there are no logs at all, the list stays visible with no
        // adapter.
        if (!ListUtils.isEmpty(allIssueLogs)) {
            List<StatisticsIssueLog> descriptionLogs = new ArrayList<>();
            for (StatisticsIssueLog log : allIssueLogs) {
                if (TextUtils.isEmpty(log.getDesc()) && TextUtils.isEmpty(log.getAttachmentMd5ListUrl())) {
                    continue;
                }
                descriptionLogs.add(log);
            }
            if (!ListUtils.isEmpty(descriptionLogs)) {
                IssuePhotoDescAdapter logAdapter = new IssuePhotoDescAdapter(this, descriptionLogs, this);
                logListView.setAdapter(logAdapter);
            } else {
                logListView.setVisibility(View.GONE);
            }
        }
        // 问题类型
        if (issue.getTyp() != 0) {
            issueTypeView.setText(IssueHelper.getInstance().getMeasureTypeText(issue.getTyp()));
        } else {
            issueTypeView.setText(getString(R.string.no_select));
        }
    }


    /**
     * 查看平面图定位
     */
    private void openPlanLayer(int polygonX, int polygonY, String drawingMd5) {
        // A rapid repeat tap is dropped. A missing drawing MD5 shows a toast instead of opening
        // the plan.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(drawingMd5)) {
            ToastUtil.showToast(this, R.string.measure_can_not_find_plan_file);
            return;
        }
        PlanLayerActivity.startForPosition(this, polygonX, polygonY, drawingMd5);
    }

    /**
     * The issue travels as a Serializable extra, so StatisticsIssue must stay serializable.
     */
    public static void start(Activity activity, StatisticsIssue issue) {
        Intent intent = new Intent(activity, StatistcsViewIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("STATISTIC_SISSUE", issue);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }


    @Override
    public void onPhotoClick(PhotoAdapter adapter, int position) {
        // 点击照片
        if (ListUtils.isEmpty(adapter.getUploadedPhotos())) {
            return;
        }
        TakePhotoHelper.openPhotoGallery(this, true, position, adapter.getPaths());
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
