/*
 * Lazily builds or fetches the fragment's MvRx view model over AddIssueState. It wraps the
 * activity, the fragment arguments and the fragment in a FragmentViewModelContext, then asks
 * MvRxViewModelProvider for the model, keyed by a class name. It subscribes the fragment so that
 * each state change calls postInvalidate.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

internal class FragmentViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<AddIssueState>>,
    private val keyViewModelClass: KClass<*>
) : () -> BaseMvRxViewModel<*> {
    override fun invoke(): BaseMvRxViewModel<*> {
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // must run after attach.
        val viewModelContext = FragmentViewModelContext(
            fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment
        )
        return MvRxViewModelProvider.get(
            viewModelClass.java,
            AddIssueState::class.java,
            viewModelContext,
            keyViewModelClass.java.name  // the view model's class name serves as the key
        ).also  { viewModel ->
            viewModel.subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        }
    }
}
