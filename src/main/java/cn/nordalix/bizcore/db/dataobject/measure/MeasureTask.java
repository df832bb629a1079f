/*
 * Describes one task within a project: name, two status codes, planned start and end, area and
 * category references, timestamps and three sync bookkeeping fields. Each field is read and
 * written through a plain getter and setter. The full constructor sets all fourteen fields in
 * declaration order. The empty constructor leaves the boxed fields null, both int statuses 0 and
 * both booleans false.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

public class MeasureTask {

    private Long id;
    private Long project_id;
    private String name;
    /**
     * finish_status and close_status are primitive ints, so they read 0 rather than null when
     * unset, whereas MeasureIssueLog keeps its close_status as a nullable Integer.
     */
    private int finish_status;
    private int close_status;
    private Long plan_begin_on;
    private Long plan_end_on;
    /**
     * A single String despite the plural name; this class does not split or parse it.
     */
    private String area_ids;
    private String root_category_key;
    private Long update_at;
    private Long delete_at;
    /**
     * need_update and had_update are independent booleans; setting one never changes the other.
     */
    private boolean need_update;
    private boolean had_update;
    /**
     * Boxed, so it stays null until set.
     */
    private Long last_sync_time;

    /**
     * Parameters follow field order; several adjacent ones share a type, such as plan_begin_on and
     * plan_end_on or need_update and had_update, so a swap compiles silently.
     */
    public MeasureTask(Long id, Long project_id, String name, int finish_status, int close_status, Long plan_begin_on, Long plan_end_on, String area_ids, String root_category_key, Long update_at, Long delete_at, boolean need_update, boolean had_update, Long last_sync_time) {
        this.id = id;
        this.project_id = project_id;
        this.name = name;
        this.finish_status = finish_status;
        this.close_status = close_status;
        this.plan_begin_on = plan_begin_on;
        this.plan_end_on = plan_end_on;
        this.area_ids = area_ids;
        this.root_category_key = root_category_key;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.need_update = need_update;
        this.had_update = had_update;
        this.last_sync_time = last_sync_time;
    }

    public MeasureTask() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFinish_status() {
        return this.finish_status;
    }

    public void setFinish_status(int finish_status) {
        this.finish_status = finish_status;
    }

    public int getClose_status() {
        return this.close_status;
    }

    public void setClose_status(int close_status) {
        this.close_status = close_status;
    }

    public Long getPlan_begin_on() {
        return this.plan_begin_on;
    }

    public void setPlan_begin_on(Long plan_begin_on) {
        this.plan_begin_on = plan_begin_on;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public String getArea_ids() {
        return this.area_ids;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public String getRoot_category_key() {
        return this.root_category_key;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    /**
     * Returns the primitive, so an unset task reads false rather than null.
     */
    public boolean getNeed_update() {
        return this.need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public boolean getHad_update() {
        return this.had_update;
    }

    public void setHad_update(boolean had_update) {
        this.had_update = had_update;
    }

    public Long getLast_sync_time() {
        return this.last_sync_time;
    }

    public void setLast_sync_time(Long last_sync_time) {
        this.last_sync_time = last_sync_time;
    }
}
