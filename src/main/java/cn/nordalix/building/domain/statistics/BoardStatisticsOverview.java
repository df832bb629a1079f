/*
 * Holds two counts and two rates for one board point; only statTimestamp is settable, and as a
 * boxed Long it may be null, so readers check before unboxing.
 */
package cn.nordalix.building.domain.statistics;

/**
 * Overview numbers of a project or team board; statTimestamp arrives in seconds.
 */
public class BoardStatisticsOverview {
    private Long statTimestamp;
    private int baseIssueNum;
    private int recordNum;
    /**
     * Both rates are plain floats; this class enforces no range on them.
     */
    private float finishRate;
    private float timelyRate;

    public Long getStatTimestamp() {
        return statTimestamp;
    }

    public void setStatTimestamp(Long statTimestamp) {
        this.statTimestamp = statTimestamp;
    }

    public int getBaseIssueNum() {
        return baseIssueNum;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public float getFinishRate() {
        return finishRate;
    }

    public float getTimelyRate() {
        return timelyRate;
    }
}
