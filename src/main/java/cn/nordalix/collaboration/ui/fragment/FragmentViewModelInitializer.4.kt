/*
 * Builds the fragment's MvRx view model when invoked. It resolves the view model through
 * MvRxViewModelProvider with a fragment-scoped context, looked up under the class name of
 * viewModelClassInlined. It then subscribes the fragment, so every state change invalidates the
 * fragment's view.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

class FragmentViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out BaseMvRxViewModel<EpoxyController>>,
    private val viewModelClassInlined: KClass<*>
) : (() -> BaseMvRxViewModel<EpoxyController>) {

    /**
     * Each call resolves the view model and subscribes again. The subscriber casts the fragment to
     * MvRxView, so the fragment must implement it.
     */
    override fun invoke(): BaseMvRxViewModel<EpoxyController> {
        val viewModelClass = viewModelClass.java

        // The context combines the host activity, the fragment's arguments and the fragment.
        // requireActivity throws if the fragment is not attached yet.
        val viewModelContext = FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment)

        // The provider looks the instance up by this name key, not by viewModelClass.
        val viewModel = MvRxViewModelProvider.get(viewModelClass, EpoxyController::class.java, viewModelContext, viewModelClassInlined.java.name)

        // Redraw the fragment whenever the state changes
        viewModel.subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() })
        return viewModel
    }
}
