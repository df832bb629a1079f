/*
 * Returns the MvRx view model that holds AddIssueState for a fragment when it is invoked, and
 * subscribes the fragment so every state change redraws it.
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

class AddIssueViewModelInitializer(
  val fragment: Fragment,
  val viewModelClass: KClass<out BaseMvRxViewModel<AddIssueState>>,
  val viewModelClassName: KClass<out BaseMvRxViewModel<AddIssueState>>
) : () -> BaseMvRxViewModel<AddIssueState> {

  override fun invoke(): BaseMvRxViewModel<AddIssueState> {
    val activity = fragment.requireActivity()
    val argsKey = fragment._fragmentArgsProvider()
    val viewModelContext = FragmentViewModelContext(activity, argsKey, fragment)

    // The name of viewModelClassName is passed as the lookup key, and viewModelClass is the type
    // that gets built.
    val viewModel = MvRxViewModelProvider.get(
        viewModelClass.java,
        AddIssueState::class.java,
        viewModelContext,
        viewModelClassName.java.name
      )

    // The fragment is the subscription owner. It must implement MvRxView, or the cast fails when
    // the first state arrives.
    viewModel.subscribe(fragment) {
      (fragment as MvRxView).postInvalidate()
    }
    return viewModel
  }
}
