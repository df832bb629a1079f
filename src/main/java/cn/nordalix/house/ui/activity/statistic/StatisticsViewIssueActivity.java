/*
 * Shows a single issue read-only from statistics. onCreate hides the delete, add-description and
 * audio-memo controls and reads task id, category class and issue uuid from the intent. When a
 * uuid is present, it fetches the issue and its description log from the server. The success
 * handler stores both in fields, and initToolbar fills the title, state, area, check-item path,
 * repairer, followers, deadline and drawing-mark rows from them. The position, drawing md5 and
 * state it copies are later handed to the plan dialog, so showPlanDialog only works after a load
 * has succeeded.
 */
package cn.nordalix.house.ui.activity.statistic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseIssueHelper;
import cn.nordalix.house.domain.response.PullLogByIssueResponse;
import cn.nordalix.house.domain.statistics.StatisticsDescLog;
import cn.nordalix.house.domain.statistics.StatisticsIssueLog;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.house.ui.adapter.StatisticsDescLogAdapter;
import cn.nordalix.house.ui.fragment.PlanLayerDialogFragment;
import cn.nordalix.house.widget.IssueStateView;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.recyclerview.NoScrollLinearLayoutManager;

import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout;

import common.ui.dialog.listener.ConfirmDialogListener;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class StatisticsViewIssueActivity extends LegacyTitleActivity {
    private TextView issueIdView;
    private TextView repairerView;
    private TextView followersView;
    private TextView repairTimeView;
    private TextView checkItemView;
    private RecyclerView descRecyclerView;
    /**
     * Read from the intent and passed both to the log request and to the plan dialog.
     */
    private Long taskId;
    private Integer categoryCls;
    private String drawingMd5;
    /**
     * Copied from the issue in initToolbar; both coordinates above zero means the issue is marked
     * on a drawing.
     */
    private int posX;
    private int posY;
    private int issueState;
    /**
     * Null until the request succeeds; initToolbar and showPlanDialog both dereference it.
     */
    private StatisticsIssueLog issue;
    private List<StatisticsDescLog> descLogs;
    private String issueUuid;
    private Disposable loadDisposable;

    @Override
    protected boolean isStatisticsDisabled() {
        // Returns false, unlike the two other statistics screens here, which return true.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_view_issue_old);

        initViews();

        taskId = getIntent().getLongExtra("TASK_ID", 0);
        categoryCls = getIntent().getIntExtra("CATEGORY_CLS", 0);
        issueUuid = getIntent().getStringExtra("ISSUE_UUID");
        // Without a uuid the screen keeps its bare layout and no request is made.
        if (TextUtils.isEmpty(issueUuid)) {
            return;
        }
        loadIssue();
    }

    private void initViews() {
        // The screen reuses the editable issue layout, so the delete button, the standard info
        // icon and the controls for adding text or audio are hidden.
        findViewById(R.id.btn_delete_issue).setVisibility(View.GONE);

        findViewById(R.id.iv_show_standard_info).setVisibility(View.GONE);

        findViewById(R.id.layout_add_desc).setVisibility(View.GONE);
        findViewById(R.id.tv_desc_add_audio).setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        findViewById(R.id.layout_issue_add_audio_memo).setVisibility(View.GONE);

        issueIdView = findViewById(R.id.tv_issue_id);
        repairerView = findViewById(R.id.tv_leader_repairer_result);
        followersView = findViewById(R.id.tv_repairer_followers_result);
        repairTimeView = findViewById(R.id.tv_repair_time_result);
        checkItemView = findViewById(R.id.tv_check_item_result);

        descRecyclerView = findViewById(R.id.rv_desc);
    }

    private void initToolbar() {
        // Area path segments are joined with hyphens, e.g. ["Block 1", "Floor 3"] becomes "Block
        // 1-Floor 3"; the same text titles the toolbar and fills the area row.
        String areaText = ListUtils.join("-", issue.getArea_path_name());
        setToolbarTitleText(areaText);

        if (issue.getId() != null) {
            issueIdView.setText(String.format(getResources().getString(R.string.house_issue_id), issue.getId().toString()));
        }

        String checkItemPathText = buildPathText(issue);
        checkItemView.setText(checkItemPathText);

        // 问题状态，文本的显示以及颜色
        issueState = issue.getStatus();
        IssueStateView tvIssueState = findViewById(R.id.tv_issue_state);
        tvIssueState.setIssueState(issueState);

        TextView tvAreaString = findViewById(R.id.tv_area_result);
        tvAreaString.setText(areaText);

        // When the response has no description list, the list view is left without an adapter.
        if (descLogs != null) {
            StatisticsDescLogAdapter adapter = new StatisticsDescLogAdapter(this, descLogs);
            // 屏蔽 RecyclerView 卷动
            NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
            layoutManager.setScrollEnabled(false);
            descRecyclerView.setLayoutManager(layoutManager);
            descRecyclerView.setAdapter(adapter);
        }

        // 处理人和抄送人以及计划完成时间
        if (issueState != 10) {

            // 处理人
            repairerView.setText(issue.getRepairer_name());

            // 抄送人
            String followerNames = ListUtils.join(";", issue.getRepairer_follower_names());
            // An empty joined follower list shows the no-selection string instead of a blank.
            followersView.setText(followerNames.equals("") ? getString(R.string.no_select) : followerNames);

            // 计划完成时间
            if (issueState == 20) {
                int textColor = getResources().getColor(R.color.high_line_color);
                repairTimeView.setTextColor(textColor);
            }

            // Zero counts as no deadline. The value is treated as seconds and multiplied by 1000,
            // e.g. 1000 becomes 1000000 milliseconds, then formatted together with the state.
            if (issue.getPlan_end_on() != null && !issue.getPlan_end_on().equals(0L)) {
                Long planEndTime = issue.getPlan_end_on() != null ? issue.getPlan_end_on() * 1000 : 0L;
                String timeStr = HouseIssueHelper.getInstance().formatTimeDescription(issueState, planEndTime);
                repairTimeView.setText(timeStr);
            } else {
                repairTimeView.setText(getString(R.string.no_select));
            }
        } else {
            findViewById(R.id.cv_view_issue_corrective).setVisibility(View.GONE);
        }
        posX = issue.getPos_x();
        posY = issue.getPos_y();
        drawingMd5 = issue.getDrawing_md5();
        String drawingUrl = issue.getDrawing_url();

        // A mark counts only when both coordinates are positive; zero or less on either axis shows
        // the no-mark text.
        if (posX > 0 && posY > 0) {
            TextView tvTileResult = findViewById(R.id.tv_tile_result);
            tvTileResult.setText(R.string.building_had_mark);
        } else {
            TextView tvTileResult = findViewById(R.id.tv_tile_result);
            tvTileResult.setText(R.string.building_no_mark);
        }

        // The drawing row gets a click listener only when a drawing url exists; otherwise tapping
        // it does nothing.
        if (!TextUtils.isEmpty(drawingUrl)) {
            // 图纸
            View farmLayout = findViewById(R.id.layout_select_tile);
            farmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPlanDialog();
                }
            });
        }
    }

    private void loadIssue() {
        // Offline, a dialog is shown and no request starts, so issue and descLogs stay null.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this);
            return;
        }

        LoadingDialog.getInstance().show(StatisticsViewIssueActivity.this);

        // The subscription is kept so onDestroy can dispose it before the activity goes away.
        loadDisposable = HouseSyncApi.getInstance().pullLogByIssue(taskId, 0L, issueUuid)
                .subscribe(new Consumer<PullLogByIssueResponse>() {
                    @Override
                    public void accept(PullLogByIssueResponse response) {
                        issue = response.getIssue();
                        descLogs = response.getIssue_log_list();
                        // Converts the description logs' timestamp fields to milliseconds before
                        // the adapter displays them; no extra field names are passed.
                        TimestampConverter.toMillis(StatisticsDescLog.class, descLogs, new String[0]);
                        initToolbar();
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable data) throws Exception {
                        // Errors are wrapped with the tag shown and offered in a dialog. Confirm
                        // calls loadIssue again, which reopens the loading dialog; cancel only
                        // closes the dialog.
                        BizException bizException = BizExceptionHelper.toBizException(data, "House64");
                        BizExceptionHelper.showExceptionDialog((Activity) StatisticsViewIssueActivity.this.activityContext, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                loadIssue();
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    // 选择平面图
    private void showPlanDialog() {
        // Ignores rapid repeat taps so a single plan dialog opens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Without a drawing md5 no plan can be found, so a toast is shown instead.
        if (TextUtils.isEmpty(issue.getDrawing_md5())) {
            ToastUtil.showToast(this, R.string.building_can_not_find_plan_file);
            return;
        }
        // An Area is assembled from the issue's project, area id, path and drawing md5 as the
        // building the plan dialog opens on. The dialog also gets the state, marked position, task
        // and category.
        Area buildingObj = new Area();
        buildingObj.setProject_id(issue.getProject_id());
        buildingObj.setId(issue.getArea_id());
        buildingObj.setPath(issue.getArea_path_and_id());
        buildingObj.setDrawing_md5(issue.getDrawing_md5());
        DialogFragment dialogFragment = PlanLayerDialogFragment.newInstance(buildingObj,
                issueState, posX, posY, drawingMd5, taskId, categoryCls);
        FragmentManager fm = getSupportFragmentManager();
        dialogFragment.show(fm, PlanLayerDialogFragment.TAG);
    }

    /**
     * Joins category and check-item path names, adding a separating hyphen only when both parts
     * are non-empty. For example, "Wall-Plaster" and "Crack" give "Wall-Plaster-Crack", while an
     * empty category gives just "Crack".
     */
    private String buildPathText(StatisticsIssueLog issue) {
        StringBuilder sbCheckItemPath = new StringBuilder();
        String categoryPath = ListUtils.join("-", issue.getCategory_path_name());
        String checkItemPath = ListUtils.join("-", issue.getCheck_item_path_name());
        sbCheckItemPath.append(categoryPath);
        if (!"".equals(sbCheckItemPath.toString()) && !"".equals(checkItemPath)) {
            sbCheckItemPath.append("-");
        }
        sbCheckItemPath.append(checkItemPath);

        return sbCheckItemPath.toString();
    }

    /**
     * Clears each visible audio strip in the description rows. Only rows that are current children
     * of the list are visited.
     */
    private void stopAudioPlayback() {
        int childCount = this.descRecyclerView.getChildCount();
        MyMp3LinearLayout linlDescMp3;
        for (int i = 0; i < childCount; i++) {
            linlDescMp3 = descRecyclerView.getChildAt(i).findViewById(R.id.linl_desc_mp3s);
            if (linlDescMp3 != null && linlDescMp3.getVisibility() == View.VISIBLE) {
                linlDescMp3.clear();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Audio is cleared when the screen finishes, after the superclass call.
        stopAudioPlayback();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks from touching views after destruction. The field is null
        // if onCreate returned early or the network was unavailable.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Puts the three extras onCreate reads; categoryCls must not be null, since it is unboxed to
     * int for the extra.
     */
    public static void start(Activity activity, long taskId, Integer categoryCls, String issueUuid) {
        Intent intent = new Intent(activity, StatisticsViewIssueActivity.class);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("CATEGORY_CLS", categoryCls);
        intent.putExtra("ISSUE_UUID", issueUuid);
        activity.startActivity(intent);
    }
}
