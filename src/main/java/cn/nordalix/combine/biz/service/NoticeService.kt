/*
 * Declares an ARouter provider contract for locally stored notices. It covers saving, filtered
 * querying, lookup by id, marking one or many as read, resolving the owning module for display,
 * and grouping notices into per-app classifies.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.combine.helper.condition.NoticeFilterCondition
import cn.nordalix.combine.entity.NoticeClassify
import cn.nordalix.combine.entity.NoticeModuleVO

import com.alibaba.android.arouter.facade.template.IProvider

interface NoticeService : IProvider {
    fun saveNotices(noticeList: List<CombineNotice>)

    fun queryNotices(filterCondition: NoticeFilterCondition?): List<CombineNotice>

    fun markNoticeRead(notice: CombineNotice)

    fun markNoticesRead(noticeList: List<CombineNotice>)

    /**
     * Returns null when no notice has that id.
     */
    fun getNoticeById(id: Long): CombineNotice?

    fun getNoticeModule(notice: CombineNotice): NoticeModuleVO

    fun getNoticeClassifies(): List<NoticeClassify>

    /**
     * True exactly when getNoticeById finds a notice with that id.
     */
    fun hasNotice(id: Long): Boolean

}
