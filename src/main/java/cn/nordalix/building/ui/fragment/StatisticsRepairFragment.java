/*
 * Shows repair-status statistics for a project or a task as a pie chart plus data-bound summary
 * fields, filtered by building and by a date range. onCreateView reads the arguments and, only
 * when a valid project id is present, calls reportPageView, which wires the two date pickers and
 * the building spinner and then starts both network loads. Every confirmed date, or every new
 * building choice, reruns loadRepairStatistics, which picks the project or task endpoint from the
 * host activity's type. Tapping a slice or a summary row opens the issue list filtered by a status
 * code. All subscriptions are held in one CompositeDisposable that onDestroyView clears.
 */
package cn.nordalix.building.ui.fragment;

import android.app.FragmentManager;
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
import cn.nordalix.building.R;
import cn.nordalix.building.binding.StatisticsRepairBinding;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.domain.statistics.StatisticsBuilding;
import cn.nordalix.building.domain.statistics.StatisticsIssueRepair;
import cn.nordalix.building.ui.adapter.StatisticsBuildingAdapter;
import cn.nordalix.building.ui.activity.ProjectStatisticsActivity;
import cn.nordalix.building.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.util.common.DateUtil;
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that the five summary rows registered in bindClickListeners
 * all route to the single onClick below.
 */
public class StatisticsRepairFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private StatisticsRepairBinding repairHelper;
    private PieChart pieChart;
    private Long projectId;
    private Spinner buildingSpinner;
    private List<StatisticsBuilding> buildings = new ArrayList<>();
    /**
     * Starts at -1 so that the first spinner callback, whatever its position, passes the repeat
     * check and triggers a load.
     */
    private int selectedBuildingPosition = -1;
    /**
     * Zero is also the id given to the "all" entry that getPageName puts at position 0, so the
     * first request matches that entry.
     */
    private Long buildingId = 0L;
    /**
     * Both bounds are epoch milliseconds and stay 0 until a date is confirmed; requests send them
     * divided by 1000, so 86400000 becomes 86400.
     */
    private Long beginTime = 0L;
    private Long endTime = 0L;
    private TextView beginTimeView;
    private TextView endTimeView;
    private Long taskId;
    private String title;
    /**
     * Rebuilt on each render; keys are contiguous slice indices and values are the status codes
     * that the chart listener passes to openIssueList.
     */
    private Map<Integer,Integer> sliceStatusMap;
    private int categoryCls;
    /**
     * Holds every request subscription so that onDestroyView can drop them all in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Checks the network, shows the loading dialog, sends the request and, on success, binds the
     * summary, draws the chart and hides the dialog; on failure it shows an error dialog whose
     * confirm button calls this method again.
     */
    private void loadRepairStatistics() {

        // Returns before the loading dialog is shown, so nothing is left for a callback to
        // dismiss.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            AlertDialogs.showNoNetworkDialog(getActivity());
            return;
        }

        LoadingDialog.getInstance().show(getActivity());

        // Each endpoint gets its own error code, which goes into the BizException so that the two
        // failures can be told apart.
        String errorCode;
        Single<StatisticsIssueRepair> observable;
        // Project hosts query by building only; every other host also passes taskId.
        if (isProjectStatistics()){
            errorCode = "B54";
             observable = BuildingHttpService.getInstance().getProjectIssueRepair(
                    projectId,
                    buildingId,
                    beginTime/1000,
                    endTime/1000,
                    0L);
        } else {
            errorCode = "B55";
            observable = BuildingHttpService.getInstance().getTaskIssueRepair(
                    projectId,
                    taskId,
                    buildingId,
                    beginTime / 1000,
                    endTime / 1000,
                    0L);
        }

        disposables.add(observable.subscribe(new Consumer<StatisticsIssueRepair>() {
            @Override
            public void accept(StatisticsIssueRepair r) throws Exception {
                // Row listeners are attached only once a non-null result exists, so the rows do
                // nothing before the first successful load.
                if (r != null) {
                    bindClickListeners();
                }
                // The binding fills the text summary before the chart is drawn from the same
                // object.
                repairHelper.setStatisticsIssueRepair(r);
                renderPieChart(r);
                LoadingDialog.getInstance().dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BizException bizException = BizExceptionHelper.toBizException(throwable, errorCode);
                // On confirm the request is retried, and the retry shows a new loading dialog; the
                // current one is dismissed just below, right after the error dialog opens.
                BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        loadRepairStatistics();
                        dialog.dismiss();
                    }
                });
                LoadingDialog.getInstance().dismiss();
            }
        }));
    }

    /**
     * Walks five buckets in a fixed order, parsing each percentage string and adding each count to
     * size; a slice is added only when its percentage is above zero. For example, if
     * no_plan_end_on is "0" and the in-time-unfinished value is "25.5", that second bucket becomes
     * slice 0 and maps to status 2.
     */
    @Deprecated
    private void renderPieChart(StatisticsIssueRepair r) {

        // pie slice index -> issue status passed on to the issue list
        sliceStatusMap = new HashMap<>();
        // Increments only when a slice is added, so slice indices stay 0..n-1 and match both the
        // keys of sliceStatusMap and the order of colors.
        Integer pieSliceIndex = 0;

        List<Integer> colors = new ArrayList<>();
        List<Integer> statusList = new ArrayList<>();
        ArrayList<PieEntry> values = new ArrayList<>();

        int size = 0;

        // The percentage strings must parse as floats; a non-numeric string makes Float.parseFloat
        // throw NumberFormatException.
        float noPlanEndonPercentage = Float.parseFloat(r.getNo_plan_end_on());
        int noPlanEndOnCount = r.getNo_plan_end_on_count();

        // The count is added even when the slice is skipped, so size reflects all issues and not
        // just the drawn slices.
        size += noPlanEndOnCount;
        if (noPlanEndonPercentage > 0) {
            values.add(new PieEntry(noPlanEndonPercentage, getString(R.string.building_no_plan_end_on), pieSliceIndex));
            // Colors are added in step with values, so the i-th color paints the i-th slice.
            colors.add(Color.rgb(237, 237, 235));
            sliceStatusMap.put(pieSliceIndex, 3);
            pieSliceIndex++;
        }


        float intimeUnfinishPercentage = Float.parseFloat(r.getInitime_unfinish());
        int inTimeUnFinishCount = r.getInitime_unfinish_count();
        size += inTimeUnFinishCount;
        if (intimeUnfinishPercentage > 0) {
            values.add(new PieEntry(intimeUnfinishPercentage, getString(R.string.building_intime_unfinish), pieSliceIndex));
            colors.add(Color.rgb(254, 198, 86));
            sliceStatusMap.put(pieSliceIndex, 2);
            pieSliceIndex++;
        }

        float overTimeUnfinishPercentage = Float.parseFloat(r.getOvertime_unfinish());
        int overtimeUnFinishCount = r.getOvertime_unfinish_count();
        size += overtimeUnFinishCount;
        if (overTimeUnfinishPercentage > 0) {
            values.add(new PieEntry(overTimeUnfinishPercentage, getString(R.string.building_overtime_unfinish), pieSliceIndex));
            colors.add(Color.rgb(246, 151, 120));
            sliceStatusMap.put(pieSliceIndex, 5);
            pieSliceIndex++;
        }

        float overTimeFinishPercentage = Float.parseFloat(r.getOvertime_finish());
        int overtimeFinishCount = r.getOvertime_finish_count();
        size += overtimeFinishCount;
        if (overTimeFinishPercentage > 0) {
            values.add(new PieEntry(overTimeFinishPercentage, getString(R.string.building_overtime_finish), pieSliceIndex));
            colors.add(Color.rgb(228, 81, 73));
            sliceStatusMap.put(pieSliceIndex, 4);
            pieSliceIndex++;
        }

        float intimeFinishPercentage = Float.parseFloat(r.getInitime_finish());
        int inTimeFinishCount = r.getInitime_finish_count();
        size += inTimeFinishCount;
        if (intimeFinishPercentage > 0) {
            values.add(new PieEntry(intimeFinishPercentage, getString(R.string.building_intime_finish), pieSliceIndex));
            colors.add(Color.rgb(117, 227, 171));
            // Last bucket, so there is no later slice that needs the index incremented.
            sliceStatusMap.put(pieSliceIndex, 1);
        }

        PieDataSet set = new PieDataSet(values, "");
        // Two decimals with grouping separators, e.g. 12.5 formats as "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        set.setSliceSpace(0f);
        set.setColors(colors);
        set.setValueLineColor(Color.BLACK);
        // The line settings, together with the OUTSIDE_SLICE positions, draw labels and values
        // outside the slices, joined by black leader lines.
        set.setValueLinePart1OffsetPercentage(80.f);
        set.setValueLinePart1Length(0.4f);
        set.setValueLinePart2Length(0.4f);
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setValueLineVariableLength(false);

        PieData pieData = new PieData(set);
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
        pieChart.setExtraOffsets(0, 10, 0, 10);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);
        // With percent values on, the formatter receives each slice's share of the total rather
        // than its raw value: slices of 30 and 10 show as "75.00 %" and "25.00 %".
        pieChart.setUsePercentValues(true);
        IValueFormatter percentFormatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value) + " %";
            }
        };
        pieData.setValueFormatter(percentFormatter);
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.BLACK);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setWordWrapEnabled(true);
        l.setXEntrySpace(2f);
        l.setYEntrySpace(2f);
        // Checks the summed counts, not the percentages; with no issues the no-data text is set
        // and the chart cleared, so that message is shown instead of an empty pie.
        if(size==0){
            pieChart.setNoDataText(getString(R.string.building_statictics_no_issue));
            pieChart.clear();
            return;
        }
        // Data is attached only after the zero-count check, so a chart with issues always has data
        // before taps can reach the listener.
        pieChart.setData(pieData);
        pieChart.setDrawEntryLabels(true);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's data is the Integer slice index given to the PieEntry constructor,
                // used to look up the status.
                int index = (int)e.getData();
                int status = sliceStatusMap.get(index);
                // A zero status does not open the issue list.
                if (status != 0) {
                    openIssueList(status);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Passes every current filter (task, building, date range, category) so that the issue list
     * matches what the chart shows.
     */
    private void openIssueList(int status) {
        StatisticsIssueListActivity.startWithPlanAndTime(
                StatisticsRepairFragment.this.getActivity(), title, projectId, taskId, buildingId,
                status, beginTime, endTime, categoryCls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.building_fragment_statistics_repair, container, false);
        repairHelper = StatisticsRepairBinding.bind(rootView);
        Bundle bundle = getArguments();
        projectId = bundle.getLong("PROJECT_ID", BizConstant.BaseConstant);
        // Without a valid project id the bare view is returned: no chart, pickers or loads are set
        // up, and pieChart stays null, which onResume checks.
        if (projectId.equals(BizConstant.BaseConstant)) {
            return rootView;
        }
        this.title = bundle.getString("NAME");
        // Both defaults reuse the constants from BizConstant when an argument is absent.
        this.taskId = bundle.getLong("TASK_ID", BizConstant.BaseConstant);
        this.categoryCls = bundle.getInt("CATEGORY_CLS", BizConstant.DEFAULT_CATEGORY_CLS);

        reportPageView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests keeps their callbacks from touching this view after it is
        // gone; the shared loading dialog is also hidden in case a request was still running.
        disposables.clear();
        LoadingDialog.getInstance().dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pieChart != null) {
            // Clears the slice highlight left by the tap that opened the issue list, so the chart
            // comes back unselected.
            pieChart.highlightValues(null);
        }
    }

    /**
     * Creates the two date-picker dialog fragments for this view, links each one's confirmation to
     * the other's date limit, and then starts the statistics and building loads.
     */
    private void reportPageView() {
        pieChart = (PieChart) rootView.findViewById(R.id.pie_chart);
        final StatisticTimeDialogFragment beginTimeFragment = new StatisticTimeDialogFragment();
        final StatisticTimeDialogFragment endTimeFragment = new StatisticTimeDialogFragment();
        beginTimeView = rootView.findViewById(R.id.tv_begin_on);
        endTimeView = rootView.findViewById(R.id.tv_end_on);

        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // Preloads the picker with the current bound; 0 is passed when no date has been
                // chosen yet.
                beginTimeFragment.setSelectedTime(beginTime);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                beginTimeFragment.show(fragmentManager, "statistic_time_begin");
                // Reports the dialog display to the GrowingIO SDK.
                VdsAgent.showDialogFragment(beginTimeFragment, fragmentManager, "statistic_time_begin");
            }
        });
        beginTimeFragment.setListener(new StatisticTimeDialogFragment.TimeSelectListener() {
            @Override
            public void onCancel() {
                //Do nothing
            }

            @Override
            public void onConfirm() {
                beginTime = beginTimeFragment.getSelectedTime();
                // Snaps to the start of the day so that the first day is fully included; the end
                // bound is snapped to the end of its day in the same way.
                beginTime = DateUtil.getStartOfDayMillis(beginTime);
                beginTimeView.setText(DateUtil.formatDate(beginTime));
                // Keeps the end picker from offering a date before the new begin date; the end
                // listener sets the matching maximum on the begin picker.
                endTimeFragment.setMinDate(beginTime);
                // Reloads as soon as either bound is confirmed, even while the other bound is
                // still 0.
                loadRepairStatistics();
            }

            @Override
            public void onDismiss() {

            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                endTimeFragment.setSelectedTime(endTime);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                endTimeFragment.show(fragmentManager, "statistic_time_end");
                VdsAgent.showDialogFragment(endTimeFragment, fragmentManager, "statistic_time_end");
            }
        });
        endTimeFragment.setListener(new StatisticTimeDialogFragment.TimeSelectListener() {
            @Override
            public void onCancel() {
                //Do nothing
            }

            @Override
            public void onConfirm() {
                endTime = endTimeFragment.getSelectedTime();
                endTime = DateUtil.getEndOfDayMillis(endTime);
                endTimeView.setText(DateUtil.formatDate(endTime));
                beginTimeFragment.setMaxDate(endTime);
                loadRepairStatistics();
            }

            @Override
            public void onDismiss() {

            }
        });

        buildingSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_building);
        // Both requests start together; until the spinner is filled, statistics are requested with
        // buildingId 0.
        loadRepairStatistics();
        loadBuildings();
    }

    /**
     * Runs after every non-null load; setting the same listener again on the same rows has no
     * extra effect.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.linl_no_plan_end_on).setOnClickListener(this);
        rootView.findViewById(R.id.linl_intime_unfinish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_overtime_unfinish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_overtime_finish).setOnClickListener(this);
        rootView.findViewById(R.id.linl_intime_finish).setOnClickListener(this);
    }

    private void loadBuildings() {
        String errorCode = "B57";

        // falls back to the task id when no valid project id is set
        disposables.add(BuildingHttpService.getInstance().getBuildingStatistics(
                !projectId.equals(BizConstant.BaseConstant) ? projectId : taskId,
                0L)
                .subscribe(new Consumer<List<StatisticsBuilding>>() {
                    @Override
                    public void accept(List<StatisticsBuilding> statisticsBuildings) throws Exception {
                        // Clears the list and inserts the "all" entry with id 0 at position 0, so
                        // a retry does not duplicate items and server buildings start at position
                        // 1.
                        getPageName();
                        buildings.addAll(statisticsBuildings);
                        // Builds the spinner adapter over the list that was just filled.
                        markPageStart();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BizException bizException = BizExceptionHelper.toBizException(throwable, errorCode);
                        BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // The retry path shows no loading dialog, unlike the statistics
                                // retry.
                                loadBuildings();
                                dialog.dismiss();
                            }
                        });
                    }
                }));
    }

    private void getPageName() {
        buildings.clear();
        StatisticsBuilding statisticsBuildingUnlimited = new StatisticsBuilding();
        statisticsBuildingUnlimited.setId(0L);
        statisticsBuildingUnlimited.setName(getString(R.string.all));
        buildings.add(statisticsBuildingUnlimited);
    }

    private void markPageStart() {

        // The adapter reads the shared buildings list, so a later reload replaces this adapter
        // with a new one.
        final StatisticsBuildingAdapter adapter = new StatisticsBuildingAdapter(getActivity(), buildings);
        buildingSpinner.setAdapter(adapter);
        // Reselects the current position without animation before the listener is set.
        buildingSpinner.setSelection(buildingSpinner.getSelectedItemPosition(), false);
        buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // Skips a repeated selection of the same position, which would otherwise send the
                // same request again.
                if (selectedBuildingPosition == position) return;
                // Position 0 yields id 0, the "all" entry.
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

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        int id = v.getId();
        // These status codes match the ones renderPieChart stores for the same buckets, so a row
        // and its slice open the same list.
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

    /**
     * Only a ProjectStatisticsActivity host counts as a project; every other host takes the task
     * endpoint and its error code.
     */
    private boolean isProjectStatistics() {
        if (getActivity() instanceof ProjectStatisticsActivity) {
            return true;
        }
        return false;
    }

}
