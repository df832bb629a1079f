/*
 * Holds one acceptance item of a project task: an item id, the owning project and task ids, a
 * name, an input type code and a sub-setting string, all set through the six-argument constructor
 * or through setters, with no checks.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseAcceptanceItem {

    /**
     * item_id is a primitive and reads 0 when unset, while project_id and task_id are boxed and
     * read null.
     */
    private int item_id;
    private Long project_id;
    private Long task_id;
    private String item_name;
    /**
     * input_type is an int code that the class neither checks nor interprets.
     */
    private int input_type;
    /**
     * sub_setting is stored as raw text and is not parsed here.
     */
    private String sub_setting;

    public HouseAcceptanceItem(int item_id, Long project_id, Long task_id, String item_name, int input_type, String sub_setting) {
        this.item_id = item_id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.item_name = item_name;
        this.input_type = input_type;
        this.sub_setting = sub_setting;
    }

    public HouseAcceptanceItem() {
    }

    public int getItem_id() {
        return this.item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getInput_type() {
        return this.input_type;
    }

    public void setInput_type(int input_type) {
        this.input_type = input_type;
    }

    public String getSub_setting() {
        return this.sub_setting;
    }

    public void setSub_setting(String sub_setting) {
        this.sub_setting = sub_setting;
    }
}
