/*
 * Shares the mark screen's search keyword and chosen bottom menu entry as writable LiveData.
 * Neither has an initial value, and clearKeyword sets an empty keyword rather than null.
 */
package cn.nordalix.document.biz.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.document.entity.enumeration.MarkBottomMenu

class MarkViewModel : ViewModel() {

    private val keyword = MutableLiveData<String>()
    private val markBottomMenu = MutableLiveData<MarkBottomMenu>()

    fun clearKeyword() {
        keyword.value = ""
    }

    fun getMarkBottomMenu(): MutableLiveData<MarkBottomMenu> {
        return markBottomMenu
    }

    fun getKeyword(): MutableLiveData<String> {
        return keyword
    }

}
