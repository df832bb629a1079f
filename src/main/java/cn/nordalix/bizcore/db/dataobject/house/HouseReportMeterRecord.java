/*
 * Holds one meter record as a mutable bean of twelve fields, filled by the full constructor or by
 * setters and read back unchanged through getters; no method here validates, converts or links
 * fields to one another.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseReportMeterRecord {

    private String uuid;
    /**
     * task_id, area_id and repossession_id are primitive longs and item_id a primitive int, so
     * they cannot be null and read 0 when unset; passing a null Long or Integer to their setters
     * throws NullPointerException on unboxing.
     */
    private long task_id;
    private long area_id;
    private long repossession_id;
    private int item_id;
    private String content;
    private String drawing_md5_list;
    /**
     * client_write_at, updated and deleted are boxed Longs that may each be null; nothing here
     * sets updated when another field changes.
     */
    private Long client_write_at;
    private Long updated;
    private Long deleted;
    /**
     * upload_flag is a primitive int while sync_flag is a boxed Boolean, so sync_flag can be null
     * and its getter's result needs a null check before use in a condition.
     */
    private int upload_flag;
    private Boolean sync_flag;

    public HouseReportMeterRecord(String uuid, long task_id, long area_id, long repossession_id, int item_id, String content, String drawing_md5_list, Long client_write_at, Long updated, Long deleted, int upload_flag, Boolean sync_flag) {
        this.uuid = uuid;
        this.task_id = task_id;
        this.area_id = area_id;
        this.repossession_id = repossession_id;
        this.item_id = item_id;
        this.content = content;
        this.drawing_md5_list = drawing_md5_list;
        this.client_write_at = client_write_at;
        this.updated = updated;
        this.deleted = deleted;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves the String and boxed fields null and the primitive fields at 0.
     */
    public HouseReportMeterRecord() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public long getRepossession_id() {
        return this.repossession_id;
    }

    public void setRepossession_id(long repossession_id) {
        this.repossession_id = repossession_id;
    }

    public int getItem_id() {
        return this.item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDrawing_md5_list() {
        return this.drawing_md5_list;
    }

    public void setDrawing_md5_list(String drawing_md5_list) {
        this.drawing_md5_list = drawing_md5_list;
    }

    public Long getClient_write_at() {
        return this.client_write_at;
    }

    public void setClient_write_at(Long client_write_at) {
        this.client_write_at = client_write_at;
    }

    public Long getUpdated() {
        return this.updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Long deleted) {
        this.deleted = deleted;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(Boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
