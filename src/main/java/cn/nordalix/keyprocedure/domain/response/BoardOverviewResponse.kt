/*
 * Extends the base business response with separate team and project board summaries; either may
 * stay null, so readers must check.
 */
package cn.nordalix.keyprocedure.domain.response

import cn.nordalix.keyprocedure.domain.board.BoardOverview
import cn.nordalix.network.response.BaseBizResponse

class BoardOverviewResponse : BaseBizResponse() {
    var summaryTeam: BoardOverview? = null
    var summaryProject: BoardOverview? = null
}
