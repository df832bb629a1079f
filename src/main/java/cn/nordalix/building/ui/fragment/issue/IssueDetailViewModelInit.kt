/*
 * Supplies the issue detail view model for a fragment. When invoked, it gathers the fragment's
 * activity and arguments into a fragment view-model context. It then asks MvRx for the view model,
 * passing the inlined class name as the key, and subscribes the fragment so that each state change
 * posts a redraw.
 */
package cn.nordalix.building.ui.fragment.issue

import androidx.fragment.app.Fragment
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

class IssueDetailViewModelInit(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<IssueDetailState>>,
    private val viewModelClassInlined: KClass<*>
) : Function0<BaseMvRxViewModel<IssueDetailState>> {
    override fun invoke(): BaseMvRxViewModel<IssueDetailState> {
        // requireActivity throws if the fragment is not attached, so invoke must only be called
        // after attachment.
        val activity = fragment.requireActivity()
        val args = fragment._fragmentArgsProvider()
        val viewModelContext = FragmentViewModelContext(activity, args, fragment)
        return MvRxViewModelProvider
            .get(
                viewModelClass.java,
                IssueDetailState::class.java,
                viewModelContext,
                viewModelClassInlined.java.name,
                false
            )
            .apply {
                // Redraw the fragment on every state change
                subscribe(fragment) {
                    (fragment as MvRxView).postInvalidate()
                }
            }
    }
}
