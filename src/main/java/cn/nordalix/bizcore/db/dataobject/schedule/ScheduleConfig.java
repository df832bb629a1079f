/*
 * Holds per-project, per-user schedule settings: plan-source and work-day Strings, a check time
 * and three privilege flags. The full constructor sets everything, and the two-argument
 * constructor sets only the project and user, leaving the setters to fill the rest. Nothing here
 * is validated or derived.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

public class ScheduleConfig {

    /**
     * id is a boxed Long, so a config made by either short constructor has a null id, and callers
     * must not unbox it into a long.
     */
    private Long id;
    private long projectId;
    private long userId;
    private String weekPlanSource;
    private String monthPlanSource;
    /**
     * workDay is kept as a raw String, and this class neither parses it nor defines its format.
     */
    private String workDay;
    private long checkTime;
    private boolean approvalPrivilege;
    private boolean adjustPrivilege;
    private boolean feedbackPrivilege;

    public ScheduleConfig(Long id, long projectId, long userId, String weekPlanSource, String monthPlanSource, String workDay, long checkTime, boolean approvalPrivilege, boolean adjustPrivilege, boolean feedbackPrivilege) {
        this.id = id;
        this.projectId = projectId;
        this.userId = userId;
        this.weekPlanSource = weekPlanSource;
        this.monthPlanSource = monthPlanSource;
        this.workDay = workDay;
        this.checkTime = checkTime;
        this.approvalPrivilege = approvalPrivilege;
        this.adjustPrivilege = adjustPrivilege;
        this.feedbackPrivilege = feedbackPrivilege;
    }

    public ScheduleConfig() {
    }

    /**
     * Sets only the project and user. The id and the Strings stay null, checkTime stays 0, and all
     * three privileges start false, so a caller that wants any privilege must set it explicitly.
     */
    public ScheduleConfig(long projectId, long userId) {
        this.projectId = projectId;
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getWeekPlanSource() {
        return this.weekPlanSource;
    }

    public void setWeekPlanSource(String weekPlanSource) {
        this.weekPlanSource = weekPlanSource;
    }

    public String getMonthPlanSource() {
        return this.monthPlanSource;
    }

    public void setMonthPlanSource(String monthPlanSource) {
        this.monthPlanSource = monthPlanSource;
    }

    public String getWorkDay() {
        return this.workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public long getCheckTime() {
        return this.checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * The boolean getters use the get- prefix, so bean introspection names the properties
     * approvalPrivilege, adjustPrivilege and feedbackPrivilege.
     */
    public boolean getApprovalPrivilege() {
        return this.approvalPrivilege;
    }

    public void setApprovalPrivilege(boolean approvalPrivilege) {
        this.approvalPrivilege = approvalPrivilege;
    }

    public boolean getAdjustPrivilege() {
        return this.adjustPrivilege;
    }

    public void setAdjustPrivilege(boolean adjustPrivilege) {
        this.adjustPrivilege = adjustPrivilege;
    }

    public boolean getFeedbackPrivilege() {
        return this.feedbackPrivilege;
    }

    public void setFeedbackPrivilege(boolean feedbackPrivilege) {
        this.feedbackPrivilege = feedbackPrivilege;
    }
}
