/*
 * Describes extra configuration for one issue field as a Serializable object graph: role ids, a
 * list of key and name choices, a numeric minimum, a format and maximum text length, a fill-in day
 * limit, category keys that control showing, three boolean switches, and audit settings made of
 * rules. Each group is its own nested static class, and each one implements Serializable because
 * Java serialization walks every non-transient field. No constructors are declared, so instances
 * start with null references, zero numbers and false booleans, and several nested fields have
 * getters only.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import cn.nordalix.bizcore.db.dataobject.common.MapInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape; adding or removing members changes it, and older serialized instances can no
 * longer be read back.
 */
public class CollaborationIssueFieldExtra implements Serializable {

    private List<Long> role_ids;
    private List<ValueSet> value_set;
    /**
     * The boxed Double and Integer settings stay null when absent, which callers can tell apart
     * from 0.
     */
    private Double minimum;
    private Integer format_type;
    private Integer max_text_length;
    private FillInLimit fill_in_limit;
    private FaShowWithCategoryKeys fa_show_with_category_keys;
    /**
     * These primitive booleans read false when never set, so absent and explicitly false look the
     * same. Their accessors use the is prefix, which bean introspection accepts only for a
     * primitive boolean.
     */
    private boolean multi_audit;
    private boolean field_associated_switch;
    private boolean field_associated_switch_value;
    private List<AuditSetting> audit_setting;

    public List<Long> getRole_ids() {
        return role_ids;
    }

    public void setRole_ids(List<Long> role_ids) {
        this.role_ids = role_ids;
    }

    public List<ValueSet> getValue_set() {
        return value_set;
    }

    public void setValue_set(List<ValueSet> value_set) {
        this.value_set = value_set;
    }

    public Double getMinimum() {
        return minimum;
    }

    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }

    public Integer getFormat_type() {
        return format_type;
    }

    public void setFormat_type(Integer format_type) {
        this.format_type = format_type;
    }

    public Integer getMax_text_length() {
        return max_text_length;
    }

    public void setMax_text_length(Integer max_text_length) {
        this.max_text_length = max_text_length;
    }

    public FillInLimit getFill_in_limit() {
        return fill_in_limit;
    }

    public void setFill_in_limit(FillInLimit fill_in_limit) {
        this.fill_in_limit = fill_in_limit;
    }

    public FaShowWithCategoryKeys getFa_show_with_category_keys() {
        return fa_show_with_category_keys;
    }

    public void setFa_show_with_category_keys(FaShowWithCategoryKeys fa_show_with_category_keys) {
        this.fa_show_with_category_keys = fa_show_with_category_keys;
    }

    public boolean isMulti_audit() {
        return multi_audit;
    }

    public void setMulti_audit(boolean multi_audit) {
        this.multi_audit = multi_audit;
    }

    public boolean isField_associated_switch() {
        return field_associated_switch;
    }

    public void setField_associated_switch(boolean field_associated_switch) {
        this.field_associated_switch = field_associated_switch;
    }

    public boolean isField_associated_switch_value() {
        return field_associated_switch_value;
    }

    public void setField_associated_switch_value(boolean field_associated_switch_value) {
        this.field_associated_switch_value = field_associated_switch_value;
    }

    public List<AuditSetting> getAudit_setting() {
        return audit_setting;
    }

    public void setAudit_setting(List<AuditSetting> audit_setting) {
        this.audit_setting = audit_setting;
    }

    /**
     * One selectable choice: an Integer key with its display name.
     */
    public static class ValueSet implements Serializable {

        private Integer key;
        private String name;

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class FillInLimit implements Serializable {

        private Integer days;

        public Integer getDays() {
            return days;
        }

        public void setDays(Integer days) {
            this.days = days;
        }
    }

    public static class FaShowWithCategoryKeys implements Serializable {

        private List<String> category_keys;
        private Integer condition;

        public List<String> getCategory_keys() {
            return category_keys;
        }

        public void setCategory_keys(List<String> category_keys) {
            this.category_keys = category_keys;
        }

        public Integer getCondition() {
            return condition;
        }

        public void setCondition(Integer condition) {
            this.condition = condition;
        }
    }

    /**
     * Only role_id and typ have setters, and nothing in this file assigns status, key, condition,
     * values or custom_field. On a new instance those read 0, null or false until something writes
     * the fields directly, such as Java deserialization.
     */
    public static class AuditRule implements Serializable {

        private Long role_id;
        private Integer typ;
        private int status;
        private String key;
        private int condition;
        /**
         * Serializing a rule that has values works only if each MapInfo element is itself
         * Serializable.
         */
        private List<MapInfo> values;
        private boolean custom_field;

        public boolean isCustom_field() {
            return custom_field;
        }

        public int getStatus() {
            return status;
        }

        public String getKey() {
            return key;
        }

        public int getCondition() {
            return condition;
        }

        public List<MapInfo> getValues() {
            return values;
        }

        public Long getRole_id() {
            return role_id;
        }

        public void setRole_id(Long role_id) {
            this.role_id = role_id;
        }

        public Integer getTyp() {
            return typ;
        }

        public void setTyp(Integer typ) {
            this.typ = typ;
        }
    }

    public static class AuditSetting implements Serializable {

        private List<AuditRule> rules;
        private String name;
        /**
         * Unlike the outer role_ids (a List<Long>), these ids are Strings, so equals between one
         * of them and a Long is always false; convert one side before comparing.
         */
        private ArrayList<String> role_ids;
        private int status;
        /**
         * Only rules has a setter; name, role_ids, status and combine_logic have getters only and
         * read null or 0 on a new instance.
         */
        private int combine_logic;

        public String getName() {
            return name;
        }

        public ArrayList<String> getRole_ids() {
            return role_ids;
        }

        public int getStatus() {
            return status;
        }

        public int getCombine_logic() {
            return combine_logic;
        }

        public List<AuditRule> getRules() {
            return rules;
        }

        public void setRules(List<AuditRule> rules) {
            this.rules = rules;
        }
    }
}
