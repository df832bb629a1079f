package cn.nordalix.keyprocedure.domain.statistics;

/**
 * A row of the area progress list: the area's name, its pass rate, its task count, its progress and
 * its latest rate, and whether its latest process is known.
 */
public class StatisticsAreaProcess {
    private String name;
    private String passRate;
    private int taskCount;
    private String progressRate;
    private String latestRate;
    private boolean hasLatestProcess;

    public StatisticsAreaProcess(String name, String passRate, int taskCount, String progressRate, String latestRate, boolean hasLatestProcess) {
        this.name = name;
        this.passRate = passRate;
        this.taskCount = taskCount;
        this.progressRate = progressRate;
        this.latestRate = latestRate;
        this.hasLatestProcess = hasLatestProcess;
    }

    public String getName() {
        return name;
    }
}
