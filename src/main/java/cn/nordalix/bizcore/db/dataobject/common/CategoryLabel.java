/*
 * Holds one label: an id, the id of its label class, a name, a status flag, and update and delete
 * stamps.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CategoryLabel {

    private Long id;
    private Long label_cls_id;
    private String name;
    /**
     * Primitive boolean, so it is false on a fresh instance, and getStatus returns it unchanged.
     */
    private boolean status;
    /**
     * Primitive longs, so these stamps read 0 rather than null when unset, unlike the boxed stamps
     * in CategoryType and AreaUnit.
     */
    private long update_at;
    private long delete_at;

    /**
     * update_at and delete_at are adjacent long parameters, so swapping them compiles without
     * error.
     */
    public CategoryLabel(Long id, Long label_cls_id, String name, boolean status, long update_at, long delete_at) {
        this.id = id;
        this.label_cls_id = label_cls_id;
        this.name = name;
        this.status = status;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public CategoryLabel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLabel_cls_id() {
        return this.label_cls_id;
    }

    public void setLabel_cls_id(Long label_cls_id) {
        this.label_cls_id = label_cls_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }
}
