/*
 * Creates a MainViewModel with the project id and the optional task and user ids for any requested
 * class; modelClass is never checked.
 */
package cn.nordalix.assessment.biz.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactory(
    private val projectId: Long,
    private val taskId: Long?,
    private val userId: Long?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MainViewModel(projectId, taskId, userId) as T
    }
}
