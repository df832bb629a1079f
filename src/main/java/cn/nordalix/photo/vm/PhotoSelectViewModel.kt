package cn.nordalix.photo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhotoSelectViewModel : ViewModel() {
    val selectedPosition = MutableLiveData<Int?>()

    val albumCount = MutableLiveData<Int?>()
    val photoCount = MutableLiveData<Int?>()

    /**
     * Null, or the already selected position, clears the selection. Any other position replaces
     * it.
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
