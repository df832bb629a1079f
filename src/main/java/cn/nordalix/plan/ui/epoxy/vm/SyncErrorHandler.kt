/*
 * Handles failure of the whole sync chain: it prints the stack trace and reports an E200
 * BizException to the callback, ignoring a null throwable.
 */
package cn.nordalix.plan.ui.epoxy.vm

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper

import io.reactivex.functions.Consumer

internal class SyncErrorHandler<T>(private val callback: PlanSyncManager.SyncCallback?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        if (throwable != null) {
            throwable.printStackTrace()
            val e = BizExceptionHelper.toBizException(throwable, "E200")
            callback?.onError("E200", e)
        }
    }
}
