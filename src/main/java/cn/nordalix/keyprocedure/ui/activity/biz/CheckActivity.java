/*
 * Shows one task's check items, issues and records as three tabs above a status control bar. The
 * task comes from CurrentTaskState, which start sets together with a role notice before launching;
 * if the task cannot be loaded, the activity finishes. Between onStart and onStop a
 * SubscriptionHolder listens to ProcedureSyncTask's subject. Each bundle is parsed on the UI
 * thread, and for batches of this task's big task the matching tab fragment is told to reload via
 * PageEventCallback.onCompleted. Check item changes refresh the status bar, and status changes
 * refresh the check item tab.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import common.base.util.log.Logger;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.keyprocedure.sync.auto.SubscriptionHolder;
import cn.nordalix.keyprocedure.sync.model.SyncBatch;
import cn.nordalix.keyprocedure.ui.fragement.CheckItemListFragment;
import cn.nordalix.keyprocedure.ui.fragement.IssueListFragment;
import cn.nordalix.keyprocedure.ui.fragement.RecordListFragment;
import cn.nordalix.keyprocedure.widget.TaskStatusControlBar;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.fragment.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

public class CheckActivity extends LegacyTitleActivity
        implements CheckItemListFragment.CheckItemActivityCallback {

    /**
     * Loaded in initView; the sync consumer reads its big task id.
     */
    private KeyProTask task;
    /**
     * Tag of the fragment that should receive activity results. The default empty string is not
     * one of the tab tags.
     */
    private String activeFragmentTag = "";

    private FragmentTabHost tabHost;
    private TaskStatusControlBar statusControlBar;

    /**
     * Non-null only between onStart and onStop.
     */
    private SubscriptionHolder subscriptionHolder;

    /**
     * Runs on every onStart, so each start creates a new holder, which onStop releases.
     */
    private void initToolbar() {
        subscriptionHolder = new SubscriptionHolder() {
            @Override
            public void subscribe() {
                // The holder's subscription field keeps the subject subscription so that
                // unsubscribe can release it.
                subscription = ProcedureSyncTask.getInstance().getSubject().subscribe(new SyncDataConsumer());
            }
        };
        subscriptionHolder.subscribe();
    }

    private void initView() {
        setTransparentToolbar();

        // 安全检查
        long taskId = CurrentTaskState.getInstance().getCurrentTaskId();
        // The id comes from CurrentTaskState rather than the intent; start fills that state before
        // launching.
        task = KeyProTaskService.getInstance().loadTask(taskId);
        if (task == null) {
            ToastUtil.showToast(this, "任务关联错误");
            finish();
            // The return skips building tabs for a task that failed to load.
            return;
        }

        setToolbarTitleText(KeyProTaskService.getInstance().getTaskDisplayName(task));
        CurrentTaskState.getInstance().setCurrentTaskId(task.getId());

        tabHost = findViewById(android.R.id.tabhost);
        // Each tab's fragment goes into real_tab_content and is tagged with its class simple name,
        // which refreshTabFragment and the sync consumer use to find it.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);

        String checkItemTabTag = CheckItemListFragment.class.getSimpleName();
        TabHost.TabSpec checkItem = tabHost.newTabSpec(checkItemTabTag)
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(
                        this, getString(R.string.keyprocedure_check_item_list)));
        tabHost.addTab(checkItem, CheckItemListFragment.class, null);

        String issueTabTag = IssueListFragment.class.getSimpleName();
        TabHost.TabSpec issue = tabHost.newTabSpec(issueTabTag)
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(
                        this, getString(R.string.keyprocedure_issue_list)));
        tabHost.addTab(issue, IssueListFragment.class, null);

        String recordTabTag = RecordListFragment.class.getSimpleName();
        TabHost.TabSpec record = tabHost.newTabSpec(recordTabTag)
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(
                        this, getString(R.string.keyprocedure_record_list)));
        tabHost.addTab(record, RecordListFragment.class, null);

        tabHost.getTabWidget().setDividerDrawable(null);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(s);
                // Marks the fragment of the tab now shown for page tracking.
                if (fragment != null && fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setTrackPage(true);
                }
            }
        });

        statusControlBar = findViewById(R.id.layout_task_status_control_bar);
        statusControlBar.setOnTaskStatusChangeListener(new TaskStatusControlBar.OnTaskStatusChangeListener() {
            @Override
            public void onTaskStatusChanged() {
                // A status change made through the bar reloads the check item tab.
                refreshTabFragment(CheckItemListFragment.class.getSimpleName());
            }
        });
    }

    private void stopSync() {
        if (subscriptionHolder != null) {
            subscriptionHolder.unsubscribe();
            // Nulling the holder makes a second stopSync call a no-op.
            subscriptionHolder = null;
        }
    }

    /**
     * Finds the first attached fragment whose tag equals fragmentTag and that implements
     * PageEventCallback, then calls onCompleted so it reloads. Untagged fragments are skipped.
     */
    public void refreshTabFragment(String fragmentTag) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() == null) {
                continue;
            }
            if (!fragmentTag.equals(fragment.getTag())) {
                continue;
            }
            if (fragment instanceof BaseFragment.PageEventCallback) {
                ((BaseFragment.PageEventCallback) fragment).onCompleted();
                break;
            }
        }
    }

    public void setActiveFragmentTag(String fragmentTag) {
        this.activeFragmentTag = fragmentTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment tagged activeFragmentTag, except when that tag is this
        // activity's own simple name, for example after setActiveFragmentTag("CheckActivity").
        if (!activeFragmentTag.equals(CheckActivity.class.getSimpleName())) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(activeFragmentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first attached fragment that intercepts consumes the back press; only if none does
        // will the activity handle it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment instanceof BaseFragment.BackPressInterceptor) {
                if (((BaseFragment.BackPressInterceptor) fragment).shouldIntercept()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyprocedure_activity_check);

        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("CheckActivity bind sync");

        initToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("CheckActivity unbind sync");

        stopSync();
    }

    private class SyncDataConsumer implements Consumer<Bundle> {
        @Override
        public void accept(Bundle bundle) {
            // Parsing and tab refreshes run on the UI thread because they touch fragments.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("CheckActivity receive:" + bundle.toString());

                    // This key holds a JSON array of SyncBatch; all other keys in the bundle are
                    // ignored.
                    String bigTaskDataChangeJson = bundle.getString("SYNC_BIG_TASK_DATA_CHANGE");
                    if (!TextUtils.isEmpty(bigTaskDataChangeJson)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SyncBatch>>() {}.getType();
                        List<SyncBatch> syncBatchList = gson.fromJson(bigTaskDataChangeJson, type);

                        for (SyncBatch syncBatch : syncBatchList) {
                            // Batches for other big tasks are skipped. For example, a batch with
                            // project id 5 refreshes nothing when this task's big task id is 7.
                            if (!syncBatch.getProjectId().equals(task.getBig_task_id())) {
                                continue;
                            }

                            String issueTabName = IssueListFragment.class.getSimpleName();
                            String recordTabName = RecordListFragment.class.getSimpleName();
                            String checkItemTabName = CheckItemListFragment.class.getSimpleName();

                            // ISSUE reloads the issue tab, WORK_TASK and RECORD the record tab,
                            // and COMPLETE_RECORD both the record and check item tabs; any other
                            // type does nothing.
                            switch (syncBatch.getType()) {
                                case "ISSUE":
                                    refreshTabFragment(issueTabName);
                                    break;
                                case "WORK_TASK":
                                case "RECORD":
                                    refreshTabFragment(recordTabName);
                                    break;
                                case "COMPLETE_RECORD":
                                    refreshTabFragment(recordTabName);
                                    refreshTabFragment(checkItemTabName);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCheckItemChanged() {
        // CheckItemListFragment calls this when items change, so the bar can reload its status.
        statusControlBar.refreshAll();
    }

    public static void start(Context context, Long taskId) {
        // The role notice and task id are set before launch because initView reads the id from
        // CurrentTaskState; the intent carries no extras.
        Long userId = CurrentTaskState.getInstance().getCurrentUserId();
        TaskRoleHelper.getInstance().notifyRole(userId, taskId);
        CurrentTaskState.getInstance().setCurrentTaskId(taskId);

        Intent intent = new Intent(context, CheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }
}
