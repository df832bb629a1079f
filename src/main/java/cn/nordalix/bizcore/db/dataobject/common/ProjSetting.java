/*
 * Holds one key-value setting for a project: an id, the project id, the key and value as Strings,
 * and updated and deleted values as Longs. It is filled by the six-argument constructor or by
 * setters. The class does nothing with the values itself.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class ProjSetting {

    private Long id;
    private Long project_id;
    private String key;
    private String value;
    private Long updated;
    /**
     * Boxed Long, so an unset value is null, and reading it into a long without a null check
     * throws NullPointerException.
     */
    private Long deleted;

    public ProjSetting(Long id, Long project_id, String key, String value, Long updated, Long deleted) {
        this.id = id;
        this.project_id = project_id;
        this.key = key;
        this.value = value;
        this.updated = updated;
        this.deleted = deleted;
    }

    public ProjSetting() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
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
}
