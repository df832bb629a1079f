/*
 * Holds one issue's uuid, a module key, a text and a submitted check item key, all Strings, built
 * in one step or through setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class IssueTextMatchInfo {

    private String issue_uuid;
    private String module_key;
    private String text;
    /**
     * Kept beside text without any link between them, so matching the two is left to whoever fills
     * the object.
     */
    private String submitted_check_item_key;

    /**
     * Takes four String parameters in a row; pass them in field order, since a swap compiles
     * without error.
     */
    public IssueTextMatchInfo(String issue_uuid, String module_key, String text, String submitted_check_item_key) {
        this.issue_uuid = issue_uuid;
        this.module_key = module_key;
        this.text = text;
        this.submitted_check_item_key = submitted_check_item_key;
    }

    /**
     * Leaves every field null for callers that fill it with setters.
     */
    public IssueTextMatchInfo() {
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public String getModule_key() {
        return this.module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubmitted_check_item_key() {
        return this.submitted_check_item_key;
    }

    public void setSubmitted_check_item_key(String submitted_check_item_key) {
        this.submitted_check_item_key = submitted_check_item_key;
    }
}
