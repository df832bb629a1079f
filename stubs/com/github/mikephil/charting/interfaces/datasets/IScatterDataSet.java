// Stand-in for MPAndroidChart v3.0's IScatterDataSet (MPAndroidChart, not served).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
