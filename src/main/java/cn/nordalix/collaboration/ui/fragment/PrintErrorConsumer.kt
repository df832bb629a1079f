/*
 * An RxJava error consumer that prints the throwable's stack trace and does nothing else.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.functions.Consumer

internal object PrintErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
