/*
 * Plain data holder for one label mapping row: a label and its label class, mapping strings, a
 * name and English name, a status flag, a category class number, group and operator ids, and three
 * timestamps. It has no behaviour beyond field access. The all-arguments constructor and the
 * setters fill the same fields, so a loader can build an instance either way. Callers read the
 * values back through getters whose names copy the snake_case field names.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class CategoryLabelMap {
    /**
     * The three identifier fields are boxed Long and can be null, unlike group_id and operator_id,
     * which default to 0.
     */
    private Long id;
    private Long label_id;
    private Long label_cls_id;
    private String mapped;
    private String mapped_prefix;
    private String label_name;
    /**
     * Exposed through both getStatus and isStatus, which return the same value, so either accessor
     * convention sees it.
     */
    private boolean status;
    private String root_mapped;
    private String label_type;
    private String en_name;
    private int category_cls;
    private long group_id;
    private long operator_id;
    /**
     * create_at, update_at and delete_at are primitive longs, so an instance built with the
     * no-argument constructor reports 0 for each until a setter runs.
     */
    private long create_at;
    private long update_at;
    private long delete_at ;

    /**
     * Assigns each argument straight to its field with no checks, so null strings and null boxed
     * ids are kept as given.
     */
    public CategoryLabelMap(Long id, Long label_id, Long label_cls_id, String mapped, String mapped_prefix, String label_name, boolean status, String root_mapped, String label_type, String en_name, int category_cls, long group_id, long operator_id, long create_at, long update_at, long delete_at) {
        this.id = id;
        this.label_id = label_id;
        this.label_cls_id = label_cls_id;
        this.mapped = mapped;
        this.mapped_prefix = mapped_prefix;
        this.label_name = label_name;
        this.status = status;
        this.root_mapped = root_mapped;
        this.label_type = label_type;
        this.en_name = en_name;
        this.category_cls = category_cls;
        this.group_id = group_id;
        this.operator_id = operator_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public CategoryLabelMap() {
    }

    public int getCategory_cls() {
        return category_cls;
    }

    public long getCreate_at() {
        return create_at;
    }

    public long getDelete_at() {
        return delete_at;
    }

    public String getEn_name() {
        return en_name;
    }

    public long getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public Long getLabel_cls_id() {
        return label_cls_id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public String getLabel_type() {
        return label_type;
    }

    public String getMapped() {
        return mapped;
    }

    public String getMapped_prefix() {
        return mapped_prefix;
    }

    public long getOperator_id() {
        return operator_id;
    }

    public String getRoot_mapped() {
        return root_mapped;
    }

    /**
     * Returns the same field as isStatus; a change made through setStatus shows up in both.
     */
    public boolean getStatus() {
        return status;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCategory_cls(int category_cls) {
        this.category_cls = category_cls;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel_cls_id(Long label_cls_id) {
        this.label_cls_id = label_cls_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public void setMapped(String mapped) {
        this.mapped = mapped;
    }

    public void setMapped_prefix(String mapped_prefix) {
        this.mapped_prefix = mapped_prefix;
    }

    public void setOperator_id(long operator_id) {
        this.operator_id = operator_id;
    }

    public void setRoot_mapped(String root_mapped) {
        this.root_mapped = root_mapped;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}
