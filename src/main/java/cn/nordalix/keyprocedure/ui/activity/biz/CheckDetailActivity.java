/*
 * Shows the acceptance screen for one task or a batch of tasks. The static start methods put a
 * category key and a list of task ids into an Intent and launch with request code 18. onCreate
 * reads them back, works out the user's role for the first task, and stores that task id and role
 * in CurrentTaskState. It then builds the tabs: a batch gets only the check detail tab with the
 * tab bar hidden, while a single task also gets issue and record tabs. The result starts at 1 and
 * becomes 2 once the detail fragment reports it is finished, and activity results are passed on to
 * every fragment.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.ui.fragement.CheckDetailFragment;
import cn.nordalix.keyprocedure.ui.fragement.IssueListFragment;
import cn.nordalix.keyprocedure.ui.fragement.RecordListFragment;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个任务/批量任务的验收界面
 */
public class CheckDetailActivity extends LegacyTitleActivity implements
        CheckDetailFragment.CheckDetailListener {

    /**
     * Category key taken from the launching Intent; it is handed to the check detail fragment's
     * arguments.
     */
    private String categoryKey;
    /**
     * Ids of the tasks being checked. The code reads element 0 without a check, so the list must
     * be non-empty.
     */
    private ArrayList<Long> batchTaskIds;
    /**
     * Tab host filled in setupTabs. The number of tabs it ends up with decides whether the tab bar
     * is shown.
     */
    private FragmentTabHost tabHost;
    /**
     * Role type of the current user for the first task, despite the field name; it is copied into
     * CurrentTaskState.
     */
    private int checkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_check_detail);
        initToolbar();
        setupTabs();
    }

    /**
     * Reads the Intent extras and sets the default result, so it must run before setupTabs, which
     * uses batchTaskIds and checkStatus.
     */
    private void initToolbar() {
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        batchTaskIds = (ArrayList<Long>) getIntent().getSerializableExtra("BATCH_TASK_ID_ARRAY_LIST");
        // Only the first task's role is looked up, so in a batch every task is treated with that
        // one role.
        checkStatus = TaskRoleHelper.getInstance().getTaskRoleType(batchTaskIds.get(0), UserPreferences.getInstance().getUserId());
        // Result 1 is what the caller receives unless onCheckDetailFinished later changes it to 2.
        // CheckManifestActivity reacts to 1 by refreshing only the task that was clicked.
        setResult(1);
    }

    private void setupTabs() {
        setToolbarTitleRes(R.string.keyprocedure_check_detail);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        // A transparent divider removes the lines drawn between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(0));
        // Publishes the first task id and the role to the shared CurrentTaskState singleton, where
        // other code can read them.
        CurrentTaskState.getInstance().setCurrentTaskId(batchTaskIds.get(0));
        CurrentTaskState.getInstance().setRoleType(checkStatus);
        // The detail tab is the only tab that gets arguments: the category key and the full id
        // list.
        Bundle bundle = CheckDetailFragment.newArguments(categoryKey, batchTaskIds);
        // Check detail tab
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(CheckDetailFragment.class.getSimpleName()).setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.keyprocedure_check_detail)));
        tabHost.addTab(tabSpec, CheckDetailFragment.class, bundle);
        // Each time the tab changes, the fragment registered under that tab's tag is flagged for
        // page tracking if it is a BaseFragment.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Fragment f = getSupportFragmentManager().findFragmentByTag(tabId);
                // The instanceof test already rejects null, so the null check only repeats it.
                if (f != null && f instanceof BaseFragment) {
                    ((BaseFragment) f).setTrackPage(true);
                }
            }
        });
        // The issue and record tabs are added only when exactly one task id was passed. A batch of
        // two or more shows the check detail tab alone.
        if (batchTaskIds.size() == 1) {
            // Issue list
            tabSpec = tabHost.newTabSpec(IssueListFragment.class.getSimpleName())
                    .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.keyprocedure_issue_list)));
            tabHost.addTab(tabSpec, IssueListFragment.class, null);
            tabSpec = tabHost.newTabSpec(RecordListFragment.class.getSimpleName())
                    .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.keyprocedure_work_record)));
            tabHost.addTab(tabSpec, RecordListFragment.class, null);
        }
        // More than one tab happens only in the single-task case, which has three tabs. That case
        // gets a transparent toolbar; otherwise the lone tab's bar is hidden.
        if (tabHost.getTabWidget().getChildCount() > 1) {
            this.setTransparentToolbar();
        } else {
            TabWidget tabWidget = tabHost.getTabWidget();
            tabWidget.setVisibility(View.GONE);
            // Reports the visibility change to the GrowingIO agent, which follows each
            // setVisibility call in this code.
            VdsAgent.onSetViewVisibility(tabWidget, View.GONE);
        }
    }

    @Override
    public void onCheckDetailFinished() {
        // Result 2 tells the caller the check was completed. CheckManifestActivity answers it by
        // refreshing all three lists.
        setResult(2);
    }

    /**
     * Wraps the single task's id in a one-element list, so both start paths share startInternal.
     */
    public static void startWithTask(Activity activity, KeyProTask task) {
        ArrayList<Long> taskIdList = new ArrayList<>();
        taskIdList.add(task.getId());
        startInternal(activity, task.getCategory_key(), taskIdList);
    }

    public static void startWithTasks(Activity activity, List<Long> taskIdList) {
        // Loads the first task only to read its category key. If that task is not found, an empty
        // key is passed instead.
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskIdList.get(0));
        startInternal(activity, task != null ? task.getCategory_key() : "", taskIdList);
    }

    private static void startInternal(Activity activity, String categoryKey, List<Long> batchTaskIds) {
        Intent intent = new Intent(activity, CheckDetailActivity.class);
        intent.putExtra("CATEGORY_KEY", categoryKey);
        // Copies the list into an ArrayList so it can be stored as a Serializable extra, whatever
        // List type the caller passed.
        intent.putExtra("BATCH_TASK_ID_ARRAY_LIST", new ArrayList<>(batchTaskIds));
        // Request code 18 is the code CheckManifestActivity checks in onActivityResult.
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to each attached fragment, skipping null entries, so the tab
        // fragments get the results of activities they launched.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
