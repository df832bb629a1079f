package cn.nordalix.bizcore.entity.biz;

/**
 * One administrative region of the region picker; is_last 1 marks a region without sub-regions.
 */
public class Region {

    private Integer value;
    private String text;
    private int is_last;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }
}
