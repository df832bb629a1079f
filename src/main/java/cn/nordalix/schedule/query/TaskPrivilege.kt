package cn.nordalix.schedule.query

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask

fun hasUserPrivilege(projectId: Long, task: ScheduleTask?): Boolean {
    return if (task != null) {
        // Only the lowest privilege bit is checked; projectId does not affect the result.
        hasPrivilegeBit1(task.user_privileges)
    } else false
}

fun hasPrivilegeBit1(privilege: Int): Boolean {
    // Parsed as (privilege and 1) shl 0, which tests bit 0. For example, 5 sets Bit1 and Bit3.
    return (privilege and 1 shl 0) == 1 shl 0
}

fun hasPrivilegeBit2(privilege: Int): Boolean {
    return (privilege and (1 shl 1)) == 1 shl 1
}

fun hasPrivilegeBit3(privilege: Int): Boolean {
    return (privilege and (1 shl 2)) == 1 shl 2
}

fun hasPrivilegeBit4(privilege: Int): Boolean {
    return (privilege and (1 shl 3)) == 1 shl 3
}
