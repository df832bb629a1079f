/*
 * Holds one recently used module: an id, team and project ids, an app id and app name, the module
 * name, an int icon resource id, an icon url, jobClsId, issueGroupId and an update value. It is
 * built in one step by the eleven-argument constructor or by setters after the empty constructor.
 * Unlike the other classes here, its fields use camelCase names. Nothing is checked or derived.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class RecentModuleInfo {

    private Long id;
    private long teamId;
    private long projectId;
    private Long appId;
    private String appName;
    private String name;
    /**
     * Two icon fields exist side by side: an int resource id that reads 0 when unset and a url
     * that reads null. The class does not choose between them.
     */
    private int iconResId;
    private String iconUrl;
    private Long jobClsId;
    private Long issueGroupId;
    /**
     * Primitive long, so it is 0 until set, while the boxed ids read null.
     */
    private long updateAt;

    /**
     * Parameter order matches field order. teamId, projectId and updateAt are plain longs, so
     * passing a null Long there fails with NullPointerException on unboxing.
     */
    public RecentModuleInfo(Long id, long teamId, long projectId, Long appId, String appName, String name, int iconResId, String iconUrl, Long jobClsId, Long issueGroupId, long updateAt) {
        this.id = id;
        this.teamId = teamId;
        this.projectId = projectId;
        this.appId = appId;
        this.appName = appName;
        this.name = name;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.jobClsId = jobClsId;
        this.issueGroupId = issueGroupId;
        this.updateAt = updateAt;
    }

    public RecentModuleInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getAppId() {
        return this.appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getJobClsId() {
        return this.jobClsId;
    }

    public void setJobClsId(Long jobClsId) {
        this.jobClsId = jobClsId;
    }

    public Long getIssueGroupId() {
        return this.issueGroupId;
    }

    public void setIssueGroupId(Long issueGroupId) {
        this.issueGroupId = issueGroupId;
    }

    public long getUpdateAt() {
        return this.updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
