/*
 * Lazily builds the issue-detail view model for a fragment. The provider gets or creates it, keyed
 * by a class name and tied to a context built from the fragment and its activity. A subscription
 * then requests a redraw of the fragment on each state change.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.f_2
import kotlin.reflect.KClass

class FragmentViewModelInitializer(
    private val thisFragmentViewModel: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<IssueDetailState>>,
    private val viewModelClassInlined: KClass<out BaseMvRxViewModel<IssueDetailState>>
) : () -> BaseMvRxViewModel<IssueDetailState> {
    override fun invoke(): BaseMvRxViewModel<IssueDetailState> {
        // requireActivity throws when the fragment is not attached, so this must run after
        // attachment.
        val viewModel =
            MvRxViewModelProvider.get(viewModelClass.java, IssueDetailState::class.java, FragmentViewModelContext(thisFragmentViewModel.requireActivity(), f_2.a(thisFragmentViewModel),
                thisFragmentViewModel), viewModelClassInlined.java.name)
        // The cast requires the fragment to implement MvRxView; the subscription is tied to the
        // fragment passed in.
        viewModel.subscribe(thisFragmentViewModel, subscriber = { (thisFragmentViewModel as MvRxView).postInvalidate() })
        return viewModel
    }
}
