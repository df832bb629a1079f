/*
 * A shared RxJava error consumer that only prints the stack trace, so streams that use it fail
 * silently toward the view.
 */
package cn.nordalix.building.presenter

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) { t.printStackTrace() }
}
