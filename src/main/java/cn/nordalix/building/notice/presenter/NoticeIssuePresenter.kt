package cn.nordalix.building.notice.presenter

interface NoticeIssuePresenter : e.a.a.f.a {

    /**
     * Loads the issues of one statistics list; results reach NoticeIssueView.
     */
    fun loadStatisticsIssueList(statisticsIssueListId: String,projectId: Long,appName: String)
}
