/*
 * Pairs a numeric id with a nullable delete_at timestamp, set through the two-argument constructor
 * or the setters.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

public class MeasureRegionRelation {

    private Long id;
    private Long delete_at;

    public MeasureRegionRelation(Long id, Long delete_at) {
        this.id = id;
        this.delete_at = delete_at;
    }

    /**
     * Leaves both fields null.
     */
    public MeasureRegionRelation() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
