package cn.nordalix.house.domain.statistics;

/**
 * A building of the statistics pickers.
 */
public class StatisticsBuilding {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
