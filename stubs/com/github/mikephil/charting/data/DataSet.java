// Stand-in for MPAndroidChart v3.0's DataSet (MPAndroidChart, not served): a labelled list of entries with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final String label;
    private List<T> values;
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setValues(List<T> values) {
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override
    public int getColor(int index) {
        // An empty colour list gives gray here, where MPAndroidChart's modulo by the list size
        // fails.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    /**
     * Ignored, as is setDrawIcons; MPAndroidChart stores both on the set.
     */
    public void setValueTextSize(float size) {
    }

    public void setDrawIcons(boolean enabled) {
    }
}
