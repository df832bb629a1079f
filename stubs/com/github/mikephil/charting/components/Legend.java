// Stand-in for MPAndroidChart v3.0's Legend (MPAndroidChart, not served): the legend settings of a chart (the plain chart draws one
// line of coloured labels when it is enabled).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_CENTER }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { VERTICAL }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private LegendOrientation orientation;
    private boolean wordWrapEnabled;
    private boolean drawInside;
    private float xEntrySpace = 6f;
    private float yEntrySpace;

    public LegendPosition getPosition() {
        return position;
    }

    /**
     * Only stores the position, and the alignment and orientation setters leave it unchanged; in
     * MPAndroidChart 3.0 this setter also sets the alignments, orientation and drawing inside, and
     * getPosition is worked out from those.
     */
    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }
}
