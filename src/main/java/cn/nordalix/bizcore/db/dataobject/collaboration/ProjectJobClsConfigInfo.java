/*
 * Holds four settings of one shape (view_statistics, view_issue_log, view_job_cls,
 * create_issue_grp), each stored as an int, a String ending in _set and a List<Long> ending in
 * _users, and read and written only through getters and setters. The implicit constructor leaves
 * the ints at 0 and the strings and lists null. No method checks values or keeps a group's three
 * fields in step.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.util.List;

public class ProjectJobClsConfigInfo {

    /**
     * Any int is stored and returned unchanged, and this class gives no meaning to particular
     * values.
     */
    private int view_statistics;

    private int view_issue_log;

    private int view_job_cls;

    private int create_issue_grp;

    /**
     * The _set strings are kept raw and are never parsed here.
     */
    private String view_statistics_set;

    private String view_issue_log_set;

    private String view_job_cls_set;

    private String create_issue_grp_set;

    /**
     * Boxed Long elements, so a list may contain null entries, with duplicates and order kept as
     * supplied.
     */
    private List<Long> view_statistics_users;

    private List<Long> view_issue_log_users;

    private List<Long> view_job_cls_users;

    private List<Long> create_issue_grp_users;

    /**
     * Getters return stored references directly, so changing a returned list changes this object.
     */
    public int getCreate_issue_grp() {
        return create_issue_grp;
    }

    public String getCreate_issue_grp_set() {
        return create_issue_grp_set;
    }

    public List<Long> getCreate_issue_grp_users() {
        return create_issue_grp_users;
    }

    public int getView_issue_log() {
        return view_issue_log;
    }

    public String getView_issue_log_set() {
        return view_issue_log_set;
    }

    public List<Long> getView_issue_log_users() {
        return view_issue_log_users;
    }

    public int getView_job_cls() {
        return view_job_cls;
    }

    public String getView_job_cls_set() {
        return view_job_cls_set;
    }

    public List<Long> getView_job_cls_users() {
        return view_job_cls_users;
    }

    public int getView_statistics() {
        return view_statistics;
    }

    public String getView_statistics_set() {
        return view_statistics_set;
    }

    public List<Long> getView_statistics_users() {
        return view_statistics_users;
    }

    /**
     * Setting one field leaves the other two of its group untouched.
     */
    public void setCreate_issue_grp(int create_issue_grp) {
        this.create_issue_grp = create_issue_grp;
    }

    public void setCreate_issue_grp_set(String create_issue_grp_set) {
        this.create_issue_grp_set = create_issue_grp_set;
    }

    public void setCreate_issue_grp_users(List<Long> create_issue_grp_users) {
        this.create_issue_grp_users = create_issue_grp_users;
    }

    public void setView_issue_log(int view_issue_log) {
        this.view_issue_log = view_issue_log;
    }

    public void setView_issue_log_set(String view_issue_log_set) {
        this.view_issue_log_set = view_issue_log_set;
    }

    public void setView_issue_log_users(List<Long> view_issue_log_users) {
        this.view_issue_log_users = view_issue_log_users;
    }

    public void setView_job_cls(int view_job_cls) {
        this.view_job_cls = view_job_cls;
    }

    public void setView_job_cls_set(String view_job_cls_set) {
        this.view_job_cls_set = view_job_cls_set;
    }

    public void setView_job_cls_users(List<Long> view_job_cls_users) {
        this.view_job_cls_users = view_job_cls_users;
    }

    public void setView_statistics(int view_statistics) {
        this.view_statistics = view_statistics;
    }

    public void setView_statistics_set(String view_statistics_set) {
        this.view_statistics_set = view_statistics_set;
    }

    /**
     * Keeps the caller's list reference, including null, instead of a copy.
     */
    public void setView_statistics_users(List<Long> view_statistics_users) {
        this.view_statistics_users = view_statistics_users;
    }
}
