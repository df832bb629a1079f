/*
 * Swallows any RxJava error passed to it. The private constructor leaves the companion instance as
 * the way to obtain one.
 */
package cn.nordalix.building.ui.fragment.issue

import io.reactivex.functions.Consumer

class ThrowableIgnoringConsumer<T> private constructor() : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // Errors are ignored
    }

    companion object {
        val instance = ThrowableIgnoringConsumer<Any>()
    }
}
