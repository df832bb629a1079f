// Stand-in for MPAndroidChart v3.0's YAxis (MPAndroidChart, not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
