/*
 * ViewModelProvider factory that builds SelectCategoryFilterViewModel from a service path; it
 * ignores modelClass and casts unchecked.
 */
package cn.nordalix.publicui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SelectCategoryFilterViewModelFactory(private val servicePath: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectCategoryFilterViewModel(servicePath) as T
    }
}
