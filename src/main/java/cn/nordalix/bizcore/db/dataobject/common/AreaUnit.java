/*
 * Holds one unit record: its own id, the area_id it refers to, a path, a unit name, a sort
 * position, and update and delete stamps. Fields are read and written directly with no validation.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class AreaUnit {

    private Long id;
    private Long area_id;
    /**
     * Stored as given; no path syntax is checked, and nothing derives it from area_id.
     */
    private String path;
    private String unit_name;
    /**
     * Boxed Integer, so null is possible, and code that sorts by it must handle null before
     * unboxing or it throws NullPointerException.
     */
    private Integer order_by;
    private Long update_at;
    /**
     * Boxed Long, null until set; nothing here interprets a set value.
     */
    private Long delete_at;

    /**
     * Stores the arguments by position, and area_id, update_at and delete_at are all Long, so a
     * swapped pair compiles.
     */
    public AreaUnit(Long id, Long area_id, String path, String unit_name, Integer order_by, Long update_at, Long delete_at) {
        this.id = id;
        this.area_id = area_id;
        this.path = path;
        this.unit_name = unit_name;
        this.order_by = order_by;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public AreaUnit() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUnit_name() {
        return this.unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Integer getOrder_by() {
        return this.order_by;
    }

    public void setOrder_by(Integer order_by) {
        this.order_by = order_by;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
