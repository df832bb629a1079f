package cn.nordalix.combine.biz.presenter.notice

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.combine.helper.condition.FilterCondition2

/**
 * Extends EventListener, so implementations also provide onEvent.
 */
interface NoticeListView : EventListener {

    fun showModuleItem(module: FilterCondition2)

    fun isModuleSelected(module: FilterCondition2): Boolean

    fun showModuleNotices(clear: Boolean, module: FilterCondition2, sync: Boolean)

    fun showNoticeRead(notice: CombineNotice)

    fun showNotice(notice: CombineNotice)

    /**
     * noticeCount is a Long here, unlike the Int total that NoticeClassifyView takes.
     */
    fun updateNoticeCount(position: Int, noticeCount: Long)
}
