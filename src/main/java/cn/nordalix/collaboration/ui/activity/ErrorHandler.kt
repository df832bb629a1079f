/*
 * Logs stream errors by printing their stack trace, and does nothing more.
 */
package cn.nordalix.collaboration.ui.activity

import io.reactivex.functions.Consumer

object ErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
