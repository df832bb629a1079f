// Stand-in for MPAndroidChart v3.0's ScatterChart (MPAndroidChart, not served): draws each point of each data set as a square.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    public enum ScatterShape { SQUARE }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        // Each square here is half the shape size wide (15 gives 7.5 pixels) and every point takes
        // the set's first colour, whereas MPAndroidChart draws the full size in dp and colours
        // each entry.
        float half = (set instanceof ScatterDataSet ? ((ScatterDataSet) set).getScatterShapeSize() : 15f) / 4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getColor(0));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX()), y = toY(e.getY());
            canvas.drawRect(x - half, y - half, x + half, y + half, paint);
        }
    }
}
