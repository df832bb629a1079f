/*
 * One category name with its count cnt and a boxed, settable statTimestamp that may be null; the
 * other fields have getters only.
 */
package cn.nordalix.building.domain.statistics;

/**
 * Issue count of one category on a team board.
 */
public class BoardTeamClassify {
    private Long statTimestamp;
    private String name;
    private int cnt;

    public Long getStatTimestamp() {
        return statTimestamp;
    }

    public void setStatTimestamp(Long statTimestamp) {
        this.statTimestamp = statTimestamp;
    }

    public String getName() {
        return name;
    }

    public int getCnt() {
        return cnt;
    }
}
