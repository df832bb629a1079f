/*
 * Wraps the per-status issue counts in the statusTask field; the getter returns that list as
 * stored, or null when it was never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.BoardClassifyDistribute;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The statusTask query of the board statistics.
 */
public class BoardClassifyDistributeResponse extends BaseBizResponse {
    private List<BoardClassifyDistribute> statusTask;

    public List<BoardClassifyDistribute> getStatusTask() {
        return statusTask;
    }
}
