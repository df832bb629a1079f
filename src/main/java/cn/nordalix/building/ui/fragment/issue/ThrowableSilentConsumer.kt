/*
 * Discards each Throwable it receives. Since the constructor is private, the companion instance is
 * how callers get one.
 */
package cn.nordalix.building.ui.fragment.issue

import io.reactivex.functions.Consumer

class ThrowableSilentConsumer<T> private constructor() : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Errors are ignored
    }

    companion object {
        val instance = ThrowableSilentConsumer<Any>()
    }
}
