/*
 * One status with its issue count and a boxed timestamp; only the timestamp has a setter, so it
 * can be rewritten after filling and may be null.
 */
package cn.nordalix.building.domain.statistics;

/**
 * Issue count of one status on a project board.
 */
public class BoardClassifyDistribute {
    private Long statTimestamp;
    private int status;
    private int issueNum;

    public Long getStatTimestamp() {
        return statTimestamp;
    }

    public void setStatTimestamp(Long statTimestamp) {
        this.statTimestamp = statTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getIssueNum() {
        return issueNum;
    }
}
