/*
 * Callbacks for a notice detail screen: switching loading on and off, showing a notice with its
 * module or with text content, and reporting a BizException.
 */
package cn.nordalix.combine.biz.presenter.notice

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.combine.entity.NoticeModuleVO

interface NoticeDetailView {

    fun showLoading()

    fun hideLoading()

    fun showNoticeModule(notice: CombineNotice, module: NoticeModuleVO)

    fun showNoticeDetail(notice: CombineNotice, content: String)

    fun showError(e: BizException)
}
