/*
 * Holds one configurable issue field entry as a plain mutable bean: a key and display name, an
 * optional custom name and type, a nested extra object and six boolean switches read through
 * is-prefixed getters. It has no logic of its own. CollaborationIssueFieldList carries a list of
 * these in its issue_fields.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

/**
 * No constructor is declared, so Java supplies a no-argument one. A fresh instance has every
 * boolean false, and key, name, custom_name, custom_typ and extra null, until the setters run.
 */
public class CollaborationIssueField {
    private boolean custom_field;
    private String custom_name;
    private String custom_typ;
    /**
     * Held by reference: setExtra stores the given object and getExtra returns that same object,
     * so a change made through either holder is seen by both.
     */
    private CollaborationIssueFieldExtra extra;
    private String key;
    private boolean must_fill_in;
    /**
     * must_fill_in and must_fill_in_value, like only_photograph and only_photograph_value, are
     * separate fields with separate setters. Nothing here ties one of a pair to the other.
     */
    private boolean must_fill_in_value;
    private String name;
    private boolean only_photograph;
    private boolean only_photograph_value;
    private boolean remove;

    public String getCustom_name() {
        return custom_name;
    }

    public String getCustom_typ() {
        return custom_typ;
    }

    public CollaborationIssueFieldExtra getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isCustom_field() {
        return custom_field;
    }

    public boolean isMust_fill_in() {
        return must_fill_in;
    }

    public boolean isMust_fill_in_value() {
        return must_fill_in_value;
    }

    public boolean isOnly_photograph() {
        return only_photograph;
    }

    public boolean isOnly_photograph_value() {
        return only_photograph_value;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setCustom_field(boolean custom_field) {
        this.custom_field = custom_field;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public void setCustom_typ(String custom_typ) {
        this.custom_typ = custom_typ;
    }

    public void setExtra(CollaborationIssueFieldExtra extra) {
        this.extra = extra;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMust_fill_in(boolean must_fill_in) {
        this.must_fill_in = must_fill_in;
    }

    public void setMust_fill_in_value(boolean must_fill_in_value) {
        this.must_fill_in_value = must_fill_in_value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnly_photograph(boolean only_photograph) {
        this.only_photograph = only_photograph;
    }

    public void setOnly_photograph_value(boolean only_photograph_value) {
        this.only_photograph_value = only_photograph_value;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }
}
