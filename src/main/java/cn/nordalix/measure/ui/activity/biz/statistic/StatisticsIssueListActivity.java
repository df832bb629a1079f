/*
 * Lists statistics issues for one project and area, fetched page by page from MeasureHttpService.
 * The filters are read once from the intent extras. The list starts at offset 0 and is loaded
 * straight away in onCreate. A tap on the adapter's tag sets the offset to the number of issues
 * already held and fetches the next page. Each page is appended to the shared issues list, which
 * both the adapter and the offset calculation depend on. The in-flight subscription is disposed in
 * onDestroy.
 */
package cn.nordalix.measure.ui.activity.biz.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.databinding.BaseRecyclerViewBinding;
import cn.nordalix.measure.domain.statistics.StatisticsIssue;
import cn.nordalix.measure.adapter.StatisticsIssueAdapter;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class StatisticsIssueListActivity extends LegacyTitleActivity{
    private BaseRecyclerViewBinding binding;
    private RecyclerView recyclerView;
    private StatisticsIssueAdapter adapter;
    /**
     * Holds every page loaded so far. The adapter is created on this same list, and its size is
     * the offset for the next request.
     */
    private List<StatisticsIssue> issues = new ArrayList<>();
    private Long projectId;
    private Long areaId;
    private String repairType;
    private String categoryKey;
    private int pageOffset = 0;
    private Disposable loadDisposable;

    private void initToolbar() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 when a key is absent. A missing project or area extra
            // therefore becomes 0, not null.
            projectId = bundle.getLong("PROJECT_ID");
            areaId = bundle.getLong("AREA_ID");
            repairType = bundle.getString("REPAIR_TYPE");
            categoryKey = bundle.getString("CATEGORY_KEY");
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_issue_list);
        adapter = new StatisticsIssueAdapter(issues);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Item taps are throttled and resolve the issue through the adapter. A null item
                // is ignored.
                StatisticsIssue issue = StatisticsIssueListActivity.this.adapter.getItemAt(adapter, position);
                if (issue == null) {
                    return;
                }
                StatistcsViewIssueActivity.start(StatisticsIssueListActivity.this, issue);
            }
        });

        adapter.setListener(new StatisticsIssueAdapter.IssueTagListener() {

            @Override
            public void onTagClick() {
                // For example, after two pages of 20 the offset becomes 40, so the next request
                // continues after the last loaded issue.
                pageOffset = issues.size();
                loadIssues();
            }
        });
    }


    private void loadIssues() {
        // Without a network connection, a dialog is shown and no request or loading spinner is
        // started.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog((Context) this);
            return;
        }
        LoadingDialog.getInstance().show(this);
        // The area id is sent as a string. The null argument leaves that request parameter unset.
        loadDisposable = MeasureHttpService.getInstance().getStatisticsIssueList(projectId, String.valueOf(areaId), repairType, pageOffset, null, categoryKey)
                .subscribe(new Consumer<List<StatisticsIssue>>() {
                    @Override
                    public void accept(List<StatisticsIssue> issueList) throws Exception {
                        // A non-empty page is appended and marks loading as complete. An empty
                        // page tells the load-more module that the end has been reached.
                        if (!ListUtils.isEmpty(issueList)) {
                            issues.addAll(issueList);
                            adapter.setList(issues);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the load-more state is set to failed and an error dialog is
                        // shown. Confirming it retries with the same offset, so the retried page
                        // is appended once it arrives.
                        adapter.getLoadMoreModule().loadMoreFail();
                        BizException exception = BizExceptionHelper.toBizException(throwable, "M50");
                        BizExceptionHelper.showExceptionDialog((Activity) StatisticsIssueListActivity.this, exception, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                loadIssues();
                                dialog.dismiss();
                            }
                        });
                        // The loading dialog is dismissed on both the success and the error path.
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.measure_activity_statistics_issue_list, null, false);
        setContentView(binding.getRoot());
        setToolbarTitleText(getString(R.string.measure_break_issue_list));
        initToolbar();
        initViews();
        loadIssues();

    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops its callbacks from touching the adapter or dialogs
        // after the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
