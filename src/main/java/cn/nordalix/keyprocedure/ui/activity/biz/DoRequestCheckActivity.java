/*
 * Lets the user request a check for a batch of tasks. The Intent brings a category key, area ids
 * and task ids. The tasks and the category's check sub-items are loaded and listed under a header
 * showing task info. The button first requires every task to have a worker. Then, on an IO thread,
 * it completes each task whose work status is 1, assigns every task with one server timestamp, and
 * on the main thread notifies AutoUpdateManager, shows a toast and finishes with RESULT_OK.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.CheckItemBinding;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.manager.TaskFilter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskStatusHandler;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.adapter.CheckItemRecordAdapter;
import cn.nordalix.keyprocedure.widget.TaskInfoView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Started with request code 16 through start.
 */
public class DoRequestCheckActivity extends LegacyTitleActivity {

    // convert from batch task ids
    private List<KeyProTask> tasks = Collections.emptyList();
    /**
     * Empty until loadData runs, so the adapter never sees null lists.
     */
    private List<CheckItem> checkItems = Collections.emptyList();
    private CheckItemBinding binding;
    private CheckItemRecordAdapter checkItemAdapter;

    private String categoryKey;
    private ArrayList<Long> areaIds;

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through data binding so the list and button are reached as binding fields.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.keyprocedure_activity_do_request_check, null, false);
        setContentView(binding.getRoot());

        // loadData must run before initViews, because the adapter is built from the tasks and
        // check items it loads.
        loadData();
        initViews();
    }

    /**
     * Reads the extras and queries the tasks and sub-items synchronously on the main thread.
     */
    private void loadData() {
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        areaIds = (ArrayList<Long>) getIntent().getSerializableExtra("AREA_ID_ARRAY_LIST");
        ArrayList<Long> batchTaskIds = (ArrayList<Long>) getIntent().getSerializableExtra("BATCH_TASK_ID_ARRAY_LIST");
        tasks = KeyProTaskService.getInstance().queryTasksByIds(batchTaskIds);
        checkItems = CheckItemManager.getInstance().listSubItemsByCategoryKey(categoryKey);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.keyprocedure_do_request_check);

        View headerView = LayoutInflater.from(this).inflate(R.layout.keyprocedure_layout_check_item_list_header, null);
        ((TaskInfoView) headerView.findViewById(R.id.view_task_info))
                .setTaskInfoById(categoryKey, areaIds, UserPreferences.getInstance().getUserId());

        TextView tvTitle = headerView.findViewById(R.id.tv_check_item_list_title);
        tvTitle.setText(R.string.keyprocedure_please_confirm_finish_these_check_item);

        binding.listCheckItem.setLayoutManager(new LinearLayoutManager(this));
        // Both loaded lists go to the adapter, which then fills itself in loadData.
        checkItemAdapter = new CheckItemRecordAdapter(this, tasks, checkItems, false, 10);
        checkItemAdapter.addHeaderView(headerView);
        binding.listCheckItem.setAdapter(checkItemAdapter);
        checkItemAdapter.loadData();

        binding.btnRequestCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Submission is blocked with a toast unless TaskFilter reports that every task has
                // a worker.
                if (!TaskFilter.getInstance().allTasksHaveWorker(tasks)) {
                    ToastUtil.showToast(DoRequestCheckActivity.this, R.string.keyprocedure_must_finish_all_require_must_check_item);
                    return;
                }
                // Despite its name, initToolbar runs the check-request submission.
                initToolbar();
            }
        });
    }

    /**
     * Runs the status changes off the main thread and reports back on it.
     */
    private void initToolbar() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Tasks with work status 1 are completed first, then every task is submitted for check
                for (KeyProTask t : tasks) {
                    if (t.getWork_status().intValue() == 1) {
                        TaskStatusHandler.getInstance().completeWork(t.getId());
                    }
                }
                // The server time is read once, so every task in the batch is assigned with the
                // same timestamp.
                Long serverTime = ServerTimeHelper.getServerTimeMillis();
                for (KeyProTask task : tasks) {
                    TaskStatusHandler.getInstance().assignTask(task.getId(), serverTime);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The loading dialog opens when subscribing, before the background work
                        // starts.
                        LoadingDialog.getInstance().show(DoRequestCheckActivity.this);
                    }

                    @Override
                    public void onComplete() {
                        // Tells the auto-update manager that data was saved, then closes the
                        // dialog and leaves with a result.
                        AutoUpdateManager.getInstance().onDataSaved();
                        LoadingDialog.getInstance().dismiss();

                        ToastUtil.showToast(DoRequestCheckActivity.this, R.string.keyprocedure_request_check_done);
                        finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged and the dialog closed. The activity
                        // stays open and no result is set.
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    private void finishWithResult() {
        // RESULT_OK lets the caller that used request code 16 know the request went through.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public static void start(Activity activity,
                             String categoryKey,
                             ArrayList<Long> areaIds,
                             ArrayList<Long> batchTaskIds) {
        Intent intent = new Intent(activity, DoRequestCheckActivity.class);
        intent.putExtra("CATEGORY_KEY", categoryKey);
        intent.putExtra("AREA_ID_ARRAY_LIST", areaIds);
        intent.putExtra("BATCH_TASK_ID_ARRAY_LIST", batchTaskIds);
        // Request code 16 identifies this screen's result to the caller.
        activity.startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to each attached fragment after the superclass has handled
        // it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
