/*
 * Contract for loading a project's plan tasks and managing event subscription.
 */
package cn.nordalix.schedule.taskplan

interface PlanPresenter {

    fun loadTasks(projectId: Long)

    fun subscribe()

    fun unsubscribe()
}
