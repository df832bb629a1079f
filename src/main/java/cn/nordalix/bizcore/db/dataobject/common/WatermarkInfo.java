/*
 * Mutable bean describing one watermark: its id and key, owning team and project, a name, content
 * and a default content, and flags for editing, deletion, availability and default status. It has
 * only constructors and accessors. Any rule tying these fields together lives with its callers.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class WatermarkInfo {

    /**
     * The id is boxed, so a record can exist without one (null). teamId and projectId are
     * primitive and read 0 when unset.
     */
    private Long id;
    private String key;
    private long teamId;
    private long projectId;
    private String name;
    private String content;
    private String defaultContent;
    private boolean canEdit;
    private boolean canDelete;
    private boolean available;
    private boolean isDefaultWatermark;
    /**
     * This is a Boolean rather than a boolean, so it has three states: true, false, and null when
     * never set. Assigning a null from getIsReal to a boolean would throw NullPointerException on
     * unboxing.
     */
    private Boolean isReal;

    public WatermarkInfo(Long id, String key, long teamId, long projectId, String name, String content, String defaultContent, boolean canEdit, boolean canDelete, boolean available, boolean isDefaultWatermark, Boolean isReal) {
        this.id = id;
        this.key = key;
        this.teamId = teamId;
        this.projectId = projectId;
        this.name = name;
        this.content = content;
        this.defaultContent = defaultContent;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
        this.available = available;
        this.isDefaultWatermark = isDefaultWatermark;
        this.isReal = isReal;
    }

    /**
     * Leaves every boolean flag false, teamId and projectId at 0, and every reference null.
     */
    public WatermarkInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTeamId() {
        return this.teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultContent() {
        return this.defaultContent;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }

    public boolean getCanEdit() {
        return this.canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean getCanDelete() {
        return this.canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean getAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean getIsDefaultWatermark() {
        return this.isDefaultWatermark;
    }

    public void setIsDefaultWatermark(boolean isDefaultWatermark) {
        this.isDefaultWatermark = isDefaultWatermark;
    }

    public Boolean getIsReal() {
        return this.isReal;
    }

    public void setIsReal(Boolean isReal) {
        this.isReal = isReal;
    }

    /**
     * Returns the same field as getAvailable, so the two accessors cannot diverge.
     */
    public boolean isAvailable() {
        return this.available;
    }
}
