/*
 * Data binding base holding a LineChart and a LinearLayout, passed once by a subclass through the
 * protected constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

public abstract class LineChartBinding extends ViewDataBinding {

    public final LineChart lineChart;

    /**
     * LineChartBindingImpl fills this from slot 1, not slot 0, and keeps slot 0 separately.
     */
    public final LinearLayout rootLayout;

    protected LineChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              LineChart lineChart, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineChart = lineChart;
        this.rootLayout = rootLayout;
    }
}
