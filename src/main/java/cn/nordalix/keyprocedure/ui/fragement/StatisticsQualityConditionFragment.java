/*
 * Sets up a page of three sort labels, a filter button and a line chart of timeliness. The chart
 * is filled with 45 random points rather than fetched data. onCreateView keeps the context, then
 * getPageName finds the chart before reportPageView fills and styles it. That order is needed
 * because setChartData reads both lineChart and context. Each tap on the filter label builds and
 * shows a fresh filter view.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.LineChartBinding;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsAreaProcess;
import cn.nordalix.keyprocedure.adapter.StatisticsAreaAdapter;
import cn.nordalix.keyprocedure.widget.filter.StatisticsAreaFilterView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsQualityConditionFragment extends BaseFragment {

    LineChartBinding binding;
    private Context context;
    private LineChart lineChart;
    private StatisticsAreaFilterView filterView;
    View rootView;

    private void reportPageView() {
        List<String> xVals = new ArrayList<>();
        List<String> yVals = new ArrayList<>();
        // Used as the range for the random values. With range 100, each point falls between 3 and
        // 103.
        float sangeValue = 100;
        int count = 45;

        setChartData(count, sangeValue);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);
        // The x axis starts at 0, matching the first entry's x value.
        lineChart.getXAxis().setAxisMinValue(0);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDrawGridBackground(false);
    }

    private void getPageName() {
        ((TextView) rootView.findViewById(R.id.tv1)).setText(getContext().getString(R.string.keyprocedure_sort_by_day));
        ((TextView) rootView.findViewById(R.id.tv2)).setText(getContext().getString(R.string.keyprocedure_sort_by_month));
        ((TextView) rootView.findViewById(R.id.tv3)).setText(getContext().getString(R.string.keyprocedure_sort_by_week));

        lineChart = rootView.findViewById(R.id.line_chart);
        // This must follow the findViewById above, because the chart setup dereferences lineChart.
        reportPageView();

        List<StatisticsAreaProcess> areaProcesses = new ArrayList<>();
        areaProcesses.add(new StatisticsAreaProcess("1#", "80%", 300, "30%", "25%", true));
        areaProcesses.add(new StatisticsAreaProcess("2#", "80%", 300, "30%", "25%", true));
        areaProcesses.add(new StatisticsAreaProcess("3#", "80%", 300, "30%", "25%", true));
        StatisticsAreaAdapter adapter = new StatisticsAreaAdapter(areaProcesses, false);

        rootView.findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new filter view rather than reusing the field's previous
                // one.
                filterView = new StatisticsAreaFilterView(getContext());
                filterView.initViews();
                filterView.show();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_statistics_quality_condition, container, false);
        rootView = binding.getRoot();
        // This is kept before getPageName, because setChartData passes it to
        // ContextCompat.getDrawable.
        context = getContext();
        getPageName();

        return rootView;
    }

    private void setChartData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        // Gives entries with x values 0 to count − 1. For count 45, that is 0 through 44.
        for (int i = 0; i < count; i++) {
            float val = (float) (Math.random() * range) + 3;
            values.add(new Entry(i, val, getResources().getDrawable(R.drawable.keyprocedure_planview_pin)));
        }

        LineDataSet set1;

        // If the chart already has a data set, its values are replaced in place so its styling
        // survives. Otherwise a styled set is created once.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "及时率");
            set1.setDrawIcons(false);
            // Sets a dash of 10 px on and 5 px off, with no phase.
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircleHole(true);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            // A gradient drawable is used as the fill only on API 18 and above. Older devices get
            // a plain black fill.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.keyprocedure_fade_blue);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }
}
