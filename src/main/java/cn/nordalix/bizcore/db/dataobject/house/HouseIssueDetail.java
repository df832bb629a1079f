/*
 * Carries five issue detail values, a Long reason and four text fields, and can be serialized and
 * copied with clone. HouseIssueLogDetail declares fields with the same five names and types. There
 * is no explicit constructor, so a new instance starts with every field null.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import java.io.Serializable;

public class HouseIssueDetail implements Serializable, Cloneable {

    private Long issue_reason;
    private String issue_reason_detail;
    private String issue_suggest;
    private String potential_risk;
    private String preventive_action_detail;

    public Long getIssue_reason() {
        return issue_reason;
    }

    public void setIssue_reason(Long issue_reason) {
        this.issue_reason = issue_reason;
    }

    public String getIssue_reason_detail() {
        return issue_reason_detail;
    }

    public void setIssue_reason_detail(String issue_reason_detail) {
        this.issue_reason_detail = issue_reason_detail;
    }

    public String getIssue_suggest() {
        return issue_suggest;
    }

    public void setIssue_suggest(String issue_suggest) {
        this.issue_suggest = issue_suggest;
    }

    public String getPotential_risk() {
        return potential_risk;
    }

    public void setPotential_risk(String potential_risk) {
        this.potential_risk = potential_risk;
    }

    public String getPreventive_action_detail() {
        return preventive_action_detail;
    }

    public void setPreventive_action_detail(String preventive_action_detail) {
        this.preventive_action_detail = preventive_action_detail;
    }

    /**
     * Object.clone copies each field reference, and every field is an unchangeable String or Long,
     * so the copy and the original share nothing that a setter on one could alter in the other.
     * Because the class implements Cloneable, super.clone does not throw here, but callers still
     * have to handle the declared checked exception.
     */
    @Override
    public HouseIssueDetail clone() throws CloneNotSupportedException {
        return (HouseIssueDetail) super.clone();
    }
}
