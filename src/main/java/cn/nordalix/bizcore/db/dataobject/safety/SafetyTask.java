/*
 * Holds one safety task and its settings as a mutable bean, and holds the exec tasks that belong
 * to it as a list of SafetyExecTask. A task is built either all at once through the positional
 * constructor or empty through the no-arg constructor and then filled by setters. Most fields are
 * primitives that default to zero or false, while link_id, current_exec_task_id and last_sync_time
 * are boxed Long values that can stay null. Each of the five boolean fields has both a get-style
 * and an is-style accessor that read the same field.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SafetyTask {
  private long project_id;
  private long task_id;
  private String name;
  /**
   * Gson reads and writes this field under the JSON key "typ" instead of "type"; the annotation
   * has no effect on other fields or on other serializers.
   */
  @SerializedName("typ")
  private int type;
  private int category_cls;
  private long root_category_id;
  private long first_check_time;
  private long last_check_time;
  private long plan_begin_on;
  private long plan_end_on;
  private int frequency;
  private String inspection_object_ids;
  private String check_item_keys;
  private int record_setting;
  private boolean record_pic_setting;
  private int view_setting;
  private String viewer;
  private int check_setting;
  private String checker;
  private int disqualification_notify_setting;
  private String disqualification_notify_receiver;
  private long create_at;
  private long update_at;
  /**
   * Only the reference is stored, by both the constructor and the setter, so the caller and this
   * task share the same list and later edits on either side show through.
   */
  private List<SafetyExecTask> exec_tasks;
  private boolean is_valid;
  /**
   * Boxed so that "no value" can be told apart from 0; unboxing a null from getLink_id into a long
   * throws NullPointerException.
   */
  private Long link_id;
  /**
   * Nothing in this class checks that this id matches the id of any entry in exec_tasks, and it
   * may be null.
   */
  private Long current_exec_task_id;
  private int authority;
  private boolean need_update;
  private boolean had_update;
  private boolean forbidden_by_user;
  /**
   * Null until set; unlike update_at and the other long times, it has no zero default.
   */
  private Long last_sync_time;
  /**
   * Named in camelCase unlike the other fields, so under Gson its JSON key is "recordStatus"
   * rather than a snake_case form.
   */
  private List<SafetyTaskRecordStatus> recordStatus;

  /**
   * Takes every field in declaration order, and many neighbours share a type. For example, passing
   * plan_end_on where plan_begin_on belongs, or checker where viewer belongs, still compiles and
   * stores the swapped values without complaint.
   */
  public SafetyTask(long project_id, long task_id, String name, int type, int category_cls, long root_category_id, long first_check_time, long last_check_time, long plan_begin_on, long plan_end_on, int frequency, String inspection_object_ids, String check_item_keys, int record_setting, boolean record_pic_setting, int view_setting, String viewer, int check_setting, String checker, int disqualification_notify_setting, String disqualification_notify_receiver, long create_at, long update_at, List<SafetyExecTask> exec_tasks, boolean is_valid, Long link_id, Long current_exec_task_id, int authority, boolean need_update, boolean had_update, boolean forbidden_by_user, Long last_sync_time, List<SafetyTaskRecordStatus> recordStatus) {
    this.project_id = project_id;
    this.task_id = task_id;
    this.name = name;
    this.type = type;
    this.category_cls = category_cls;
    this.root_category_id = root_category_id;
    this.first_check_time = first_check_time;
    this.last_check_time = last_check_time;
    this.plan_begin_on = plan_begin_on;
    this.plan_end_on = plan_end_on;
    this.frequency = frequency;
    this.inspection_object_ids = inspection_object_ids;
    this.check_item_keys = check_item_keys;
    this.record_setting = record_setting;
    this.record_pic_setting = record_pic_setting;
    this.view_setting = view_setting;
    this.viewer = viewer;
    this.check_setting = check_setting;
    this.checker = checker;
    this.disqualification_notify_setting = disqualification_notify_setting;
    this.disqualification_notify_receiver = disqualification_notify_receiver;
    this.create_at = create_at;
    this.update_at = update_at;
    this.exec_tasks = exec_tasks;
    this.is_valid = is_valid;
    this.link_id = link_id;
    this.current_exec_task_id = current_exec_task_id;
    this.authority = authority;
    this.need_update = need_update;
    this.had_update = had_update;
    this.forbidden_by_user = forbidden_by_user;
    this.last_sync_time = last_sync_time;
    this.recordStatus = recordStatus;
  }

  public int getAuthority() {
    return this.authority;
  }

  public int getCategory_cls() {
    return this.category_cls;
  }

  public String getCheck_item_keys() {
    return this.check_item_keys;
  }

  public int getCheck_setting() {
    return this.check_setting;
  }

  public String getChecker() {
    return this.checker;
  }

  public long getCreate_at() {
    return this.create_at;
  }

  /**
   * May return null; callers that compare it with a long id must check for null first, or the
   * unboxing fails.
   */
  public Long getCurrent_exec_task_id() {
    return this.current_exec_task_id;
  }

  public String getDisqualification_notify_receiver() {
    return this.disqualification_notify_receiver;
  }

  public int getDisqualification_notify_setting() {
    return this.disqualification_notify_setting;
  }

  /**
   * Returns the stored list itself, so adding to or removing from the result changes this task; it
   * is null after the no-arg constructor until set.
   */
  public List<SafetyExecTask> getExec_tasks() {
    return this.exec_tasks;
  }

  public long getFirst_check_time() {
    return this.first_check_time;
  }

  /**
   * Reads the same field as isForbidden_by_user; both names exist so that either accessor
   * convention finds the value.
   */
  public boolean getForbidden_by_user() {
    return this.forbidden_by_user;
  }

  public int getFrequency() {
    return this.frequency;
  }

  public boolean getHad_update() {
    return this.had_update;
  }

  public String getInspection_object_ids() {
    return this.inspection_object_ids;
  }

  public boolean getIs_valid() {
    return this.is_valid;
  }

  public long getLast_check_time() {
    return this.last_check_time;
  }

  /**
   * May return null when no sync time was set; assigning the result to a long without a check
   * throws.
   */
  public Long getLast_sync_time() {
    return this.last_sync_time;
  }

  public Long getLink_id() {
    return this.link_id;
  }

  public String getName() {
    return this.name;
  }

  public boolean getNeed_update() {
    return this.need_update;
  }

  public long getPlan_begin_on() {
    return this.plan_begin_on;
  }

  public long getPlan_end_on() {
    return this.plan_end_on;
  }

  public long getProject_id() {
    return this.project_id;
  }

  /**
   * Returns the stored list itself, or null when it was never set.
   */
  public List<SafetyTaskRecordStatus> getRecordStatus() {
    return this.recordStatus;
  }

  public boolean getRecord_pic_setting() {
    return this.record_pic_setting;
  }

  public int getRecord_setting() {
    return this.record_setting;
  }

  public long getRoot_category_id() {
    return this.root_category_id;
  }

  public long getTask_id() {
    return this.task_id;
  }

  public int getType() {
    return this.type;
  }

  public long getUpdate_at() {
    return this.update_at;
  }

  public int getView_setting() {
    return this.view_setting;
  }

  public String getViewer() {
    return this.viewer;
  }

  /**
   * Same field as getForbidden_by_user; the other four is-style methods below pair with their
   * get-style twins in the same way.
   */
  public boolean isForbidden_by_user() {
    return this.forbidden_by_user;
  }

  public boolean isHad_update() {
    return this.had_update;
  }

  public boolean isIs_valid() {
    return this.is_valid;
  }

  public boolean isNeed_update() {
    return this.need_update;
  }

  public boolean isRecord_pic_setting() {
    return this.record_pic_setting;
  }

  public void setAuthority(int authority) {
    this.authority = authority;
  }

  public void setCategory_cls(int category_cls) {
    this.category_cls = category_cls;
  }

  public void setCheck_item_keys(String check_item_keys) {
    this.check_item_keys = check_item_keys;
  }

  public void setCheck_setting(int check_setting) {
    this.check_setting = check_setting;
  }

  public void setChecker(String checker) {
    this.checker = checker;
  }

  public void setCreate_at(long create_at) {
    this.create_at = create_at;
  }

  /**
   * Accepts null, which clears the current exec task id instead of setting it to 0.
   */
  public void setCurrent_exec_task_id(Long current_exec_task_id) {
    this.current_exec_task_id = current_exec_task_id;
  }

  public void setDisqualification_notify_receiver(String disqualification_notify_receiver) {
    this.disqualification_notify_receiver = disqualification_notify_receiver;
  }

  public void setDisqualification_notify_setting(int disqualification_notify_setting) {
    this.disqualification_notify_setting = disqualification_notify_setting;
  }

  /**
   * Stores the caller's list reference as given; passing null leaves the task with no list rather
   * than an empty one.
   */
  public void setExec_tasks(List<SafetyExecTask> exec_tasks) {
    this.exec_tasks = exec_tasks;
  }

  public void setFirst_check_time(long first_check_time) {
    this.first_check_time = first_check_time;
  }

  public void setForbidden_by_user(boolean forbidden_by_user) {
    this.forbidden_by_user = forbidden_by_user;
  }

  public void setFrequency(int frequency) {
    this.frequency = frequency;
  }

  public void setHad_update(boolean had_update) {
    this.had_update = had_update;
  }

  public void setInspection_object_ids(String inspection_object_ids) {
    this.inspection_object_ids = inspection_object_ids;
  }

  public void setIs_valid(boolean is_valid) {
    this.is_valid = is_valid;
  }

  public void setLast_check_time(long last_check_time) {
    this.last_check_time = last_check_time;
  }

  public void setLast_sync_time(Long last_sync_time) {
    this.last_sync_time = last_sync_time;
  }

  public void setLink_id(Long link_id) {
    this.link_id = link_id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNeed_update(boolean need_update) {
    this.need_update = need_update;
  }

  public void setPlan_begin_on(long plan_begin_on) {
    this.plan_begin_on = plan_begin_on;
  }

  public void setPlan_end_on(long plan_end_on) {
    this.plan_end_on = plan_end_on;
  }

  public void setProject_id(long project_id) {
    this.project_id = project_id;
  }

  public void setRecordStatus(List<SafetyTaskRecordStatus> recordStatus) {
    this.recordStatus = recordStatus;
  }

  public void setRecord_pic_setting(boolean record_pic_setting) {
    this.record_pic_setting = record_pic_setting;
  }

  public void setRecord_setting(int record_setting) {
    this.record_setting = record_setting;
  }

  public void setRoot_category_id(long root_category_id) {
    this.root_category_id = root_category_id;
  }

  public void setTask_id(long task_id) {
    this.task_id = task_id;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUpdate_at(long update_at) {
    this.update_at = update_at;
  }

  public void setView_setting(int view_setting) {
    this.view_setting = view_setting;
  }

  public void setViewer(String viewer) {
    this.viewer = viewer;
  }

  /**
   * Leaves every field at its default: 0 for numbers, false for flags, and null for strings, both
   * lists and the boxed Long fields.
   */
  public SafetyTask() {
  }
}
