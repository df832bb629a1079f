/*
 * Shows and edits the handover inspection report for one task and area, and saves only the fields
 * that changed. onCreate runs loadData on an IO thread to fetch the task, area, report and issues,
 * then initViews on the main thread to bind them. The report is copied into savedReport at load
 * and after each save. The cancel button restores fields from that copy, and the submit button
 * compares against it to pick which service updates to call. The dataChanged flag, set by clicks,
 * dialogs and sign results, decides whether leaving the page asks for confirmation first.
 */
package cn.nordalix.house.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.HouseReportBuilder;
import cn.nordalix.house.biz.helper.RepossessionTipHelper;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.biz.service.HouseReportService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.domain.ReportPreviewParam;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.domain.vo.MeterRecordShowVO;
import cn.nordalix.house.databinding.InspectionReportActivityBinding;
import cn.nordalix.house.ui.adapter.MeterRecordShowAdapter;
import cn.nordalix.house.ui.fragment.EntrustKeyDialogFragment;
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.TitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import common.base.constant.BizConstant;

/**
 * Handles the row clicks registered in initViews through onClick, and receives the chosen entrust
 * key count through onEntrustKeyCountChanged.
 */
public class InspectionReportActivity extends TitleActivity
        implements EntrustKeyDialogFragment.OnEntrustKeyCountChangeListener {

    /**
     * Read from the TASK_ID extra in loadData. When the extra is absent it is
     * BizConstant.LONG_INVALID_NUMBER.
     */
    private Long taskId;
    /**
     * Read from the AREA_ID extra, with the same fallback as taskId when launch was called with a
     * null area.
     */
    private Long areaId;
    /**
     * Reused on each load; loadData sets its task id and area path before querying issues.
     */
    private IssueFilterCondition issueFilter = new IssueFilterCondition();
    /**
     * Filled by loadData and read by refreshIssueView and the report preview. It must be non-null
     * before initViews runs.
     */
    private List<HouseIssue> issues;
    /**
     * Issues whose status is not 10, as computed in refreshIssueView. refreshReceiveHouseView uses
     * it to decide whether the repair follow-up section is shown.
     */
    private int issueCount;
    /**
     * The working copy that clicks, dialogs and sign results edit in memory. Changes reach the
     * database only through the submit button.
     */
    private HouseReport report;
    /** Snapshot taken at load-time used to compare dirty state */
    private HouseReport savedReport;
    /**
     * Supplies the project id for every settings lookup and the task id for the issue filter.
     */
    private HouseTask task;
    private Area area;
    /**
     * Passed to resolveStatus each time the status view is refreshed. No shown code changes it.
     */
    private boolean readOnly = false;
    /**
     * Set in loadData when a loaded report has status 2 but hasRepossessionLog is false. While
     * set, the received-house checkbox cannot be unchecked.
     */
    private boolean rejectLocked = false;
    /**
     * Resolved in loadData on the IO thread, so the settings helpers work only after loading
     * finishes.
     */
    private SettingService settingService;
    private InspectionReportActivityBinding binding;

    /**
     * Resolved through ARouter when the activity object is built, so it can be used in loadData
     * before onCreate's binding work finishes.
     */
    private AreaBaseService areaService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    private TaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService.class);

    /** True when the report data differs from what was loaded from the database */
    private boolean dataChanged = false;

    /**
     * Starts the page with request code 20. AREA_ID is left out when areaId is null, so loadData
     * falls back to the invalid-number default.
     */
    public static void launch(Activity activity, Long taskId, Long areaId) {
        Intent intent = new Intent(activity, InspectionReportActivity.class);
        intent.putExtra("TASK_ID", taskId);
        if (areaId != null) {
            intent.putExtra("AREA_ID", areaId);
        }
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Calls super first, before the layout is inflated and the loading dialog is shown.
        super.onCreate(bundle);

        binding = InspectionReportActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitleRes(R.string.building_inspection_report);
        // Shown before loading starts and dismissed only in the completion action, after initViews
        // has bound the data.
        LoadingDialog.getInstance().show(this);
        Completable.create(
                        new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter emitter) throws Exception {

                                // Runs on the IO scheduler chosen below, so every database read in
                                // loadData stays off the main thread.
                                loadData();
                                emitter.onComplete();
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action() {
                            @Override
                            public void run() throws Exception {

                                // Runs on the main thread once loadData has completed, so the
                                // report, issues and area are all set when the views read them.
                                initViews();
                                LoadingDialog.getInstance().dismiss();
                            }
                        });
    }

    private void initViews() {

        // The area's full name fills the room-number template string.
        String areaName = areaService.getFullName(area);
        binding.tvAreaInfo.setText(getString(R.string.building_room_num, areaName));
        // Must run before refreshView. refreshView ends in refreshReceiveHouseView, which reads
        // the issueCount computed here.
        refreshIssueView();
        // Each row sends its click to the activity's onClick, which tells the rows apart by view
        // id.
        binding.llHomeownerHadReceiveKey.setOnClickListener(this);
        binding.llHomeownerEntrustKeyCount.setOnClickListener(this);
        binding.llHomeownerHopeReceiveHouseTime.setOnClickListener(this);
        binding.llHomeownerSign.setOnClickListener(this);
        binding.llAccompanyingInspectorSign.setOnClickListener(this);
        binding.llHomeownerRepairConfirmSign.setOnClickListener(this);
        binding.llHomeownerHadReceiveHouse.setOnClickListener(this);

        // Freezing suppresses layout and scroll requests, and with fixed size and nested scrolling
        // off the meter list only lays out inside the outer page.
        binding.rcMeter.setLayoutFrozen(true);
        // RecycleView's item will not change size.
        binding.rcMeter.setHasFixedSize(true);
        binding.rcMeter.setNestedScrollingEnabled(false);

        // Built once from the report as loaded. Later edits on this page do not rebuild the meter
        // list.
        List<MeterRecordShowVO> meterRecords =
                HouseReportService.getInstance().buildMeterRecordShowList(report);
        MeterRecordShowAdapter adapter = new MeterRecordShowAdapter(meterRecords);
        binding.rcMeter.setAdapter(adapter);
        binding.rcMeter.setLayoutManager(new LinearLayoutManager(this));

        binding.layoutReport.tvDetail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the report from the database by task and area, so the tip
                        // reflects the last saved state, not unsaved edits in report.
                        RepossessionTipHelper.INSTANCE.showTipDialog(
                                activityContext,
                                HouseReportService.getInstance()
                                        .loadReportByTaskAndArea(taskId, area.getId()));
                    }
                });
        // Copies the report into every widget. It must come after the click listeners are set, and
        // it ends by updating the status view.
        refreshView();

        binding.btnCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps that ClickThrottle treats as too fast after the previous
                        // one.
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // Undoes every change on the screen, back to the data last saved, or as the page opened
                        report.setStatus(savedReport.getStatus());
                        report.setHas_take_key(savedReport.getHas_take_key());
                        report.setTrust_key_count(savedReport.getTrust_key_count());
                        report.setKey_client_update_at(savedReport.getKey_client_update_at());
                        report.setExpect_date(savedReport.getExpect_date());
                        report.setSign_status(savedReport.getSign_status());
                        report.setSign_md5_list(savedReport.getSign_md5_list());
                        report.setSign_client_update_at(savedReport.getSign_client_update_at());
                        report.setAccompany_sign_md5_list(savedReport.getAccompany_sign_md5_list());
                        report.setAccompany_sign_client_update_at(
                                savedReport.getAccompany_sign_client_update_at());
                        report.setRepair_status(savedReport.getRepair_status());
                        report.setRepair_sign_md5_list(savedReport.getRepair_sign_md5_list());
                        report.setRepair_client_update_at(savedReport.getRepair_client_update_at());
                        report.setRemark(savedReport.getRemark());
                        // Redraws from the restored fields. The received-house checkbox is reset
                        // from report's repossession_check_status, which the checkbox clicks never
                        // write.
                        refreshView();
                        // Cleared after the redraw so the restored state counts as clean and back
                        // navigation does not prompt.
                        dataChanged = false;
                    }
                });

        binding.btnSubmit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // Each field is compared with savedReport separately, and a null value is
                        // never sent. If both key fields changed, updateKey runs once for each.
                        if (report.getHas_take_key() != null
                                && !report
                                        .getHas_take_key()
                                        .equals(savedReport.getHas_take_key())) {
                            HouseReportService.getInstance().updateKey(report);
                        }
                        if (report.getTrust_key_count() != null
                                && !report
                                        .getTrust_key_count()
                                        .equals(savedReport.getTrust_key_count())) {
                            HouseReportService.getInstance().updateKey(report);
                        }
                        // A changed expected date is saved through updateRemark, the same call
                        // used for the remark below.
                        if (report.getExpect_date() != null
                                && !report.getExpect_date().equals(savedReport.getExpect_date())) {
                            HouseReportService.getInstance().updateRemark(report);
                        }
                        // Copies the comment box text into report first, so the remark check below
                        // sees what was typed.
                        saveRemark();
                        if (report.getRemark() != null
                                && !report.getRemark().equals(savedReport.getRemark())) {
                            HouseReportService.getInstance().updateRemark(report);
                        }
                        // 保存[已收楼]状态
                        int status = binding.cbHomeownerHadReceiveHouse.isChecked() ? 2 : 0;
                        // The checkbox maps to 2 when checked and 0 when not. Only a difference
                        // from the loaded value calls updateRepossessionCheckStatus; for example,
                        // 0 loaded and box checked sends 2.
                        if (!ObjectUtil.isEqual(status, savedReport.getRepossession_check_status())) {
                            HouseReportService.getInstance()
                                    .updateRepossessionCheckStatus(report, status);
                        }
                        // Either a changed sign status or a changed signature list triggers
                        // updateSign. When both changed it is called twice.
                        if (report.getSign_status() != null
                                && !report.getSign_status().equals(savedReport.getSign_status())) {
                            HouseReportService.getInstance().updateSign(report);
                        }
                        if (report.getSign_md5_list() != null
                                && !report.getSign_md5_list()
                                        .equals(savedReport.getSign_md5_list())) {
                            HouseReportService.getInstance().updateSign(report);
                        }
                        // Repair status and repair signatures are both saved through updateRepair,
                        // in the same way.
                        if (report.getRepair_status() != null
                                && !report.getRepair_status()
                                        .equals(savedReport.getRepair_status())) {
                            HouseReportService.getInstance().updateRepair(report);
                        }
                        if (report.getRepair_sign_md5_list() != null
                                && !report.getRepair_sign_md5_list()
                                        .equals(savedReport.getRepair_sign_md5_list())) {
                            HouseReportService.getInstance().updateRepair(report);
                        }
                        if (report.getAccompany_sign_md5_list() != null
                                && !report.getAccompany_sign_md5_list()
                                        .equals(savedReport.getAccompany_sign_md5_list())) {
                            HouseReportService.getInstance().updateAccompanySign(report);
                        }
                        dataChanged = false;
                        // Takes a fresh snapshot so that a later cancel or submit compares against
                        // what was just saved.
                        savedReport = report.clone();
                        ToastUtil.showToast(activityContext, R.string.house_save_data_success);
                        // Recomputed after saving because the resolved status can change with the
                        // saved report.
                        updateStatusView(
                                RepossessionTipHelper.INSTANCE.resolveStatus(
                                        taskId, areaId, readOnly));
                    }
                });
    }

    /**
     * Moves the comment box text into report.remark and marks the page dirty only when the text
     * really differs.
     */
    private void saveRemark() {
        String remarksOld = report.getRemark();
        String editText = binding.cetComment.getText().toString();
        // With no stored remark, blank text counts as unchanged; for example, null and "  " gives
        // no change. With a stored remark, any difference counts, so "a" changed to "" stores "".
        if ((remarksOld == null && !TextUtils.isEmpty(editText.trim()))
                || (remarksOld != null && !remarksOld.equals(editText))) {
            report.setRemark(editText);
            dataChanged = true;
        }
    }

    /**
     * Shows the repair follow-up section only when there is at least one counted issue and either
     * the house is marked received or the homeowner sign label reads already signed.
     */
    private void refreshReceiveHouseView() {
        // 判断是否要开放[收楼问题点]的入口
        if ((binding.cbHomeownerHadReceiveHouse.isChecked()
                        || binding.tvHomeownerSign.getText().toString().equals(getString(R.string.building_already_sign)))
                && issueCount > 0) {
            binding.layoutRepairFollow.setVisibility(View.VISIBLE);
        } else {
            binding.layoutRepairFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Counts issues by status and leaves out those with status 10 from the total. For example, 5
     * issues of which 2 have status 10 gives issueCount 3.
     */
    private void refreshIssueView() {
        // 判断有或者没有问题点
        SparseIntArray issueNumSA = new SparseIntArray();
        // Assumes loadData has already filled issues; an empty list gives a count of 0.
        for (HouseIssue issue : issues) {
            int status = issue.getStatus();
            int value = issueNumSA.get(status, 0);
            issueNumSA.put(status, value + 1);
        }
        issueCount = issues.size() - issueNumSA.get(10, 0);
        // The colour strip is only filled and shown for a non-zero count. This method never hides
        // it.
        if (issueCount == 0) {
            binding.tvIssueTotalCount.setText(getString(R.string.building_no_issue));
        } else {
            binding.tvIssueTotalCount.setText(getString(R.string.building_issue_count, "" + issueCount));
            binding.iclIssueColor.setIssueNumber(issues);
            binding.iclIssueColor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the project's law clause text from the PROJ_YDYF_YFBG_LAW setting, or the built-in
     * clause string when the setting is empty or null. It is used only for the report preview.
     */
    private String initToolbar() {

        // 引用法规条款
        String lawClause =
                settingService.getSettingValue(task.getProject_id(), "PROJ_YDYF_YFBG_LAW");
        if (!TextUtils.isEmpty(lawClause)) {
            return lawClause;
        } else {
            return getString(R.string.building_law_clause);
        }
    }

    // 获得数值抄表项目
    private List<String> getOtherMeterNames() {
        // Returned as the empty fallback when the setting has no value.
        List<String> otherMeters = new ArrayList<>();
        String otherMetersStr =
                settingService.getSettingValue(task.getProject_id(), "PROJ_YDYF_YFBG_YSXM");
        if (!TextUtils.isEmpty(otherMetersStr)) {
            // Splits on commas with no trimming, so "a,b" gives [a, b] and "a, b" gives [a, " b"].
            // Arrays.asList returns a fixed-size list.
            return Arrays.asList(otherMetersStr.split(","));
        } else {
            return otherMeters;
        }
    }

    /**
     * True only when the house-owner setting equals the localized yes string exactly; an empty or
     * other value gives false.
     */
    private boolean hasHouseOwner() {
        boolean result = false;
        String hasHouseOwnerStr =
                settingService.getSettingValue(
                        task.getProject_id(), "PROJ_YDYF_YFBG_HOUSE_OWNER");
        if (!TextUtils.isEmpty(hasHouseOwnerStr)) {
            result = hasHouseOwnerStr.equals(getString(R.string.yes));
        }
        return result;
    }

    private void loadData() {
        // Looked up here on the IO thread, before any settings helper can run.
        settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class);
        taskId =
                getIntent()
                        .getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER);
        // Task and area are fetched by id; the area must exist, because area.getId() is used right
        // below.
        task = taskService.getTaskById(taskId);
        areaId =
                getIntent()
                        .getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER);
        area = areaService.getArea(areaId);
        report =
                HouseReportService.getInstance().loadReportByTaskAndArea(taskId, area.getId());
        // A missing report is created for this task and area, so report is never null after
        // loading.
        if (report == null) {
            // 创建新的收楼报告
            report = HouseReportService.getInstance().createReport(task, area);
        } else {
            // Only an existing report can lock rejection: status 2 with no repossession log sets
            // rejectLocked.
            if (ObjectUtil.isEqual(report.getStatus(), 2)
                    && !HouseReportService.getInstance().hasRepossessionLog(report)) {
                rejectLocked = true;
            }
        }
        // The snapshot must be taken after the create-or-load step so that cancel and submit
        // compare against the starting state.
        savedReport = report.clone();
        // Narrows the issue query to this task and to issues under this area's path.
        issueFilter.setTaskId(task.getTask_id());
        issueFilter.setAreaIdInPath(area.getId());
        issues = HouseIssueService.getInstance().queryIssues(issueFilter);
    }

    /**
     * Copies every report field into its widget, then refreshes the repair follow-up section and
     * the status view that depend on them.
     */
    private void refreshView() {
        // 刷新已领钥匙勾选框
        if (report.getHas_take_key() != null) {
            // Trust key count is shown only when keys were taken and a count exists. Not taken
            // shows the select prompt, and a null key flag unchecks the box but leaves the count
            // text as it was.
            binding.cbHomeownerHadReceiveKey.setChecked(report.getHas_take_key());
            if (report.getHas_take_key()) {
                if (report.getTrust_key_count() != null) {
                    binding.tvHomeownerEntrustKeyCount.setText("" + report.getTrust_key_count());
                }
            } else {
                binding.tvHomeownerEntrustKeyCount.setText(getResources().getString(R.string.please_select));
            }
        } else {
            binding.cbHomeownerHadReceiveKey.setChecked(false);
        }

        // 刷新期望收楼时间
        if (report.getExpect_date() == null || report.getExpect_date() == 0) {
            binding.tvHomeownerHopeReceiveHouseTime.setText(getResources().getString(R.string.please_select));
        } else {
            binding.tvHomeownerHopeReceiveHouseTime.setText(DateUtil.formatDate(report.getExpect_date()));
        }

        // An empty or null remark clears the box, so a cancel after typing also removes the typed
        // text.
        if (!TextUtils.isEmpty(report.getRemark())) {
            binding.cetComment.setText(report.getRemark());
        } else {
            binding.cetComment.setText("");
        }

        // 刷新是否已收楼勾选框
        if (ObjectUtil.isEqual(report.getRepossession_check_status(), 2)) {
            binding.cbHomeownerHadReceiveHouse.setChecked(true);
        } else {
            binding.cbHomeownerHadReceiveHouse.setChecked(false);
        }

        // 刷新业主签字项
        if (!TextUtils.isEmpty(report.getSign_md5_list())) {
            binding.tvHomeownerSign.setText(R.string.building_already_sign);
        } else {
            binding.tvHomeownerSign.setText(R.string.building_please_sign);
        }

        // 刷新拒绝收楼项
        if (report.getSign_status() != null) {
            if (report.getSign_status() == 2) {
                binding.tvHomeownerSign.setText(
                        getString(R.string.building_reject_receive_house)
                                + "("
                                + report.getSign_comment()
                                + ")");
            }
        } else {
            binding.tvHomeownerSign.setText(R.string.building_please_sign);
        }

        // 刷新陪同查房项
        if (!TextUtils.isEmpty(report.getAccompany_sign_md5_list())) {
            binding.tvAccompanyingInspectorSign.setText(R.string.building_already_sign);
        } else {
            binding.tvAccompanyingInspectorSign.setText(R.string.building_please_sign);
        }

        // 刷新维修记录项
        if (!TextUtils.isEmpty(report.getRepair_sign_md5_list())) {
            binding.tvHomeownerRepairConfirmSign.setText(R.string.building_already_sign);
        } else {
            binding.tvHomeownerRepairConfirmSign.setText(R.string.building_please_sign);
        }

        // 刷新维修状态
        if (report.getRepair_status() != null) {
            // Repair status 1 shows need repair again, whatever the signature. Another status
            // keeps the signed label only when repair signatures exist.
            if (report.getRepair_status() == 1) {
                binding.tvHomeownerRepairConfirmSign.setText(R.string.building_need_repair_again);
            } else if (TextUtils.isEmpty(report.getRepair_sign_md5_list())) {
                binding.tvHomeownerRepairConfirmSign.setText(R.string.building_please_sign);
            }
        } else {
            binding.tvHomeownerRepairConfirmSign.setText(R.string.building_please_sign);
        }

        // 刷新收楼问题点
        refreshReceiveHouseView();

        // 刷新收楼流程状态
        updateStatusView(RepossessionTipHelper.INSTANCE.resolveStatus(taskId, areaId, readOnly));
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the sign page, not on the request code. Other codes,
        // such as a plain back from that page, change nothing.
        switch (resultCode) {
                // 房主签字
            case 13:
                // Code 13 is a homeowner signature with its sign status. The label is set to
                // already signed before refreshReceiveHouseView reads it.
                if (data != null) {
                    String signMd5s = data.getStringExtra("SIGN_MD5");
                    int signStatus = data.getIntExtra("SIGN_STATUS", 0);
                    report.setSign_md5_list(signMd5s);
                    report.setSign_status(signStatus);
                    binding.tvHomeownerSign.setText(R.string.building_already_sign);
                    refreshReceiveHouseView();
                    dataChanged = true;
                }
                break;
            // Code 14 is a rejection: the comment is stored, signatures are cleared and the sign
            // status becomes 2.
            case 14:
                if (data != null) {
                    String signComment = data.getStringExtra("SIGN_COMMENT");
                    report.setSign_comment(signComment);
                    report.setSign_md5_list("");
                    report.setSign_status(2);
                    binding.tvHomeownerSign.setText(
                            getString(R.string.building_reject_receive_house)
                                    + "("
                                    + signComment
                                    + ")");
                    dataChanged = true;
                }
                break;
                // 陪同查房签字
            case 15:
                if (data != null) {
                    String signMd5s = data.getStringExtra("SIGN_MD5");
                    report.setAccompany_sign_md5_list(signMd5s);
                    binding.tvAccompanyingInspectorSign.setText(R.string.building_already_sign);
                    dataChanged = true;
                }
                break;
            // Code 16 stores the repair signatures along with the repair status returned by the
            // sign page.
            case 16:
                if (data != null) {
                    String signMd5s = data.getStringExtra("SIGN_MD5");
                    int status = data.getIntExtra("SIGN_STATUS", 0);
                    report.setRepair_sign_md5_list(signMd5s);
                    report.setRepair_status(status);
                    binding.tvHomeownerRepairConfirmSign.setText(R.string.building_already_sign);
                    dataChanged = true;
                }
                break;
            // Code 17 reads nothing from the data intent, so it applies even when data is null. It
            // sets repair status 1 and clears the repair signatures.
            case 17:
                report.setRepair_status(1);
                report.setRepair_sign_md5_list("");
                binding.tvHomeownerRepairConfirmSign.setText(R.string.building_need_repair_again);
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveRemark();
        if (dataChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.house_back_not_save_data);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(
                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            // 返回数据更新标识
                            setResult(10);
                            finish();
                        }
                    });
            builder.show();
            return;
        }
        // A clean exit returns result 9, which the caller can tell apart from the 10 returned when
        // edits are discarded.
        setResult(9);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Throttled after super.onClick, so super always sees the click even when this handler
        // drops a fast repeat.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.ll_homeowner_had_receive_key) {
            // Keys cannot be marked as not taken once a positive trust key count exists. A null or
            // 0 count lets the checkbox toggle, and its new state is copied into the report.
            if (report.getTrust_key_count() != null && report.getTrust_key_count() > 0) {
                ToastUtil.showToast(this, getString(R.string.building_already_entrust_key));
            } else {
                binding.cbHomeownerHadReceiveKey.performClick();
                report.setHas_take_key(binding.cbHomeownerHadReceiveKey.isChecked());
                dataChanged = true;
            }
        } else if (id == R.id.ll_homeowner_entrust_key_count) {
            // The count dialog opens only after keys are marked taken. It starts from the current
            // count, or 0 when unset, and reports back through onEntrustKeyCountChanged.
            if (binding.cbHomeownerHadReceiveKey.isChecked()) {
                EntrustKeyDialogFragment.newInstance(
                                report.getTrust_key_count() != null ? report.getTrust_key_count() : 0)
                        .show(getSupportFragmentManager(), EntrustKeyDialogFragment.class.getSimpleName());
            } else {
                ToastUtil.showToast(this, getString(R.string.building_please_receive_key_first));
            }
        } else if (id == R.id.ll_homeowner_hope_receive_house_time) {
            // A missing date opens the picker with 0.
            long initTimeMillis =
                    report.getExpect_date() == null ? 0 : report.getExpect_date();
            SelectDateBottomDialogFragment fragment =
                    new SelectDateBottomDialogFragment(
                            initTimeMillis,
                            new SelectDateBottomDialogFragment.DateSelectCallback() {
                                @Override
                                public void onSelected(long dateMillis) {
                                    // A returned 0 means the date was cleared. Any other value is
                                    // moved to the end of its day before being shown and stored.
                                    if (dateMillis == 0L) {
                                        binding.tvHomeownerHopeReceiveHouseTime.setText(
                                                getResources().getString(R.string.please_select));
                                    } else {
                                        dateMillis = DateUtil.getEndOfDayMillis(dateMillis);
                                        binding.tvHomeownerHopeReceiveHouseTime.setText(
                                                DateUtil.formatDate(dateMillis));
                                    }
                                    report.setExpect_date(dateMillis);
                                    dataChanged = true;
                                }

                                @Override
                                public void onDismiss() {}
                            });
            fragment.show(
                    getSupportFragmentManager().beginTransaction(),
                    SelectDateBottomDialogFragment.Companion.getTAG());
        } else if (id == R.id.ll_homeowner_had_receive_house) {
            // Checking the box on a rejected report (sign status 2) first asks for confirmation.
            // Confirming checks it, resets the sign status to 0, clears the homeowner signatures
            // and resets the sign label.
            if (!binding.cbHomeownerHadReceiveHouse.isChecked()
                    && report.getSign_status() != null
                    && report.getSign_status() == 2) {
                // latest report is reject
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setTitle(R.string.hint);
                builder.setMessage(getString(R.string.building_had_reject_house_hint_dialog_message));
                builder.setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                binding.cbHomeownerHadReceiveHouse.performClick();
                                report.setSign_status(0);
                                report.setSign_md5_list("");
                                binding.tvHomeownerSign.setText(R.string.building_please_sign);
                                dataChanged = true;
                            }
                        });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else {
                // When rejectLocked is set, an already checked box cannot be unchecked. Every
                // other toggle goes through and refreshes the status view.
                if (rejectLocked && binding.cbHomeownerHadReceiveHouse.isChecked()) {
                    ToastUtil.showToast(this, R.string.building_can_not_reject_receive_house);
                } else {
                    binding.cbHomeownerHadReceiveHouse.performClick();
                    updateStatusView(
                            RepossessionTipHelper.INSTANCE.resolveStatus(taskId, areaId, readOnly));
                    dataChanged = true;
                }
            }
            // Runs right after the branch above, so in the confirmation case it runs before the
            // user has answered.
            refreshReceiveHouseView();
        } else if (id == R.id.ll_homeowner_sign) {
            // Sign types: 0 for the homeowner, 1 for the accompanying inspector, and 2 for the
            // homeowner's repair confirmation.
            startSignActivity(0);
        } else if (id == R.id.ll_accompanying_inspector_sign) {
            startSignActivity(1);
        } else if (id == R.id.ll_homeowner_repair_confirm_sign) {
            startSignActivity(2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.house_menu_report_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_report) {
            // Pulls in the typed remark first, so the preview shows the comment text even before
            // it is submitted.
            saveRemark();
            ReportPreviewParam param = new ReportPreviewParam();
            ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
            param.setProject(projectService.getProjectById(task.getProject_id()));
            param.setTask(task);
            param.setArea(area);
            param.setHasContact(hasHouseOwner());
            param.setRepossessionInfo(report);
            param.setIssueList(issues);
            // Meter records are queried by report id here, not taken from the list built for the
            // screen.
            param.setMeterRecordList(
                    HouseReportService.getInstance().queryMeterRecordsByReport(report.getId()));
            param.setOtherMeterList(getOtherMeterNames());
            param.setLawClause(initToolbar());

            String reportPage = HouseReportBuilder.renderReport(this, param);
            // A null page from renderReport is shown as a failure toast, and the preview is not
            // opened.
            if (reportPage != null) {
                String roomFullName = areaService.getFullName(area);
                ReportPreviewActivity.start(this, roomFullName, reportPage);
            } else {
                ToastUtil.showToast(this, R.string.building_create_report_page_failed);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps resolved status codes 1 to 4 to a label, icon and colour. Any other code leaves the
     * status view as it was.
     */
    private void updateStatusView(int status) {
        switch (status) {
            case 3:
                // checking
                binding.layoutReport.tvStatus.setText(getResources().getString(R.string.house_checking));
                binding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_checking);
                binding.layoutReport.tvStatus.setTextColor(getResources().getColor(R.color.house_apartment_checking));
                break;
            case 1:
                // wait receive
                binding.layoutReport.tvStatus.setText(getResources().getString(R.string.building_wait_receive));
                binding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_wait_receive_yellow);
                binding.layoutReport.tvStatus.setTextColor(
                        getResources().getColor(R.color.house_apartment_wait_receive));
                break;
            case 2:
                // already receive
                binding.layoutReport.tvStatus.setText(getResources().getString(R.string.building_already_receive));
                binding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_receive);
                binding.layoutReport.tvStatus.setTextColor(getResources().getColor(R.color.house_apartment_receive));
                break;
            case 4:
                // other
                binding.layoutReport.tvStatus.setText(getResources().getString(R.string.other));
                binding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_reject);
                binding.layoutReport.tvStatus.setTextColor(getResources().getColor(R.color.house_apartment_other));
                break;
        }
    }

    /**
     * Every sign page uses request code 10. The outcome is told apart by result code in
     * onActivityResult.
     */
    private void startSignActivity(int signType) {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("sign_type", signType);
        intent.putExtra("REPOSSESSION_ID", report.getId());
        startActivityForResult(intent, 10);
    }

    /**
     * Called by EntrustKeyDialogFragment with the chosen count; the label is updated first
     * whatever the value.
     */
    @Override
    public void onEntrustKeyCountChanged(int keyCount) {
        binding.tvHomeownerEntrustKeyCount.setText("" + keyCount);
        // 只有在和原始不一样的情况下才去改动脏标志
        if (report.getTrust_key_count() != null && report.getTrust_key_count() == keyCount) {
            return;
        }
        report.setTrust_key_count(keyCount);
        dataChanged = true;
    }
}
