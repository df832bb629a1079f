/*
 * Shows a project's issue statistics: the totals, a pie chart of issue counts by state, and a list
 * of tasks that each carry their own issue counts. Loading runs as a chain. loadProjectState
 * fetches the project totals, binds them and draws the chart, then calls loadTasks. loadTasks
 * refills the shared taskList, then calls loadTaskStates, which queries each task's counts in
 * parallel and refreshes the list once every query has answered. One loading dialog spans the
 * whole chain, and every error dialog's retry restarts it from loadProjectState. Taps on the
 * totals, a chart slice or a task row open issue or task screens for the same project.
 */
package cn.nordalix.building.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.binding.ProjectStatisticsGeneralBinding;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.building.ui.adapter.StatisticsTaskAdapter;
import cn.nordalix.building.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.building.ui.activity.TaskStatisticsActivity;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import common.base.constant.BizConstant;
import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProjectStatisticsGeneralFragment extends BaseFragment {

    /**
     * Kept so that showIssuePieChart can look up the chart view after the data arrives.
     */
    private View rootView;
    private ProjectStatisticsGeneralBinding binding;
    private Long projectId;
    /**
     * Passed unchanged to every launch of the issue list, whether from the totals or from a chart
     * slice.
     */
    private int categoryCls;
    /**
     * Maps a slice's position in the chart to the issue state code it stands for; rebuilt by each
     * showIssuePieChart call and read when a slice is tapped.
     */
    private Map<Integer, Integer> stateCodeMap;

    /**
     * The one list the adapter is built over: loadTasks refills it, loadTaskStates fills in each
     * element's issue state, and both then hand it back to the adapter.
     */
    private List<StatisticsTask> taskList = new ArrayList<>();
    private StatisticsTaskAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.building_fragment_project_statistics_general, container, false);
        binding = ProjectStatisticsGeneralBinding.bind(rootView);
        Bundle args = getArguments();
        projectId = args.getLong("PROJECT_ID", BizConstant.INVALID_ID);
        // With no valid project id the view comes back empty: no adapter, no click handlers and no
        // loading.
        if (projectId.equals(BizConstant.INVALID_ID)) {
            return rootView;
        }
        categoryCls = args.getInt("CATEGORY_CLS", BizConstant.CATEGORY_CLS_NORMAL);

        // Must run before loadProjectState, because the load chain ends in adapter.replaceData and
        // needs the adapter to exist.
        initTaskList();
        loadProjectState();

        return rootView;
    }


    private void initTaskList() {
        adapter = new StatisticsTaskAdapter(taskList);
        binding.rvTaskList.setAdapter(adapter);
        binding.rvTaskList.setHasFixedSize(true);
        binding.rvTaskList.setNestedScrollingEnabled(false);
        androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvTaskList.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> itemAdapter, View view, int i) {
                // The position indexes the adapter's data, which is the same taskList.
                StatisticsTask statisticsTask = (StatisticsTask) adapter.getItem(i);
                TaskStatisticsActivity.launch(getActivity(), projectId, statisticsTask);
            }
        });

        // Both totals open the same project-wide issue list with state 0 and differ only in the
        // type filter string; chart slices reuse the first filter with a specific state code.
        binding.includedTotalNum.issueNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsIssueListActivity.startWithIssueType(getActivity(), "", projectId,
                        0, "1,3", categoryCls);
            }
        });
        binding.includedTotalNum.recordNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsIssueListActivity.startWithIssueType(getActivity(), "", projectId,
                        0, "99", categoryCls);
            }
        });
    }


    private void loadProjectState() {
        // Without a network nothing loads and the loading dialog is never shown.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            AlertDialogs.showNoNetworkDialog(getActivity());
            return;
        }
        LoadingDialog.getInstance().show(getActivity());
        BuildingHttpService.getInstance().getProjectIssueState(projectId, null, 0L)
                .subscribe(new Consumer<StatisticsTaskIssueState>() {
                    @Override
                    public void accept(StatisticsTaskIssueState statisticsProjectIssueState) throws Exception {
                        binding.setStatistics(statisticsProjectIssueState);
                        showIssuePieChart(statisticsProjectIssueState);

                        // Tasks are fetched only after the totals succeed, so the loading dialog
                        // stays up across both requests.
                        loadTasks();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B52");
                        BizExceptionHelper.showExceptionDialog(ProjectStatisticsGeneralFragment.this.hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Retry reruns the whole chain, which shows the loading dialog
                                // again.
                                loadProjectState();
                                dialog.dismiss();
                            }
                        });
                        // Dismissed here whatever the user then picks, because the chain stops at
                        // this failure.
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    private void loadTasks() {
        BuildingHttpService.getInstance()
                .getTaskStatistics(BuildingHttpService.getSource(), projectId, null, 0L)
                .subscribe(new Consumer<List<StatisticsTask>>() {
                    @Override
                    public void accept(List<StatisticsTask> statisticsTasks) throws Exception {
                        // Cleared and then copied, so a null or empty response leaves an empty
                        // list rather than stale tasks.
                        taskList.clear();
                        if (!ListUtils.isEmpty(statisticsTasks)) {
                            for (StatisticsTask statisticsTask : statisticsTasks) {
                                taskList.add(statisticsTask);
                            }
                        }
                        adapter.replaceData((Collection) taskList);
                        // Needs taskList filled first, because it sizes its latch and its queries
                        // from the list as it stands now.
                        loadTaskStates();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B68");
                        BizExceptionHelper.showExceptionDialog(ProjectStatisticsGeneralFragment.this.hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // A failed task fetch also restarts from the project totals, not
                                // just from the task list.
                                loadProjectState();
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    // 并发查询每个任务的问题统计，全部返回后在主线程刷新列表
    private void loadTaskStates() {
        // Runs on its own thread because it blocks on the latch while the results are delivered on
        // the main thread. Awaiting on the main thread would never return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One count per task, and each query counts down once, on either success or error.
                // For example, 5 tasks with 2 failures still reach zero after 5 answers. An empty
                // list gives zero, so await returns at once.
                final CountDownLatch countDownLatch = new CountDownLatch(taskList.size());
                // Only the first failing task of this load shows an error dialog.
                final AtomicBoolean errorShown = new AtomicBoolean(false);
                // At most three task queries run at the same time; a new pool is made for each
                // load.
                ExecutorService executorService = Executors.newFixedThreadPool(3);
                for (final StatisticsTask task : taskList) {
                    BuildingHttpService.getInstance()
                            .getTaskIssueState(projectId, task.getId(), null, 0L)
                            .subscribeOn(Schedulers.from(executorService))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<StatisticsTaskIssueState>() {
                                @Override
                                public void accept(StatisticsTaskIssueState statisticsTaskIssueState) throws Exception {
                                    // Updates the task object inside taskList in place; the list
                                    // is redrawn only after every query has answered.
                                    task.setIssueState(statisticsTaskIssueState);
                                    countDownLatch.countDown();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (errorShown.compareAndSet(false, true)) {
                                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B53");
                                        BizExceptionHelper.showExceptionDialog(ProjectStatisticsGeneralFragment.this.hostActivity, bizException, new ConfirmDialogListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(DialogInterface dialog) {
                                                loadProjectState();
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    // The first failing task shows the error dialog; each failure
                                    // dismisses the loading dialog, which may happen before the
                                    // other queries finish.
                                    LoadingDialog.getInstance().dismiss();
                                    // Failures count down too, so one failed task does not stall
                                    // the refresh; that task keeps whatever issue state it had
                                    // before.
                                    countDownLatch.countDown();
                                }
                            });
                }
                try {
                    // If interrupted, the list is still refreshed with whatever states have
                    // arrived so far.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Every query has answered by now, so the pool's threads are no longer needed.
                executorService.shutdownNow();

                // The fragment may have been detached during the queries; the refresh is skipped
                // then.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Redraws the rows so they show the issue states set by the callbacks
                            // above.
                            adapter.replaceData((Collection) taskList);
                            LoadingDialog.getInstance().dismiss();
                        }
                    });
                }
            }
        }).start();
    }


    private void showIssuePieChart(StatisticsTaskIssueState statisticsProjectIssueState) {
        // Counts only the slices actually added. The same number is stored as the entry's data and
        // as the stateCodeMap key, so a tapped slice maps back to its state code.
        int index = 0;
        final PieChart pieChart = rootView.findViewById(R.id.pie_chart);
        List<PieEntry> pieEntryList = new ArrayList<>();
        stateCodeMap = new HashMap<>();
        List<Integer> colorList = new ArrayList<>();

        // States with a zero count get no slice. For example, counts 0, 5, 3, 0 give two slices:
        // index 0 maps to 30 and index 1 maps to 50, with the colors added in the same order.
        if (statisticsProjectIssueState.getIssue_recorded_count() > 0) {
            pieEntryList.add(new PieEntry(statisticsProjectIssueState.getIssue_recorded_count(),
                    getString(R.string.wait_appoint), index));
            colorList.add(Color.rgb(228, 73, 73));
            stateCodeMap.put(index, 20);
            index++;
        }
        if (statisticsProjectIssueState.getIssue_assigned_count() > 0) {
            pieEntryList.add(new PieEntry(statisticsProjectIssueState.getIssue_assigned_count(),
                    getString(R.string.wait_repair), index));
            colorList.add(Color.rgb(245, 166, 35));
            stateCodeMap.put(index, 30);
            index++;
        }
        if (statisticsProjectIssueState.getIssue_repaired_count() > 0) {
            pieEntryList.add(new PieEntry(statisticsProjectIssueState.getIssue_repaired_count(),
                    getString(R.string.wait_audit), index));
            colorList.add(Color.rgb(74, 144, 226));
            stateCodeMap.put(index, 50);
            index++;
        }
        // Last block, so index is not advanced.
        if (statisticsProjectIssueState.getIssue_approveded_count() > 0) {
            pieEntryList.add(new PieEntry(statisticsProjectIssueState.getIssue_approveded_count(),
                    getString(R.string.pass_audit), index));
            colorList.add(Color.rgb(37, 200, 99));
            stateCodeMap.put(index, 60);
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, "");

        pieDataSet.setSliceSpace(0f); // 设置饼块之间的间隔
        pieDataSet.setColors(colorList);
        pieDataSet.setValueLineColor(Color.BLACK);//设置连接线的颜色
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);//设置线开始点的位置，是PieChart的百分比
        pieDataSet.setValueLinePart1Length(0.4f);//设置折线长度，是饼块半径的百分比
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineVariableLength(false);//折线长度是否可变

        PieData pieData = new PieData(pieDataSet);

        // An empty chart is cleared before any listener is set, which keeps taps from reading the
        // empty stateCodeMap.
        if (pieEntryList.isEmpty()) {
            pieChart.clear();
            return;
        }

        pieChart.setDrawHoleEnabled(true);//绘制饼图中间的洞
        pieChart.setHoleRadius(40f);//设置饼图中间的洞的半径
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90f);//设置第一块的起始角度

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.animateXY(1000, 1000);
        pieChart.setDrawSliceText(true);
        // The top and bottom padding leaves room for the values drawn outside the slices.
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f);

        pieChart.setDrawEntryLabels(true);//设置是否显示图形上文字(饼块上显示的文字)
        pieChart.setEntryLabelColor(Color.BLACK);//设置饼块上文字的颜色
        pieChart.setEntryLabelTextSize(12f);//设置饼块上字号大小

        // With percent values the formatter receives percentages: counts 5 and 3 show as "62.50 %"
        // and "37.50 %".
        pieChart.setUsePercentValues(true);//设置显示成百分比
        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                DecimalFormat mFormat = new DecimalFormat("###,###,##0.00");
                return mFormat.format(value) +" %";
            }
        });//设置格式化显示百分比
        pieData.setValueTextSize(12f);//设置字形大小
        pieData.setValueTextColor(Color.BLACK);//设置字形颜色

        Legend legend = pieChart.getLegend();//图例设置
        // The legend is off, and the entry labels on the slices name the states instead.
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置选项的位置
        legend.setWordWrapEnabled(true);//设置是否换行
        legend.setXEntrySpace(2f);//设置选项X方向的间距
        legend.setYEntrySpace(2f);//设置选项Y方向的间距

        pieChart.setData(pieData);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The data is the Integer index given to the PieEntry constructor above.
                int index = (Integer) e.getData();
                // Every entry's index was put into the map together with the entry, so the lookup
                // is not null.
                int code = stateCodeMap.get(index);
                StatisticsIssueListActivity.startWithIssueType(getActivity(), "", projectId,
                        code, "1,3", categoryCls);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

}
