// Stand-in for MPAndroidChart v3.0's PieData (MPAndroidChart, not served): the data of a pie: one set of slices.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(new java.util.ArrayList<>(Collections.singletonList(dataSet)));
    }
}
