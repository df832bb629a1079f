/*
 * Error handler for the syncData pipeline; it only prints the stack trace.
 */
package cn.nordalix.combine.biz.presenter

import io.reactivex.functions.Consumer

internal object SyncErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()

    }
}
