/*
 * Holds the text for a count badge as LiveData: setCount stores an empty string for 0, "99+" above
 * 99, and the plain number otherwise.
 */
package cn.nordalix.combine.biz.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BadgeCountViewModel : ViewModel() {

    private val badgeText = MutableLiveData<String>().apply { value = "" }

    private fun formatBadge(count: Int): String {
        return if (count > 99) "99+" else if (count == 0) "" else count.toString()
    }

    fun setCount(count: Int) {
        badgeText.value = formatBadge(count)
    }

    fun getBadgeText(): LiveData<String> {
        return badgeText
    }
}
