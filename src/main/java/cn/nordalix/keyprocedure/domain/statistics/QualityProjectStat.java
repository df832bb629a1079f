package cn.nordalix.keyprocedure.domain.statistics;

/**
 * The quality statistics of a project as a whole: its first-pass rate of tasks.
 */
public class QualityProjectStat {
    private double taskOnePassRate;

    public double getTaskOnePassRate() {
        return taskOnePassRate;
    }
}
