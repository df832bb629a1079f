package cn.nordalix.building.domain.biz.progresssummary;

/**
 * A floor of the progress summary; idx orders the floors.
 */
public class ProgressFloor {
    private long idx;
    private String name;
    private String real_name;

    public long getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getReal_name() {
        return real_name;
    }
}
