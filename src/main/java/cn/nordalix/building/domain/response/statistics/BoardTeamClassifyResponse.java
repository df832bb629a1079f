/*
 * Wraps the per-category team counts in the ciTeam field; the getter returns the list as stored,
 * or null when never set.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.building.domain.statistics.BoardTeamClassify;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The ciTeam query of the board statistics.
 */
public class BoardTeamClassifyResponse extends BaseBizResponse {
    private List<BoardTeamClassify> ciTeam;

    public List<BoardTeamClassify> getCiTeam() {
        return ciTeam;
    }
}
