/*
 * An RxJava error consumer that only prints the stack trace, without rethrowing.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.functions.Consumer

internal object StackTracePrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
            }
}
