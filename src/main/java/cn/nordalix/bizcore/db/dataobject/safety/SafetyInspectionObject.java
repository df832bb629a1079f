/*
 * Represents one inspection object as a mutable bean that also carries its list of SafetyFieldData
 * entries, so an object and its extra key/value fields travel together. Getters return the stored
 * values and the list reference itself, so edits to the returned list change this object.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

import java.util.List;

/**
 * Not Serializable, unlike SafetyFieldData, which it holds in a list.
 */
public class SafetyInspectionObject {

    private long id;
    private long groupId;
    private long classId;
    private String name;
    private boolean isValid;
    private long createAt;
    /**
     * fieldData is null when the object is built with the no-arg constructor, so callers that
     * iterate it must handle that case.
     */
    private List<SafetyFieldData> fieldData;

    public SafetyInspectionObject(long id, long groupId, long classId, String name, boolean isValid, long createAt, List<SafetyFieldData> fieldData) {
        this.id = id;
        this.groupId = groupId;
        this.classId = classId;
        this.name = name;
        this.isValid = isValid;
        this.createAt = createAt;
        this.fieldData = fieldData;
    }

    public SafetyInspectionObject() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getClassId() {
        return this.classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsValid() {
        return this.isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public List<SafetyFieldData> getFieldData() {
        return this.fieldData;
    }

    public void setFieldData(List<SafetyFieldData> fieldData) {
        this.fieldData = fieldData;
    }
}
