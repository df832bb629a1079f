/*
 * Start and stop calls that a TaskChangeView receives from its presenter.
 */
package cn.nordalix.schedule.notice.presenter

interface TaskChangeSubscriber {

    fun subscribe()

    fun unsubscribe()
}
