/*
 * A region filter panel on BaseConditionFilterView3 that uses its own content layout and puts a
 * RegionFilterFragment into the frameContent_issue container rather than frameContent.
 * showFragment creates and stores the fragment. onReset and currentCondition forward to it, and
 * before that they do nothing or return null.
 */
package cn.nordalix.measure.widget.filter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.ui.fragment.filter.RegionFilterFragment
import cn.nordalix.widget.filter.BaseConditionFilterView3

class RegionFilterView(context: Context) : BaseConditionFilterView3(context) {

    private var filterFragment: RegionFilterFragment? = null

    override fun getResourceId(): Int {
        return R.layout.layout_base_condition_filter_view_4
    }

    override fun initContent() {
    }

    fun showFragment(activity: FragmentActivity?, taskId: Long, condition: RegionFilterCondition) {
        val fragment = RegionFilterFragment.newInstance(taskId, condition)
        if (activity != null) {
            // The transaction is committed asynchronously, so the fragment attaches after this
            // method returns.
            val ft = activity.supportFragmentManager?.beginTransaction()
            if (ft != null) {
                ft.replace(R.id.frameContent_issue, fragment)
                ft.commit()
            }
        }
        filterFragment = fragment
    }

    override fun getContentLayoutResId(): Int {
        // The replace in showFragment needs a view with id frameContent_issue to exist as its
        // container when the transaction runs.
        return R.layout.measure_layout_region_issue_filter_view
    }

    override fun onReset() {
        if (filterFragment != null) {
            filterFragment!!.reset()
        }
    }

    val currentCondition: RegionFilterCondition?
        get() {
            return if (filterFragment != null) {
                filterFragment!!.getFilterCondition()
            } else null
        }

    fun setFilterViewHeight(rect: Rect) {
        // For a rectangle from 50 to 650 the panel gets height 600 and a top margin of 50.
        if (rect.bottom - rect.top > 0) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rect.bottom - rect.top)
            params.setMargins(0, rect.top, 0, 0)
            layoutParams = params
        }
    }
}
