package cn.nordalix.building.domain.statistics;

/**
 * A building (top area) the statistics can be narrowed to.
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

    /** The name, as the statistics spinner's closed row (an ArrayAdapter's simple item) shows it. */
    @Override
    public String toString() {
        return name;
    }
}
