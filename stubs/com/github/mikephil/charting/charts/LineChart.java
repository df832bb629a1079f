// Stand-in for MPAndroidChart v3.0's LineChart (MPAndroidChart, not served): draws each data set as a line through its points, with
// circles and, when set, the area below filled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Unlike MPAndroidChart, this stub writes no values beside the points and draws no holes in the
 * circles, although the library draws both by default.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(toX(e.getX()), toY(e.getY()));
            } else {
                path.lineTo(toX(e.getX()), toY(e.getY()));
            }
        }
        if (line != null && line.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(toX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom());
            fill.lineTo(toX(set.getEntryForIndex(0).getX()), bottom());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(line != null ? line.getCircleColor() : set.getColor(0));
        float radius = dp(line != null ? line.getCircleRadius() : 4f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            canvas.drawCircle(toX(e.getX()), toY(e.getY()), radius, paint);
        }
    }
}
