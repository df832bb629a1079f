package cn.nordalix.keyprocedure.domain.statistics;

import java.util.List;

/**
 * The procedure counts of one area (tasks not started, under construction, constructed, checked), with
 * the same for its sub-areas, as the statistics query answers them.
 */
public class AreaProcedureDetail {
    private Long areaId;
    private String areaName;
    private int taskUnconstructCount;
    private int taskConstructingCount;
    private int taskConstructedCount;
    private int taskCheckedCount;
    private List<AreaProcedureDetail> subs;

    /**
     * A copy of detail without its sub-areas.
     */
    public AreaProcedureDetail copyNoSubs(AreaProcedureDetail detail) {
        AreaProcedureDetail copy = new AreaProcedureDetail();
        copy.areaId = detail.areaId;
        copy.areaName = detail.areaName;
        copy.taskUnconstructCount = detail.taskUnconstructCount;
        copy.taskConstructingCount = detail.taskConstructingCount;
        copy.taskConstructedCount = detail.taskConstructedCount;
        copy.taskCheckedCount = detail.taskCheckedCount;
        return copy;
    }

    public Long getAreaId() {
        return areaId;
    }

    public int getTaskUnconstructCount() {
        return taskUnconstructCount;
    }

    public int getTaskConstructingCount() {
        return taskConstructingCount;
    }

    public int getTaskConstructedCount() {
        return taskConstructedCount;
    }

    public int getTaskCheckedCount() {
        return taskCheckedCount;
    }

    public List<AreaProcedureDetail> getSubs() {
        return subs;
    }
}
