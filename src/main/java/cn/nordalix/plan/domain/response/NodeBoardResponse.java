/*
 * Business response for a node board: a finish rate, the counts of level-one and level-two
 * warnings, a statistics timestamp and a list of PlanNode entries.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class NodeBoardResponse extends BaseBizResponse {

    /**
     * If a payload never sets them, the primitive fields stay 0 and nodes stays null, so callers
     * must handle a null list.
     */
    private float finish_rate;
    private int level_one_warning_cnt;
    private int level_two_warning_cnt;

    private long stat_timestamp;
    private List<PlanNode> nodes;

    /**
     * The empty constructor leaves every field at its default until the setters fill it.
     */
    public NodeBoardResponse() {
    }

    public float getFinish_rate() {
        return finish_rate;
    }

    public int getLevel_one_warning_cnt() {
        return level_one_warning_cnt;
    }

    public int getLevel_two_warning_cnt() {
        return level_two_warning_cnt;
    }

    public List<PlanNode> getNodes() {
        return nodes;
    }

    public long getStat_timestamp() {
        return stat_timestamp;
    }

    public void setFinish_rate(float finish_rate) {
        this.finish_rate = finish_rate;
    }

    public void setLevel_one_warning_cnt(int level_one_warning_cnt) {
        this.level_one_warning_cnt = level_one_warning_cnt;
    }

    public void setLevel_two_warning_cnt(int level_two_warning_cnt) {
        this.level_two_warning_cnt = level_two_warning_cnt;
    }

    public void setNodes(List<PlanNode> nodes) {
        this.nodes = nodes;
    }

    public void setStat_timestamp(long stat_timestamp) {
        this.stat_timestamp = stat_timestamp;
    }

}
