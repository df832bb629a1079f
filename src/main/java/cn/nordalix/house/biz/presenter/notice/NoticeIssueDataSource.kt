/*
 * Declares notice-issue data operations, from counting and audio lookup to log export and
 * notice-time updates, on top of the EventListener contract it extends.
 */
package cn.nordalix.house.biz.presenter.notice

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.house.domain.notice.NoticeIssue
import com.nordalix.audiorecordsdk.domain.AudioInfo
import app.events.EventListener

interface NoticeIssueDataSource : EventListener {

    /**
     * Both ids are nullable, so implementations must accept either being absent.
     */
    fun countIssuesByIds(projectId: Int?, statIssueListId: Long?): Int

    fun getAudioInfoList(noticeIssue: NoticeIssue): List<AudioInfo>

    fun onIssueChanged(issueId: Int, projectId: Long)

    fun exportIssueLogs(operator: Context, noticeIssue: NoticeIssue, issueLogList: List<HouseIssueLog>)

    fun updateNoticeTimes(statId: Long, projectId: Long, delayTime: Long, notifyTime: Long)
}
