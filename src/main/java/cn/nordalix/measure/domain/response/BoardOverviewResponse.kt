/*
 * Holds optional project and team board summaries on top of the base business response.
 */
package cn.nordalix.measure.domain.response

import cn.nordalix.measure.domain.board.BoardOverview
import cn.nordalix.network.response.BaseBizResponse

class BoardOverviewResponse : BaseBizResponse() {

    var summaryProject: BoardOverview? = null
    var summaryTeam: BoardOverview? = null
}
