/*
 * Error handler for the clear-data bus subscription in MainPresenter; it only prints the stack
 * trace.
 */
package cn.nordalix.combine.biz.presenter

import io.reactivex.functions.Consumer

internal object ClearDataErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
