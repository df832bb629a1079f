/*
 * Declares the contract for the notice-category presenter: loading notices and listening for
 * clear-data events, plus EventListener callbacks.
 */
package cn.nordalix.combine.biz.presenter.notice

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

interface NoticeClassifyContract : EventListener {

    fun loadNotices(lifecycleOwner: LifecycleOwner, reCount: Boolean, sync: Boolean, showLoading: Boolean)

    fun subscribeClearData()

    fun unsubscribeClearData()
}
