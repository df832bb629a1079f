package cn.nordalix.building.domain.biz.progresssummary;

import java.util.List;

/**
 * A building of the progress summary with its floors.
 */
public class ProgressBuilding {
    private long id;
    private String name;
    private List<ProgressFloor> floors;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ProgressFloor> getFloors() {
        return floors;
    }
}
