/*
 * Declares what the main screen asks of its presenter: server sync, title refresh, statistics
 * upload and bus subscriptions. It extends EventListener, whose onEvent MainPresenter uses for
 * teardown.
 */
package cn.nordalix.combine.biz.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

interface MainContract : EventListener {

    fun uploadJumpStatistics(context: Context)

    fun syncData(lifecycleOwner: LifecycleOwner, showLoading: Boolean, errorCallback: (String, Throwable) -> Unit)

    fun subscribeClearData()

    /**
     * 订阅TakePhotoDoneEvent
     *
     * @param viewId 只处理viewId与之相同的事件
     */
    fun subscribeTakePhotoEvent(viewId: String)

    fun refreshTitle()
}
