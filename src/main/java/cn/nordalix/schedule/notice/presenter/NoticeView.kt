/*
 * Contract for notice screens; it extends ResultCallback so that a NoticeActionPresenter can
 * register itself.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.schedule.base.ResultCallback
import cn.nordalix.schedule.entity.NoticeTask
import java.util.ArrayList

interface NoticeView : ResultCallback<NoticeListener> {

    fun showProgress()

    fun hideProgress()

    fun showNotices(notices: ArrayList<NoticeTask>)
}
