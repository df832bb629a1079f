/*
 * Reads a notice ID from a push's extra map and opens the notice detail screen, returning whether
 * it opened.
 */
package cn.nordalix.combine.biz.util

import android.content.Context
import cn.nordalix.combine.MessageIdHolder
import cn.nordalix.combine.ui.activity.NoticeDetailActivity

object NoticePushHandler {

    /**
     * 消息推送点击处理跳转到消息详情
     *
     * @return true->跳转成功 false->跳转失败
     */
    fun openNoticeDetailFromPush(context: Context, extra: Map<String, String>): Boolean {
        val noticeIdStr = extra[MessageIdHolder.getMessageId()]
        // A missing key, non-numeric text or a value beyond Long range all give null, so false is
        // returned.
        val noticeId = noticeIdStr?.toLongOrNull()
        if (noticeId != null) {
            NoticeDetailActivity.start(context, noticeId, true)
            return true
        }

        return false
    }
}
