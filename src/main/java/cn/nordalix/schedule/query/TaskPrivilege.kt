package cn.nordalix.schedule.query

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

fun hasUserPrivilege(projectId: Long, task: ScheduleTask?): Boolean {
    return if (task != null) {
        // Only the lowest privilege bit is checked; projectId does not affect the result.
        task.user_privileges.hasPrivilegeBit1()
    } else false
}

fun Int.hasPrivilegeBit1(): Boolean {
    // Parsed as (this and 1) shl 0, which tests bit 0. For example, 5 sets Bit1 and Bit3.
    return (this and 1 shl 0) == 1 shl 0
}

fun Int.hasPrivilegeBit2(): Boolean {
    return (this and (1 shl 1)) == 1 shl 1
}

fun Int.hasPrivilegeBit3(): Boolean {
    return (this and (1 shl 2)) == 1 shl 2
}

fun Int.hasPrivilegeBit4(): Boolean {
    return (this and (1 shl 3)) == 1 shl 3
}
