/*
 * Fetches or creates the MvRx view model holding AddIssueState for a fragment and subscribes the
 * fragment to it. The factory is itself a zero-argument function returning the model, so it can be
 * passed wherever such a supplier is expected.
 */
package cn.nordalix.building.ui.fragment.issue

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider

import cn.nordalix.building.ui.epoxy.vm.AddIssueState

import kotlin.reflect.KClass

class AddIssueViewModelFactory<VM : BaseMvRxViewModel<AddIssueState>>(
        private val fragment: Fragment,
        private val viewModelClass: KClass<VM>,
        private val keyViewModelClass: KClass<VM>
) : () -> VM {

    override fun invoke(): VM {
        // The stored-instance key is the name of keyViewModelClass, not viewModelClass, so
        // factories that share a key class get the same stored model.
        val viewModel = MvRxViewModelProvider.get(
                viewModelClass.java,
                AddIssueState::class.java,
                FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment),
                keyViewModelClass.java.name
        )
        // Redraw the fragment on every state change
        viewModel.subscribe(fragment) { (fragment as MvRxView).postInvalidate() }
        return viewModel
    }
}
