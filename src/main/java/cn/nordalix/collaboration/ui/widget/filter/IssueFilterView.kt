/*
 * A filter panel whose content is an IssueFilterFragment placed in the frameContent container.
 * showFilterFragment creates and attaches that fragment and keeps a reference to it. The reset,
 * condition, project-id and hide calls all delegate to that reference, so until showFilterFragment
 * has run they do nothing, and getCurrentCondition returns null.
 */
package cn.nordalix.collaboration.ui.widget.filter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.ui.fragment.IssueFilterFragment
import cn.nordalix.widget.filter.BaseConditionFilterView3

import com.growingio.android.sdk.autoburry.VdsAgent

class IssueFilterView : BaseConditionFilterView3 {
    private var filterFragment: IssueFilterFragment? = null

    constructor(context: Context) : super(context)

    override fun initContent() {
    }

    fun showFilterFragment(fragment: FragmentActivity?, projectId: Long, issueCondition: IssueFilterCondition) {
        val filterFragment = IssueFilterFragment.newInstance(projectId, issueCondition)
        fragment?.supportFragmentManager?.beginTransaction()?.apply {
            val frameContent = R.id.frameContent
            replace(frameContent, filterFragment)
            // Reported to VdsAgent with the same container and fragment just passed to replace.
            VdsAgent.onFragmentTransactionReplace(this, frameContent, filterFragment, this)
            // commit() schedules the replace instead of running it at once, so the fragment is not
            // attached yet when this method returns.
            commit()
        }

        // The reference is assigned whether or not a transaction ran, because a null activity
        // skips only the transaction.
        this.filterFragment = filterFragment
    }

    override fun onReset() {
        filterFragment?.resetFilter()
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.collaboration_layout_issue_filter_view
    }

    fun getCurrentCondition(): IssueFilterCondition? {
        return filterFragment?.getIssueFilterCondition()
    }

    fun setFilterViewHeight(rect: Rect) {
        // Height is bottom minus top, and a zero or negative height leaves the current layout
        // params unchanged. For example, top 200 and bottom 1000 give an 800 px tall view with a
        // 200 px top margin.
        if ((rect.bottom - rect.top) > 0) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rect.bottom - rect.top).apply {
                this.setMargins(0, rect.top, 0, 0)
                layoutParams = this
            }
        }
    }

    fun setProjectId(projectId: Long) {
        filterFragment?.setIssueGroupId(projectId)
    }

    override fun hide(isOnlyHide: Boolean) {
        // hide(true) is vetoed while the filter fragment's hide returns false (a range with one
        // side only), so the view stays open.
        if (isOnlyHide && (filterFragment != null) && (!filterFragment!!.hide())) {
            return
        } else {
            // Every other case, including hide(false), goes straight to the base class.
            super.hide(isOnlyHide)
        }
    }

}
