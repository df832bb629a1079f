/*
 * Plain mutable bean for one assessment task record with 42 fields. They cover the task's own and
 * grouping ids, status and section values, and checker, follower and repairer data. They also hold
 * planned begin and end values, category planning, issue counters, scores, confirmation data, and
 * create, update and delete values. State comes in through the all-field constructor or the
 * setters and is read back through the getters. No method checks ranges, derives one field from
 * another or copies the lists it is given, so callers share the list objects they pass in and must
 * keep related fields in step themselves.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

import cn.nordalix.bizcore.db.dataobject.common.UserInfo;

import java.util.List;

public class AssessmentTask {

    /**
     * Boxed Long, so it is null until set, unlike the primitive fields below.
     */
    private Long id;
    private String task_uuid;
    /**
     * Primitive int, so a task built by the no-argument constructor reads round 0, not null. The
     * same holds for status, section_type and the three counters, and is_confirm starts false.
     */
    private int round;
    private Long grp_group_id;
    private Long grp_team_id;
    private Long grp_project_id;
    private Long project_id;
    private Long task_cls_id;
    private Long task_group_set_id;
    private Long unit_id;
    private Long task_group_id;
    private Long exec_task_group_id;
    private int status;
    private String name;
    private int section_type;
    private Long section_id;
    private Long head_checker_id;
    private String head_checker_name;
    /**
     * The ids are held as one String, separate from checker_info. Nothing here parses the string
     * or keeps it matching the list, so changing one leaves the other as it was.
     */
    private String checker_ids;
    /**
     * The list reference is stored exactly as passed to the constructor or setter, with no copy.
     * Later changes the caller makes to that list therefore show through getChecker_info.
     */
    private List<UserInfo> checker_info;
    /**
     * Works like the checker pair: follower_role_ids and follower_info are stored independently,
     * and the list is shared with whoever passed it in.
     */
    private String follower_role_ids;
    private List<UserInfo> follower_info;
    /**
     * A single String with no list counterpart in this class; nothing here splits it.
     */
    private String repairer_ids;
    /**
     * plan_begin_on and plan_end_on are two separate Long values. There is no check that one comes
     * before the other, and either may be null.
     */
    private Long plan_begin_on;
    private Long plan_end_on;
    /**
     * root_category_ids is one String, while category_planning is a list of CategoryPlanning
     * objects that each carry their own root category id. This class does not reconcile the two.
     */
    private String root_category_ids;
    private List<CategoryPlanning> category_planning;
    /**
     * issue_cnt, wait_repair_cnt and repaired_cnt are three independent ints. No method adds,
     * compares or updates them, so any relation between them is up to callers.
     */
    private int issue_cnt;
    private int wait_repair_cnt;
    private int repaired_cnt;
    /**
     * Integer, unlike the int status, so it can be null while status cannot.
     */
    private Integer result_status;
    private String desc;
    /**
     * sys_score, deduct and score are separate nullable Floats. Score is not computed here from
     * the other two, so setting sys_score or deduct leaves score unchanged.
     */
    private Float sys_score;
    private Float deduct;
    private Long deduct_user_id;
    private Float score;
    /**
     * Primitive boolean, false after the no-argument constructor and read through getIs_confirm.
     */
    private boolean is_confirm;
    private String confirm_md5;
    private Long operator_id;
    /**
     * create_at, update_at and delete_at are plain Long values that this class never fills in
     * itself; all three are null until set.
     */
    private Long create_at;
    private Long update_at;
    private Long delete_at;

    /**
     * Every argument is assigned straight to the field of the same name, in declaration order.
     * With 42 positional parameters, including long runs of Long, a swapped argument compiles and
     * silently lands in the wrong field.
     */
    public AssessmentTask(Long id, String task_uuid, int round, Long grp_group_id, Long grp_team_id, Long grp_project_id, Long project_id, Long task_cls_id, Long task_group_set_id, Long unit_id, Long task_group_id, Long exec_task_group_id, int status, String name, int section_type, Long section_id, Long head_checker_id, String head_checker_name, String checker_ids, List<UserInfo> checker_info, String follower_role_ids, List<UserInfo> follower_info, String repairer_ids, Long plan_begin_on, Long plan_end_on, String root_category_ids, List<CategoryPlanning> category_planning, int issue_cnt, int wait_repair_cnt, int repaired_cnt, Integer result_status, String desc, Float sys_score, Float deduct, Long deduct_user_id, Float score, boolean is_confirm, String confirm_md5, Long operator_id, Long create_at, Long update_at, Long delete_at) {
        this.id = id;
        this.task_uuid = task_uuid;
        this.round = round;
        this.grp_group_id = grp_group_id;
        this.grp_team_id = grp_team_id;
        this.grp_project_id = grp_project_id;
        this.project_id = project_id;
        this.task_cls_id = task_cls_id;
        this.task_group_set_id = task_group_set_id;
        this.unit_id = unit_id;
        this.task_group_id = task_group_id;
        this.exec_task_group_id = exec_task_group_id;
        this.status = status;
        this.name = name;
        this.section_type = section_type;
        this.section_id = section_id;
        this.head_checker_id = head_checker_id;
        this.head_checker_name = head_checker_name;
        this.checker_ids = checker_ids;
        this.checker_info = checker_info;
        this.follower_role_ids = follower_role_ids;
        this.follower_info = follower_info;
        this.repairer_ids = repairer_ids;
        this.plan_begin_on = plan_begin_on;
        this.plan_end_on = plan_end_on;
        this.root_category_ids = root_category_ids;
        this.category_planning = category_planning;
        this.issue_cnt = issue_cnt;
        this.wait_repair_cnt = wait_repair_cnt;
        this.repaired_cnt = repaired_cnt;
        this.result_status = result_status;
        this.desc = desc;
        this.sys_score = sys_score;
        this.deduct = deduct;
        this.deduct_user_id = deduct_user_id;
        this.score = score;
        this.is_confirm = is_confirm;
        this.confirm_md5 = confirm_md5;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Reference fields start null and primitive ones start at 0 or false. Callers fill in the rest
     * through the setters.
     */
    public AssessmentTask() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTask_uuid() {
        return this.task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }

    public int getRound() {
        return this.round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public Long getGrp_group_id() {
        return this.grp_group_id;
    }

    public void setGrp_group_id(Long grp_group_id) {
        this.grp_group_id = grp_group_id;
    }

    public Long getGrp_team_id() {
        return this.grp_team_id;
    }

    public void setGrp_team_id(Long grp_team_id) {
        this.grp_team_id = grp_team_id;
    }

    public Long getGrp_project_id() {
        return this.grp_project_id;
    }

    public void setGrp_project_id(Long grp_project_id) {
        this.grp_project_id = grp_project_id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_cls_id() {
        return this.task_cls_id;
    }

    public void setTask_cls_id(Long task_cls_id) {
        this.task_cls_id = task_cls_id;
    }

    public Long getTask_group_set_id() {
        return this.task_group_set_id;
    }

    public void setTask_group_set_id(Long task_group_set_id) {
        this.task_group_set_id = task_group_set_id;
    }

    public Long getUnit_id() {
        return this.unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public Long getTask_group_id() {
        return this.task_group_id;
    }

    public void setTask_group_id(Long task_group_id) {
        this.task_group_id = task_group_id;
    }

    public Long getExec_task_group_id() {
        return this.exec_task_group_id;
    }

    public void setExec_task_group_id(Long exec_task_group_id) {
        this.exec_task_group_id = exec_task_group_id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSection_type() {
        return this.section_type;
    }

    public void setSection_type(int section_type) {
        this.section_type = section_type;
    }

    public Long getSection_id() {
        return this.section_id;
    }

    public void setSection_id(Long section_id) {
        this.section_id = section_id;
    }

    public Long getHead_checker_id() {
        return this.head_checker_id;
    }

    public void setHead_checker_id(Long head_checker_id) {
        this.head_checker_id = head_checker_id;
    }

    public String getHead_checker_name() {
        return this.head_checker_name;
    }

    public void setHead_checker_name(String head_checker_name) {
        this.head_checker_name = head_checker_name;
    }

    public String getChecker_ids() {
        return this.checker_ids;
    }

    public void setChecker_ids(String checker_ids) {
        this.checker_ids = checker_ids;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it modifies this task's state.
     */
    public List<UserInfo> getChecker_info() {
        return this.checker_info;
    }

    public void setChecker_info(List<UserInfo> checker_info) {
        this.checker_info = checker_info;
    }

    public String getFollower_role_ids() {
        return this.follower_role_ids;
    }

    public void setFollower_role_ids(String follower_role_ids) {
        this.follower_role_ids = follower_role_ids;
    }

    public List<UserInfo> getFollower_info() {
        return this.follower_info;
    }

    public void setFollower_info(List<UserInfo> follower_info) {
        this.follower_info = follower_info;
    }

    public String getRepairer_ids() {
        return this.repairer_ids;
    }

    public void setRepairer_ids(String repairer_ids) {
        this.repairer_ids = repairer_ids;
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

    public String getRoot_category_ids() {
        return this.root_category_ids;
    }

    public void setRoot_category_ids(String root_category_ids) {
        this.root_category_ids = root_category_ids;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * task.
     */
    public List<CategoryPlanning> getCategory_planning() {
        return this.category_planning;
    }

    /**
     * Replaces the list reference. The root_category_ids string is left untouched.
     */
    public void setCategory_planning(List<CategoryPlanning> category_planning) {
        this.category_planning = category_planning;
    }

    public int getIssue_cnt() {
        return this.issue_cnt;
    }

    public void setIssue_cnt(int issue_cnt) {
        this.issue_cnt = issue_cnt;
    }

    public int getWait_repair_cnt() {
        return this.wait_repair_cnt;
    }

    public void setWait_repair_cnt(int wait_repair_cnt) {
        this.wait_repair_cnt = wait_repair_cnt;
    }

    public int getRepaired_cnt() {
        return this.repaired_cnt;
    }

    public void setRepaired_cnt(int repaired_cnt) {
        this.repaired_cnt = repaired_cnt;
    }

    public Integer getResult_status() {
        return this.result_status;
    }

    public void setResult_status(Integer result_status) {
        this.result_status = result_status;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Float getSys_score() {
        return this.sys_score;
    }

    public void setSys_score(Float sys_score) {
        this.sys_score = sys_score;
    }

    public Float getDeduct() {
        return this.deduct;
    }

    public void setDeduct(Float deduct) {
        this.deduct = deduct;
    }

    public Long getDeduct_user_id() {
        return this.deduct_user_id;
    }

    public void setDeduct_user_id(Long deduct_user_id) {
        this.deduct_user_id = deduct_user_id;
    }

    public Float getScore() {
        return this.score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public boolean getIs_confirm() {
        return this.is_confirm;
    }

    public void setIs_confirm(boolean is_confirm) {
        this.is_confirm = is_confirm;
    }

    public String getConfirm_md5() {
        return this.confirm_md5;
    }

    public void setConfirm_md5(String confirm_md5) {
        this.confirm_md5 = confirm_md5;
    }

    public Long getOperator_id() {
        return this.operator_id;
    }

    public void setOperator_id(Long operator_id) {
        this.operator_id = operator_id;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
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
}
