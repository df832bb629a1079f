// Stand-in for MPAndroidChart v3.0's LineDataSet (MPAndroidChart, not served): a line's points and the look the plain chart draws
// (colour, width, circles, fill).
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { CUBIC_BEZIER }

    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = 0xff8ceaff;
    private boolean drawFilled;
    private int fillColor = 0xff8ceaff;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * Ignored, like the dash and circle-hole setters, so lines here stay straight and solid;
     * MPAndroidChart keeps the mode and curves CUBIC_BEZIER lines.
     */
    public void setMode(Mode mode) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /** The plain chart fills with the fill colour; the drawable is not drawn. */
    public void setFillDrawable(Drawable drawable) {
    }

    /**
     * Ignored, with the next two; MPAndroidChart keeps these for the set's legend form.
     */
    public void setFormLineWidth(float width) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormSize(float size) {
    }
}
