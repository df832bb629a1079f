/*
 * Prints the stack trace of every error an Rx stream hands to it.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
