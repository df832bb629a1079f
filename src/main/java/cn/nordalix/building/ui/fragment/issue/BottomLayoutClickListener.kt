/*
 * On click, reads the view model's current state through withState and passes it to
 * saveIssueWithDesc.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View

import com.airbnb.mvrx.withState

internal class BottomLayoutClickListener(
    private val fragment: AddIssueFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        withState(fragment.viewModel) { fragment.saveIssueWithDesc(it) }
    }
}
