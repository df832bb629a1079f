/*
 * Stores one area chosen for a task and category, together with the area's name, a
 * selected-category string and a use flag, all through plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingMeasureSelectArea {

    /**
     * The boxed ids may be null; only the use flag is primitive, and it starts false.
     */
    private Long id;
    private Long task_id;
    private String category_key;
    private Long area_id;
    /**
     * The name is stored alongside area_id, and nothing here keeps the two in step.
     */
    private String area_name;
    /**
     * Held as one String, not a list; the accessors store and return it unchanged.
     */
    private String selected_category;
    /**
     * Read through getUse rather than an is-prefixed getter; the empty constructor leaves it
     * false.
     */
    private boolean use;

    /**
     * Takes all seven values in field order, with id first and use last.
     */
    public PollingMeasureSelectArea(Long id, Long task_id, String category_key, Long area_id, String area_name, String selected_category, boolean use) {
        this.id = id;
        this.task_id = task_id;
        this.category_key = category_key;
        this.area_id = area_id;
        this.area_name = area_name;
        this.selected_category = selected_category;
        this.use = use;
    }

    public PollingMeasureSelectArea() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return this.area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSelected_category() {
        return this.selected_category;
    }

    public void setSelected_category(String selected_category) {
        this.selected_category = selected_category;
    }

    public boolean getUse() {
        return this.use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
