/*
 * Lays out a person statistics page with four summary counters, three more text views, a filter
 * label and a scatter chart. onCreateView inflates the layout and passes it to bindViews, which
 * looks up each view by id and then calls initChart. initChart styles the legend and axes, builds
 * three point sets from random values and gives them to the chart. Because the values are random,
 * each new view draws a different chart.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class StatisticsPersonFragment extends BaseFragment {

    private TextView tvNotStartCount;   //尚未开始的检查项目数量
    private TextView tvWorkingCount;    //在进行中的检查项目数量
    private TextView tvReformRate;      //问题整改率
    private TextView tvCheckPassCount;  //检查通过的检查项目数量

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView tvFilter;
    private ScatterChart scatterChart;
    protected String[] months = new String[]{
            "Jan", "Feb", "Mar",
            "Apr", "May", "Jun", "Jul"
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyprocedure_fragment_statistics_person, container, false);
        Context context = getContext();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        tvNotStartCount = view.findViewById(R.id.tv_not_start_count);
        tvWorkingCount = view.findViewById(R.id.tv_working_count);
        tvReformRate = view.findViewById(R.id.tv_reform_rate);
        tvCheckPassCount = view.findViewById(R.id.tv_check_pass_count);

        textView1 = view.findViewById(R.id.tv1);
        textView2 = view.findViewById(R.id.tv2);
        textView3 = view.findViewById(R.id.tv3);

        tvFilter = view.findViewById(R.id.tv_filter);

        initChart(view);
    }

    private void initChart(View view) {
        scatterChart = view.findViewById(R.id.chart2);
        scatterChart.setDragEnabled(true);
        scatterChart.setScaleEnabled(true);

        // setDrawInside(false) keeps the vertical top-right legend outside the plot area, so it
        // does not cover points in that corner.
        Legend l = scatterChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXOffset(5f);

        YAxis yl = scatterChart.getAxisLeft();
        // The left axis starts at 0; every point's y value is at least 80, so no point falls below
        // it.
        yl.setAxisMinimum(0f);

        scatterChart.getAxisRight().setEnabled(false);
        scatterChart.getXAxis().setDrawGridLines(false);

        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        ArrayList<Entry> yVals3 = new ArrayList<>();

        // Twenty columns at x = 20, 40, ... 400, computed as (i + 1) * 20.
        for (int i = 0; i < 20; i++) {
            // Math.random() is in [0, 1), so the cast gives 3 to 32 points per column; for
            // example, a draw of 0.5 gives 18.
            int shapeCount = (int) (Math.random() * 30 + 3);
            for (int j = 0; j < shapeCount; j++) {
                // The value lies in [1, 3.8), so the cast gives 1, 2 or 3. Getting 3 needs a draw
                // of at least 2/2.8, about 0.714, so set 3 gets about 29% of the points and sets 1
                // and 2 about 36% each.
                int shapeIndex = (int) (Math.random() * 2.8 + 1);
                switch (shapeIndex) {
                    case 1:
                        // The points in a column stack upward at y = 80, 160, ... 80 * shapeCount,
                        // and each point goes into exactly one of the three sets.
                        yVals1.add(new Entry((i + 1) * 20, 80 * (j + 1)));
                        break;
                    case 2:
                        yVals2.add(new Entry((i + 1) * 20, 80 * (j + 1)));
                        break;
                    case 3:
                        yVals3.add(new Entry((i + 1) * 20, 80 * (j + 1)));
                        break;
                }
            }
        }

        // All three sets use squares of the same size (32) and differ only in colour, which comes
        // from the first three COLORFUL_COLORS entries.
        ScatterDataSet set1 = new ScatterDataSet(yVals1, "DS 1");
        set1.setScatterShape(ScatterChart.ScatterShape.SQUARE);
        set1.setColor(ColorTemplate.COLORFUL_COLORS[0]);

        ScatterDataSet set2 = new ScatterDataSet(yVals2, "DS 2");
        set2.setScatterShape(ScatterChart.ScatterShape.SQUARE);
        set2.setColor(ColorTemplate.COLORFUL_COLORS[1]);

        ScatterDataSet set3 = new ScatterDataSet(yVals3, "DS 3");
        set3.setScatterShape(ScatterChart.ScatterShape.SQUARE);
        set3.setColor(ColorTemplate.COLORFUL_COLORS[2]);

        set1.setScatterShapeSize(32f);
        set2.setScatterShapeSize(32f);
        set3.setScatterShapeSize(32f);

        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        ScatterData data = new ScatterData(dataSets);
        scatterChart.setData(data);
        // invalidate redraws the chart with the data just set.
        scatterChart.invalidate();
    }

}
