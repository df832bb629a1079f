/*
 * Holds one category type: an id, a group id, a name, a sort position, and update and delete
 * stamps. It is built with an all-field constructor or an empty one plus setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CategoryType {

    private Long id;
    private Long group_id;
    private String name;
    /**
     * Boxed Integer, so null is allowed, and unboxing a null value, for example in a numeric sort,
     * throws NullPointerException.
     */
    private Integer order_by;
    private Long update_at;
    private Long delete_at;

    /**
     * id and group_id lead as two Long parameters and update_at and delete_at close as two more,
     * so a swap within either pair compiles.
     */
    public CategoryType(Long id, Long group_id, String name, Integer order_by, Long update_at, Long delete_at) {
        this.id = id;
        this.group_id = group_id;
        this.name = name;
        this.order_by = order_by;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public CategoryType() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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
