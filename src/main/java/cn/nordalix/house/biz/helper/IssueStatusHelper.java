package cn.nordalix.house.biz.helper;

/**
 * The status an issue log records for an issue status.
 */
public class IssueStatusHelper {

    /**
     * A log records the issue's new status as it is (as the building module's issue logs do).
     */
    public static int convertToLogStatus(Integer issueStatus) {
        return issueStatus;
    }
}
