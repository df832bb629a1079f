/*
 * Builds the notice issue detail view model for a fragment through the MvRx provider, using a
 * fragment view model context and keying it by the inlined class name. It then subscribes the
 * fragment so that each state change calls postInvalidate to redraw it.
 */
package cn.nordalix.building.ui.fragment.issue

import androidx.fragment.app.Fragment
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

class FragmentViewModelFactory(
        private val fragment: Fragment,
        private val viewModelClass: KClass<out BaseMvRxViewModel<NoticeIssueDetailState>>,
        private val viewModelClassInlined: KClass<out BaseMvRxViewModel<NoticeIssueDetailState>>
) : Function0<BaseMvRxViewModel<NoticeIssueDetailState>> {
    override fun invoke(): BaseMvRxViewModel<NoticeIssueDetailState> {
        val viewModel = MvRxViewModelProvider.get<BaseMvRxViewModel<NoticeIssueDetailState>, NoticeIssueDetailState>(viewModelClass.java, NoticeIssueDetailState::class.java, FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment), viewModelClassInlined.java.name)
        // The subscription uses the fragment as its lifecycle owner. The cast throws
        // ClassCastException if the fragment does not implement MvRxView.
        viewModel.subscribe(fragment) { (fragment as MvRxView).postInvalidate() }
        return viewModel
    }
}
