package cn.nordalix.house.domain.statistics;

/**
 * A building of a task with the house progress of its houses.
 */
public class StatisticsTaskHouseBuilding {
    private String name;
    private int taskCategoryCls;
    private StatisticsTaskHouseOverview statisticsTaskHouseOverview;

    public String getName() {
        return name;
    }

    public int getTaskCategoryCls() {
        return taskCategoryCls;
    }

    public StatisticsTaskHouseOverview getStatisticsTaskHouseOverview() {
        return statisticsTaskHouseOverview;
    }
}
