/*
 * Carries one log record: an id, app and system version strings, a primary and a secondary key, a
 * detail text, a path, a creation value and a sync flag. It is filled either all at once through
 * the full constructor or field by field through the setters after the empty constructor. Nothing
 * is checked or derived, and values come back exactly as they were stored.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CustomLog {

    private Long id;
    private String app_version;
    private String system_version;
    private String primary_key;
    private String secondary_key;
    private String detail;
    private String path;
    /**
     * Boxed Long, so an unset creation value reads null, unlike the primitive flag below.
     */
    private Long create_at;
    /**
     * Primitive boolean, so it is false until set, and a record cannot carry an unknown sync
     * state.
     */
    private boolean sync_flag;

    public CustomLog(Long id, String app_version, String system_version, String primary_key, String secondary_key, String detail, String path, Long create_at, boolean sync_flag) {
        this.id = id;
        this.app_version = app_version;
        this.system_version = system_version;
        this.primary_key = primary_key;
        this.secondary_key = secondary_key;
        this.detail = detail;
        this.path = path;
        this.create_at = create_at;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves every reference field null and sync_flag false, for callers that fill the record
     * through setters.
     */
    public CustomLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApp_version() {
        return this.app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getSystem_version() {
        return this.system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getPrimary_key() {
        return this.primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }

    public String getSecondary_key() {
        return this.secondary_key;
    }

    public void setSecondary_key(String secondary_key) {
        this.secondary_key = secondary_key;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
