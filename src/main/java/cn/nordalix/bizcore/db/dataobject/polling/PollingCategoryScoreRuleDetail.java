/*
 * Holds one row of a team's scoring rule for a category: a rule key, a condition index and text, a
 * minimum and a maximum issue count, and a score. The class only stores and returns these values;
 * it computes nothing and performs no checks.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingCategoryScoreRuleDetail {

    /**
     * Every field is boxed, so any of them can be null, including the numeric bounds and the
     * score.
     */
    private Long id;
    private Long team_id;
    private String rule_key;
    private String category_path_and_key;
    private Integer condition_index;
    private String condition_text;
    /**
     * The setters accept any pair of values; nothing here requires min_issue_num to be at most
     * max_issue_num.
     */
    private Integer min_issue_num;
    private Integer max_issue_num;
    /**
     * Stored as a Float, so a fractional score such as 2.5 is kept as given.
     */
    private Float score;

    /**
     * Takes the nine values in field order, with min_issue_num before max_issue_num; both are
     * Integer, so swapping them still compiles.
     */
    public PollingCategoryScoreRuleDetail(Long id, Long team_id, String rule_key, String category_path_and_key, Integer condition_index, String condition_text, Integer min_issue_num, Integer max_issue_num, Float score) {
        this.id = id;
        this.team_id = team_id;
        this.rule_key = rule_key;
        this.category_path_and_key = category_path_and_key;
        this.condition_index = condition_index;
        this.condition_text = condition_text;
        this.min_issue_num = min_issue_num;
        this.max_issue_num = max_issue_num;
        this.score = score;
    }

    public PollingCategoryScoreRuleDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public String getRule_key() {
        return this.rule_key;
    }

    public void setRule_key(String rule_key) {
        this.rule_key = rule_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public Integer getCondition_index() {
        return this.condition_index;
    }

    public void setCondition_index(Integer condition_index) {
        this.condition_index = condition_index;
    }

    public String getCondition_text() {
        return this.condition_text;
    }

    public void setCondition_text(String condition_text) {
        this.condition_text = condition_text;
    }

    public Integer getMin_issue_num() {
        return this.min_issue_num;
    }

    public void setMin_issue_num(Integer min_issue_num) {
        this.min_issue_num = min_issue_num;
    }

    public Integer getMax_issue_num() {
        return this.max_issue_num;
    }

    public void setMax_issue_num(Integer max_issue_num) {
        this.max_issue_num = max_issue_num;
    }

    public Float getScore() {
        return this.score;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
