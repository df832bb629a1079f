/*
 * Mutable bean describing one issue field for a project: project and field ids, a name, an alias,
 * and two Integer status values for display and required. Getters and setters pass values through
 * unchanged, and no method chooses between name and alias.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingIssueField {

    private Long project_id;
    private Long field_id;
    private String name;
    /**
     * Stored alongside name rather than in place of it, so both stay available to callers.
     */
    private String alias;
    /**
     * display_status and required_status are nullable Integers whose values this class never
     * checks or interprets.
     */
    private Integer display_status;
    private Integer required_status;

    /**
     * Assigns the six arguments in field order; project_id and field_id are adjacent Longs, so
     * swapping them compiles.
     */
    public BuildingIssueField(Long project_id, Long field_id, String name, String alias, Integer display_status, Integer required_status) {
        this.project_id = project_id;
        this.field_id = field_id;
        this.name = name;
        this.alias = alias;
        this.display_status = display_status;
        this.required_status = required_status;
    }

    /**
     * All six fields start null.
     */
    public BuildingIssueField() {
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getField_id() {
        return this.field_id;
    }

    public void setField_id(Long field_id) {
        this.field_id = field_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getDisplay_status() {
        return this.display_status;
    }

    public void setDisplay_status(Integer display_status) {
        this.display_status = display_status;
    }

    public Integer getRequired_status() {
        return this.required_status;
    }

    public void setRequired_status(Integer required_status) {
        this.required_status = required_status;
    }
}
