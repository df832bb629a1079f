/*
 * Read-only row of one user's user_id and real_name with assigned_count, repaired_count and
 * overtime_count, three independent ints with no setters.
 */
package cn.nordalix.house.domain.statistics;

/**
 * One repairer's counts in the people statistics.
 */
public class StatisticsRepairerState {
    private long user_id;
    private String real_name;
    /**
     * Each count is 0 when absent; none is derived from another.
     */
    private int assigned_count;
    private int repaired_count;
    private int overtime_count;

    public long getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getAssigned_count() {
        return assigned_count;
    }

    public int getRepaired_count() {
        return repaired_count;
    }

    public int getOvertime_count() {
        return overtime_count;
    }
}
