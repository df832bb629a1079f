/*
 * Request body that binds one task, given by id and type, to a list of TaskBean entries.
 */
package cn.nordalix.combine.entity.request

data class BindTask(
    val hyTaskId: Long,
    val hyTaskType: Int,
    val module: String,
    val zjyTasks: List<TaskBean>
) {

}
