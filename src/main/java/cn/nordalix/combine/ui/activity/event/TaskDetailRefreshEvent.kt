/*
 * Marker event on RxBus asking the task detail screen to reload its related tasks.
 */
package cn.nordalix.combine.ui.activity.event

class TaskDetailRefreshEvent
