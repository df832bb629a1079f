/*
 * Holds one classification row in memory as a mutable bean. Every field is set either through the
 * six-argument constructor or through its setter, and each getter returns the stored value, so
 * nothing is validated or derived here.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

public class SafetyClassification {

    private long id;
    private long groupId;
    private long classificationGroupId;
    private String name;
    private boolean isValid;
    private long createAt;

    public SafetyClassification(long id, long groupId, long classificationGroupId, String name, boolean isValid, long createAt) {
        this.id = id;
        this.groupId = groupId;
        this.classificationGroupId = classificationGroupId;
        this.name = name;
        this.isValid = isValid;
        this.createAt = createAt;
    }

    /**
     * Leaves every long at 0, isValid false and name null until the setters run, which lets a
     * caller or a mapper fill the object field by field.
     */
    public SafetyClassification() {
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

    public long getClassificationGroupId() {
        return this.classificationGroupId;
    }

    public void setClassificationGroupId(long classificationGroupId) {
        this.classificationGroupId = classificationGroupId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is named getIsValid, so bean introspection reports the property as isValid, not
     * valid.
     */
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
}
