/*
 * RxBus event carrying a changed ScheduleTask, forwarded by presenters to views.
 */
package cn.nordalix.schedule.entity.rxbus

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

class TaskChangeEvent(val task: ScheduleTask)
