/*
 * Holds nullable adapter settings; PhotoAdapter replaces any null field with its default (58,
 * false, false) before reading them.
 */
package cn.nordalix.widget.photo;

public class PhotoOptions {
    private Integer maxCount;
    private Boolean deletable;
    private Boolean editable;

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean isDeletable() {
        return deletable;
    }

    public Boolean isEditable() {
        return editable;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }
}
