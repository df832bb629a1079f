package cn.nordalix.building.domain.biz;

/**
 * One row of the horizontal bar chart: a label and three bar lengths.
 */
public class BarChartEntry {
    private String label;
    private int length1;
    private int length2;
    private int length3;

    public BarChartEntry(String label, int length1, int length2, int length3) {
        this.label = label;
        this.length1 = length1;
        this.length2 = length2;
        this.length3 = length3;
    }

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
