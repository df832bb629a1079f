/*
 * Shows a team's board with two optional panels: overview numbers from one endpoint, and a pie
 * chart of issue status for a chosen root category from another. onCreateView reads the fragment
 * arguments. initListeners then checks the feature list, shows each enabled panel, starts its
 * first load, and wires the date-range radio groups to reload. Each loader fetches from the
 * network when one is available and caches the mapped result as JSON in SharedPrefs under a team-
 * and source-scoped prefix; offline it reads that cache back instead. The status chart needs
 * loadRootCategories to fill rootCategoryList first; markPageStart then picks the first category,
 * builds the spinner and loads the chart.
 */
package cn.nordalix.house.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.entity.biz.BoardFeature;
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo;
import cn.nordalix.bizcore.helper.TimeSpanHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.house.R;
import cn.nordalix.house.databinding.TeamBoardBinding;
import cn.nordalix.house.domain.response.StatisticsTeamIssueState;
import cn.nordalix.house.domain.response.StatisticsTeamIssueStateResponse;
import cn.nordalix.house.domain.response.StatisticsTeamStatus;
import cn.nordalix.house.domain.response.StatisticsTeamStatusResponse;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.publicui.ui.spinner.SelectRootCategorySpinner;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import common.base.constant.BizConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HouseBoardTeamFragment extends BaseFragment {

    private TeamBoardBinding binding;
    private List<BoardFeature> boardFeatureList;
    /**
     * Read from the GROUP_ID argument; it filters the root-category request and is passed on to
     * the statistics web page.
     */
    private long groupId;
    /**
     * Boxed team id, DEFAULT_ID until the arguments set it; it scopes every cache key through
     * buildCacheKeyPrefix and every team request.
     */
    private Long teamId;
    /**
     * Category class from the arguments, 0 before that; it is sent with the overview request and
     * written into the web page URL.
     */
    private int categoryCls;
    /**
     * Holds at most the single categoryCls added in onCreateView, used as the root-category
     * filter; it stays empty when the fragment has no arguments.
     */
    private List<Integer> categoryClsList;
    /**
     * Currently chosen root category; markPageStart sets it to the first list entry, the spinner
     * changes it, and it is part of the status cache key.
     */
    private long rootCategoryId;
    /**
     * Shared by loadRootCategories, markPageStart, the spinner's click handler and
     * initCategorySpinner; it is cleared and refilled in place rather than replaced.
     */
    private List<RootCategoryInfo> rootCategoryList;
    /**
     * From the SOURCE argument and part of every cache prefix and of the URL; if absent, string
     * concatenation writes the text "null".
     */
    private String source;
    private SelectRootCategorySpinner categorySpinner;

    /**
     * Kept after the first inflation so a recreated view reuses the same layout and binding
     * without re-reading arguments or restarting loads.
     */
    private View rootView;

    public HouseBoardTeamFragment() {
        this.teamId = BizConstant.DEFAULT_ID;
        this.categoryCls = 0;
        this.boardFeatureList = new ArrayList();
        this.categoryClsList = new ArrayList();
        this.rootCategoryList = new ArrayList();
    }

    private void initListeners() {

        // The flags are looked up in boardFeatureList, so onCreateView must assign it from the
        // arguments before this runs.
        boolean overviewEnabled = TimeSpanHelper.INSTANCE
                .isCustomFeatureEnabled("overview", boardFeatureList);
        boolean statusEnabled = TimeSpanHelper.INSTANCE
                .isCustomFeatureEnabled("issue status stat", boardFeatureList);
        // Each setter both toggles its panel and, when enabled, starts that panel's first load, so
        // a hidden panel never fetches anything.
        setOverviewVisible(overviewEnabled);
        setStatusVisible(statusEnabled);

        setupMoreDataClick();

        // The progress group drives only the overview numbers and the total group only the status
        // chart; each change reloads using the newly checked period.
        this.binding.includeProgress.rgDateRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                HouseBoardTeamFragment.this.loadIssueState();
            }
        });
        this.binding.includeTotal.rgDateRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                HouseBoardTeamFragment.this.loadTeamStatus();
            }
        });
    }

    /**
     * Loads issue-status counts for the selected root category and period and draws the pie chart,
     * from the network or, offline, from the cache.
     */
    private void loadTeamStatus() {
        // The key separates results per root category and period code; for example category 5 over
        // the last 7 days gives "module_house_board_issue_status_statboard_5_1".
        final String cacheKey = "module_house_board_issue_status_statboard_" + this.rootCategoryId + "_" + reportPageView();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            long updateAt = SharedPrefs.getInstance()
                    .getCustomLong(buildCacheKeyPrefix(this.teamId), "module_house_board_update_at");
            // A missing cache entry parses to null, which showTeamStatus turns into the empty
            // view.
            StatisticsTeamStatus statisticsTeamStatus = (StatisticsTeamStatus) new Gson().fromJson(
                    SharedPrefs.getInstance().getCustomString(buildCacheKeyPrefix(this.teamId), cacheKey),
                    new TypeToken<StatisticsTeamStatus>() {
                    }.getType());
            showTeamStatus(statisticsTeamStatus);
            showUpdateAt(updateAt);
            return;
        }
        HouseSyncApi.getInstance()
                .pullBoardTeamStatus(Schedulers.io(), this.teamId, this.rootCategoryId, reportPageView())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<StatisticsTeamStatusResponse>() {
                    @Override
                    public void accept(StatisticsTeamStatusResponse statisticsTeamStatusResponse) throws Exception {
                        // The server timestamp is in seconds; for example 1,000 seconds becomes
                        // 1,000,000 milliseconds before it is stored and formatted.
                        long timestamp = DateUtil.secondsToMillis(statisticsTeamStatusResponse.getHttpResponse().getTimestamp());
                        StatisticsTeamStatus teamStatus = HouseBoardTeamFragment.this.toTeamStatus(statisticsTeamStatusResponse);
                        // Only the mapped three-count object is cached, so offline reads
                        // deserialize straight into StatisticsTeamStatus.
                        SharedPrefs.getInstance().putCustomString(HouseBoardTeamFragment.this.buildCacheKeyPrefix(HouseBoardTeamFragment.this.teamId), cacheKey, new Gson().toJson(teamStatus));
                        // This update time shares one key with loadIssueState, so the time shown
                        // offline is that of whichever panel loaded last.
                        SharedPrefs.getInstance().putCustomLong(HouseBoardTeamFragment.this.buildCacheKeyPrefix(HouseBoardTeamFragment.this.teamId), "module_house_board_update_at", timestamp);
                        HouseBoardTeamFragment.this.showTeamStatus(teamStatus);
                        HouseBoardTeamFragment.this.showUpdateAt(timestamp);
                    }
                }, new Consumer<Throwable>() {
                    // Failures are logged and the chart is cleared to the empty view. The label
                    // keeps whatever it showed before.
                    @Override
                    public void accept(Throwable th) throws Exception {
                        th.printStackTrace();
                        HouseBoardTeamFragment.this.showTeamStatus(null);
                    }
                });
    }

    /**
     * Fills rootCategoryList from the network or, offline, from the cached list, then lets
     * markPageStart choose between chart and empty view.
     */
    private void loadRootCategories() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            List list = (List) new Gson().fromJson(
                    SharedPrefs.getInstance().getCustomString(buildCacheKeyPrefix(this.teamId), "module_building_board_root_category_list"),
                    new TypeToken<List<RootCategoryInfo>>() {
                    }.getType());
            // The list is cleared even when nothing is cached, so markPageStart then shows the
            // empty view.
            this.rootCategoryList.clear();
            if (!ListUtils.isEmpty(list)) {
                this.rootCategoryList.addAll(list);
            }
            markPageStart();
            return;
        }
        CommonBizHttpService.Companion.getInstance().getRootCategoryList(this.groupId, this.categoryClsList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<RootCategoryInfo>>() {
                    @Override
                    public void accept(List<RootCategoryInfo> list) throws Exception {
                        HouseBoardTeamFragment.this.rootCategoryList.clear();
                        if (!ListUtils.isEmpty(list)) {
                            HouseBoardTeamFragment.this.rootCategoryList.addAll(list);
                        }
                        // markPageStart runs before the list is cached, so the chart load starts
                        // as soon as the refilled list is available.
                        HouseBoardTeamFragment.this.markPageStart();
                        SharedPrefs.getInstance().putCustomString(HouseBoardTeamFragment.this.buildCacheKeyPrefix(HouseBoardTeamFragment.this.teamId),
                                "module_building_board_root_category_list",
                                new Gson().toJson(HouseBoardTeamFragment.this.rootCategoryList));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) throws Exception {
                        // On failure the list keeps its earlier contents and markPageStart is not
                        // called, so the status panel stays as it was.
                        th.printStackTrace();
                    }
                });
    }

    /**
     * Loads checked count, house number and average issue for the period picked in the progress
     * group and binds them into the middle panel.
     */
    private void loadIssueState() {
        // Unlike the status key, this one carries only the period code, for example
        // "module_house_board_overviewboard_2" for the last 30 days.
        final String cacheKey = "module_house_board_overviewboard_" + getPageName();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            HouseSyncApi.getInstance()
                    .pullBoardTeamIssueState(this.teamId, this.categoryCls, getPageName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                    .subscribe(new Consumer<StatisticsTeamIssueStateResponse>() {
                        @Override
                        public void accept(StatisticsTeamIssueStateResponse statisticsTeamIssueStateResponse) throws Exception {
                            // A null response is ignored, leaving the bound values and the cache
                            // as they were.
                            if (statisticsTeamIssueStateResponse != null) {
                                long timestamp = DateUtil.secondsToMillis(statisticsTeamIssueStateResponse.getHttpResponse().getTimestamp());
                                StatisticsTeamIssueState issueState = HouseBoardTeamFragment.this.toIssueState(statisticsTeamIssueStateResponse);
                                SharedPrefs.getInstance().putCustomString(HouseBoardTeamFragment.this.buildCacheKeyPrefix(HouseBoardTeamFragment.this.teamId), cacheKey, new Gson().toJson(issueState));
                                SharedPrefs.getInstance().putCustomLong(HouseBoardTeamFragment.this.buildCacheKeyPrefix(HouseBoardTeamFragment.this.teamId), "module_house_board_update_at", timestamp);
                                HouseBoardTeamFragment.this.showIssueState(issueState);
                                HouseBoardTeamFragment.this.showUpdateAt(timestamp);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) throws Exception {
                            // Errors are only logged; the numbers already shown remain.
                            th.printStackTrace();
                        }
                    });
            return;
        }
        // Offline, a missing entry gives null, and showIssueState then clears all three bound
        // values.
        StatisticsTeamIssueState statisticsTeamIssueState = (StatisticsTeamIssueState) new Gson().fromJson(
                SharedPrefs.getInstance().getCustomString(buildCacheKeyPrefix(this.teamId), cacheKey),
                new TypeToken<StatisticsTeamIssueState>() {
                }.getType());
        long updateAt = SharedPrefs.getInstance()
                .getCustomLong(buildCacheKeyPrefix(this.teamId), "module_house_board_update_at");
        showIssueState(statisticsTeamIssueState);
        showUpdateAt(updateAt);
    }

    /**
     * Opens the statistics web page in the JS-bridge web view, with the session token, category
     * class and source in the URL and the group and team ids in the bundle.
     */
    private void setupMoreDataClick() {
        this.binding.viewTop.findViewById(R.id.ll_more_data)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Host and token are read at click time, so the URL follows the current
                        // settings rather than those at view creation.
                        String serviceHost = ServerConfigHelper.INSTANCE.getServiceHost();
                        String str2 = String.format("/public/app3/houseqm3/statistics.html?token=%1$s", new Object[]{UserPreferences.getInstance().getToken()});
                        String str = serviceHost + str2 + "&no_top_bar=1&category_cls=" + HouseBoardTeamFragment.this.categoryCls + "&source=" + HouseBoardTeamFragment.this.source + "%1$s#/";
                        Bundle bundle = new Bundle();
                        bundle.putString("COMMON_URL", str);
                        bundle.putLong("GROUP_ID", HouseBoardTeamFragment.this.groupId);
                        // teamId is a boxed Long here and is unboxed by putLong.
                        bundle.putLong("TEAM_ID", HouseBoardTeamFragment.this.teamId);
                        bundle.putBoolean("SHOW_PROGRESS", true);
                        // ARouter resolves this path to the registered web-view activity, and the
                        // bundle entries become its extras.
                        com.alibaba.android.arouter.facade.Postcard buildWithJSBridge = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview");
                        buildWithJSBridge.with(bundle);
                        buildWithJSBridge.navigation();
                    }
                });
    }

    /**
     * Creates the category spinner once and adds it to the layout; later calls do nothing, so the
     * text set here is not refreshed when the list reloads.
     */
    private void initCategorySpinner() {
        if (this.categorySpinner == null) {
            this.categorySpinner = new SelectRootCategorySpinner(getContext());
            this.categorySpinner.setmListener(new SelectRootCategorySpinner.OnCategorySelectListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onSpinnerClicked() {
                    // An empty list shows a toast instead of opening an empty spinner.
                    if (HouseBoardTeamFragment.this.rootCategoryList.isEmpty()) {
                        ToastUtil.showToast(HouseBoardTeamFragment.this.getContext(), HouseBoardTeamFragment.this.getResources().getString(R.string.house_board_category_list_empty));
                    } else {
                        // The current rootCategoryId is passed along with the list so the spinner
                        // can mark the present choice.
                        HouseBoardTeamFragment.this.categorySpinner.show(HouseBoardTeamFragment.this.rootCategoryList, HouseBoardTeamFragment.this.rootCategoryId);
                    }
                }

                @Override
                public void onCategorySelected(RootCategoryInfo rootCategoryInfo) {
                    // The shared id is updated before loadTeamStatus, which reads it for both the
                    // request and the cache key.
                    HouseBoardTeamFragment.this.rootCategoryId = rootCategoryInfo.getId();
                    HouseBoardTeamFragment.this.categorySpinner
                            .setSpinnerText(String.format(HouseBoardTeamFragment.this.getResources().getString(R.string.house_board_category_list_title), new Object[]{rootCategoryInfo.getName()}));
                    HouseBoardTeamFragment.this.loadTeamStatus();
                }
            });
            // Requires a non-empty rootCategoryList; markPageStart calls this method only after
            // checking the size.
            this.categorySpinner
                    .setSpinnerText(String.format(getResources().getString(R.string.house_board_category_list_title), new Object[]{
                            this.rootCategoryList.get(0).getName()}));
            ((android.view.ViewGroup) this.binding.getRoot().findViewById(R.id.ll_category_spinner)).addView(this.categorySpinner);
        }
    }

    /**
     * Maps the total group's checked button to a period code: accumulate gives 0, last 7 days 1,
     * last 30 days 2, and any other or no selection 0.
     */
    private int reportPageView() {
        int checkedId = this.binding.includeTotal.rgDateRange.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_accumulate) {
            return 0;
        } else if (checkedId == R.id.rb_id_last_7_days) {
            return 1;
        } else if (checkedId == R.id.rb_last_30_days) {
            return 2;
        }
        return 0;
    }

    /**
     * Same mapping as reportPageView but read from the progress group, so the two panels can show
     * different periods.
     */
    private int getPageName() {
        int checkedId = this.binding.includeProgress.rgDateRange.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_accumulate) {
            return 0;
        } else if (checkedId == R.id.rb_id_last_7_days) {
            return 1;
        } else if (checkedId == R.id.rb_last_30_days) {
            return 2;
        }
        return 0;
    }

    /**
     * With at least one category it shows the chart, selects the first category, makes sure the
     * spinner exists and loads the chart; with none it shows the empty view.
     */
    private void markPageStart() {
        if (this.rootCategoryList.size() > 0) {
            showContent(true);
            // The first entry becomes selected on every refill, replacing any earlier spinner
            // choice.
            this.rootCategoryId = this.rootCategoryList.get(0).getId();
            initCategorySpinner();
            loadTeamStatus();
            return;
        }
        showContent(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Later calls return the kept view and skip all setup, so arguments are read and loads
        // started only once per fragment instance.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.house_fragment_board_team, viewGroup, false);
            this.binding = TeamBoardBinding.bind(this.rootView);
            // The sync API gets the enterprise host and token before initListeners can start a
            // request through it.
            HouseSyncApi.init(UserPreferences.getInstance().getEnterpriseHost(), UserPreferences.getInstance().getToken());
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.categoryCls = arguments.getInt("CATEGORY_CLS", BizConstant.CATEGORY_CLS_NORMAL.intValue());
                this.groupId = arguments.getLong("GROUP_ID", BizConstant.DEFAULT_ID.longValue());
                this.teamId = Long.valueOf(arguments.getLong("TEAM_ID", BizConstant.DEFAULT_ID.longValue()));
                this.source = arguments.getString("SOURCE");
                // This replaces the list created in the constructor; a missing entry leaves it
                // null.
                this.boardFeatureList = (ArrayList) arguments.getSerializable("BOARD_FEATURE_LIST");
                // The root-category request filters by this one category class.
                this.categoryClsList.add(Integer.valueOf(this.categoryCls));
            }
            // Must follow the argument reads, because the feature checks and first loads use those
            // fields.
            initListeners();
        }
        return this.rootView;
    }

    /**
     * Switches between the chart and the bottom empty view, so exactly one of them is visible.
     */
    private void showContent(boolean z) {
        if (z) {
            this.binding.pieChart.setVisibility(View.VISIBLE);
            this.binding.viewBottom.setVisibility(View.GONE);
            return;
        }
        this.binding.pieChart.setVisibility(View.GONE);
        this.binding.viewBottom.setVisibility(View.VISIBLE);
    }

    private void setOverviewVisible(boolean z) {
        if (z) {
            this.binding.llMiddle.setVisibility(View.VISIBLE);
            loadIssueState();
            return;
        }
        this.binding.llMiddle.setVisibility(View.GONE);
    }

    private void setStatusVisible(boolean z) {
        if (z) {
            this.binding.llRight.setVisibility(View.VISIBLE);
            loadRootCategories();
            return;
        }
        this.binding.llRight.setVisibility(View.GONE);
    }

    /**
     * Builds the per-team, per-source prefix for SharedPrefs keys; for example team 12 and source
     * "a" give "board_12_a_".
     */
    private String buildCacheKeyPrefix(long j) {
        return "board_" + j + "_" + this.source + "_";
    }

    /**
     * Copies only the three fields the panel binds, which is all the cached JSON then holds.
     */
    private StatisticsTeamIssueState toIssueState(StatisticsTeamIssueStateResponse statisticsTeamIssueStateResponse) {
        StatisticsTeamIssueState statisticsTeamIssueState = new StatisticsTeamIssueState();
        statisticsTeamIssueState.setChecked_count(statisticsTeamIssueStateResponse.getChecked_count());
        statisticsTeamIssueState.setHouse_num(statisticsTeamIssueStateResponse.getHouse_num());
        statisticsTeamIssueState.setHouse_average_issue(statisticsTeamIssueStateResponse.getHouse_average_issue());
        return statisticsTeamIssueState;
    }

    /**
     * The binding receives house_num as the done number, checked_count as the total number and the
     * average-issue text as the team name; a null state sets all three to null.
     */
    private void showIssueState(StatisticsTeamIssueState statisticsTeamIssueState) {
        String str = null;
        TeamBoardBinding teamBoardBinding = this.binding;
        teamBoardBinding.setDoneNum(statisticsTeamIssueState != null ? Integer.valueOf(statisticsTeamIssueState.getHouse_num()) : null);
        TeamBoardBinding teamBoardBinding2 = this.binding;
        teamBoardBinding2.setTotalNum(statisticsTeamIssueState != null ? Integer.valueOf(statisticsTeamIssueState.getChecked_count()) : null);
        TeamBoardBinding teamBoardBinding3 = this.binding;
        if (statisticsTeamIssueState != null) {
            str = statisticsTeamIssueState.getHouse_average_issue();
        }
        teamBoardBinding3.setTeamName(str);
    }

    /**
     * Copies the three issue counts that become pie slices.
     */
    private StatisticsTeamStatus toTeamStatus(StatisticsTeamStatusResponse statisticsTeamStatusResponse) {
        StatisticsTeamStatus statisticsTeamStatus = new StatisticsTeamStatus();
        statisticsTeamStatus.setIssue_check(statisticsTeamStatusResponse.getIssue_check());
        statisticsTeamStatus.setIssue_check_yes(statisticsTeamStatusResponse.getIssue_check_yes());
        statisticsTeamStatus.setIssue_reform(statisticsTeamStatusResponse.getIssue_reform());
        return statisticsTeamStatus;
    }

    /**
     * Draws one slice per positive count; a null state clears the chart and shows the empty view.
     */
    private void showTeamStatus(StatisticsTeamStatus statisticsTeamStatus) {
        PieChart pieChart = this.binding.pieChart;
        if (statisticsTeamStatus == null) {
            pieChart.clear();
            showContent(false);
            return;
        }
        List sliceColors = new ArrayList();
        List pieEntries = new ArrayList();
        // Each slice adds its colour in the same step, so colours stay aligned with entries by
        // index; for example reform 3, check_yes 0 and check 5 give two slices, blue then orange.
        if (statisticsTeamStatus.getIssue_reform() > 0) {
            pieEntries.add(new PieEntry((float) statisticsTeamStatus.getIssue_reform(), getResources().getString(R.string.house_issue_reform)));
            sliceColors.add(Integer.valueOf(Color.rgb(74, 144, 226)));
        }
        if (statisticsTeamStatus.getIssue_check_yes() > 0) {
            pieEntries.add(new PieEntry((float) statisticsTeamStatus.getIssue_check_yes(), getResources().getString(R.string.house_issue_check_yes)));
            sliceColors.add(Integer.valueOf(Color.rgb(37, 200, 99)));
        }
        if (statisticsTeamStatus.getIssue_check() > 0) {
            pieEntries.add(new PieEntry((float) statisticsTeamStatus.getIssue_check(), getResources().getString(R.string.house_issue_check)));
            sliceColors.add(Integer.valueOf(Color.rgb(245, 166, 35)));
        }
        // With all three counts at zero the empty view is shown, while the chart below still
        // receives a data set with no entries.
        showContent(pieEntries.size() > 0);
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0.0f);
        pieDataSet.setColors(sliceColors);
        pieDataSet.setValueLineColor(Color.BLACK);
        pieDataSet.setValueLinePart1OffsetPercentage(80.0f);
        pieDataSet.setValueLinePart1Length(0.4f);
        pieDataSet.setValueLinePart2Length(0.4f);
        // Labels and values sit outside the slices on black leader lines of fixed length, and the
        // extra top and bottom offsets set below leave room for them.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineVariableLength(false);
        PieData pieData = new PieData(pieDataSet);
        if (pieData.getDataSetCount() <= 0) {
            pieChart.clear();
            return;
        }
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40.0f);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90.0f);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.animateXY(1000, 1000);
        pieChart.setDrawSliceText(true);
        pieChart.setExtraOffsets(0.0f, 10.0f, 0.0f, 10.0f);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12.0f);
        // Slices show raw counts, not percentages.
        pieChart.setUsePercentValues(false);
        pieData.setValueTextSize(12.0f);
        pieData.setValueTextColor(Color.BLACK);
        Legend legend = pieChart.getLegend();
        // With the legend off, the entry labels drawn on the slices are what name each part.
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        legend.setXEntrySpace(2.0f);
        legend.setYEntrySpace(2.0f);
        pieChart.setData(pieData);
    }

    /**
     * A zero time shows an empty label; otherwise the time is formatted as hours and minutes into
     * the update-at string resource.
     */
    private void showUpdateAt(long updateAt) {
        String temp = updateAt != 0 ? String.format(getResources().getString(R.string.module_widget_update_at),
                DateUtil.formatMillisWithPattern(updateAt, "HH:mm")) : "";
        TextView tvDataUpdateAt = binding.viewTop.findViewById(R.id.tv_data_update_at);
        tvDataUpdateAt.setText(temp);
    }
}
