// Stand-in for MPAndroidChart v3.0's PieChart (MPAndroidChart, not served): draws the slices of its first data set as a pie (or a
// ring with a hole), each slice with its label and its value (its share in percent when percent values are
// on); a tap on a slice selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = 0xffffffff;
    private float entryLabelTextSize = 13f;
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Only stored: this stub never turns the pie when it is dragged, whatever the value, unlike
     * MPAndroidChart.
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
        invalidate();
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    private PieDataSet dataSet() {
        PieData data = getData();
        return data == null || data.getDataSetCount() == 0 ? null : data.getDataSetByIndex(0);
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private RectF circleBox() {
        float left = dp(extraLeft), top = dp(extraTop);
        float width = getWidth() - left - dp(extraRight), height = getHeight() - top - dp(extraBottom);
        float radius = Math.max(0f, Math.min(width, height) / 2f - dp(30));
        float cx = left + width / 2f, cy = top + height / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        RectF box = circleBox();
        float radius = box.width() / 2f;
        Highlight selected = getHighlighted();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            RectF sliceBox = box;
            if (selected != null && selected.getEntryIndex() == i) {
                sliceBox = new RectF(box);
                sliceBox.inset(-dp(6), -dp(6));
            }
            canvas.drawArc(sliceBox, angle, Math.max(0f, sweep - set.getSliceSpace()), true, paint);
            double middle = Math.toRadians(angle + sweep / 2f);
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            float labelRadius = outside ? radius + dp(14) : radius * 0.7f;
            float lx = box.centerX() + (float) (labelRadius * Math.cos(middle));
            float ly = box.centerY() + (float) (labelRadius * Math.sin(middle));
            if (outside) {
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(box.centerX() + (float) (radius * Math.cos(middle)),
                        box.centerY() + (float) (radius * Math.sin(middle)), lx, ly, paint);
            }
            float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            String text = formatValue(value, entry, 0);
            if (drawEntryLabels && entry.getLabel() != null) {
                text = entry.getLabel() + " " + text;
            }
            // The label and the value are drawn as one text in the entry label colour.
            // MPAndroidChart draws the value on its own line, in the data's value text colour.
            paint.setColor(entryLabelColor);
            paint.setTextSize(dp(entryLabelTextSize));
            paint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, lx, ly, paint);
            angle += sweep;
        }
        if (drawHole) {
            // The hole is always plain white, with no translucent circle around it, unlike the
            // library's settable hole colour and transparent circle.
            paint.setColor(0xffffffff);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * holeRadius / 100f, paint);
        }
    }

    /** The slice under the point, between the hole and the rim. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = dataSet();
        if (set == null) {
            return null;
        }
        float total = total(set);
        RectF box = circleBox();
        float radius = box.width() / 2f;
        double dx = x - box.centerX(), dy = y - box.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (total <= 0f || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        double touched = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        touched = ((touched % 360) + 360) % 360;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (touched >= start && touched < start + sweep) {
                return new Highlight(i, 0, i);
            }
            start += sweep;
        }
        return null;
    }
}
