/*
 * Holds one record as plain mutable state: numeric ids, several strings, a flag, three lists of
 * StatusWithPaperwork, a list of ValueSet and a list of CollaborationJobClsFunctionConfig. An
 * instance is built either through the all-arguments constructor or through the empty constructor
 * followed by setters. No method checks, converts or links any value. Each getter returns the
 * stored value or list reference itself, so a caller that changes a returned list changes this
 * object too.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import cn.nordalix.bizcore.db.dataobject.common.ValueSet;

import java.util.List;

public class CollaborationJobClsInfo {

    /**
     * Primitive long, so it reads 0 rather than null after the empty constructor, and nothing here
     * tells an unset id from a real 0.
     */
    private long id;

    private String name;

    private long group_id;

    private String icon;

    private String issue_types;

    private int audit_typ;

    /**
     * Read through getStatus rather than an is-prefixed getter; it defaults to false under the
     * empty constructor.
     */
    private boolean status;

    private int template;

    /**
     * Kept as a raw String that this class never splits or parses, so any format rules live with
     * the code that writes it.
     */
    private String root_category_ids;

    private String custom_root_category_ids;

    private String scene_desc_url;

    /**
     * These list fields are null after the empty constructor until a setter or the other
     * constructor assigns them, so readers must handle null as well as empty.
     */
    private List<StatusWithPaperwork> filter_status;

    private List<StatusWithPaperwork> issue_status;

    private List<StatusWithPaperwork> issue_grp_status;

    private long operator_id;

    private long create_at;

    private long update_at;

    private long delete_at;

    private List<ValueSet> show_models;

    private List<CollaborationJobClsFunctionConfig> function_config;

    /**
     * Boxed Integer whose starting value of 0 only survives the empty constructor; the
     * all-arguments constructor and setSkip_id overwrite it with whatever is passed, including
     * null.
     */
    private Integer skip_id = 0;

    /**
     * Assigns each argument to the field of the same name. Neighbouring parameters often share a
     * type (id and group_id are both long; name, icon and issue_types are all String), so swapped
     * arguments still compile and silently land in the wrong fields.
     */
    public CollaborationJobClsInfo(long id, String name, long group_id, String icon, String issue_types, int audit_typ, boolean status, int template, String root_category_ids, String custom_root_category_ids, String scene_desc_url, List<StatusWithPaperwork> filter_status, List<StatusWithPaperwork> issue_status, List<StatusWithPaperwork> issue_grp_status, long operator_id, long create_at, long update_at, long delete_at, List<ValueSet> show_models, List<CollaborationJobClsFunctionConfig> function_config, Integer skip_id) {
        this.id = id;
        this.name = name;
        this.group_id = group_id;
        this.icon = icon;
        this.issue_types = issue_types;
        this.audit_typ = audit_typ;
        this.status = status;
        this.template = template;
        this.root_category_ids = root_category_ids;
        this.custom_root_category_ids = custom_root_category_ids;
        this.scene_desc_url = scene_desc_url;
        this.filter_status = filter_status;
        this.issue_status = issue_status;
        this.issue_grp_status = issue_grp_status;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.show_models = show_models;
        this.function_config = function_config;
        this.skip_id = skip_id;
    }

    public int getAudit_typ() {
        return audit_typ;
    }

    public long getCreate_at() {
        return create_at;
    }

    public String getCustom_root_category_ids() {
        return custom_root_category_ids;
    }

    public long getDelete_at() {
        return delete_at;
    }

    public List<StatusWithPaperwork> getFilter_status() {
        return filter_status;
    }

    public List<CollaborationJobClsFunctionConfig> getFunction_config() {
        return function_config;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public List<StatusWithPaperwork> getIssue_grp_status() {
        return issue_grp_status;
    }

    public List<StatusWithPaperwork> getIssue_status() {
        return issue_status;
    }

    public String getIssue_types() {
        return issue_types;
    }

    public String getName() {
        return name;
    }

    public long getOperator_id() {
        return operator_id;
    }

    public String getRoot_category_ids() {
        return root_category_ids;
    }

    public String getScene_desc_url() {
        return scene_desc_url;
    }

    public List<ValueSet> getShow_models() {
        return show_models;
    }

    /**
     * Can return null when null was passed in, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getSkip_id() {
        return skip_id;
    }

    public boolean getStatus() {
        return status;
    }

    public int getTemplate() {
        return template;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setAudit_typ(int audit_typ) {
        this.audit_typ = audit_typ;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setCustom_root_category_ids(String custom_root_category_ids) {
        this.custom_root_category_ids = custom_root_category_ids;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setFilter_status(List<StatusWithPaperwork> filter_status) {
        this.filter_status = filter_status;
    }

    public void setFunction_config(List<CollaborationJobClsFunctionConfig> function_config) {
        this.function_config = function_config;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssue_grp_status(List<StatusWithPaperwork> issue_grp_status) {
        this.issue_grp_status = issue_grp_status;
    }

    public void setIssue_status(List<StatusWithPaperwork> issue_status) {
        this.issue_status = issue_status;
    }

    public void setIssue_types(String issue_types) {
        this.issue_types = issue_types;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator_id(long operator_id) {
        this.operator_id = operator_id;
    }

    public void setRoot_category_ids(String root_category_ids) {
        this.root_category_ids = root_category_ids;
    }

    public void setScene_desc_url(String scene_desc_url) {
        this.scene_desc_url = scene_desc_url;
    }

    public void setShow_models(List<ValueSet> show_models) {
        this.show_models = show_models;
    }

    /**
     * Accepts null; nothing restores the earlier default of 0.
     */
    public void setSkip_id(Integer skip_id) {
        this.skip_id = skip_id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    /**
     * Leaves primitives at 0 or false and references at null, except skip_id, which keeps its
     * initializer of 0.
     */
    public CollaborationJobClsInfo() {
    }
}
