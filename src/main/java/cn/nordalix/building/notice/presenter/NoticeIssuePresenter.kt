/*
 * Presenter contract for loading a notice issue list, and its view is released through the
 * onEvent() it inherits from EventListener.
 */
package cn.nordalix.building.notice.presenter

import app.events.EventListener

interface NoticeIssuePresenter : EventListener {

    fun loadStatisticsIssueList(statisticsIssueListId: String,projectId: Long,appName: String)
}
