/*
 * Callbacks for a notice list filtered by NoticeFilterCondition modules, which also receives
 * EventListener callbacks.
 */
package cn.nordalix.combine.biz.presenter.notice

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.combine.helper.condition.NoticeFilterCondition

interface NoticeListView : EventListener {

    fun showModuleItem(module: NoticeFilterCondition)

    fun isModuleSelected(module: NoticeFilterCondition): Boolean

    fun showModuleNotices(clear: Boolean, module: NoticeFilterCondition, sync: Boolean)

    fun showNoticeRead(notice: CombineNotice)

    fun showNotice(notice: CombineNotice)

    /**
     * The count arrives here as a Long, while NoticeClassifyView receives its total as an Int.
     */
    fun updateNoticeCount(position: Int, noticeCount: Long)
}
