/*
 * Carries optional criteria for querying issues: a task uuid, a round, an upload flag, a limit and
 * an offset. Every field starts null, so a caller sets only the criteria it needs. clone gives a
 * field-by-field copy.
 */
package cn.nordalix.assessment.entity.condition;

/**
 * 问题的过滤条件类
 */
public class IssueFilterCondition implements Cloneable {

    private String taskUuid;
    private Integer round = null;
    private Boolean uploadFlag = null;
    private Integer limit = null;
    private Integer offset = null;

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getRound() {
        return round;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public Boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }

    public void setUploadFlag(Boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    /**
     * Object.clone copies each field, and String and the wrapper types are immutable, so the copy
     * can be changed without touching the original. The class implements Cloneable, so super.clone
     * does not throw here; if it did, the trace would be printed and null returned.
     */
    @Override
    public IssueFilterCondition clone() {
        try {
            return (IssueFilterCondition) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
