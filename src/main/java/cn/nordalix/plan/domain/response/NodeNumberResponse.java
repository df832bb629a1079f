/*
 * Business response carrying three counts as long values: a count across all levels and the
 * level-one and level-two warning counts. Each count is 0 until set.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

public class NodeNumberResponse extends BaseBizResponse {

    /**
     * NodeBoardResponse holds its warning counts as int, but these counts are long.
     */
    private long level_all_cnt;
    private long level_one_warning_cnt;
    private long level_two_warning_cnt;

    public NodeNumberResponse() {
    }

    public long getLevel_all_cnt() {
        return level_all_cnt;
    }

    public long getLevel_one_warning_cnt() {
        return level_one_warning_cnt;
    }

    public long getLevel_two_warning_cnt() {
        return level_two_warning_cnt;
    }

    public void setLevel_all_cnt(long level_all_cnt) {
        this.level_all_cnt = level_all_cnt;
    }

    public void setLevel_one_warning_cnt(long level_one_warning_cnt) {
        this.level_one_warning_cnt = level_one_warning_cnt;
    }

    public void setLevel_two_warning_cnt(long level_two_warning_cnt) {
        this.level_two_warning_cnt = level_two_warning_cnt;
    }
}
