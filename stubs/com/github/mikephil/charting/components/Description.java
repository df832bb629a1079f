// Stand-in for MPAndroidChart v3.0's Description (MPAndroidChart, not served): the text drawn in a chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
