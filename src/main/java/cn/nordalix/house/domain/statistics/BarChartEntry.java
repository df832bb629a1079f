package cn.nordalix.house.domain.statistics;

/**
 * One bar of the horizontal bar chart: its label and three stacked lengths.
 */
public class BarChartEntry {
    private String label;
    private int length1;
    private int length2;
    private int length3;

    public String getLabel() {
        return label;
    }

    public int getLength1() {
        return length1;
    }

    public int getLength2() {
        return length2;
    }

    public int getLength3() {
        return length3;
    }
}
