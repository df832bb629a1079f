/*
 * Pairs a module name with a task id; BindTask carries a list of these.
 */
package cn.nordalix.combine.entity.request

data class TaskBean(
    val module: String,
    val zjyTaskId: Int
) {

}
