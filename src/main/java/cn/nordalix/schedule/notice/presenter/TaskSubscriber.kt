/*
 * Separate start calls for count and change events, and one stop call for both.
 */
package cn.nordalix.schedule.notice.presenter

interface TaskSubscriber {

    fun subscribeTaskNum()

    fun subscribeTaskChange()

    fun unsubscribe()
}
