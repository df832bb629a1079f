/*
 * Generic single-method callback that delivers one result of type T.
 */
package cn.nordalix.schedule.base

interface ResultCallback<T> {
    fun onResult(result: T)
}
