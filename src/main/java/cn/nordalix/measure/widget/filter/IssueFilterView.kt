/*
 * A filter panel for issues that gives layout ids to BaseConditionFilterView3 and hosts an
 * IssueFilterFragment in its frameContent container. showFragment must run first: it creates and
 * stores the fragment, and the reset, condition and state calls all go through that stored
 * reference. Until then they do nothing or return null.
 */
package cn.nordalix.measure.widget.filter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.issue.FilterIssueCondition
import cn.nordalix.measure.ui.fragment.filter.IssueFilterFragment
import cn.nordalix.widget.filter.BaseConditionFilterView3

class IssueFilterView(context: Context) : BaseConditionFilterView3(context) {

    private var filterFragment: IssueFilterFragment? = null
    override fun getResourceId(): Int {
        return R.layout.layout_base_condition_filter_view_4
    }

    protected override fun initContent() {
    }

    fun showFragment(fragmentActivity: FragmentActivity?, taskId: Long, condition: FilterIssueCondition, isBad: Boolean) {
        val fragment = IssueFilterFragment.newInstance(taskId, condition, isBad)
        // With a null activity the fragment is never attached, yet it is still stored below.
        if (fragmentActivity != null) {
            val ft = fragmentActivity.supportFragmentManager?.beginTransaction()
            if (ft != null) {
                ft.replace(R.id.frameContent, fragment)
                // commit() is asynchronous, so the fragment may not be added yet when this method
                // returns.
                ft.commit()
            }
        }
        filterFragment = fragment
    }

    fun updateFilterState(isBad: Boolean) {
        // isAdded skips calls made before the committed transaction has run or after the fragment
        // was removed.
        if (filterFragment != null && filterFragment!!.isAdded()) {
            filterFragment!!.setShowState(isBad)
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.measure_layout_region_filter_view
    }

    override fun onReset() {
        if (filterFragment != null) {
            filterFragment!!.clearFilter()
        }
    }

    val currentCondition: FilterIssueCondition?
        get() {
            return if (filterFragment != null) {
                filterFragment!!.getFilterCondition()
            } else null
        }

    fun setFilterViewHeight(rect: Rect) {
        // Example: top 200 and bottom 1000 give a full-width panel 800 pixels high, pushed down
        // 200 by its top margin; an empty or inverted rectangle keeps the current layout params.
        if (rect.bottom - rect.top > 0) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rect.bottom - rect.top)
            params.setMargins(0, rect.top, 0, 0)
            layoutParams = params
        }
    }
}
