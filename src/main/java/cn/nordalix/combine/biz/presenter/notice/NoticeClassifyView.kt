/*
 * Screen callbacks the notice-category presenter uses to switch loading on and off and to show
 * categories with their total count.
 */
package cn.nordalix.combine.biz.presenter.notice

import cn.nordalix.combine.entity.NoticeClassify

interface NoticeClassifyView {

    fun showLoading()

    fun hideLoading()

    fun setLoading(switch: Boolean)

    fun showNoticeClassifies(classifies: List<NoticeClassify>)

    fun showTotalNoticeCount(noticeCount: Int)
}
