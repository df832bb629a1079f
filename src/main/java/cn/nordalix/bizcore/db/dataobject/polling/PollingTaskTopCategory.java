/*
 * Stores one top-level category of a task: key, name, type, area flag, checker, status, two
 * booleans, a weight and a calculated type. Its id is formed by buildId from the task id and the
 * key, in the same task_key format as PollingCategoryCheckResult.buildId, so both classes produce
 * equal ids for the same task and key. The other members are plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingTaskTopCategory {

    /**
     * Expected to be in the buildId form; the constructor and setter do not enforce this.
     */
    private String id;
    private Long task_id;
    private String key;
    private String name;
    private Integer task_type;
    private Integer area_flag;
    private String checker;
    private Integer status;
    /**
     * Both flags are primitive booleans that are false until set, and they are read through
     * get-prefixed getters.
     */
    private boolean sync_flag;
    private boolean updated_flag;
    /**
     * A boxed Float that may be null, unlike PollingCategoryCheckResult, which stores its weight
     * as an Integer and offers a null-safe getter.
     */
    private Float weight;
    private Integer calculated_type;

    /**
     * Takes the twelve values in field order, with id first and calculated_type last.
     */
    public PollingTaskTopCategory(String id, Long task_id, String key, String name, Integer task_type, Integer area_flag, String checker, Integer status, boolean sync_flag, boolean updated_flag, Float weight, Integer calculated_type) {
        this.id = id;
        this.task_id = task_id;
        this.key = key;
        this.name = name;
        this.task_type = task_type;
        this.area_flag = area_flag;
        this.checker = checker;
        this.status = status;
        this.sync_flag = sync_flag;
        this.updated_flag = updated_flag;
        this.weight = weight;
        this.calculated_type = calculated_type;
    }

    public PollingTaskTopCategory() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTask_type() {
        return this.task_type;
    }

    public void setTask_type(Integer task_type) {
        this.task_type = task_type;
    }

    public Integer getArea_flag() {
        return this.area_flag;
    }

    public void setArea_flag(Integer area_flag) {
        this.area_flag = area_flag;
    }

    public String getChecker() {
        return this.checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public boolean getUpdated_flag() {
        return this.updated_flag;
    }

    public void setUpdated_flag(boolean updated_flag) {
        this.updated_flag = updated_flag;
    }

    public Float getWeight() {
        return this.weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getCalculated_type() {
        return this.calculated_type;
    }

    public void setCalculated_type(Integer calculated_type) {
        this.calculated_type = calculated_type;
    }

    /**
     * The key a task's top category is stored under: the task id and the category key.
     */
    public static String buildId(Long taskId, String key) {
        // Plain concatenation with no escaping: buildId(7L, "B") gives "7_B", and a null task id
        // gives "null_B".
        return taskId + "_" + key;
    }
}
