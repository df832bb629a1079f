/*
 * Holds one row pairing a project_id with a category_path_and_key String and an int task_count,
 * plus its own Long id.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProCategoryTaskRelation {

    private Long id;
    private Long project_id;
    private String category_path_and_key;
    /**
     * task_count is a primitive int with no bound checked here; it reads 0 when unset, and a
     * negative value is stored as given.
     */
    private int task_count;

    public KeyProCategoryTaskRelation(Long id, Long project_id, String category_path_and_key, int task_count) {
        this.id = id;
        this.project_id = project_id;
        this.category_path_and_key = category_path_and_key;
        this.task_count = task_count;
    }

    /**
     * Leaves id, project_id and category_path_and_key null and task_count at 0.
     */
    public KeyProCategoryTaskRelation() {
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

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public int getTask_count() {
        return this.task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }
}
