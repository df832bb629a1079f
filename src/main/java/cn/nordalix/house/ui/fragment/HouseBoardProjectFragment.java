/*
 * Shows a project statistics board: an issue-state pie chart with counts, a task picker and the
 * selected task's progress, each refreshed from the network or, when offline, from a per-project
 * preference cache. Loading is chained: onCreateView calls loadOverview, refreshOverview then
 * calls loadTaskList, and setupTaskSpinner loads the first task's progress. Each loader renders
 * first and then stores the JSON under buildCacheKey plus its own name. The overview and the task
 * progress share one update-at entry, so the footer shows whichever wrote last.
 */
package cn.nordalix.house.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.entity.biz.BoardFeature;
import cn.nordalix.bizcore.helper.TimeSpanHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.house.R;
import cn.nordalix.house.databinding.ProjectBoardBinding;
import cn.nordalix.house.domain.response.StatisticsProjectIssueStateResponse;
import cn.nordalix.house.domain.response.StatisticsTaskOverviewResponse;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.house.ui.activity.HouseBoardMoreDetailActivity;
import cn.nordalix.house.widget.SelectTaskSpinner;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.DrawableTinter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import common.base.constant.BizConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its inflated root view across view recreation. Arguments are read and the loading chain
 * runs only on the first onCreateView.
 */
public class HouseBoardProjectFragment extends BaseFragment {

    private ProjectBoardBinding binding;
    private View rootView;
    /**
     * Filled in place by loadTaskList, never replaced, so the picker and the first-task selection
     * read the same list.
     */
    private List<StatisticsTask> tasks = new ArrayList<>();
    /**
     * Stays -1 until a task list with at least one entry arrives, or until the user picks a task.
     */
    private long taskId = -1L;
    private SelectTaskSpinner taskSpinner;

    /**
     * Sent as the role to the binding and as a request parameter. The value 28 also switches the
     * progress row colours.
     */
    private int category = 0;
    private Long projectId = BizConstant.DEFAULT_ID;
    private Long teamId = BizConstant.DEFAULT_ID;
    private Long groupId = BizConstant.DEFAULT_ID;
    private List<BoardFeature> boardFeatures = new ArrayList<>();
    private String sourceName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView stops a second inflate and a second round of network loads when the
        // fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_board_project, container, false);
            binding = ProjectBoardBinding.bind(rootView);

            // The API client is initialised with the current host and token before any pull below
            // uses getInstance().
            HouseSyncApi.init(UserPreferences.getInstance().getEnterpriseHost(), UserPreferences.getInstance().getToken());
            Bundle bundle = getArguments();
            if (bundle != null) {
                // With no "CATEGORY_CLS" extra this is 0, which takes the non-28 colour branch.
                category = bundle.getInt("CATEGORY_CLS");
                projectId = bundle.getLong("PROJECT_ID", BizConstant.DEFAULT_ID);
                teamId = bundle.getLong("TEAM_ID", BizConstant.DEFAULT_ID);
                groupId = bundle.getLong("GROUP_ID", BizConstant.DEFAULT_ID);
                sourceName = bundle.getString("SOURCE");
                // Whatever list was stored under this key replaces the empty default.
                boardFeatures = (ArrayList<BoardFeature>) bundle.getSerializable("BOARD_FEATURE_LIST");
            }

            // With no project id the layout is returned unbound: no visibility rules, colours,
            // click handler or data load.
            if (projectId.equals(BizConstant.DEFAULT_ID)) {
                return rootView;
            }

            setupViews();
            loadOverview();
        }
        return rootView;
    }


    private void setupViews() {
        // The "overview" feature toggles llProgress and the "progress" feature toggles llTeam,
        // through the two setters below.
        boolean visibleOverview = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("overview", boardFeatures);
        boolean visibleTeam = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("progress", boardFeatures);
        this.setOverviewVisible(visibleOverview);
        this.setProgressVisible(visibleTeam);

        this.updateProgressBackgrounds();

        this.bindMoreDataClick();
    }

    private void updateProgressBackgrounds() {
        // The three progress rows (check, repair, approve) take the stage colours: category 28
        // from wait-appoint to wait-audit, others from wait-repair to pass-audit. In both cases the last stage uses the underline without
        // an arrow.
        if (category == 28) {
            binding.overviewBinding.llCheckProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline_with_arrow,
                            R.color.issue_status_wait_appoint));
            binding.overviewBinding.llRepairProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline_with_arrow,
                            R.color.issue_status_wait_repair));
            binding.overviewBinding.llApprovedProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline,
                            R.color.issue_status_wait_audit));
        } else {
            binding.overviewBinding.llCheckProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline_with_arrow,
                            R.color.issue_status_wait_repair));
            binding.overviewBinding.llRepairProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline_with_arrow,
                            R.color.issue_status_wait_audit));
            binding.overviewBinding.llApprovedProgress.setBackgroundDrawable(
                    DrawableTinter.tintDrawableByColorRes(this.getActivity(),
                            R.mipmap.house_bg_statistics_progress_underline,
                            R.color.issue_status_pass_audit));
        }
    }

    /**
     * The layout_more_detail block owns both this button and the update-time text used by
     * showUpdateTime.
     */
    private void bindMoreDataClick() {
        this.binding.layoutMoreDetail.findViewById(R.id.ll_more_data)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the id fields when tapped, not when bound, so it passes whatever
                        // values onCreateView stored.
                        HouseBoardMoreDetailActivity.Starter.start(HouseBoardProjectFragment.this.getContext(), groupId, teamId, projectId, sourceName);
                    }
                });
    }

    /**
     * Runs after every task list load, online or cached, so each reload resets the selection to
     * the first task and fetches its progress. For example, a list [A, B] sets taskId to A's id
     * and shows A's name.
     */
    private void setupTaskSpinner() {
        if (tasks.size() > 0) {
            taskId = tasks.get(0).getTask_id();
            this.binding.tvSelectTask.setText(tasks.get(0).getName());
            this.loadTaskProgress(taskId);
        }


        // Replaces any earlier listener, so repeated calls leave one handler. An empty list shows
        // a toast instead of the picker.
        this.binding.tvSelectTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tasks.isEmpty()) {
                    ToastUtil.showToast(HouseBoardProjectFragment.this.getContext(), HouseBoardProjectFragment.this.getResources().getString(R.string.house_board_task_list_empty));
                } else {
                    showTaskPicker();
                }
            }
        });
    }

    private void showTaskPicker() {
        // The picker is created and given its listener once, then reused. Each show passes the
        // current list and taskId.
        if (null == taskSpinner) {
            taskSpinner = new SelectTaskSpinner(getContext());
            taskSpinner.setmListener(new SelectTaskSpinner.OnTaskSelectListener() {
                @Override
                public void onTaskSelected(StatisticsTask task) {
                    // A pick updates the same state setupTaskSpinner sets, so later loads and the
                    // picker read the chosen task.
                    taskId = task.getTask_id();
                    binding.tvSelectTask.setText(task.getName());
                    loadTaskProgress(taskId);
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        taskSpinner.show(this.binding.tvSelectTask, tasks, taskId);
    }


    private void setOverviewVisible(boolean visible) {
        if (visible) {
            this.binding.llProgress.setVisibility(View.VISIBLE);
        } else {
            this.binding.llProgress.setVisibility(View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            this.binding.llTeam.setVisibility(View.VISIBLE);
        } else {
            this.binding.llTeam.setVisibility(View.GONE);
        }
    }

    /**
     * The chart and the no-data layout are always shown as opposites: exactly one of them is
     * visible.
     */
    private void setPieChartVisible(boolean visible) {
        if (visible) {
            this.rootView.findViewById(R.id.pie_chart).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(R.id.pie_chart).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the item and its timestamp are rendered first and cached second. A null response
     * or null item changes nothing and does not go on to load the task list.
     */
    private void loadOverview() {
        // Offline: show the cached overview
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            String data = SharedPrefs.getInstance().getCustomString(this.buildCacheKey(this.teamId, this.projectId), "module_house_board_overview");
            long updateAt = SharedPrefs.getInstance().getCustomLong(this.buildCacheKey(this.teamId, this.projectId), "module_house_board_update_at");

            Type type = new TypeToken<StatisticsProjectIssueState>() {
            }.getType();
            // Gson returns null when nothing is cached. refreshOverview then binds a null state
            // and drawPieChart returns early, but the task list still loads.
            StatisticsProjectIssueState overview = (new Gson()).fromJson(data, type);
            this.refreshOverview(overview, updateAt);
            return;
        }

        HouseSyncApi.getInstance().pullBoardProjectIssueState(projectId, null, category, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<StatisticsProjectIssueStateResponse>() {
                    @Override
                    public void accept(StatisticsProjectIssueStateResponse response) throws Exception {
                        if (response != null && response.getItem() != null) {
                            HouseBoardProjectFragment.this.refreshOverview(response.getItem(), response.getStat_timestamp());
                            SharedPrefs.getInstance().putCustomString(HouseBoardProjectFragment.this.buildCacheKey(HouseBoardProjectFragment.this.teamId, HouseBoardProjectFragment.this.projectId), "module_house_board_overview", new Gson().toJson(response.getItem()));
                            SharedPrefs.getInstance().putCustomLong(HouseBoardProjectFragment.this.buildCacheKey(HouseBoardProjectFragment.this.teamId, HouseBoardProjectFragment.this.projectId), "module_house_board_update_at", response.getStat_timestamp());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Besides rendering, this starts the task list load. Both the cached and the online overview
     * paths therefore continue the chain.
     */
    private void refreshOverview(StatisticsProjectIssueState overview, long updateAt) {
        this.binding.setState(overview);
        this.drawPieChart(overview);
        this.showUpdateTime(updateAt);

        loadTaskList();
    }


    /**
     * Builds one slice per status with a count above zero, in a fixed order: recorded, assigned,
     * repaired, approved. Each slice gets its label and colour at the same position, so colours
     * stay matched to slices when some are skipped.
     */
    private void drawPieChart(StatisticsProjectIssueState state) {
        PieChart pieChart = rootView.findViewById(R.id.pie_chart);
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();

        // Returns before changing visibility, so a null state leaves the chart and no-data views
        // as they were.
        if (null == state) {
            return;
        }

        int index = 0;
        if (state.getIssue_recorded_count() > 0) {
            // The second argument is a running index of the slices added so far, not a fixed
            // status number. With recorded 0, assigned 5 and repaired 3, the assigned slice gets 0
            // and the repaired slice gets 1.
            PieEntry pieChartEntry = new PieEntry((float) state.getIssue_recorded_count(), 0);
            pieChartEntry.setLabel(getString(R.string.wait_appoint));
            pieEntries.add(pieChartEntry);
            colors.add(Color.rgb(228, 73, 73));
            index++;
        }
        if (state.getIssue_assigned_count() > 0) {
            PieEntry pieChartEntry = new PieEntry((float) state.getIssue_assigned_count(), index);
            pieChartEntry.setLabel(getString(R.string.wait_repair));
            pieEntries.add(pieChartEntry);
            colors.add(Color.rgb(245, 166, 35));
            index++;
        }
        if (state.getIssue_repaired_count() > 0) {
            PieEntry pieChartEntry = new PieEntry((float) state.getIssue_repaired_count(), index);
            pieChartEntry.setLabel(getString(R.string.wait_audit));
            pieEntries.add(pieChartEntry);
            colors.add(Color.rgb(74, 144, 226));
            index++;
        }
        if (state.getIssue_approveded_count() > 0) {
            PieEntry pieChartEntry = new PieEntry((float) state.getIssue_approveded_count(), index);
            pieChartEntry.setLabel(getString(R.string.pass_audit));
            pieEntries.add(pieChartEntry);
            colors.add(Color.rgb(37, 200, 99));
        }

        // When every count is zero, the chart is hidden and the no-data layout shown. The empty
        // data set is still built and set on the hidden chart.
        boolean hasData = (pieEntries.size() > 0);
        this.setPieChartVisible(hasData);

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setColors(colors);
        pieDataSet.setValueLineColor(Color.BLACK);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.4f);
        pieDataSet.setValueLinePart2Length(0.4f);
        // Both labels and values are drawn outside the slices, joined by the black value lines
        // configured above.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineVariableLength(false);

        PieData pieData = new PieData(pieDataSet);

        if (pieData.getDataSetCount() <= 0) {
            pieChart.clear();
            return;
        }

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90f);

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        pieChart.animateXY(1000, 1000);
        pieChart.setDrawSliceText(true);
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        // Slice values become shares of the total. With assigned 5 and repaired 3, the formatter
        // below shows "62.50 %" and "37.50 %".
        pieChart.setUsePercentValues(true);

        IValueFormatter formatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The pattern always keeps two decimals and groups thousands, and the code appends
                // " %" after the number.
                DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
                return decimalFormat.format(value) + " %";
            }
        };

        pieData.setValueFormatter(formatter);
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.BLACK);

        Legend legend = pieChart.getLegend();
        // The legend is disabled, so the position and spacing settings below have no visible
        // effect while it stays off.
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        legend.setXEntrySpace(2f);
        legend.setYEntrySpace(2f);

        // Setting the data last means the chart renders with all the options above already
        // applied.
        pieChart.setData(pieData);
    }

    /**
     * Online, the task list is cleared and refilled, the picker is set up, and then the list is
     * cached. An empty or null result stores an empty string, which Gson reads back as null when
     * offline.
     */
    private void loadTaskList() {
        // Offline: show the cached task list
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            String data = SharedPrefs.getInstance().getCustomString(this.buildCacheKey(this.teamId, this.projectId), "module_house_board_task_list");

            Type type = new TypeToken<List<StatisticsTask>>() {
            }.getType();
            // The local variable shadows the field. The field is cleared and refilled in place so
            // other references to it stay valid.
            List<StatisticsTask> tasks = (new Gson()).fromJson(data, type);
            this.tasks.clear();
            if (!ListUtils.isEmpty(tasks)) {
                this.tasks.addAll(tasks);
            }
            // Runs even with an empty cache, so the picker tap still gets its empty-list toast.
            this.setupTaskSpinner();
            return;
        }
        // Errors are only printed. On failure the field list, the picker and the cache all stay as
        // they were.
        HouseSyncApi.getInstance().pullStatisticsTaskList(projectId, null, this.sourceName, 0l)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<StatisticsTask>>() {
                    @Override
                    public void accept(List<StatisticsTask> tasks) throws Exception {
                        String content = "";
                        HouseBoardProjectFragment.this.tasks.clear();
                        if (!ListUtils.isEmpty(tasks)) {
                            HouseBoardProjectFragment.this.tasks.addAll(tasks);
                            content = (new Gson()).toJson(HouseBoardProjectFragment.this.tasks);
                        }
                        HouseBoardProjectFragment.this.setupTaskSpinner();
                        SharedPrefs.getInstance().putCustomString(HouseBoardProjectFragment.this.buildCacheKey(HouseBoardProjectFragment.this.teamId, HouseBoardProjectFragment.this.projectId), "module_house_board_task_list", content);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Each task has its own cache entry, made by appending taskID to the key name. The update
     * time, though, comes from the entry shared with the overview.
     */
    private void loadTaskProgress(final long taskID) {
        // Offline: show the cached progress of this task
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            String data = SharedPrefs.getInstance().getCustomString(this.buildCacheKey(this.teamId, this.projectId), "module_house_board_task_progress" + taskID);
            // Offline, this shared value may come from the overview load rather than from this
            // task.
            long updateAt = SharedPrefs.getInstance().getCustomLong(this.buildCacheKey(this.teamId, this.projectId), "module_house_board_update_at");

            Type type = new TypeToken<StatisticsTaskHouseOverview>() {
            }.getType();
            StatisticsTaskHouseOverview overview = (new Gson()).fromJson(data, type);
            this.binding.setOverview(overview);
            this.binding.setRole(category);
            this.showUpdateTime(updateAt);
            return;
        }
        // This is the only pull here with an explicit subscribeOn(io). Results reach the binding
        // on the main thread and stop at the end of the lifecycle.
        HouseSyncApi.getInstance().pullStatisticsTaskOverview(category, projectId, taskID, null, 0l)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<StatisticsTaskOverviewResponse>() {
                    @Override
                    public void accept(StatisticsTaskOverviewResponse response) throws Exception {
                        // Role is set before the overview, matching the offline path, so bindings
                        // that depend on both see the category first.
                        binding.setRole(category);
                        binding.setOverview(response.getItem());
                        showUpdateTime(response.getStat_timestamp());

                        SharedPrefs.getInstance().putCustomString(buildCacheKey(teamId, projectId), "module_house_board_task_progress" + taskID, new Gson().toJson(response.getItem()));
                        // This overwrites the shared update-at entry that loadOverview also
                        // writes, so the last successful load wins.
                        SharedPrefs.getInstance().putCustomLong(buildCacheKey(teamId, projectId), "module_house_board_update_at", response.getStat_timestamp());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * A timestamp of 0 clears the text. Any other value is formatted as hour:minute and placed
     * into the update-at string resource.
     */
    private void showUpdateTime(long timestamp) {
        String updateDesc = "";
        if (timestamp != 0) {
            updateDesc = String.format(this.getResources().getString(R.string.module_widget_update_at), DateUtil.formatMillisWithPattern(timestamp, "HH:mm"));
        }
        TextView updateAt = this.binding.layoutMoreDetail.findViewById(R.id.tv_data_update_at);
        updateAt.setText(updateDesc);
    }

    // Cache key uses the project id when set, otherwise the team id
    private String buildCacheKey(long teamID, long projectID) {
        // For example, project 12 with source "x" gives "board_12_x_". A null sourceName becomes
        // "null" in the key by string concatenation.
        if (projectID != BizConstant.DEFAULT_ID) {
            return "board_" + projectID + "_" + this.sourceName + "_";
        } else {
            return "board_" + teamID + "_" + this.sourceName + "_";
        }
    }


}
