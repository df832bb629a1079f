// Stand-in for MPAndroidChart v3.0's IDataSet (MPAndroidChart, not served): what a chart reads of a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The colour of the entry at the index (the colours repeat). */
    int getColor(int index);
}
