/*
 * A lazy factory that obtains the AddIssueLogViewModel for a fragment through MvRx and subscribes
 * the fragment to it. Invoking it builds a FragmentViewModelContext from the fragment's activity
 * and arguments, asks MvRxViewModelProvider for the view model under a key taken from a class
 * name, and adds a subscriber so every state change calls postInvalidate on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

internal class FragmentViewModelInitializer(
        private val fragment: Fragment,
        private val viewModelClass: KClass<out AddIssueLogViewModel>,
        private val viewModelClassInlined: KClass<out AddIssueLogViewModel>) :
        () -> AddIssueLogViewModel {

    override fun invoke(): AddIssueLogViewModel {
        // requireActivity throws if the fragment is not attached, so this must only be invoked
        // after attachment.
        val viewModelContext = FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment)
        // The key is the name of the second class argument; the subscriber casts the fragment to
        // MvRxView, which throws if the fragment does not implement it.
        return MvRxViewModelProvider.get(
                viewModelClass.java, AddIssueLogState::class.java,
                viewModelContext, viewModelClassInlined.java.name)
                .apply { subscribe(fragment, subscriber = { (fragment as MvRxView).postInvalidate() }) }
    }
}
