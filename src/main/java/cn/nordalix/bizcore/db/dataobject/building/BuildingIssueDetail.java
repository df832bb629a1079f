/*
 * A value holder for an issue's extra assessment data, such as score, control stage, suggestion,
 * reason and risk texts, and level. BuildingIssue keeps one of these as its detail and calls clone
 * on it when the issue itself is cloned. The object offers only getters, setters and a copy
 * method, and has no other behaviour.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingIssueDetail implements Cloneable{
    private Double score;
    private String control_stage;

    private String issue_suggest;

    private String issue_reason_detail;

    private Long issue_reason;

    private String potential_risk;

    private String preventive_action_detail;

    private Integer level;

    public String getControl_stage() {
        return control_stage;
    }

    public Long getIssue_reason() {
        return issue_reason;
    }

    public String getIssue_reason_detail() {
        return issue_reason_detail;
    }

    public String getIssue_suggest() {
        return issue_suggest;
    }

    public Integer getLevel() {
        return level;
    }

    public String getPotential_risk() {
        return potential_risk;
    }

    public String getPreventive_action_detail() {
        return preventive_action_detail;
    }

    public Double getScore() {
        return score;
    }

    public void setControl_stage(String control_stage) {
        this.control_stage = control_stage;
    }

    public void setIssue_reason(Long issue_reason) {
        this.issue_reason = issue_reason;
    }

    public void setIssue_reason_detail(String issue_reason_detail) {
        this.issue_reason_detail = issue_reason_detail;
    }

    public void setIssue_suggest(String issue_suggest) {
        this.issue_suggest = issue_suggest;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setPotential_risk(String potential_risk) {
        this.potential_risk = potential_risk;
    }

    public void setPreventive_action_detail(String preventive_action_detail) {
        this.preventive_action_detail = preventive_action_detail;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * A field-by-field shallow copy is enough here, because every field is a String or a boxed
     * number and those cannot be changed in place. The copy is therefore fully independent of the
     * original. If the clone fails, the stack trace is printed and null is returned, and
     * BuildingIssue.clone would then store that null as the copy's detail.
     */
    @Override
    public BuildingIssueDetail clone() {
        BuildingIssueDetail cloneIssueDetail = null;
        try {
            cloneIssueDetail = (BuildingIssueDetail)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneIssueDetail;
    }
}
