/*
 * Prints a stream error's stack trace and otherwise swallows the error.
 */
package cn.nordalix.collaboration.biz.service

import io.reactivex.functions.Consumer

internal object StackTracePrinter: Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
