/*
 * A MvRx view model base for state S, with debug mode off.
 */
package cn.nordalix.widget.epoxy

import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState

abstract class BaseEpoxyViewModel<S : MvRxState>(
        initialState: S
) : BaseMvRxViewModel<S>(initialState, false)
