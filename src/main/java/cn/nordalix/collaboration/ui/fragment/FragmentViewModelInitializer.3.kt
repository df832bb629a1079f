/*
 * Builds the IssueDetailState view model for a fragment as a () -> view model factory. It wraps
 * the fragment's activity and arguments in a FragmentViewModelContext and gets the view model from
 * MvRxViewModelProvider, keyed by the class name. It then subscribes the fragment so that each
 * state change posts an invalidate of its view.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

class FragmentViewModelInitializer(
        private val fragment: Fragment,
        private val viewModelClass: KClass<out BaseMvRxViewModel<IssueDetailState>>,
        private val viewModelClassInlined: KClass<out BaseMvRxViewModel<IssueDetailState>>) : () -> BaseMvRxViewModel<IssueDetailState> {
    override fun invoke(): BaseMvRxViewModel<IssueDetailState> {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must only run after attachment.
        val activity = fragment.requireActivity()
        val viewModelContext = FragmentViewModelContext(activity, fragment._fragmentArgsProvider(), fragment)
        return MvRxViewModelProvider.get(
                viewModelClass.java,
                IssueDetailState::class.java,
                viewModelContext,
                viewModelClassInlined.java.name).apply {
            // The cast throws ClassCastException unless the fragment implements MvRxView, and the
            // subscription is tied to the fragment as lifecycle owner.
            subscribe(fragment) { (fragment as MvRxView).postInvalidate() }
        }
    }
}
