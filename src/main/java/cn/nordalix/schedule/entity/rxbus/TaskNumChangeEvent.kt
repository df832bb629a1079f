/*
 * RxBus event carrying a tag, forwarded to onTaskNumChanged.
 */
package cn.nordalix.schedule.entity.rxbus

class TaskNumChangeEvent(val tag: String)
