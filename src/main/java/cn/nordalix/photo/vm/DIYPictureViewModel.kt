/*
 * Holds observable, nullable selection state for the DIY picture screen.
 */
package cn.nordalix.photo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DIYPictureViewModel : ViewModel() {
    val selectedPosition = MutableLiveData<Int?>()

    val checkedGraphId = MutableLiveData<Int?>()
    val checkedColor = MutableLiveData<Int?>()

    /**
     * Passing the same position again, or null, clears the selection: 3 then 3 gives null, and 3
     * then 5 gives 5.
     */
    fun toggleSelection(position: Int?) {
        val current = selectedPosition.value
        if (position == null || current == position) {
            selectedPosition.value = null
        } else {
            selectedPosition.value = position
        }
    }
}
