// Stand-in for MPAndroidChart v3.0's Highlight (MPAndroidChart, not served): which entry of which data set is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;
    private final int entryIndex;

    public Highlight(float x, int dataSetIndex, int entryIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.entryIndex = entryIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }
}
