package cn.nordalix.house.domain.bo

import java.io.Serializable

/**
 * The task (and area) a house screen works on, with the user's role types in the task; handed from
 * screen to screen under "TASK_INFO".
 */
class TaskInfoBO(var taskId: Long) : Serializable {
    var projectId: Long = 0
    var areaId: Long = 0
    var roleTypeList: List<Int> = ArrayList()
}
