@file:JvmName("MvRxEpoxyControllerKt")

package cn.nordalix.widget.epoxy

import cn.nordalix.widget.fragment.BaseFragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.withState

/**
 * The models are built only while the fragment has a view and is not being removed.
 */
fun BaseEpoxyFragment.simpleController(
        buildModels: EpoxyController.() -> Unit
) = MvRxEpoxyController {
    // Models are built asynchronously, so this may run after the fragment's view is gone.
    if (this@simpleController.view != null && !this@simpleController.isRemoving) {
        buildModels()
    }
}

/**
 * State is read when each build runs, so every build sees the latest view model state.
 */
inline fun <S : MvRxState, reified A : BaseEpoxyViewModel<S>> BaseFragment.simpleController(
        viewModel: A,
        crossinline buildModels: EpoxyController.(state: S) -> Unit
) = MvRxEpoxyController {
    // Models are built asynchronously, so this may run after the fragment's view is gone.
    if (this@simpleController.view != null && !this@simpleController.isRemoving) {
        withState(viewModel) { state -> buildModels(state) }
    }
}
