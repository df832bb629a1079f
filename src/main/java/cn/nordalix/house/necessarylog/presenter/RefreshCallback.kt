/*
 * Declares the single refresh hook that presenters call after a save completes.
 */
package cn.nordalix.house.necessarylog.presenter

interface RefreshCallback {
    fun refresh()
}
