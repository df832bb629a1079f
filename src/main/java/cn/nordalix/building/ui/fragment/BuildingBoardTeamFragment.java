/*
 * Shows a team statistics board for one root category: a pie chart of issue counts by
 * classification and a summary of issue total, closure rate and timely rate, each with its own
 * date-range radio group. onCreateView reads the arguments and wires listeners once, then loads
 * the root categories; the first category is selected and both boards load, and a spinner pick or
 * a range change reloads them. Each loader requests from the network when it is available and
 * stores the JSON in SharedPrefs under a prefix from getBoardKey, and reads that cache instead
 * when offline. All loaders depend on the ids, source and class list that markPageStart fills
 * first.
 */
package cn.nordalix.building.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.entity.biz.BoardFeature;
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo;
import cn.nordalix.bizcore.entity.biz.TimeSpan;
import cn.nordalix.bizcore.helper.TimeSpanHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.binding.IssueStatisticsBinding;
import cn.nordalix.building.domain.statistics.BoardStatisticsOverview;
import cn.nordalix.building.domain.statistics.BoardTeamClassify;
import cn.nordalix.publicui.ui.spinner.SelectRootCategorySpinner;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFragment;
import common.base.constant.BaseConstant;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuildingBoardTeamFragment extends BaseFragment {

    /**
     * Inflated once and kept; the null check in onCreateView relies on it to return the same root
     * on later calls.
     */
    private IssueStatisticsBinding mViewBinding;

    /**
     * Ids come from the fragment arguments and default to BaseConstant.INVALID_ID when absent;
     * they go into requests and, through getBoardKey, into every cache key.
     */
    private long mProjectId;
    private long mTeamId;
    private long mGroupId;
    /**
     * Passed to both board requests, added to the detail URL and included in the cache key prefix.
     */
    private String mSource;

    /**
     * Id of the selected root category: set to the first loaded entry, replaced by a spinner pick,
     * and part of both per-board cache keys.
     */
    private long mCategoryId;
    private SelectRootCategorySpinner mCategorySpinner;

    /**
     * Replaced in markPageStart by the list from the arguments, before setupListeners reads the
     * feature flags from it.
     */
    private List<BoardFeature> mBoardFeatureList = new ArrayList<>();
    private List<RootCategoryInfo> mRootCategoryInfoList = new ArrayList<>();

    /**
     * Class code from the arguments; getInt yields 0 when the key is missing.
     */
    private Integer mCategoryCls = 0;

    /**
     * Class codes sent with the root category request and joined into the detail URL; filled once
     * in markPageStart, where 23 expands to [23, 24, 25].
     */
    private ArrayList<Integer> categoryClsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call only, read the arguments, wire listeners and start loading; later
        // calls return the same view, so loaded data and listeners persist.
        if (mViewBinding == null) {
            mViewBinding = DataBindingUtil.inflate(inflater, R.layout.building_fragment_building_board_team, container, false);
            // Must run before setupListeners, because the loading it starts reads the ids, source
            // and class list set here.
            markPageStart();
            setupListeners();
        }
        return mViewBinding.getRoot();
    }

    /**
     * The subscription result is not kept; bindToLifecycle ends the stream with the fragment's
     * lifecycle.
     */
    @SuppressLint("CheckResult")
    private void loadRootCategories() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // Offline path: read the list saved by the last successful request under the board key
            // prefix.
            String jsonString = SharedPrefs.getInstance().getCustomString(getBoardKey(mTeamId, mProjectId), "module_building_board_root_category_list");
            Gson gson = new Gson();
            List<RootCategoryInfo> rootCategoryInfoList = gson.fromJson(jsonString, new TypeToken<List<RootCategoryInfo>>() {
            }.getType());
            // Cleared before refilling so entries from an earlier load never mix with this result.
            mRootCategoryInfoList.clear();
            if (!ListUtils.isEmpty(rootCategoryInfoList)) {
                mRootCategoryInfoList.addAll(rootCategoryInfoList);
            }
            initCategorySelection();
            return;
        }
        // Requests root categories for the group and class list; results are observed on the main
        // thread so the views can be updated.
        CommonBizHttpService.Companion.getInstance().getRootCategoryList(mGroupId, categoryClsList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<RootCategoryInfo>>() {
                    @Override
                    public void accept(List<RootCategoryInfo> rootCategoryInfoList) throws Exception {
                        mRootCategoryInfoList.clear();
                        if (!ListUtils.isEmpty(rootCategoryInfoList)) {
                            mRootCategoryInfoList.addAll(rootCategoryInfoList);
                        }
                        // Selection runs before caching, so the boards start loading from the
                        // fresh list and the cache then stores the list just shown.
                        initCategorySelection();
                        Gson gson = new Gson();
                        SharedPrefs.getInstance().putCustomString(getBoardKey(mTeamId, mProjectId), "module_building_board_root_category_list", gson
                                .toJson(mRootCategoryInfoList));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the views keep their previous state and the
                        // cache is not read as a fallback.
                        throwable.printStackTrace();
                    }
                });
    }

    private void setupListeners() {
        // The second range group drives the overview numbers and the first drives the pie chart;
        // each change reloads only its own board.
        mViewBinding.timeSpanSecond.rgDateRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadCategoryOverviewBoard();
            }
        });
        mViewBinding.timeSpanFirst.rgDateRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadTeamClassifyBoard();
            }
        });

        // The feature flags decide whether the overview block and the timely-rate block are shown
        // at all.
        boolean overViewFeatureFlag = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("overview", mBoardFeatureList);
        boolean categoryFeatureFlag = TimeSpanHelper.INSTANCE.isCustomFeatureEnabled("category", mBoardFeatureList);
        setOverviewBlockVisible(overViewFeatureFlag);
        setCategoryBlockVisible(categoryFeatureFlag);

        // Loading starts here; both boards load only after the category list arrives, through
        // initCategorySelection.
        loadRootCategories();

        setupGroupStatClick();
    }

    private void setupGroupStatClick() {
        // Opens the group statistics web page in the JS bridge webview screen through ARouter.
        mViewBinding.moreDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = ServerConfigHelper.INSTANCE.getServiceHost();
                // The token and the comma-joined class list go into the query string, e.g. [23,
                // 24, 25] becomes cls=23,24,25.
                String url = String.format("/public/app3/buildingqm3/group/stat.html?token=%1$s", UserPreferences.getInstance().getToken());
                String cls = TextUtils.join(",", categoryClsList);
                String source = mSource;
                Bundle bundle = new Bundle();
                // The full URL travels as COMMON_URL together with the group, team and project ids
                // for the target screen.
                bundle.putString("COMMON_URL", host + url + "&cls=" + cls + "&source=" + source + "%1$s&no_top_bar=1");
                bundle.putLong("GROUP_ID", mGroupId);
                bundle.putLong("TEAM_ID", mTeamId);
                bundle.putLong("PROJECT_ID", mProjectId);
                bundle.putBoolean("SHOW_PROGRESS", true);
                Postcard route = ARouter.getInstance().build("/publicui/activity/jsbridge_webview");
                route.with(bundle);
                route.navigation();
            }
        });
    }

    /**
     * The first category becomes the default and both boards load; an empty list shows the no-data
     * view and sends no board requests.
     */
    private void initCategorySelection() {
        if (mRootCategoryInfoList.size() > 0) {
            setContentVisible(true);
            mCategoryId = mRootCategoryInfoList.get(0).getId();
            loadCategoryOverviewBoard();
            loadTeamClassifyBoard();
            // Created after mCategoryId is set; its initial text reads entry 0, which exists in
            // this branch.
            initCategorySpinner();
        } else {
            setContentVisible(false);
        }
    }

    private void loadTeamClassifyBoard() {
        // Range from the first radio group; if no known button is checked, a default TimeSpan is
        // used.
        TimeSpan timeSpan = reportPageView();
        // Cache key per category and span type, e.g. category 12 gives
        // "module_building_board_team_classifyboard_12board_" followed by the span type.
        final String dataKey = "module_building_board_team_classifyboard_" + mCategoryId + "board_" + timeSpan.getSpanType();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // The update time is one value shared by both boards, so offline it shows whichever
            // loader saved last.
            long syncTime = SharedPrefs.getInstance().getCustomLong(getBoardKey(mTeamId, mProjectId),
                    "module_building_board_update_at");
            String jsonString = SharedPrefs.getInstance().getCustomString(getBoardKey(mTeamId, mProjectId), dataKey);
            Gson gson = new Gson();
            List<BoardTeamClassify> boardTeamClassifyList = gson.fromJson(jsonString, new TypeToken<List<BoardTeamClassify>>() {
            }.getType());
            // A missing cache entry leads to the no-data view through renderPieChart's empty
            // check.
            renderPieChart(boardTeamClassifyList);
            showUpdateTime(syncTime);
            return;
        }
        // Same network-then-main-thread pattern as the category request, but for
        // per-classification counts in the chosen range.
        BuildingHttpService.getInstance()
                .getBoardTeamClassify(mSource, mGroupId, mTeamId, mCategoryId, 1, timeSpan.getStartTime(), timeSpan.getEndTime(),
                        Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<List<BoardTeamClassify>>() {
                    @Override
                    public void accept(List<BoardTeamClassify> boardTeamClassifyList) throws Exception {
                        renderPieChart(boardTeamClassifyList);
                        Gson gson = new Gson();
                        // Stored even when the result is empty; Gson writes a null list as "null",
                        // which reads back as null offline.
                        SharedPrefs.getInstance().putCustomString(getBoardKey(mTeamId, mProjectId), dataKey, gson.toJson(boardTeamClassifyList));
                        // The update time comes from the first item only and is saved only when
                        // the list is non-empty.
                        if (boardTeamClassifyList != null && boardTeamClassifyList.size() > 0) {
                            showUpdateTime(boardTeamClassifyList.get(0).getStatTimestamp());
                            SharedPrefs.getInstance().putCustomLong(getBoardKey(mTeamId, mProjectId),
                                    "module_building_board_update_at", boardTeamClassifyList.get(0).getStatTimestamp());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the chart is cleared and the no-data view shown.
                        renderPieChart(null);
                    }
                });
    }

    /**
     * Builds and shows the pie chart from per-classification counts; null or empty input clears
     * the chart and shows the no-data view.
     */
    private void renderPieChart(List<BoardTeamClassify> boardTeamClassifyList) {
        PieChart pieChart = mViewBinding.pieChart;
        if (boardTeamClassifyList == null || boardTeamClassifyList.size() == 0) {
            pieChart.clear();
            setContentVisible(false);
            return;
        }

        List<Integer> colorList = new ArrayList<>();
        List<PieEntry> pieEntryList = new ArrayList<>();
        for (int i = 0; i < boardTeamClassifyList.size(); i++) {
            // Only positive counts become slices, each keeping its list index as data; counts [5,
            // 0, 3] give two slices with data 0 and 2.
            if (boardTeamClassifyList.get(i).getCnt() > 0) {
                pieEntryList.add(new PieEntry(boardTeamClassifyList.get(i).getCnt(), boardTeamClassifyList.get(i).getName(), i));
            }
        }

        // A list with all counts at zero also shows the no-data view.
        setContentVisible(pieEntryList.size() > 0);

        // Four fixed colors; MPAndroidChart takes entry colors by index modulo the list size, so a
        // fifth slice reuses the first color.
        colorList.add(Color.rgb(228, 73, 73));
        colorList.add(Color.rgb(245, 166, 35));
        colorList.add(Color.rgb(74, 144, 226));
        colorList.add(Color.rgb(37, 200, 99));

        PieDataSet pieDataSet = new PieDataSet(pieEntryList, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setColors(colorList);
        pieDataSet.setValueLineColor(Color.BLACK);
        // Value lines start at 80% of the slice radius, and both labels and values are drawn
        // outside the slices.
        pieDataSet.setValueLinePart1OffsetPercentage(80f);
        pieDataSet.setValueLinePart1Length(0.4f);
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineVariableLength(false);

        PieData pieData = new PieData(pieDataSet);
        if (pieData.getDataSetCount() <= 0) {
            pieChart.clear();
            return;
        }

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        // Animates both axes for one second on each render.
        pieChart.animateXY(1000, 1000);

        //cnt百分比
        pieChart.setDrawSliceText(true);
        pieChart.setExtraOffsets(0, 10, 0, 10);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        // Values are shown as percentages of the total: counts 5 and 3 display as 62.50 % and
        // 37.50 %.
        pieChart.setUsePercentValues(true);
        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Two fixed decimals with digit grouping, then a space and a percent sign.
                DecimalFormat format = new DecimalFormat("###,###,##0.00");
                return format.format(value) + " %";
            }
        });
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.BLACK);

        Legend legend = pieChart.getLegend();
        //关闭自动生成标识
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        legend.setXEntrySpace(2f);
        legend.setYEntrySpace(2f);
        // Data is set last, after all styling and the formatter are configured.
        pieChart.setData(pieData);
    }

    private void loadCategoryOverviewBoard() {
        // Range from the second radio group; unmatched buttons give a default TimeSpan.
        TimeSpan timeSpan = getPageName();
        // Separate key family from the pie chart, per category and span type.
        final String dataKey = "module_building_board_category_overviewboard_" + mCategoryId + "board_" + timeSpan.getSpanType();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            long syncTime = SharedPrefs.getInstance().getCustomLong(getBoardKey(mTeamId, mProjectId),
                    "module_building_board_update_at");
            String jsonString = SharedPrefs.getInstance().getCustomString(getBoardKey(mTeamId, mProjectId), dataKey);
            Gson gson = new Gson();
            // Null when nothing was cached; showOverview then shows zero placeholders.
            BoardStatisticsOverview boardStatisticsOverviewList = gson.fromJson(jsonString, new TypeToken<BoardStatisticsOverview>() {
            }.getType());
            showOverview(boardStatisticsOverviewList);
            showUpdateTime(syncTime);
            return;
        }
        BuildingHttpService.getInstance()
                .getBoardTeamOverview(mSource, mGroupId, mTeamId, mCategoryId, 1, timeSpan.getStartTime(), timeSpan.getEndTime(),
                        Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .subscribe(new Consumer<BoardStatisticsOverview>() {
                    @Override
                    public void accept(BoardStatisticsOverview boardStatisticsOverview) throws Exception {
                        showOverview(boardStatisticsOverview);
                        // Unlike the pie loader, this saves the timestamp on every successful
                        // response without checking it.
                        showUpdateTime(boardStatisticsOverview.getStatTimestamp());
                        Gson gson = new Gson();
                        SharedPrefs.getInstance().putCustomString(getBoardKey(mTeamId, mProjectId), dataKey, gson.toJson(boardStatisticsOverview));
                        SharedPrefs.getInstance().putCustomLong(getBoardKey(mTeamId, mProjectId),
                                "module_building_board_update_at", boardStatisticsOverview
                                .getStatTimestamp());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the previously shown numbers remain.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Toggles the pie chart against the no-data view; called from category loading and from chart
     * rendering, so the latest call decides.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            mViewBinding.pieChart.setVisibility(View.VISIBLE);
            mViewBinding.noDataView.setVisibility(View.GONE);
        } else {
            mViewBinding.pieChart.setVisibility(View.GONE);
            mViewBinding.noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Controls the timely-rate block, driven by the "category" feature flag.
     */
    private void setCategoryBlockVisible(boolean visible) {
        if (visible) {
            mViewBinding.timelyRateLayout.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.timelyRateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Controls the report block, driven by the "overview" feature flag.
     */
    private void setOverviewBlockVisible(boolean visible) {
        if (visible) {
            mViewBinding.reportLayout.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.reportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null overview shows "0" and "0%" placeholders; otherwise the numbers are shown as
     * delivered, with "%" appended to the rates.
     */
    private void showOverview(BoardStatisticsOverview boardStatisticsOverview) {
        //隐患总数
        String findIssueStr = boardStatisticsOverview == null ? "0" : boardStatisticsOverview.getBaseIssueNum() + "";
        mViewBinding.findIssueText.setText(findIssueStr);
        //闭环率
        String finishRateStr = boardStatisticsOverview == null ? "0%" : boardStatisticsOverview.getFinishRate() + "%";
        mViewBinding.finishRateText.setText(finishRateStr);
        //及时率
        String timelyRateStr = boardStatisticsOverview == null ? "0%" : boardStatisticsOverview.getTimelyRate() + "%";
        mViewBinding.timelyRateText.setText(timelyRateStr);
    }

    private void showUpdateTime(long time) {
        // A time of 0 means no update is known and clears the text; otherwise the hour and minute
        // fill the resource string, e.g. "14:05".
        String syncTime = time != 0L ? String.format(getResources().getString(R.string.module_widget_update_at),
                DateUtil.formatMillisWithPattern(time, "HH:mm")) : "";
        // The update-time label sits inside the detail view.
        TextView updateTextView = mViewBinding.moreDetailView.findViewById(R.id.tv_data_update_at);
        updateTextView.setText(syncTime);
    }

    private void initCategorySpinner() {
        // Created once; later category reloads reuse it, so its text is not reset to a new first
        // entry.
        if (mCategorySpinner == null) {
            mCategorySpinner = new SelectRootCategorySpinner(getContext());
            mCategorySpinner.setmListener(new SelectRootCategorySpinner.OnCategorySelectListener() {
                @Override
                public void onCategorySelected(RootCategoryInfo category) {
                    // The id is updated before both reloads so their requests and cache keys use
                    // the new category.
                    mCategoryId = category.getId();
                    mCategorySpinner.setSpinnerText(String.format(getResources().getString(R.string.building_board_category_list_title), category.getName()));
                    loadCategoryOverviewBoard();
                    loadTeamClassifyBoard();
                }

                @Override
                public void onSpinnerClicked() {
                    // With no categories, a toast appears instead of the list.
                    if (mRootCategoryInfoList.isEmpty()) {
                        ToastUtil.showToast(getContext(), getResources().getString(R.string.building_board_task_list_empty));
                    } else {
                        // The current id is passed so the spinner knows the selected entry.
                        mCategorySpinner.show(mRootCategoryInfoList, mCategoryId);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            mCategorySpinner.setSpinnerText(String.format(getResources().getString(R.string.building_board_category_list_title), mRootCategoryInfoList.get(0).getName()));
            mViewBinding.categoryLayout.addView(mCategorySpinner);
        }
    }

    /**
     * Maps the checked button of the first range group to a span name; any other id keeps a new
     * default TimeSpan.
     */
    private TimeSpan reportPageView() {
        TimeSpan timeSpan = new TimeSpan();
        if (mViewBinding.timeSpanFirst.rgDateRange.getCheckedRadioButtonId() == R.id.rb_accumulate) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("accumulate");
        } else if (mViewBinding.timeSpanFirst.rgDateRange.getCheckedRadioButtonId() == R.id.rb_last_30_days) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("last_30_days");
        } else if (mViewBinding.timeSpanFirst.rgDateRange.getCheckedRadioButtonId() == R.id.rb_id_last_7_days) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("last_7_days");
        }
        return timeSpan;
    }

    /**
     * Same mapping as reportPageView, but for the second range group.
     */
    private TimeSpan getPageName() {
        TimeSpan timeSpan = new TimeSpan();
        if (mViewBinding.timeSpanSecond.rgDateRange.getCheckedRadioButtonId() == R.id.rb_accumulate) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("accumulate");
        } else if (mViewBinding.timeSpanSecond.rgDateRange.getCheckedRadioButtonId() == R.id.rb_last_30_days) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("last_30_days");
        } else if (mViewBinding.timeSpanSecond.rgDateRange.getCheckedRadioButtonId() == R.id.rb_id_last_7_days) {
            timeSpan = TimeSpanHelper.INSTANCE.createTimeSpan("last_7_days");
        }
        return timeSpan;
    }

    private void markPageStart() {
        // The HTTP service is given the enterprise host and token before any board request is
        // made.
        BuildingHttpService.init(UserPreferences.getInstance().getEnterpriseHost(), UserPreferences.getInstance().getToken());

        Bundle bundle = getArguments();
        mProjectId = bundle.getLong("PROJECT_ID", BaseConstant.INVALID_ID.longValue());
        mTeamId = bundle.getLong("TEAM_ID", BaseConstant.INVALID_ID.longValue());
        mGroupId = bundle.getLong("GROUP_ID", BaseConstant.INVALID_ID.longValue());
        mSource = bundle.getString("SOURCE");
        // getInt returns 0 when the key is missing.
        mCategoryCls = bundle.getInt("CATEGORY_CLS");
        mBoardFeatureList = (ArrayList<BoardFeature>) bundle.getSerializable("BOARD_FEATURE_LIST");
        // Class 23 is sent as the three codes 23, 24 and 25; any other value is sent alone.
        if (23 == mCategoryCls) {
            categoryClsList.add(23);
            categoryClsList.add(24);
            categoryClsList.add(25);
        } else {
            categoryClsList.add(mCategoryCls);
        }
    }

    /**
     * Project id takes priority; the team id is used only when the project id is INVALID_ID, e.g.
     * project 42 with source "s" gives "board_42_s_".
     */
    private String getBoardKey(long teamId, long projectId) {
        if (projectId == BaseConstant.INVALID_ID.longValue()) {
            return "board_" + teamId + "_" + mSource + "_";
        } else {
            return "board_" + projectId + "_" + mSource + "_";
        }
    }
}
