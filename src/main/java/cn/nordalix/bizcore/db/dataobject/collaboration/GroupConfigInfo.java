/*
 * Holds twelve settings that share one shape: an int, a String whose name ends in _set and a
 * List<Long> whose name ends in _users. Three of them (edit_base_info, edit_stakeholder,
 * edit_initial_value) also carry a boolean ending in _with_sender. Values go in through setters
 * and come out through getters, with only the implicit constructor and no logic tying the members
 * of a group together. A reader gets back exactly what the last setter stored, including the same
 * list reference.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.util.List;

/**
 * With no declared constructor, a new instance has every int at 0, every boolean false and every
 * String and list null, so a reader cannot tell an unset value from an explicit 0 or false.
 */
public class GroupConfigInfo {

    /**
     * The twelve int fields from here on are unchecked: any int, negative included, is accepted
     * and returned unchanged, and how a value relates to the matching _set and _users fields is
     * not decided in this class.
     */
    private int view_issue_grp;

    private int create_issue;

    private int edit_base_info;

    /**
     * Only three settings have this boolean companion and the other nine have none, so code that
     * walks over all settings must treat these three separately.
     */
    private boolean edit_base_info_with_sender;

    private int delete_issue;

    private int close_issue;

    private int reopen_issue;

    private int add_subtask;

    private int edit_stakeholder;

    private boolean edit_stakeholder_with_sender;

    private int create_done_log;

    private int create_doing_log;

    private int create_examine_log;

    private int edit_initial_value;

    private boolean edit_initial_value_with_sender;

    /**
     * The _set strings are stored raw, never split or validated here, and stay null until a setter
     * runs.
     */
    private String view_issue_grp_set;

    private String create_issue_set;

    private String edit_base_info_set;

    private String delete_issue_set;

    private String close_issue_set;

    private String reopen_issue_set;

    private String add_subtask_set;

    private String edit_stakeholder_set;

    private String create_done_log_set;

    private String create_doing_log_set;

    private String create_examine_log_set;

    private String edit_initial_value_set;

    /**
     * The _users lists hold boxed Long values, so an element may itself be null; once set, the
     * field is the caller's own list, with duplicates and order kept as supplied.
     */
    private List<Long> view_issue_grp_users;

    private List<Long> create_issue_users;

    private List<Long> edit_base_info_users;

    private List<Long> delete_issue_users;

    private List<Long> close_issue_users;

    private List<Long> reopen_issue_users;

    private List<Long> add_subtask_users;

    private List<Long> edit_stakeholder_users;

    private List<Long> create_done_log_users;

    private List<Long> create_doing_log_users;

    private List<Long> create_examine_log_users;

    private List<Long> edit_initial_value_users;

    /**
     * Getters return the stored value or list reference with no copy and no null substitution;
     * they are listed alphabetically by setting name, not in field declaration order.
     */
    public int getAdd_subtask() {
        return add_subtask;
    }

    public String getAdd_subtask_set() {
        return add_subtask_set;
    }

    /**
     * Hands out the live list: adding to it or clearing it changes this object, and two configs
     * given the same list through setters share it.
     */
    public List<Long> getAdd_subtask_users() {
        return add_subtask_users;
    }

    public int getClose_issue() {
        return close_issue;
    }

    public String getClose_issue_set() {
        return close_issue_set;
    }

    public List<Long> getClose_issue_users() {
        return close_issue_users;
    }

    public int getCreate_doing_log() {
        return create_doing_log;
    }

    public String getCreate_doing_log_set() {
        return create_doing_log_set;
    }

    public List<Long> getCreate_doing_log_users() {
        return create_doing_log_users;
    }

    public int getCreate_done_log() {
        return create_done_log;
    }

    public String getCreate_done_log_set() {
        return create_done_log_set;
    }

    public List<Long> getCreate_done_log_users() {
        return create_done_log_users;
    }

    public int getCreate_examine_log() {
        return create_examine_log;
    }

    public String getCreate_examine_log_set() {
        return create_examine_log_set;
    }

    public List<Long> getCreate_examine_log_users() {
        return create_examine_log_users;
    }

    public int getCreate_issue() {
        return create_issue;
    }

    public String getCreate_issue_set() {
        return create_issue_set;
    }

    public List<Long> getCreate_issue_users() {
        return create_issue_users;
    }

    public int getDelete_issue() {
        return delete_issue;
    }

    public String getDelete_issue_set() {
        return delete_issue_set;
    }

    public List<Long> getDelete_issue_users() {
        return delete_issue_users;
    }

    public int getEdit_base_info() {
        return edit_base_info;
    }

    public String getEdit_base_info_set() {
        return edit_base_info_set;
    }

    public List<Long> getEdit_base_info_users() {
        return edit_base_info_users;
    }

    public int getEdit_initial_value() {
        return edit_initial_value;
    }

    public String getEdit_initial_value_set() {
        return edit_initial_value_set;
    }

    public List<Long> getEdit_initial_value_users() {
        return edit_initial_value_users;
    }

    public int getEdit_stakeholder() {
        return edit_stakeholder;
    }

    public String getEdit_stakeholder_set() {
        return edit_stakeholder_set;
    }

    public List<Long> getEdit_stakeholder_users() {
        return edit_stakeholder_users;
    }

    public int getReopen_issue() {
        return reopen_issue;
    }

    public String getReopen_issue_set() {
        return reopen_issue_set;
    }

    public List<Long> getReopen_issue_users() {
        return reopen_issue_users;
    }

    public int getView_issue_grp() {
        return view_issue_grp;
    }

    public String getView_issue_grp_set() {
        return view_issue_grp_set;
    }

    public List<Long> getView_issue_grp_users() {
        return view_issue_grp_users;
    }

    /**
     * The three boolean getters use the is prefix, unlike the get-prefixed style of every other
     * accessor here.
     */
    public boolean isEdit_base_info_with_sender() {
        return edit_base_info_with_sender;
    }

    public boolean isEdit_initial_value_with_sender() {
        return edit_initial_value_with_sender;
    }

    public boolean isEdit_stakeholder_with_sender() {
        return edit_stakeholder_with_sender;
    }

    /**
     * Each setter replaces one field only: setting an int does not reset or fill the matching _set
     * string or _users list, so a caller that changes one member of a group must set the others
     * itself to keep them in step.
     */
    public void setAdd_subtask(int add_subtask) {
        this.add_subtask = add_subtask;
    }

    public void setAdd_subtask_set(String add_subtask_set) {
        this.add_subtask_set = add_subtask_set;
    }

    /**
     * Stores the reference it is given, and passing null puts the list back to its unset state.
     */
    public void setAdd_subtask_users(List<Long> add_subtask_users) {
        this.add_subtask_users = add_subtask_users;
    }

    public void setClose_issue(int close_issue) {
        this.close_issue = close_issue;
    }

    public void setClose_issue_set(String close_issue_set) {
        this.close_issue_set = close_issue_set;
    }

    public void setClose_issue_users(List<Long> close_issue_users) {
        this.close_issue_users = close_issue_users;
    }

    public void setCreate_doing_log(int create_doing_log) {
        this.create_doing_log = create_doing_log;
    }

    public void setCreate_doing_log_set(String create_doing_log_set) {
        this.create_doing_log_set = create_doing_log_set;
    }

    public void setCreate_doing_log_users(List<Long> create_doing_log_users) {
        this.create_doing_log_users = create_doing_log_users;
    }

    public void setCreate_done_log(int create_done_log) {
        this.create_done_log = create_done_log;
    }

    public void setCreate_done_log_set(String create_done_log_set) {
        this.create_done_log_set = create_done_log_set;
    }

    public void setCreate_done_log_users(List<Long> create_done_log_users) {
        this.create_done_log_users = create_done_log_users;
    }

    public void setCreate_examine_log(int create_examine_log) {
        this.create_examine_log = create_examine_log;
    }

    public void setCreate_examine_log_set(String create_examine_log_set) {
        this.create_examine_log_set = create_examine_log_set;
    }

    public void setCreate_examine_log_users(List<Long> create_examine_log_users) {
        this.create_examine_log_users = create_examine_log_users;
    }

    public void setCreate_issue(int create_issue) {
        this.create_issue = create_issue;
    }

    public void setCreate_issue_set(String create_issue_set) {
        this.create_issue_set = create_issue_set;
    }

    public void setCreate_issue_users(List<Long> create_issue_users) {
        this.create_issue_users = create_issue_users;
    }

    public void setDelete_issue(int delete_issue) {
        this.delete_issue = delete_issue;
    }

    public void setDelete_issue_set(String delete_issue_set) {
        this.delete_issue_set = delete_issue_set;
    }

    public void setDelete_issue_users(List<Long> delete_issue_users) {
        this.delete_issue_users = delete_issue_users;
    }

    public void setEdit_base_info(int edit_base_info) {
        this.edit_base_info = edit_base_info;
    }

    public void setEdit_base_info_set(String edit_base_info_set) {
        this.edit_base_info_set = edit_base_info_set;
    }

    public void setEdit_base_info_users(List<Long> edit_base_info_users) {
        this.edit_base_info_users = edit_base_info_users;
    }

    /**
     * Writes the flag independently of edit_base_info and its _set and _users fields, and no
     * combination is rejected.
     */
    public void setEdit_base_info_with_sender(boolean edit_base_info_with_sender) {
        this.edit_base_info_with_sender = edit_base_info_with_sender;
    }

    public void setEdit_initial_value(int edit_initial_value) {
        this.edit_initial_value = edit_initial_value;
    }

    public void setEdit_initial_value_set(String edit_initial_value_set) {
        this.edit_initial_value_set = edit_initial_value_set;
    }

    public void setEdit_initial_value_users(List<Long> edit_initial_value_users) {
        this.edit_initial_value_users = edit_initial_value_users;
    }

    public void setEdit_initial_value_with_sender(boolean edit_initial_value_with_sender) {
        this.edit_initial_value_with_sender = edit_initial_value_with_sender;
    }

    public void setEdit_stakeholder(int edit_stakeholder) {
        this.edit_stakeholder = edit_stakeholder;
    }

    public void setEdit_stakeholder_set(String edit_stakeholder_set) {
        this.edit_stakeholder_set = edit_stakeholder_set;
    }

    /**
     * Like the other _users setters it keeps the list rather than a copy, so a caller still
     * holding that list can change this config afterward.
     */
    public void setEdit_stakeholder_users(List<Long> edit_stakeholder_users) {
        this.edit_stakeholder_users = edit_stakeholder_users;
    }

    public void setEdit_stakeholder_with_sender(boolean edit_stakeholder_with_sender) {
        this.edit_stakeholder_with_sender = edit_stakeholder_with_sender;
    }

    public void setReopen_issue(int reopen_issue) {
        this.reopen_issue = reopen_issue;
    }

    public void setReopen_issue_set(String reopen_issue_set) {
        this.reopen_issue_set = reopen_issue_set;
    }

    public void setReopen_issue_users(List<Long> reopen_issue_users) {
        this.reopen_issue_users = reopen_issue_users;
    }

    public void setView_issue_grp(int view_issue_grp) {
        this.view_issue_grp = view_issue_grp;
    }

    public void setView_issue_grp_set(String view_issue_grp_set) {
        this.view_issue_grp_set = view_issue_grp_set;
    }

    /**
     * Last of the setters; like the rest it accepts null and keeps no copy of the list.
     */
    public void setView_issue_grp_users(List<Long> view_issue_grp_users) {
        this.view_issue_grp_users = view_issue_grp_users;
    }
}
