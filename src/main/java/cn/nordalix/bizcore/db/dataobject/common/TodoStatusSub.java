/*
 * Pairs a module app name with an int total check count, set through the two-argument constructor
 * or setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class TodoStatusSub {

    private String module_app_name;
    /**
     * Primitive int, 0 when unset; no lower bound is enforced, so a negative count is stored as
     * given.
     */
    private int total_check_cnt;

    public TodoStatusSub(String module_app_name, int total_check_cnt) {
        this.module_app_name = module_app_name;
        this.total_check_cnt = total_check_cnt;
    }

    public TodoStatusSub() {
    }

    public String getModule_app_name() {
        return this.module_app_name;
    }

    public void setModule_app_name(String module_app_name) {
        this.module_app_name = module_app_name;
    }

    public int getTotal_check_cnt() {
        return this.total_check_cnt;
    }

    public void setTotal_check_cnt(int total_check_cnt) {
        this.total_check_cnt = total_check_cnt;
    }
}
