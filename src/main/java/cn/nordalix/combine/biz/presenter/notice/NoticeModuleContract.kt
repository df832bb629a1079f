/*
 * Presenter contract for module notices: storing the current project id and opening a notice's
 * detail from an activity.
 */
package cn.nordalix.combine.biz.presenter.notice

import android.app.Activity
import app.events.EventListener

interface NoticeModuleContract : EventListener {

    fun setProjectId(projectId: Long)

    fun openNoticeDetail(activity: Activity, noticeId: Long)
}
