/*
 * Groups a list of issue field entries with the ids of the job class and group it belongs to, a
 * numeric config type, the last operator and the create and update times. It is a plain mutable
 * bean with a no-argument constructor and an all-fields constructor. Only the config type has a
 * Gson JSON name that differs from its Java field name.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollaborationIssueFieldList {

    /**
     * The id, operator, time and type fields are all primitives, so an unset value reads as 0
     * rather than null.
     */
    private long id;
    //job_class_id
    private long job_cls_id;
    //组ID
    private long group_id;
    //问题字段配置类型
    @SerializedName("issue_field_typ")
    private int issue_field_type;
    //配置字段
    private List<CollaborationIssueField> issue_fields;
    //最后更新者
    private long operator_id;
    //创建时间
    private long create_at;
    //更新时间
    private long update_at;

    /**
     * Leaves every number at 0 and issue_fields null, so callers of getIssue_fields must allow for
     * null.
     */
    public CollaborationIssueFieldList() {
    }

    /**
     * Copies the arguments into the fields in declaration order with no checks. The list is kept
     * by reference, so later edits to the caller's list show through here.
     */
    public CollaborationIssueFieldList(long id, long job_cls_id, long group_id, int issue_field_type, List<CollaborationIssueField> issue_fields, long operator_id, long create_at, long update_at) {
        this.id = id;
        this.job_cls_id = job_cls_id;
        this.group_id = group_id;
        this.issue_field_type = issue_field_type;
        this.issue_fields = issue_fields;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
    }

    public long getCreate_at() {
        return create_at;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getId() {
        return id;
    }

    public int getIssue_field_type() {
        return issue_field_type;
    }

    public List<CollaborationIssueField> getIssue_fields() {
        return issue_fields;
    }

    public long getJob_cls_id() {
        return job_cls_id;
    }

    public long getOperator_id() {
        return operator_id;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssue_field_type(int issue_field_type) {
        this.issue_field_type = issue_field_type;
    }

    /**
     * Stores the caller's list itself, not a copy, and getIssue_fields returns that same list.
     */
    public void setIssue_fields(List<CollaborationIssueField> issue_fields) {
        this.issue_fields = issue_fields;
    }

    public void setJob_cls_id(long job_cls_id) {
        this.job_cls_id = job_cls_id;
    }

    public void setOperator_id(long operator_id) {
        this.operator_id = operator_id;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

}
