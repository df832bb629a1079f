/*
 * Callbacks for an edit screen: progress, success or failure, a notice's detail, refreshing the
 * list and a finished action at an adapter position.
 */
package cn.nordalix.combine.biz.presenter.notice

import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice

interface NoticeEditView {

    fun showProgress()

    fun hideProgress()

    fun showSuccess()

    fun showFailure()

    fun showNoticeDetail(notice: CombineNotice)

    fun refreshNotices()

    fun onNoticeActionDone(adapterPosition: Int, notice: CombineNotice)
}
