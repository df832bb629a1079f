/*
 * Shows every measurement issue in one zone and lets the user act on them in bulk, depending on
 * their role in the zone's task. onCreate resolves the zone from the intent, seeds the shared
 * MeasureTaskContext if no task is active yet, then builds the list. updateIssueView is the single
 * refresh point: it reloads issues, recomputes which action buttons are visible and enabled, and
 * rebinds their click handlers. Each bulk dialog (appoint time, audit, repair review, appoint
 * person) calls updateIssueView again when it completes. onActivityResult first gives a result to
 * whichever dialog fragment was last recorded by tag, and otherwise handles the corrective-person
 * pick.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.IssueHelper;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureSquadManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.biz.manager.ZoneIssueManager;
import cn.nordalix.measure.databinding.BaseListControlBinding;
import cn.nordalix.measure.helper.IssueDialogHelper;
import cn.nordalix.measure.navigation.SelectNavigator;
import cn.nordalix.measure.autosync.AutoSyncTrigger;
import cn.nordalix.measure.ui.fragment.AuditIssueDialogFragment;
import cn.nordalix.measure.adapter.IssueListAdapter;
import cn.nordalix.widget.activity.BaseTitleActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class ZoneIssueActivity extends BaseTitleActivity {
    public static final String TAG = ZoneIssueActivity.class.getSimpleName();

    private BaseListControlBinding binding;
    private Context context;
    /**
     * Starts as an empty string, which never equals TAG. onActivityResult therefore tries a
     * fragment lookup even before any dialog has recorded its tag.
     */
    private String currentFragmentTag = "";

    private MeasureZone zone;
    /**
     * Reassigned on every updateIssueView call. The item click handler reads this field, so
     * positions stay aligned with the list last handed to the adapter.
     */
    private List<MeasureIssue> issues;
    private IssueListAdapter adapter;

    /**
     * The "ZONE_UUID" extra written here must match the key that onCreate reads back.
     */
    public static void start(Context context, String zoneUuid) {
        Intent intent = new Intent(context, ZoneIssueActivity.class);
        intent.putExtra("ZONE_UUID", zoneUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.measure_activity_zone_issue, null, false);
        setContentView(binding.getRoot());

        String zoneUuid = getIntent().getStringExtra("ZONE_UUID");
        // The zone is dereferenced straight away for the title, so the UUID must resolve to a
        // stored zone.
        zone = MeasureZoneManager.getInstance().getZoneByUuid(zoneUuid);
        setToolbarTitleText(AreaManager.getInstance().getFullName(zone.getArea_id()) + "-" + MeasureRegionManager.getInstance().getRegionIndexText(this, zone.getRegion()));

        // The task context is seeded only when no task is active yet. The task id, role types and
        // squad id all come from the zone's task and the logged-in user. An existing context is
        // left untouched.
        if (MeasureTaskContext.getInstance().getTaskId() == null) {
            MeasureTaskContext.getInstance().setTaskId(zone.getTask_id());
            MeasureTaskContext.getInstance().setTaskTypes(MeasureSquadManager.getInstance().
                    getRoleTypesString(zone.getTask_id(), UserPreferences.getInstance().getUserId()));
            MeasureTaskContext.getInstance().setSelectedId(MeasureSquadManager.getInstance().
                    findSquadId(zone.getTask_id(), UserPreferences.getInstance().getUserId()));
        }

        initAdapter();
        updateIssueView();
    }

    /**
     * Runs before updateIssueView, while issues is still unset. The real list reaches the adapter
     * later through setList.
     */
    private void initAdapter() {
        adapter = new IssueListAdapter(this, issues);
        binding.recyclerList.setAdapter(adapter);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MeasureIssue issue = issues.get(position);
                // Only clicks on the issue card view open the detail screen. Clicks on any other
                // child view are ignored.
                if (view.getId() == R.id.cv_issue) {
                    IssueDetailActivity.Companion.start((Activity) context, issue.getUuid());
                }
            }
        });
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * The three flags collected in the loop record whether any issue is undealt, rectifying or
     * pending check. The role branch below then decides which of them are allowed to enable a
     * button.
     */
    private void updateIssueView() {
        issues = IssueManager.getInstance().findIssuesByZone(zone);
        adapter.setList(issues);
        boolean appointEnabled = false;
        boolean hasUndealtIssue = false;
        boolean reviewEnabled = false;
        boolean dealEnabled = false;
        for (MeasureIssue issue : issues) {
            if (IssueHelper.getInstance().isIssueUndealt(issue)) {
                hasUndealtIssue = true;
            }
            if (IssueHelper.getInstance().isIssueRectifying(issue)) {
                dealEnabled = true;
            }
            if (IssueHelper.getInstance().isIssuePendingCheck(issue)) {
                reviewEnabled = true;
            }
        }
        // 按任务角色显示对应的操作按钮
        if (MeasureTaskContext.getInstance().containsTypeTwo()) {
            binding.firstButton.setVisibility(View.VISIBLE);
            binding.secondButton.setVisibility(View.VISIBLE);
            binding.thirdButton.setVisibility(View.VISIBLE);
            binding.controlLayout.setVisibility(View.VISIBLE);
            appointEnabled = hasUndealtIssue;
            dealEnabled = false;
        } else if (MeasureTaskContext.getInstance().containsTypeThree()) {
            binding.firstButton.setVisibility(View.VISIBLE);
            binding.secondButton.setVisibility(View.VISIBLE);
            binding.fourthButton.setVisibility(View.VISIBLE);
            binding.controlLayout.setVisibility(View.VISIBLE);
            appointEnabled = hasUndealtIssue;
            reviewEnabled = false;
        } else {
            reviewEnabled = false;
            dealEnabled = false;
        }
        // Listeners are rebound on every refresh; each setOnClickListener call replaces the
        // previous handler.
        binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditIssues();
            }
        });
        binding.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewIssues();
            }
        });
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectNavigator.INSTANCE.openPersonSelect(ZoneIssueActivity.this, false, getResources()
                        .getString(R.string.measure_select_corrective_person), null);
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, initToolbar opens the appoint-time dialog for the appointable
                // issues.
                initToolbar();
            }
        });
        // The primary, secondary and tertiary enabled states map to appoint, review and deal.
        binding.setPrimaryEnabled(appointEnabled);
        binding.setSecondaryEnabled(reviewEnabled);
        binding.setTertiaryEnabled(dealEnabled);
    }

    public void setCurrentFragmentTag(String tag) {
        currentFragmentTag = tag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 优先把结果交给当前弹出的 fragment 处理
        if (!currentFragmentTag.equals(TAG)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        // A result for request code 103 carries the chosen user under "USER_ID". If that extra is
        // absent, MeasureDefaults.NO_ID is passed on instead.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            long correctivePersonId = data.getLongExtra("USER_ID", MeasureDefaults.NO_ID.longValue());
            submitIssuesToUser(correctivePersonId);
        }
    }

    /**
     * 弹出指派时间对话框
     */
    public void initToolbar() {
        // Only issues that ZoneIssueManager reports as appointable are offered. On completion the
        // list is refreshed and an auto-sync is triggered for the zone's task.
        IssueDialogHelper.showAppointTimeDialog(this, ZoneIssueManager.getInstance().getAppointableUuids(issues), new Runnable() {
            @Override
            public void run() {
                updateIssueView();
                AutoSyncTrigger.INSTANCE.triggerAutoSync(zone.getTask_id());
            }
        });
    }

    /**
     * 弹出审核对话框
     */
    public void auditIssues() {
        // The local list shadows the field and contains only auditable issues. The second callback
        // records the audit fragment's tag so that later activity results are routed to it.
        List<MeasureIssue> issues = ZoneIssueManager.getInstance().filterAuditable(this.issues);
        IssueDialogHelper.showAuditDialog(this, zone.getProject_id(), issues, new Runnable() {
            @Override
            public void run() {
                updateIssueView();
            }
        }, new Runnable() {
            @Override
            public void run() {
                setCurrentFragmentTag(AuditIssueDialogFragment.TAG);
            }
        });
    }

    /**
     * 弹出复查对话框
     */
    public void reviewIssues() {
        // Only repairable issues are passed in. The description callback reports the tag of the
        // fragment that should receive later activity results.
        List<MeasureIssue> issues = ZoneIssueManager.getInstance().filterRepairable(this.issues);
        IssueDialogHelper.showRepairDialog(this, zone.getProject_id(), issues, new Runnable() {
            @Override
            public void run() {
                updateIssueView();
            }
        }, new IssueDialogHelper.DescriptionCallback() {
            @Override
            public void onDescriptionSaved(String tag) {
                setCurrentFragmentTag(tag);
            }
        });
    }

    /**
     * 弹出指派整改人对话框
     */
    public void submitIssuesToUser(Long correctivePersonId) {
        // Uses the same appointable UUID filter as the appoint-time dialog. On completion it
        // refreshes the list and triggers an auto-sync, just like initToolbar.
        IssueDialogHelper.showAppointPersonDialog(this, correctivePersonId,
                ZoneIssueManager.getInstance().getAppointableUuids(issues), new Runnable() {
                    @Override
                    public void run() {
                        updateIssueView();
                        AutoSyncTrigger.INSTANCE.triggerAutoSync(zone.getTask_id());
                    }
                });
    }
}
