/*
 * Contract for syncing a notice issue given file info, a task and a channel.
 */
package cn.nordalix.house.biz.presenter.notice

import app.events.EventListener

interface NoticeIssueActionPresenter : EventListener {
    fun syncNoticeIssue(fileInfoStr: String, taskId: Long, channelId: String)

}
