/*
 * Entry point a notice view calls to fetch notices for a project.
 */
package cn.nordalix.schedule.notice.presenter

import android.app.Activity

interface NoticeListener {

    fun onNotice(activity: Activity?, projectId: Long, statId: String)
}
