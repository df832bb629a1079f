// Stand-in for MPAndroidChart v3.0's BarLineChartBase (MPAndroidChart, not served): a chart on x and y axes; draws the axes and
// leaves the points to the subclass, mapped into the area between the data's (or the axes' set) minimum and
// maximum.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn in this stub, unlike MPAndroidChart, which shows a right axis unless it is
     * disabled.
     */
    private final YAxis axisRight = new YAxis();
    private float minX, maxX, minY, maxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty, as are setDragEnabled and setScaleEnabled. Whichever way they are set, this stub
     * draws no grid background and has no drag or pinch zoom, unlike MPAndroidChart, where these
     * switches take effect.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    protected float left() {
        return dp(30);
    }

    protected float bottom() {
        return getHeight() - dp(20);
    }

    protected float toX(float x) {
        float width = getWidth() - left() - dp(10);
        return left() + (maxX == minX ? width / 2f : (x - minX) / (maxX - minX) * width);
    }

    protected float toY(float y) {
        float height = bottom() - dp(10);
        return bottom() - (maxY == minY ? height / 2f : (y - minY) / (maxY - minY) * height);
    }

    @Override
    protected void drawData(Canvas canvas) {
        T data = getData();
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            minX = maxX = minY = maxY = 0f;
        }
        if (xAxis.getAxisMinimum() != null) {
            minX = xAxis.getAxisMinimum();
        }
        if (axisLeft.getAxisMinimum() != null) {
            minY = axisLeft.getAxisMinimum();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff808080);
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(left(), bottom(), getWidth() - dp(10), bottom(), paint);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left(), dp(10), left(), bottom(), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(9));
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only the minimum and maximum of each axis get a label, and no grid lines are drawn,
        // unlike the library's evenly spaced axis labels and grid.
        canvas.drawText(formatAxis(maxY), left() - dp(2), dp(14), paint);
        canvas.drawText(formatAxis(minY), left() - dp(2), bottom(), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatAxis(minX), left(), bottom() + dp(12), paint);
        canvas.drawText(formatAxis(maxX), getWidth() - dp(10), bottom() + dp(12), paint);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s));
        }
    }

    private static String formatAxis(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set);
}
