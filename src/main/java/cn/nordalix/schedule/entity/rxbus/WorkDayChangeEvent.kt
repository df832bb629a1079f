/*
 * Event object holding a nullable workDay string.
 */
package cn.nordalix.schedule.entity.rxbus

class WorkDayChangeEvent(val workDay: String?)
