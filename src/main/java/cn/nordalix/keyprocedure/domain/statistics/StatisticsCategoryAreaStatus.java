package cn.nordalix.keyprocedure.domain.statistics;

/**
 * The situation (10, 20, 30 or 40) of one area of a building for a category.
 */
public class StatisticsCategoryAreaStatus {
    private Long area_id;
    private Integer situation;

    public Long getArea_id() {
        return area_id;
    }

    public Integer getSituation() {
        return situation;
    }
}
