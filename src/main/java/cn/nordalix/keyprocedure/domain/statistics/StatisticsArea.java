package cn.nordalix.keyprocedure.domain.statistics;

import java.util.List;

/**
 * An area of the progress statistics' area tree, with the procedure counts merged into it.
 */
public class StatisticsArea {
    private Long id;
    private String name;
    private List<StatisticsArea> subs;
    private AreaProcedureDetail procedureDetail;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StatisticsArea> getSubs() {
        return subs;
    }

    public AreaProcedureDetail getProcedureDetail() {
        return procedureDetail;
    }

    public void setProcedureDetail(AreaProcedureDetail procedureDetail) {
        this.procedureDetail = procedureDetail;
    }
}
