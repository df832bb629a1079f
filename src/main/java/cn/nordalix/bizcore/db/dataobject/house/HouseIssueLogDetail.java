/*
 * Carries the detail values attached to an issue log: area and position, category and check item,
 * description, drawing, dates, cause and suggestion text, media, repairer ids, a revoke reason,
 * type, platform and version. HouseIssueLog holds one in its detail field, and the class can be
 * serialized. There is no explicit constructor, so every field starts null and is filled one
 * setter at a time. All fields are boxed or reference types, so any of them may be null when read.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;

import java.io.Serializable;
import java.util.List;

public class HouseIssueLogDetail implements Serializable {

    private Long area_id;
    private Integer category_cls;
    private String category_key;
    /**
     * check_item_key and check_item_md5 are stored independently, and setting one does not update
     * the other.
     */
    private String check_item_key;
    private String check_item_md5;
    private Integer condition;
    private String desc;
    private String drawing_md5;
    /**
     * end_on and plan_end_on are separate Long values, and this class neither orders nor compares
     * them.
     */
    private Long end_on;
    /**
     * issue_reason, issue_reason_detail, issue_suggest, and potential_risk and
     * preventive_action_detail further down, repeat the five fields of HouseIssueDetail with the
     * same names and types. Values can therefore be carried between the two classes through
     * matching getters and setters.
     */
    private Long issue_reason;
    private String issue_reason_detail;
    private String issue_suggest;
    /**
     * Media appears twice: media_info as a List of MediaMd5 and media_md5_list as a single String,
     * the same pairing HouseIssueLog uses. Nothing in this class keeps the two in step.
     */
    private List<MediaMd5> media_info;
    private String media_md5_list;
    private Long plan_end_on;
    /**
     * pos_x and pos_y are Integer, so an absent position reads as null, and unboxing either into
     * an int without a check throws NullPointerException.
     */
    private Integer pos_x;
    private Integer pos_y;
    private String potential_risk;
    private String preventive_action_detail;
    /**
     * repairer_follower_ids is held as one String and is never split here, while repairer_id is a
     * single Long.
     */
    private String repairer_follower_ids;
    private Long repairer_id;
    private String revoke_reason;
    private Integer type;
    /**
     * platform and version are plain Strings that this class neither parses nor checks.
     */
    private String platform;
    private String version;

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public String getCategory_key() {
        return category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_md5() {
        return check_item_md5;
    }

    public void setCheck_item_md5(String check_item_md5) {
        this.check_item_md5 = check_item_md5;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public Long getEnd_on() {
        return end_on;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
    }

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

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this detail.
     */
    public List<MediaMd5> getMedia_info() {
        return media_info;
    }

    public void setMedia_info(List<MediaMd5> media_info) {
        this.media_info = media_info;
    }

    public String getMedia_md5_list() {
        return media_md5_list;
    }

    public void setMedia_md5_list(String media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Integer getPos_x() {
        return pos_x;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public Integer getPos_y() {
        return pos_y;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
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

    public String getRepairer_follower_ids() {
        return repairer_follower_ids;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
    }

    public Long getRepairer_id() {
        return repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public String getRevoke_reason() {
        return revoke_reason;
    }

    public void setRevoke_reason(String revoke_reason) {
        this.revoke_reason = revoke_reason;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
