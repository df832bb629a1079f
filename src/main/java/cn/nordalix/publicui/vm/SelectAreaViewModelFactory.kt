/*
 * ViewModelProvider factory that builds SelectAreaViewModel from a service path, a query bundle
 * and the selectable and showSubArea flags; it ignores modelClass and casts unchecked.
 */
package cn.nordalix.publicui.vm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SelectAreaViewModelFactory(private val servicePath: String,
                                 private val queryArgs: Bundle,
                                 private val selectable: Boolean,
                                 private val showSubArea: Boolean) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectAreaViewModel(servicePath, queryArgs, selectable, showSubArea) as T
    }
}
