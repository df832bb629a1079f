/*
 * Describes one issue group as a mutable data holder. It records the group's id and name, the job
 * class, group, project and root category it sits under, a config object and an md5 string. It
 * also holds the last operator and timestamps, task counters, assigned user ids, and area and
 * category references. Ids are boxed Long and can be null, while the times and counters are
 * primitives that default to 0. Besides an all-fields constructor and a no-argument one placed
 * last, every member is a plain getter or setter.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;

import java.util.List;

public class CollaborationIssueGroup {
    /**
     * Because id and the other Long ids may be null, unboxing a getter result into a long, as in
     * long x = group.getId(), throws NullPointerException when the value was never set.
     */
    private Long id;
    private String name;
    // 作业类型 ID
    private Long job_cls_id;
    // 巡检组 ID
    private Long group_id;
    // project id
    private Long project_id;
    //组对应的root——category_id
    private Long root_category_id;
    //md5值
    private String md5;
    //组 Config 信息
    private GroupConfigInfo config_info;
    //最后更新者
    private Long operator_id;
    //创建时间
    private long create_at;
    //更新时间
    private long update_at;
    //总任务数
    private int total_cnt;
    //已完成任务数
    private int finish_cnt;
    //未完成任务数
    private int unfinished_cnt;
    //超期未完成数
    private int overdue_unfinished_cnt;
    //任务分配的人
    private List<Long> all_user_ids;

    /**
     * Kept as a String here, unlike the long area_id in CollaborationIssueLog, so moving a value
     * between the two needs a conversion.
     */
    private String area_id;

    private String skip_id;
    private String category_key;
    /**
     * Stored by reference like all_user_ids. The setter keeps the caller's list and the getter
     * hands back that same list, so edits on either side are shared.
     */
    private List<AreaInfo> area;

    /**
     * Assigns every argument to the field of the same name, in declaration order, with no
     * validation. Several neighbouring parameters share a type, so swapped arguments compile
     * silently. Examples are create_at and update_at, the four int counters, and the Strings
     * area_id, skip_id and category_key.
     */
    public CollaborationIssueGroup(Long id, String name, Long job_cls_id, Long group_id, Long project_id, Long root_category_id, String md5, GroupConfigInfo config_info, Long operator_id, long create_at, long update_at, int total_cnt, int finish_cnt, int unfinished_cnt, int overdue_unfinished_cnt, List<Long> all_user_ids, String area_id, String skip_id, String category_key, List<AreaInfo> area) {
        this.id = id;
        this.name = name;
        this.job_cls_id = job_cls_id;
        this.group_id = group_id;
        this.project_id = project_id;
        this.root_category_id = root_category_id;
        this.md5 = md5;
        // config_info is kept as the same object passed in; changes to it later affect this group
        // too.
        this.config_info = config_info;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.total_cnt = total_cnt;
        this.finish_cnt = finish_cnt;
        this.unfinished_cnt = unfinished_cnt;
        this.overdue_unfinished_cnt = overdue_unfinished_cnt;
        this.all_user_ids = all_user_ids;
        this.area_id = area_id;
        this.skip_id = skip_id;
        this.category_key = category_key;
        this.area = area;
    }

    public List<Long> getAll_user_ids() {
        return all_user_ids;
    }

    public List<AreaInfo> getArea() {
        return area;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public GroupConfigInfo getConfig_info() {
        return config_info;
    }

    public long getCreate_at() {
        return create_at;
    }

    public int getFinish_cnt() {
        return finish_cnt;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public Long getJob_cls_id() {
        return job_cls_id;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public Long getOperator_id() {
        return operator_id;
    }

    public int getOverdue_unfinished_cnt() {
        return overdue_unfinished_cnt;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Long getRoot_category_id() {
        return root_category_id;
    }

    public String getSkip_id() {
        return skip_id;
    }

    /**
     * The four counters are set independently. Nothing here keeps finish_cnt plus unfinished_cnt
     * equal to total_cnt, or overdue_unfinished_cnt within unfinished_cnt. Whoever fills them must
     * keep them consistent.
     */
    public int getTotal_cnt() {
        return total_cnt;
    }

    public int getUnfinished_cnt() {
        return unfinished_cnt;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setAll_user_ids(List<Long> all_user_ids) {
        this.all_user_ids = all_user_ids;
    }

    public void setArea(List<AreaInfo> area) {
        this.area = area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setConfig_info(GroupConfigInfo config_info) {
        this.config_info = config_info;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setFinish_cnt(int finish_cnt) {
        this.finish_cnt = finish_cnt;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJob_cls_id(Long job_cls_id) {
        this.job_cls_id = job_cls_id;
    }

    /**
     * The md5 string is stored as given; no hash is computed or checked in this class.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator_id(Long operator_id) {
        this.operator_id = operator_id;
    }

    public void setOverdue_unfinished_cnt(int overdue_unfinished_cnt) {
        this.overdue_unfinished_cnt = overdue_unfinished_cnt;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRoot_category_id(Long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public void setSkip_id(String skip_id) {
        this.skip_id = skip_id;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public void setUnfinished_cnt(int unfinished_cnt) {
        this.unfinished_cnt = unfinished_cnt;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    /**
     * Leaves all references null and all primitives 0, so the Long ids, lists and config_info must
     * be null-checked after this constructor.
     */
    public CollaborationIssueGroup() {
    }
}
