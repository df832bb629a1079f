/*
 * Holds one keyed setting as a mutable bean: the free strings s_key and value sit under a
 * project_id and an optional parent_id, with a main_type code and Long update_at and delete_at
 * values. Every field is a boxed type and may be null, and the class only stores and returns what
 * it is given.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingProjCustomSetting {

    private Long id;
    private Long project_id;
    private Long parent_id;
    private String s_key;
    private String value;
    private Integer main_type;
    private Long update_at;
    private Long delete_at;

    /**
     * Assigns the arguments in field order with no checks; project_id and parent_id are both Long,
     * so swapped arguments still compile.
     */
    public BuildingProjCustomSetting(Long id, Long project_id, Long parent_id, String s_key, String value, Integer main_type, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.parent_id = parent_id;
        this.s_key = s_key;
        this.value = value;
        this.main_type = main_type;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public BuildingProjCustomSetting() {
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

    public Long getParent_id() {
        return this.parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * The accessor keeps the underscore, so bean introspection lowercases the leading S and
     * reports the property as s_key, matching the field.
     */
    public String getS_key() {
        return this.s_key;
    }

    public void setS_key(String s_key) {
        this.s_key = s_key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getMain_type() {
        return this.main_type;
    }

    public void setMain_type(Integer main_type) {
        this.main_type = main_type;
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
