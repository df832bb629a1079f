/*
 * Marker event on RxBus telling the task list to reload after a progress change.
 */
package cn.nordalix.combine.ui.activity.event

class TaskProgressChangedEvent
