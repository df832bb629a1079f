/*
 * ViewModelProvider factory that builds EditDescViewModel from a service path and a query bundle;
 * it ignores modelClass and casts unchecked.
 */
package cn.nordalix.publicui.vm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EditDescViewModelFactory(private val servicePath: String, private val queryArgs: Bundle) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditDescViewModel(servicePath, queryArgs) as T
    }
}
