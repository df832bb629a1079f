/*
 * Wraps a Kotlin function so it can be passed where RxJava expects a Function.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import io.reactivex.functions.Function

class Function1Adapter<T, R>(private val function: Function1<T, R>) : Function<T, R> {

    override fun apply(t: T): R {
        return function.invoke(t)
    }

}
