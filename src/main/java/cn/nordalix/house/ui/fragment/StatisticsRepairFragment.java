/*
 * Shows repair statistics for a project or a task as bound counts and a pie chart, filtered by one
 * building and a begin and end date. Creating the view reads the arguments and, only when a
 * project id is present, wires the two date pickers and then fetches the repair figures and the
 * building list. Each confirmed date, and each new building choice in the spinner, fetches the
 * figures again with the current filters. Tapping a count row or a pie slice opens the issue list
 * with those filters and a numeric issue type. All network subscriptions share one
 * CompositeDisposable, which is cleared when the fragment is destroyed.
 */
package cn.nordalix.house.ui.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.house.R;
import cn.nordalix.house.databinding.StatisticsRepairBinding;
import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.house.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.house.ui.activity.statistic.StatisticsIssueListActivity;
import cn.nordalix.house.ui.adapter.StatisticsBuildingSpinnerAdapter;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;
import common.base.constant.BaseConstant;
import common.ui.dialog.listener.ConfirmDialogListener;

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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsRepairFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backs the building spinner; once loaded, index 0 is a built-in "all" entry with id 0,
     * followed by the fetched buildings. Each adapter is given this same list.
     */
    private List<StatisticsBuilding> buildings = new ArrayList<>();

    private String title;
    private Long projectId;
    private Long taskId;
    /**
     * A building id of 0 matches the id of the "all" entry. The times are milliseconds and stay 0
     * until a date is confirmed; requests send them divided by 1000.
     */
    private Long buildingId = 0L;
    private Long beginTime = 0L;
    private Long endTime = 0L;

    private TextView beginTimeView;
    private TextView endTimeView;
    private Spinner buildingSpinner;

    private PieChart pieChart;
    /**
     * Maps each slice's data key to the issue type it opens; it is rebuilt on every draw, so keys
     * from an earlier draw are discarded.
     */
    private Map<Integer, Integer> sliceTypeMap;

    private String source;

    /**
     * Starts at -1 so the spinner's first reported selection, even position 0, counts as a change
     * and triggers a load.
     */
    private int selectedBuildingPosition = -1;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private StatisticsRepairBinding repairBinding;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so if the view is created again for the same fragment, the
        // existing tree is returned and setup does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_statistics_repair, container, false);
            repairBinding = StatisticsRepairBinding.bind(rootView);
            Bundle args = getArguments();
            projectId = args.getLong("PROJECT_ID", BaseConstant.NULL_LONG_ID);
            source = args.getString("SOURCE");
            // Without a project id, the bare layout is returned: no pickers, no loads, and
            // pieChart stays null, which onResume allows for.
            if (projectId.equals(BaseConstant.NULL_LONG_ID)) {
                return rootView;
            }
            title = args.getString("NAME");

            // A missing TASK_ID leaves the marker value, and isTaskIdUnset then selects the
            // project-level endpoint.
            taskId = args.getLong("TASK_ID", BaseConstant.NULL_LONG_ID);
            reportPageView();
        }
        return rootView;
    }


    private boolean isTaskIdUnset() {
        return taskId.equals(BaseConstant.NULL_LONG_ID);
    }

    /**
     * The count rows only become clickable after the first non-null repair result. Setting the
     * same listener again on later loads replaces it, so repeated calls add nothing.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.linl_no_plan_end_on).setOnClickListener(this);
        rootView.findViewById(R.id.linl_intime_unfinish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_overtime_unfinish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_overtime_finish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_intime_finish).setOnClickListener(this);
    }

    /**
     * 加载楼栋
     */
    private void loadBuildings() {
        // Sends projectId unless it equals the null marker, otherwise taskId. On success, the list
        // is reset to "all", the results are appended, and a new adapter is attached. On failure,
        // a dialog with code House56 is shown, and confirming it repeats the whole request.
        disposables.add(HouseSyncApi.getInstance().pullStatisticsBuildings(
                !projectId.equals(BaseConstant.NULL_LONG_ID) ? projectId : taskId, source, 0L)
                .subscribe(new Consumer<List<StatisticsBuilding>>() {
                    @Override
                    public void accept(List<StatisticsBuilding> buildings) throws Exception {
                        // Resetting the list before appending means a retry still leaves exactly
                        // one "all" entry and no duplicate buildings.
                        getPageName();
                        if (buildings != null) {
                            StatisticsRepairFragment.this.buildings.addAll(buildings);
                        }
                        markPageStart();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException ex = BizExceptionHelper.toBizException(throwable, "House56");
                        BizExceptionHelper.showExceptionDialog(hostActivity, ex, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                loadBuildings();
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                }));
    }

    /**
     * 加载repair
     */
    private void loadRepairStatistics() {
        // When offline, only the no-network dialog is shown; no request is made and nothing
        // retries later.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            AlertDialogs.showNoNetworkDialog((Context) getActivity());
        } else {
            LoadingDialog.getInstance().show(getActivity());
            String houseErrorId;
            Single<StatisticsIssueRepair> repairObservable;
            // Without a task id, the project endpoint and error code House58 are used; otherwise
            // the task endpoint and House59. Times go out in seconds, for example 1700000000000 ms
            // becomes 1700000000, while an unpicked 0 is sent as 0.
            if (isTaskIdUnset()) {
                houseErrorId = "House58";
                repairObservable =
                        HouseSyncApi.getInstance().pullStatisticsProjectIssueRepair(
                                projectId,
                                buildingId,
                                beginTime / 1000,
                                endTime / 1000,
                                source, 0L);
            } else {
                houseErrorId = "House59";
                repairObservable =
                        HouseSyncApi.getInstance().pullStatisticsTaskIssueRepair(
                                projectId,
                                taskId,
                                buildingId,
                                beginTime / 1000,
                                endTime / 1000,
                                source, 0L);
            }
            disposables.add(repairObservable.subscribe(new Consumer<StatisticsIssueRepair>() {
                @Override
                public void accept(StatisticsIssueRepair repair) throws Exception {
                    // Binding and drawing run for every result, but the rows are wired only for a
                    // non-null one.
                    if (repair != null) {
                        bindClickListeners();
                    }
                    repairBinding.setRepair(repair);
                    drawPieChart(repair);
                    LoadingDialog.getInstance().dismiss();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // houseErrorId is assigned once in each branch, which keeps it effectively
                    // final so the anonymous class can capture it.
                    BizException ex = BizExceptionHelper.toBizException(throwable, houseErrorId);
                    BizExceptionHelper.showExceptionDialog(hostActivity, ex, new ConfirmDialogListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // A retry repeats the network check and shows the loading dialog again
                            // before sending the request.
                            loadRepairStatistics();
                            dialog.dismiss();
                        }
                    });
                    LoadingDialog.getInstance().dismiss();
                }
            }));
        }
    }

    /**
     * Sets up the chart, both date pickers and the spinner, then starts the repair load ahead of
     * the building load. The spinner is looked up before loadBuildings because its success path
     * needs it.
     */
    private void reportPageView() {
        pieChart = rootView.findViewById(R.id.pie_chart);

        // Each dialog is created once and captured by its listeners, so the min and max bounds set
        // on one dialog by the other persist across openings.
        final StatisticTimeDialogFragment beginTimeDialog = new StatisticTimeDialogFragment();
        final StatisticTimeDialogFragment endTimeDialog = new StatisticTimeDialogFragment();

        beginTimeView = rootView.findViewById(R.id.tv_begin_on);
        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog opens on the current begin time, which is 0 until one has been
                // confirmed.
                beginTimeDialog.setSelectedTime(beginTime);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                beginTimeDialog.show(fragmentManager, "statistic_time_begin");
                VdsAgent.showDialogFragment(beginTimeDialog, fragmentManager, "statistic_time_begin");
            }
        });
        beginTimeDialog.setCallback(new StatisticTimeDialogFragment.TimeDialogCallback() {
            @Override
            public void onPositiveClick() {
                // The picked time goes through DateUtil.getStartOfDayMillis before it is shown and
                // sent. It also becomes the end dialog's minimum date, so a later end pick cannot
                // fall before it.
                beginTime = beginTimeDialog.getSelectedTime();
                beginTime = DateUtil.getStartOfDayMillis(beginTime);
                beginTimeView.setText(DateUtil.formatDate(beginTime));
                endTimeDialog.setMinDate(beginTime);
                loadRepairStatistics();
            }

            // Dismissing or cancelling keeps the previous begin time and triggers no reload.
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onDialogCancel() {
            }
        });

        endTimeView = rootView.findViewById(R.id.tv_end_on);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                endTimeDialog.setSelectedTime(endTime);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                endTimeDialog.show(fragmentManager, "statistic_time_end");
                VdsAgent.showDialogFragment(endTimeDialog, fragmentManager, "statistic_time_end");
            }
        });
        endTimeDialog.setCallback(new StatisticTimeDialogFragment.TimeDialogCallback() {
            @Override
            public void onPositiveClick() {
                // Mirrors the begin callback: the value goes through getEndOfDayMillis and becomes
                // the begin dialog's maximum date, keeping the range ordered.
                endTime = endTimeDialog.getSelectedTime();
                endTime = DateUtil.getEndOfDayMillis(endTime);
                endTimeView.setText(DateUtil.formatDate(endTime));
                beginTimeDialog.setMaxDate(endTime);
                loadRepairStatistics();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onDialogCancel() {

            }
        });


        buildingSpinner = rootView.findViewById(R.id.spinner_select_building);

        // 拉取 repair
        loadRepairStatistics();

        // 拉取楼栋
        loadBuildings();
    }

    /**
     * Resets the building list to a single entry with id 0 and the localized "all" name, so
     * choosing it sends the same id as the default buildingId.
     */
    private void getPageName() {
        // 确保如果重复调用loadBuildings，只有一个全部
        buildings.clear();
        StatisticsBuilding defaultBuilding = new StatisticsBuilding();
        defaultBuilding.setId(0L);
        defaultBuilding.setName(this.getString(R.string.all));
        buildings.add(defaultBuilding);
    }

    /**
     * Builds a fresh adapter over the shared list on every successful building load and reattaches
     * the selection listener. setSelection with animate false keeps the current position.
     */
    private void markPageStart() {
        final StatisticsBuildingSpinnerAdapter adapter = new StatisticsBuildingSpinnerAdapter(
                getActivity(),
                buildings);

        buildingSpinner.setAdapter(adapter);
        buildingSpinner.setSelection(buildingSpinner.getSelectedItemPosition(), false);
        buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // Choosing the position already recorded returns early, which avoids a duplicate
                // request when the spinner reports the same item again.
                if (selectedBuildingPosition == position) {
                    return;
                }
                // Position 0 yields id 0, the "all" entry; any other position yields the fetched
                // building's id.
                buildingId = ((StatisticsBuilding) adapter.getItem(position)).getId();
                selectedBuildingPosition = position;
                adapter.setSelectedPosition(selectedBuildingPosition);
                loadRepairStatistics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each row opens one issue type: 1 in time finished, 2 in time unfinished, 3 no planned end, 4
     * overtime finished, 5 overtime unfinished. The pie slices use the same codes.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.linl_no_plan_end_on) {
            openIssueList(3);

        } else if (id == R.id.linl_intime_unfinish) {
            openIssueList(2);

        } else if (id == R.id.linl_overtime_unfinish) {
            openIssueList(5);

        } else if (id == R.id.linl_overtime_finish) {
            openIssueList(4);

        } else if (id == R.id.linl_intime_finish) {
            openIssueList(1);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the chart is only set up when a project id was passed
        if (pieChart != null) {
            // Clears any highlighted slice, so that after returning from the issue list, the slice
            // that was tapped can be selected again.
            pieChart.highlightValues(null);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests stops their callbacks from running against a destroyed
        // fragment. The loading dialog is dismissed here because a disposed request never reaches
        // its own dismiss.
        disposables.clear();
        LoadingDialog.getInstance().dismiss();
        super.onDestroy();
    }

    /**
     * Passes the current filters as they are, with times in milliseconds, unlike the statistics
     * requests, which send seconds.
     */
    private void openIssueList(int issueType) {
        StatisticsIssueListActivity.launch(
                getActivity(),
                title,
                projectId,
                taskId,
                buildingId,
                issueType,
                beginTime,
                endTime,
                source);
    }

    @Deprecated
    private void drawPieChart(StatisticsIssueRepair repair) {
        sliceTypeMap = new HashMap<>();
        List<Integer> colorsList = new ArrayList<>();
        List<String> labelsList = new ArrayList<>();
        List<PieEntry> entries = new ArrayList<>();
        float unfinishedCount;
        float noplanCount;
        float intimeUnfinishedCount;
        float overtimeUnfinishedCount;
        float intimeFinishedCount;
        // Stored as each entry's data so the selection listener can look up its issue type. The
        // last block does not increment, since no slice follows it.
        Integer entryKey = 0;
        int issueCount = 0;
        // The getters must return numeric strings, because Float.parseFloat throws on null or
        // non-numeric text and drawing would stop there.
        noplanCount = Float.parseFloat(repair.getNo_plan_end_on());
        issueCount += repair.getNo_plan_end_on_count();
        if (noplanCount > 0) {
            entries.add(new PieEntry(noplanCount, getString(R.string.building_no_plan_end_on), entryKey));
            colorsList.add(Color.rgb(237, 237, 235));
            sliceTypeMap.put(entryKey, 3);
            entryKey++;
        }

        unfinishedCount = Float.parseFloat(repair.getInitime_unfinish());
        issueCount += repair.getInitime_unfinish_count();
        if (unfinishedCount > 0) {
            entries.add(new PieEntry(unfinishedCount, getString(R.string.building_intime_unfinish), entryKey));
            colorsList.add(Color.rgb(254, 198, 86));
            sliceTypeMap.put(entryKey, 2);
            entryKey++;
        }

        intimeUnfinishedCount = Float.parseFloat(repair.getOvertime_unfinish());
        issueCount += repair.getOvertime_unfinish_count();
        if (intimeUnfinishedCount > 0) {
            entries.add(new PieEntry(intimeUnfinishedCount, getString(R.string.building_overtime_unfinish), entryKey));
            colorsList.add(Color.rgb(246, 151, 120));
            sliceTypeMap.put(entryKey, 5);
            entryKey++;
        }

        overtimeUnfinishedCount = Float.parseFloat(repair.getOvertime_finish());
        issueCount += repair.getOvertime_finish_count();
        if (overtimeUnfinishedCount > 0) {
            entries.add(new PieEntry(overtimeUnfinishedCount, getString(R.string.building_overtime_finish), entryKey));
            colorsList.add(Color.rgb(228, 81, 73));
            sliceTypeMap.put(entryKey, 4);
            entryKey++;
        }

        intimeFinishedCount = Float.parseFloat(repair.getInitime_finish());
        issueCount += repair.getInitime_finish_count();
        if (intimeFinishedCount > 0) {
            entries.add(new PieEntry(intimeFinishedCount, getString(R.string.building_intime_finish), entryKey));
            colorsList.add(Color.rgb(117, 227, 171));
            sliceTypeMap.put(entryKey, 1);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(colorsList);
        dataSet.setValueLineColor(Color.BLACK);
        // Places the value lines and labels outside the slices; the line starts at 80% of the
        // slice radius, and both line parts are 0.4 long.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        PieData data = new PieData(dataSet);
        // getDataSetCount counts data sets, not entries; the case with no issues is handled by the
        // issueCount check further down.
        if (data.getDataSetCount() <= 0) {
            pieChart.clear();
            return;
        }

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(90);
        Description de = new Description();
        de.setText("");
        pieChart.setDescription(de);

        pieChart.animateXY(1000, 1000);
        pieChart.setExtraOffsets(0.f, 10, 0.f, 10);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        // The chart then shows each slice as a share of the total instead of its raw value; for
        // example, 30 and 10 become 75 and 25 before the formatter runs.
        pieChart.setUsePercentValues(true);

        // set label values
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Gives two decimals and thousands grouping, so 75 becomes "75.00 %" and 1234.5
                // becomes "1,234.50 %".
                DecimalFormat df = new DecimalFormat("###,###,##0.00");
                return df.format(value) + " %";
            }
        });
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);

        Legend legend = pieChart.getLegend();
        // With the legend disabled, the entry labels drawn beside the slices are what name each
        // slice.
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setWordWrapEnabled(true);
        legend.setXEntrySpace(2);
        legend.setYEntrySpace(2);

        // With no issues, setData is skipped, old data is cleared and the no-data text is set.
        if (issueCount == 0) {
            pieChart.setNoDataText(getString(R.string.building_statictics_no_issue));
            pieChart.clear();
            return;
        }
        pieChart.setData(data);
        pieChart.setDrawEntryLabels(true);

        // Registered again on every draw, replacing the previous listener. Every drawn entry's key
        // was put into sliceTypeMap together with the entry, so the lookup always finds a type
        // from 1 to 5.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int sliceKey = (Integer) e.getData();
                int issueType = sliceTypeMap.get(sliceKey);
                if (issueType != 0) {
                    openIssueList(issueType);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
}
