/*
 * Holds one label class definition: descriptive text, three string lists, two flags, group, team
 * and project scope ids, a sort position, an operator id and time stamps. The lists are stored and
 * returned by reference, so this object shares them with whoever passed or fetched them. After the
 * empty constructor the primitive fields start at 0 or false, while id, the strings and the lists
 * start null.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.util.List;

public class CategoryLabelCls {

    private Long id;
    private String name;
    private String desc;
    /**
     * The three lists are kept exactly as given; nothing checks their lengths against each other
     * or removes duplicates.
     */
    private List<String> en_names;
    private List<String> label_types;
    private List<String> category_cls;
    private boolean status;
    /**
     * Its accessors are getIs_alternative and setIs_alternative, which under JavaBeans naming give
     * the property is_alternative.
     */
    private boolean is_alternative;
    /**
     * Primitive longs, so an unset scope id is 0 and cannot be told apart from an explicit 0.
     */
    private long group_id;
    private long team_id;
    private long project_id;
    /**
     * Any int is accepted, and ties and negatives are not rejected.
     */
    private int order_by;
    private long operator_id;
    private long create_at;
    private long update_at;
    /**
     * Primitive, so 0 when never set.
     */
    private long delete_at;

    /**
     * Sixteen positional parameters with long runs of one type: three List<String> in a row, two
     * booleans, then group_id, team_id and project_id, and four longs after order_by. A swap
     * within any run compiles and stores values in the wrong fields, so callers must match this
     * exact order.
     */
    public CategoryLabelCls(Long id, String name, String desc, List<String> en_names, List<String> label_types, List<String> category_cls, boolean status, boolean is_alternative, long group_id, long team_id, long project_id, int order_by, long operator_id, long create_at, long update_at, long delete_at) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.en_names = en_names;
        this.label_types = label_types;
        this.category_cls = category_cls;
        this.status = status;
        this.is_alternative = is_alternative;
        this.group_id = group_id;
        this.team_id = team_id;
        this.project_id = project_id;
        this.order_by = order_by;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves id, name, desc and the three lists null, and all primitives at 0 or false.
     */
    public CategoryLabelCls() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the held list itself, so adding to it changes this object.
     */
    public List<String> getEn_names() {
        return this.en_names;
    }

    public void setEn_names(List<String> en_names) {
        this.en_names = en_names;
    }

    public List<String> getLabel_types() {
        return this.label_types;
    }

    public void setLabel_types(List<String> label_types) {
        this.label_types = label_types;
    }

    public List<String> getCategory_cls() {
        return this.category_cls;
    }

    public void setCategory_cls(List<String> category_cls) {
        this.category_cls = category_cls;
    }

    public boolean getStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getIs_alternative() {
        return this.is_alternative;
    }

    public void setIs_alternative(boolean is_alternative) {
        this.is_alternative = is_alternative;
    }

    public long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(long team_id) {
        this.team_id = team_id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public int getOrder_by() {
        return this.order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public long getOperator_id() {
        return this.operator_id;
    }

    public void setOperator_id(long operator_id) {
        this.operator_id = operator_id;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }
}
