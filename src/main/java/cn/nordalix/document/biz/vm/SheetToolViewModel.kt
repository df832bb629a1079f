/*
 * Keeps the active sheet tool, starting at DRAG. setToolMenu updates every observer of the
 * read-only LiveData returned by getToolMenu.
 */
package cn.nordalix.document.biz.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.document.entity.enumeration.SheetToolMenu

class SheetToolViewModel : ViewModel() {

    private val toolMenu = MutableLiveData<SheetToolMenu>().apply { value = SheetToolMenu.DRAG }

    fun setToolMenu(toolMenu: SheetToolMenu) {
        this.toolMenu.value = toolMenu
    }

    fun getToolMenu(): LiveData<SheetToolMenu> {
        return this.toolMenu
    }

}
