/*
 * Shows a project statistics board with an overview of counts and rates and a pie chart of issues
 * by status, both filtered by a selectable task. onCreateView reads the arguments once.
 * getPageName then toggles the two sections and calls loadTasks. Once tasks arrive, reportPageView
 * starts loadOverview and markPageStart, and picking a task in the spinner reruns those two. Each
 * loader fetches from BuildingHttpService when the network is up, caches the JSON in SharedPrefs
 * under buildCacheKey, and reads that cache when offline. selectedTaskId is the shared state: it
 * picks the cache key suffix and lets stale responses be dropped.
 */
package cn.nordalix.building.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.entity.biz.BoardFeature;
import cn.nordalix.bizcore.helper.TimeSpanHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.domain.statistics.BoardClassifyDistribute;
import cn.nordalix.building.domain.statistics.BoardStatisticsOverview;
import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.building.widget.SelectTaskSpinner;
import cn.nordalix.util.common.DateUtil;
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

import common.base.constant.BaseConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuildingBoardProjectFragment extends BaseFragment {

    /**
     * Feature switches from the BOARD_FEATURE_LIST argument, read by getPageName to decide which
     * sections are shown.
     */
    private List<BoardFeature> boardFeatures = new ArrayList<>();
    private long groupId;
    private long projectId;
    private long teamId;
    private String source;
    private List<StatisticsTask> taskList = new ArrayList<>();
    private SelectTaskSpinner taskSpinner;
    /**
     * Id of the task the overview and chart are filtered by. 0 is the synthetic all-tasks entry
     * that updateTaskList always puts first. The id is also part of the per-task cache keys and is
     * compared against captured ids to drop stale responses.
     */
    private long selectedTaskId = 0;
    /**
     * Inflated once and reused, so a later onCreateView call returns the same view without reading
     * arguments or reloading data.
     */
    private View rootView;
    private TextView selectTaskText;
    private Integer category = 0;
    /**
     * Category codes sent as the cls query parameter of the more-data page; onCreateView fills it
     * once from the CATEGORY_CLS argument.
     */
    private ArrayList<Integer> categoryClasses = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs only on the first creation of the view; later calls return
        // the cached rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_building_board_project, container, false);
            selectTaskText = rootView.findViewById(R.id.tv_select_task);

            // The HTTP service is set up with the enterprise host and token here, before loadTasks
            // and the other loaders call BuildingHttpService.getInstance().
            BuildingHttpService.init(UserPreferences.getInstance().getEnterpriseHost(), UserPreferences.getInstance().getToken());

            Bundle bundle = getArguments();
            groupId = bundle.getLong("GROUP_ID", BaseConstant.NULL_ID);
            projectId = bundle.getLong("PROJECT_ID", BaseConstant.NULL_ID);
            teamId = bundle.getLong("TEAM_ID", BaseConstant.NULL_ID);
            source = bundle.getString("SOURCE");
            // getInt yields 0 when CATEGORY_CLS is absent, and 0 then goes into categoryClasses as
            // the single category.
            category = bundle.getInt("CATEGORY_CLS");
            boardFeatures = (ArrayList<BoardFeature>) bundle.getSerializable("BOARD_FEATURE_LIST");
            // Category 23 stands for a group and expands to 23, 24 and 25, so the more-data link
            // gets cls=23,24,25; any other value, say 7, gives just cls=7.
            if (23 == category) {
                categoryClasses.add(23);
                categoryClasses.add(24);
                categoryClasses.add(25);
            } else {
                categoryClasses.add(category);
            }

            // Without a project id nothing is loaded: the bare layout is returned with no sections
            // toggled, no data requested and no listeners bound.
            if (projectId == BaseConstant.NULL_ID) {
                return rootView;
            }

            getPageName();
        }
        return rootView;

    }

    /**
     * Shows or hides the overview and classification sections according to the "overview" and
     * "status" feature flags in boardFeatures. It then starts the task load that drives all later
     * loading and wires the more-data link.
     */
    private void getPageName() {
        boolean showOverview = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("overview", boardFeatures);
        boolean showClassification = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("status", boardFeatures);
        setOverviewVisible(showOverview);
        setClassifyVisible(showClassification);
        loadTasks();
        bindMoreDataClick();
    }

    /**
     * Opens the web statistics page through the ARouter jsbridge webview route, passing group,
     * team and project ids along with the URL. The URL is assembled at click time, so it carries
     * the token current at that moment together with the joined categories and source.
     */
    private void bindMoreDataClick() {
        rootView.findViewById(R.id.ll_more_data).setOnClickListener(v -> {
            String host = ServerConfigHelper.INSTANCE.getServiceHost();
            String path = String.format("/public/app3/buildingqm3/proj/stat.html?token=%1$s", UserPreferences.getInstance().getToken());
            // Gives "23,24,25" for the grouped category, or a single code otherwise.
            String cls = TextUtils.join(",", categoryClasses);
            String source = BuildingBoardProjectFragment.this.source;
            String url = host + path + "&cls=" + cls + "&source=" + source + "%1$s&no_top_bar=1";
            Bundle bundle = new Bundle();
            bundle.putString("COMMON_URL", url);
            bundle.putLong("GROUP_ID", groupId);
            bundle.putLong("TEAM_ID", teamId);
            bundle.putLong("PROJECT_ID", projectId);
            bundle.putBoolean("SHOW_PROGRESS", true);
            com.alibaba.android.arouter.facade.Postcard routeRequest = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview");
            routeRequest.with(bundle);
            routeRequest.navigation();
        });
    }

    /**
     * Fills taskList and then calls reportPageView. Offline, the data comes from the cache;
     * online, it comes from getTaskStatistics, and the response is cached as JSON for the next
     * offline visit. On a request error only the stack trace is printed and reportPageView never
     * runs, so the title stays unset and the overview and chart are not loaded.
     */
    private void loadTasks() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            String taskList = SharedPrefs.getInstance().getCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_list");
            // When nothing was cached under this key the string is null, and Gson returns null for
            // null input.
            List<StatisticsTask> list = new Gson().fromJson(taskList, new TypeToken<List<StatisticsTask>>() {
            }.getType());
            updateTaskList(list);
            reportPageView();
        } else {
            BuildingHttpService.getInstance().getTaskStatistics(source, projectId, null, 0L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AndroidLifecycle.createLifecycleProvider(BuildingBoardProjectFragment.this).bindToLifecycle())
                    .subscribe(list -> {
                        // Runs on the main thread and only while the fragment's lifecycle binding
                        // is active, since it touches views.
                        updateTaskList(list);
                        reportPageView();
                        SharedPrefs.getInstance().putCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_list", new Gson().toJson(list));
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Shows the classification section, or uses GONE so that it takes no space in the layout.
     */
    private void setClassifyVisible(boolean isVisible) {
        if (isVisible) {
            View llClassifyDistribute = rootView.findViewById(R.id.ll_classify_distribute);
            llClassifyDistribute.setVisibility(View.VISIBLE);
        } else {
            View llClassifyDistribute = rootView.findViewById(R.id.ll_classify_distribute);
            llClassifyDistribute.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the overview section: visible when the overview flag is on, otherwise GONE.
     */
    private void setOverviewVisible(boolean isVisible) {
        if (isVisible) {
            View llOverview = rootView.findViewById(R.id.ll_overview);
            llOverview.setVisibility(View.VISIBLE);
        } else {
            View llOverview = rootView.findViewById(R.id.ll_overview);
            llOverview.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds taskList with a synthetic first entry of id 0, labelled all tasks, followed by the
     * fetched tasks in the order received. After this call the list is never empty, so
     * taskList.get(0) in reportPageView is always that entry.
     */
    private void updateTaskList(List<StatisticsTask> list) {
        taskList.clear();
        StatisticsTask allTask = new StatisticsTask();
        allTask.setId(0L);
        allTask.setName(getResources().getString(R.string.building_board_all_task_list));
        taskList.add(allTask);
        if (!ListUtils.isEmpty(list)) {
            taskList.addAll(list);
        }
    }

    /**
     * Titles the page with the all-tasks entry, loads the overview and pie chart for
     * selectedTaskId, then binds the title tap that opens the task selector. It runs once per task
     * load; later task changes go through the spinner listener instead.
     */
    private void reportPageView() {
        selectTaskText.setText(String.format(getResources().getString(R.string.building_board_task_list_title), taskList.get(0).getName()));

        loadOverview();
        markPageStart();

        selectTaskText.setOnClickListener(v -> {
            if (taskList.isEmpty()) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.building_board_task_list_empty));
                return;
            }
            showTaskSelector();
        });
    }

    /**
     * The spinner and its listener are built on the first tap and reused. Each tap shows it
     * anchored to the title, with the current taskList and selectedTaskId passed in.
     */
    private void showTaskSelector() {
        if (taskSpinner == null) {
            taskSpinner = new SelectTaskSpinner(getContext());
            taskSpinner.setmListener(new SelectTaskSpinner.TaskListener() {
                @Override
                public void onTaskSelected(StatisticsTask task) {
                    // Updating selectedTaskId before reloading means any in-flight overview or
                    // chart response for the old task drops itself. It also selects which per-task
                    // cache entries the reloads below read and write.
                    selectedTaskId = task.getId();
                    selectTaskText.setText(String.format(getResources().getString(R.string.building_board_task_list_title), task.getName()));

                    loadOverview();
                    //pie chart
                    markPageStart();
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        taskSpinner.show(selectTaskText, taskList, selectedTaskId);
    }

    /**
     * A timestamp of 0 clears the label. Any other value is formatted as hours and minutes, e.g.
     * 14:05, inside the module_widget_update_at text.
     */
    private void showUpdateTime(long statTimestamp) {
        String time;
        if (statTimestamp == 0) {
            time = "";
        } else {
            String text = getResources().getString(R.string.module_widget_update_at);
            time = String.format(text, DateUtil.formatMillisWithPattern(statTimestamp, "HH:mm"));
        }
        ((TextView) rootView.findViewById(R.id.tv_data_update_at)).setText(time);
    }

    /**
     * Offline, reads the cached overview for selectedTaskId plus the shared update time. Online,
     * requests the overview for the task id captured at call time.
     */
    private void loadOverview() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            long updateTime = SharedPrefs.getInstance().getCustomLong(buildCacheKey(teamId, projectId), "module_building_board_update_at");
            String overView = SharedPrefs.getInstance().getCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_overview" + selectedTaskId);
            BoardStatisticsOverview overViewResult = new Gson().fromJson(overView, new TypeToken<BoardStatisticsOverview>() {
            }.getType());
            showOverview(overViewResult);
            showUpdateTime(updateTime);
        } else {
            final long taskId = selectedTaskId;
            BuildingHttpService.getInstance().getBoardProjectOverview(source, projectId, taskId, 1, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AndroidLifecycle.createLifecycleProvider(BuildingBoardProjectFragment.this).bindToLifecycle())
                    .subscribe(data -> {
                        // If the user picked another task while this request was in flight, the
                        // result is discarded so it cannot overwrite the newer task's view or
                        // cache.
                        if (taskId != selectedTaskId) {
                            return;
                        }
                        showOverview(data);
                        showUpdateTime(data.getStatTimestamp());
                        // The overview is cached per task, e.g. under the suffix
                        // module_building_board_task_overview0 for all tasks. The update-time key
                        // is shared with markPageStart, so whichever response lands last sets the
                        // time shown offline.
                        SharedPrefs.getInstance().putCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_overview" + selectedTaskId, new Gson().toJson(data));
                        SharedPrefs.getInstance().putCustomLong(buildCacheKey(teamId, projectId), "module_building_board_update_at", data.getStatTimestamp());
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Builds the prefix for every cache entry of this board from the project id when it is set,
     * else the team id, plus source. For example, project 42 with source "app" gives
     * "board_42_app_". The parameters shadow the fields of the same name.
     */
    private String buildCacheKey(long teamId, long projectId) {
        if (projectId != BaseConstant.NULL_ID) {
            return "board_" + projectId + "_" + source + "_";
        } else {
            return "board_" + teamId + "_" + source + "_";
        }
    }

    /**
     * A null overview, as from an empty cache, shows 0 and 0% instead of failing. Otherwise the
     * raw counts are shown, and the rates get a percent sign appended.
     */
    private void showOverview(BoardStatisticsOverview overview) {
        TextView issueNum = rootView.findViewById(R.id.tv_issue_num);
        issueNum.setText(overview == null ? "0" : overview.getBaseIssueNum() + "");
        TextView recordNum = rootView.findViewById(R.id.tv_record_num);
        recordNum.setText(overview == null ? "0" : overview.getRecordNum() + "");
        TextView finishRate = rootView.findViewById(R.id.tv_finish_rate);
        finishRate.setText(overview == null ? "0%" : overview.getFinishRate() + "%");
        TextView timelyRate = rootView.findViewById(R.id.tv_timely_rate);
        timelyRate.setText(overview == null ? "0%" : overview.getTimelyRate() + "%");
    }

    /**
     * Loads the issue status distribution for the pie chart in the same way as loadOverview: the
     * cached list and shared update time offline, and a request checked against the current task
     * online. The update time is taken from the first element only and is left untouched for an
     * empty list.
     */
    private void markPageStart() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            long updateTime = SharedPrefs.getInstance().getCustomLong(buildCacheKey(teamId, projectId), "module_building_board_update_at");
            String taskClassifyDistribute = SharedPrefs.getInstance().getCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_classify_distribute" + selectedTaskId);
            List<BoardClassifyDistribute> distributeList = new Gson().fromJson(taskClassifyDistribute, new TypeToken<List<BoardClassifyDistribute>>() {
            }.getType());
            showClassifyChart(distributeList);
            showUpdateTime(updateTime);
        } else {
            final long taskId = selectedTaskId;
            BuildingHttpService.getInstance().getBoardClassifyDistribute(source, projectId, taskId, 1, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AndroidLifecycle.createLifecycleProvider(BuildingBoardProjectFragment.this).bindToLifecycle())
                    .subscribe(data -> {
                        if (taskId != selectedTaskId) {
                            return;
                        }
                        showClassifyChart(data);
                        SharedPrefs.getInstance().putCustomString(buildCacheKey(teamId, projectId), "module_building_board_task_classify_distribute" + selectedTaskId, new Gson().toJson(data));
                        if (data != null && data.size() > 0) {
                            showUpdateTime(data.get(0).getStatTimestamp());
                            SharedPrefs.getInstance().putCustomLong(buildCacheKey(teamId, projectId), "module_building_board_update_at", data.get(0).getStatTimestamp());
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Null or empty input clears the chart, hides it and shows the no-data layout.
     */
    private void showClassifyChart(List<BoardClassifyDistribute> distributeList) {
        PieChart pieChart = rootView.findViewById(R.id.pie_chart);
        if (distributeList == null || distributeList.size() == 0) {
            pieChart.clear();
            setPieChartVisible(false);
            return;
        }

        // Colors are appended only when an entry is created, so rgbList stays index-aligned with
        // pieData and each slice gets the color of its own status.
        List<Integer> rgbList = new ArrayList<>();
        List<PieEntry> pieData = new ArrayList<>();

        for (int i = 0; i < distributeList.size(); i++) {
            PieEntry issue = null;
            // Only statuses 20, 30, 50 and 60 with a positive count become slices, labelled by
            // status with the source index as entry data. For example, 20 with 5 issues, 30 with 0
            // and 60 with 15 give a red slice and a green slice at 25% and 75%.
            if (distributeList.get(i).getIssueNum() > 0) {
                switch (distributeList.get(i).getStatus()) {
                    case 20:
                        rgbList.add(Color.rgb(228, 73, 73));
                        issue = new PieEntry(distributeList.get(i).getIssueNum(), getString(R.string.wait_appoint), i);
                        break;
                    case 30:
                        issue = new PieEntry(distributeList.get(i).getIssueNum(), getString(R.string.wait_repair), i);
                        rgbList.add(Color.rgb(245, 166, 35));
                        break;
                    case 50:
                        issue = new PieEntry(distributeList.get(i).getIssueNum(), getString(R.string.wait_audit), i);
                        rgbList.add(Color.rgb(74, 144, 226));
                        break;
                    case 60:
                        issue = new PieEntry(distributeList.get(i).getIssueNum(), getString(R.string.pass_audit), i);
                        rgbList.add(Color.rgb(37, 200, 99));
                        break;
                    default:
                        break;
                }
                if (issue != null) {
                    pieData.add(issue);
                }
            }
        }
        // If every item was skipped, the chart is hidden and the no-data layout shown, while the
        // empty data set is still built and handed to the chart below.
        setPieChartVisible(pieData.size() > 0);
        PieDataSet dataSet = new PieDataSet(pieData, "");

        dataSet.setSliceSpace(0f); //各饼状图间的间隙大小
        dataSet.setColors(rgbList); //颜色集合
        dataSet.setValueLineColor(Color.BLACK);  //连接线颜色
        dataSet.setValueLinePart1OffsetPercentage(80); //连接线起点 饼状图半径 x %处
        dataSet.setValueLinePart1Length(0.4f); //连接线第一段长度 为饼状图半径的 x%
        dataSet.setValueLinePart2Length(0.4f); //连接线第二段长度
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);  //标签位置
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);   //数值位置
        dataSet.setValueLineVariableLength(false);

        PieData pieTempData = new PieData(dataSet);

        if (pieTempData.getDataSetCount() <= 0) {
            pieChart.clear();
            return;
        }

        // 饼状图设置
        // 是否设置改为圆环显示
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);   // 图中圆环的大小
        // 饼状图是否可以旋转
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90);   // 饼状图起始角度
        // 设置描述信息
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        //执行动画,参数为动画执行时间
        pieChart.animateXY(1000, 1000);
        // 扇区绘制字符串
        pieChart.setDrawSliceText(true);
        pieChart.setExtraOffsets(0, 10, 0, 10);
        pieChart.setDrawEntryLabels(true);
        // 设置输入标签的颜色
        pieChart.setEntryLabelColor(Color.BLACK);
        // 设置输入标签的文字大小
        pieChart.setEntryLabelTextSize(12f);
        // 设置饼图是否使用百分比值
        pieChart.setUsePercentValues(true); // enable percentage values
        // With percentage values enabled, the formatter receives each slice's share rather than
        // its count and prints it with two decimals: a share of 25 becomes "25.00 %".
        pieTempData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry arg1, int arg2,
                                            ViewPortHandler arg3) {
                DecimalFormat format = new DecimalFormat("###,###,##0.00");
                String text = format.format(value);
                return text + " %";
            }

        });

        pieTempData.setValueTextSize(12f); // 输入自定义文字的大小
        pieTempData.setValueTextColor(Color.BLACK); // 输入自定义文字的颜色

        // With the legend disabled, status names appear only as entry labels next to each slice.
        Legend legend = pieChart.getLegend();   //设置比例图
        // 是否显示类型名称
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        //X﹑Y的间距
        legend.setXEntrySpace(2f);
        legend.setYEntrySpace(2f);
        pieChart.setData(pieTempData);
    }

    /**
     * Toggles the chart and the no-data layout so that exactly one of them is visible.
     */
    private void setPieChartVisible(boolean b) {
        if (b) {
            rootView.findViewById(R.id.pie_chart).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.pie_chart).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
        }
    }
}
