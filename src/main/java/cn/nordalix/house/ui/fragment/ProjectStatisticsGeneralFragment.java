/*
 * Shows project-level issue statistics: a pie chart of issue counts by state, a building filter
 * spinner, and a list of tasks, each with its own issue counts. onCreateView reads the project id
 * and source from the arguments, sets up the list, then starts two separate loads: the building
 * list for the spinner, and the issue-state chain. The chain runs loadIssueState, then on success
 * loadTasks, then loadTaskIssueStates, which sends one request per task from a background thread
 * and refreshes the list once all have finished. Every request reads the shared buildingId field,
 * so picking another building reruns the whole chain.
 */
package cn.nordalix.house.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.house.R;
import cn.nordalix.house.databinding.ProjectStatisticsGeneralBinding;
import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueState;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.house.ui.activity.statistic.TaskStatisticsActivity;
import cn.nordalix.house.ui.adapter.StatisticsBuildingSpinnerAdapter;
import cn.nordalix.house.ui.adapter.StatisticsTaskAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import common.base.constant.BaseConstants;
import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProjectStatisticsGeneralFragment extends BaseFragment {

    /**
     * Inflated once and kept, so later calls to onCreateView return this view instead of inflating
     * and loading again.
     */
    private View rootView;
    /**
     * Backing list for the task adapter; loadTasks refills it in place and loadTaskIssueStates
     * writes each element's issue state.
     */
    private List<StatisticsTask> tasks = new ArrayList<>();
    /**
     * Spinner entries; after each successful building load, index 0 is the "all" entry from
     * addAllBuildingOption, followed by the server's buildings.
     */
    private List<StatisticsBuilding> buildings = new ArrayList<>();
    private StatisticsTaskAdapter taskAdapter;
    private Long projectId;
    /**
     * Null until a spinner entry is handled; the "all" entry sets it to 0, so later requests
     * receive 0 rather than null.
     */
    private Long buildingId = null;
    private ProjectStatisticsGeneralBinding binding;
    private String source = "";
    /**
     * The building filter spinner, looked up in setupTaskList and given its adapter in
     * setupBuildingSpinner.
     */
    private Spinner timeSpinner;
    /**
     * Position of the last handled spinner selection; it starts at -1 so the first selection
     * callback, at any position, differs from it and triggers a load.
     */
    private int selectedBuildingPosition = -1;

    /**
     * Fetches the project's buildings and rebuilds the spinner: the list is reset to the single
     * "all" entry, the server's buildings are appended, and a new adapter is installed. A null
     * result leaves only the "all" entry. On failure, confirming the error dialog calls this
     * method again, and the shared loading dialog is dismissed.
     */
    private void loadBuildings() {
        HouseSyncApi.getInstance().pullStatisticsBuildings(projectId, source,0L)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<StatisticsBuilding>>() {
                    @Override
                    public void accept(List<StatisticsBuilding> statisticsBuildings) throws Exception {
                        addAllBuildingOption();

                        if (statisticsBuildings != null) {
                            buildings.addAll(statisticsBuildings);
                        }

                        setupBuildingSpinner();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "House56");
                        BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialogInterface) {
                                loadBuildings();
                                dialogInterface.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Starts the statistics chain for the current building filter. Without a network it only shows
     * the no-network dialog and returns before the loading dialog is shown. Otherwise it shows the
     * loading dialog, fetches project-wide counts, binds them to the layout and the pie chart,
     * then loads the task list. The loading dialog is dismissed by an error handler or at the end
     * of loadTaskIssueStates.
     */
    private void loadIssueState() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            AlertDialogs.showNoNetworkDialog(getActivity());
            return;
        }
        LoadingDialog.getInstance().show(getActivity());
        HouseSyncApi.getInstance().pullStatisticsProjectIssueState(projectId, buildingId, source,0L)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<StatisticsProjectIssueState>() {
                    @Override
                    public void accept(StatisticsProjectIssueState statisticsProjectIssueState) throws Exception {
                        // A null result stops the chain here, so the chart and the task list keep
                        // their previous contents.
                        if (statisticsProjectIssueState == null) {
                            return;
                        }

                        binding.setProjectIssueState(statisticsProjectIssueState);

                        showIssueChart(statisticsProjectIssueState);

                        // Tasks are requested only after the project counts arrive, and buildingId
                        // is read again at that point.
                        loadTasks();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "House50");
                        BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialogInterface) {
                                loadIssueState();
                                dialogInterface.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Fetches issue counts for every task and refreshes the list once, after all requests finish.
     * A plain thread is used because latch.await blocks. The requests deliver on the main thread,
     * where each result is written into its task object. The copy holds the same task objects as
     * tasks, so those writes appear when the adapter is given tasks at the end.
     */
    private void loadTaskIssueStates() {
        final List<StatisticsTask> taskSnapshot = new ArrayList<>(tasks);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One count per task, taken from a copy made before the thread starts. With no
                // tasks, await returns at once and the adapter is refreshed straight away.
                final CountDownLatch latch = new CountDownLatch(taskSnapshot.size());
                // The subscriptions of the per-task requests run on these three threads; the pool
                // is shut down once the latch opens.
                ExecutorService executorService = Executors.newFixedThreadPool(3);
                for (final StatisticsTask task : taskSnapshot) {
                    HouseSyncApi.getInstance().pullStatisticsTaskIssueState(projectId, task.getTask_id(), buildingId, source, 0L)
                            .subscribeOn(Schedulers.from(executorService))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    latch.countDown();
                                }
                            })
                            .compose(AndroidLifecycle.createLifecycleProvider(ProjectStatisticsGeneralFragment.this).bindToLifecycle())
                            .subscribe(new Consumer<StatisticsTaskIssueState>() {
                                @Override
                                public void accept(StatisticsTaskIssueState statisticsTaskIssueState) throws Exception {
                                    // Runs on the main thread because of observeOn, and changes
                                    // the task object that the adapter shows after the final
                                    // refresh.
                                    task.setIssueState(statisticsTaskIssueState);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    BizException bizException = BizExceptionHelper.toBizException(throwable, "House65");
                                    BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }

                                        @Override
                                        public void onConfirm(DialogInterface dialogInterface) {
                                            // A failure for a single task reruns the whole chain
                                            // from loadIssueState, not just this request.
                                            loadIssueState();
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    LoadingDialog.getInstance().dismiss();
                                }
                            });
                }
                try {
                    // Blocks this background thread until every task request has counted down.
                    latch.await();
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

                executorService.shutdownNow();
                // The fragment may be detached by the time all requests finish; in that case no
                // refresh happens.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the full tasks list, so a task whose request failed is shown
                            // without the counts set above; this also closes the loading dialog
                            // opened by loadIssueState.
                            taskAdapter.replaceData(tasks);
                            LoadingDialog.getInstance().dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Refills tasks in place for the current building filter and shows them at once without
     * per-task counts, then calls loadTaskIssueStates to fill those in. A null or empty result
     * leaves the list empty, and loadTaskIssueStates then refreshes straight away. On failure,
     * confirming the error dialog restarts from loadIssueState.
     */
    private void loadTasks() {
        HouseSyncApi.getInstance().pullStatisticsTaskList(projectId, buildingId, source, 0L)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<StatisticsTask>>() {
                    @Override
                    public void accept(List<StatisticsTask> statisticsTasks) throws Exception {
                        tasks.clear();
                        if (!ListUtils.isEmpty(statisticsTasks)) {
                            for (StatisticsTask task : statisticsTasks) {
                                tasks.add(task);
                            }
                        }
                        taskAdapter.replaceData(tasks);
                        loadTaskIssueStates();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "House57");
                        BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialogInterface) {
                                loadIssueState();
                                dialogInterface.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * 向下拉选择框中添加全部选项
     */
    private void addAllBuildingOption() {
        // Clearing first means each successful load starts with exactly one "all" entry with id 0,
        // and selecting that entry sends 0 as the building id.
        buildings.clear();
        StatisticsBuilding building = new StatisticsBuilding();
        building.setId(0L);
        building.setName(getString(R.string.all));
        buildings.add(building);
    }

    /**
     * Replaces the spinner adapter with one over the current buildings and installs a listener
     * that updates the building filter and reruns the chain.
     */
    private void setupBuildingSpinner() {
        final StatisticsBuildingSpinnerAdapter adapter = new StatisticsBuildingSpinnerAdapter(getActivity(), buildings);
        timeSpinner.setAdapter(adapter);
        // Reapplies the spinner's current position after the adapter swap, with animation turned
        // off.
        timeSpinner.setSelection(timeSpinner.getSelectedItemPosition(), false);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the position handled last does nothing, so a repeated callback for an
                // unchanged choice causes no reload. Example: with entries all, A, B, picking B
                // (position 2) sets buildingId to B's id and reloads; picking B again returns
                // here.
                if (selectedBuildingPosition == position) {
                    return;
                } else {
                    buildingId = ((StatisticsBuilding) adapter.getItem(position)).getId();
                    selectedBuildingPosition = position;
                    adapter.setSelectedPosition(selectedBuildingPosition);
                    loadIssueState();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Also looks up the spinner, so it must run before loadBuildings, whose callback installs the
     * spinner adapter. Tapping a task row opens the task statistics screen with the project id,
     * that task and the source.
     */
    private void setupTaskList() {
        timeSpinner = rootView.findViewById(R.id.spinner_select_time);
        taskAdapter = new StatisticsTaskAdapter(tasks);
        binding.rvTaskList.setAdapter(taskAdapter);
        binding.rvTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvTaskList.setHasFixedSize(true);
        binding.rvTaskList.setNestedScrollingEnabled(false);
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                StatisticsTask task = (StatisticsTask) taskAdapter.getData().get(position);
                TaskStatisticsActivity.start(getActivity(), projectId, task, source);
            }
        });
    }

    /**
     * Setup and loading run only on the first call, while rootView is null; later calls return the
     * cached view. Without a PROJECT_ID argument, projectId equals INVALID_ID and the view is
     * returned with no list setup and no loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_project_statistics_general, container, false);
            binding = ProjectStatisticsGeneralBinding.bind(rootView);
            Bundle argBundle = getArguments();
            source = argBundle.getString("SOURCE");
            projectId = argBundle.getLong("PROJECT_ID", BaseConstants.INVALID_ID.longValue());
            if (projectId.equals(BaseConstants.INVALID_ID)) {
                return rootView;
            }
            // Order matters here: setupTaskList assigns timeSpinner and taskAdapter, which the
            // load callbacks use.
            setupTaskList();
            loadBuildings();
            loadIssueState();
        }
        return rootView;

    }

    /**
     * Adds one slice for each issue state whose count is above zero, so an empty state gets no
     * slice and no label. colors gains one entry per added slice, which keeps colors and slices
     * aligned by position. Example: counts 3, 0, 1, 0 give two slices, red for recorded and blue
     * for repaired, shown as 75.00 % and 25.00 % because percent values are turned on.
     */
    private void showIssueChart(StatisticsProjectIssueState state) {
        PieDataSet dataSet = null;
        PieData data = null;
        PieChart chart = rootView.findViewById(R.id.pie_chart);

        List<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        int index = 0;

        if (state.getIssue_recorded_count() > 0) {
            // The second argument stores the running index as the entry's data object.
            PieEntry entry = new PieEntry(state.getIssue_recorded_count(), index++);
            entry.setLabel(getString(R.string.wait_appoint));
            yVals1.add(entry);
            colors.add(Color.rgb(228, 73, 73));
        }

        if (state.getIssue_assigned_count() > 0) {
            PieEntry entry = new PieEntry(state.getIssue_assigned_count(), index++);
            entry.setLabel(getString(R.string.wait_repair));
            yVals1.add(entry);
            colors.add(Color.rgb(245, 166, 35));
        }

        if (state.getIssue_repaired_count() > 0) {
            PieEntry entry = new PieEntry(state.getIssue_repaired_count(), index++);
            entry.setLabel(getString(R.string.wait_audit));
            yVals1.add(entry);
            colors.add(Color.rgb(74, 144, 226));
        }

        if (state.getIssue_approveded_count() > 0) {
            PieEntry entry = new PieEntry(state.getIssue_approveded_count(), index++);
            entry.setLabel(getString(R.string.pass_audit));
            yVals1.add(entry);
            colors.add(Color.rgb(37, 200, 99));
        }

        dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0);
        dataSet.setColors(colors);
        dataSet.setValueLineColor(Color.BLACK);
        dataSet.setValueLinePart1OffsetPercentage(80);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        data = new PieData(dataSet);
        if (data.getDataSetCount() <= 0) {
            chart.clear();
            return;
        }
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(40f);
        chart.setRotationEnabled(true);
        chart.setRotationAngle(90);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.animateXY(1000, 1000);
        chart.setDrawSliceText(true);
        chart.setExtraOffsets(0, 10, 0, 10);  // 设置饼管状态图的偏移量
        chart.setDrawEntryLabels(true);
        chart.setEntryLabelColor(Color.BLACK);
        chart.setEntryLabelTextSize(12f);
        // With percent values on, the formatter below receives each slice's share of the total
        // rather than its raw count.
        chart.setUsePercentValues(true);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Two decimals with grouping, so a share of 12.5 is shown as "12.50 %".
                DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
                return decimalFormat.format(value) + " " + "%";
            }
        });
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        Legend l = chart.getLegend();
        l.setEnabled(false);  //  无图例
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setWordWrapEnabled(true);
        l.setXEntrySpace(2f);
        l.setYEntrySpace(2f);

        chart.setData(data);
    }
}
