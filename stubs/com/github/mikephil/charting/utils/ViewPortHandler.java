// Stand-in for MPAndroidChart v3.0's ViewPortHandler (MPAndroidChart, not served): the chart's drawing area, handed to formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
