/*
 * Small record that links an md5 string to a task id, with a boolean sync flag and a creation
 * time.
 */
package cn.nordalix.bizcore.db.dataobject.routing;

public class RoutingPhotoLibraryItem {

    /**
     * No check is made on the format or length of the md5 string.
     */
    private String md5;
    private Long task_id;
    /**
     * Primitive, so a new item starts with false, whereas the boxed task_id and create_at start as
     * null and throw if unboxed.
     */
    private boolean sync_flag;
    private Long create_at;

    public RoutingPhotoLibraryItem(String md5, Long task_id, boolean sync_flag, Long create_at) {
        this.md5 = md5;
        this.task_id = task_id;
        this.sync_flag = sync_flag;
        this.create_at = create_at;
    }

    public RoutingPhotoLibraryItem() {
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }
}
