/*
 * Plain record of a plan in a project, with a name, an md5 string, an operator id and create and
 * update times. It has no relations or session, only a full constructor, a no-arg constructor and
 * accessors. Every field is a primitive long or a String, so the no-arg constructor leaves the
 * numbers at 0 and the strings null.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

public class Plan {

    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    private long project_id;
    private String name;
    private String md5;
    private long operator_id;
    private long create_at;
    private long update_at;

    public Plan(long id, long project_id, String name, String md5, long operator_id, long create_at, long update_at) {
        this.id = id;
        this.project_id = project_id;
        this.name = name;
        this.md5 = md5;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
    }

    public Plan() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getOperator_id() {
        return this.operator_id;
    }

    public void setOperator_id(long operator_id) {
        this.operator_id = operator_id;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}
