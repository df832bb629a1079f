/*
 * Contract for loading one board's data, tied to a lifecycle owner; onEvent comes from
 * EventListener.
 */
package cn.nordalix.plan.presenter

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

interface NodeBoardLoader : EventListener {

    fun loadBoard(
        lifecycleOwner: LifecycleOwner,
        boardId: Long,
        projectId: Long,
        taskId: Long,
        viewId: String
    )
}
