// Stand-in for MPAndroidChart v3.0's Chart (MPAndroidChart, not served): a view that keeps its data and draws it plainly (the
// subclasses draw the data; this draws the "no data" text, the description and the legend), and reports
// a tap on an entry to its OnChartValueSelectedListener (a tap on the selected entry clears the selection).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Locale;

/**
 * Unlike MPAndroidChart, this stub answers only a single tap, which it reads on ACTION_UP. It has
 * no chart gesture listener and no drag, fling or pinch handling, whatever the subclass settings.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Drops the data; the chart shows its "no data" text. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    /** Drawn at once; there is no animation. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects the first of the highlights; null or none clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** The entry under a point of the view, or null. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // This stub always returns null here, and only PieChart overrides it. On a LineChart, a
        // tap therefore never selects an entry and always ends in onNothingSelected, unlike
        // MPAndroidChart, which highlights the nearest entry.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight touched = getHighlightByTouchPoint(event.getX(), event.getY());
            if (touched == null || sameEntry(touched, highlighted)) {
                highlighted = null;
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
            } else {
                highlighted = touched;
                if (selectionListener != null) {
                    Entry entry = data.getDataSetByIndex(touched.getDataSetIndex())
                            .getEntryForIndex(touched.getEntryIndex());
                    selectionListener.onValueSelected(entry, touched);
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static boolean sameEntry(Highlight a, Highlight b) {
        return b != null && a.getDataSetIndex() == b.getDataSetIndex() && a.getEntryIndex() == b.getEntryIndex();
    }

    /** The value as the data's formatter writes it (one decimal without one). */
    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = data.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, entry, dataSetIndex, null)
                : String.format(Locale.US, "%.1f", value);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(0xff000000);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setColor(0xff000000);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    /** One line of coloured squares with the data set labels, along the bottom. */
    private void drawLegend(Canvas canvas) {
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = dp(5) + legend.getXOffset();
        float y = getHeight() - dp(5);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
            x += dp(10);
            paint.setColor(0xff000000);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(legend.getXEntrySpace());
        }
    }
}
