/*
 * A filter panel for measure regions built the same way. It supplies layout ids to
 * BaseConditionFilterView3, shows a MeasureFilterFragment in frameContent, and forwards reset,
 * condition reads and name filters to the stored fragment. Until showFragment has run, those calls
 * do nothing or return null.
 */
package cn.nordalix.measure.widget.filter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.ui.fragment.filter.MeasureFilterFragment
import cn.nordalix.widget.filter.BaseConditionFilterView3

class MeasureFilterView(context: Context) : BaseConditionFilterView3(context) {

    private var filterFragment: MeasureFilterFragment? = null

    override fun getResourceId(): Int {
        return R.layout.layout_base_condition_filter_view_4
    }

    protected override fun initContent() {
    }

    fun showFragment(fragmentActivity: FragmentActivity?, taskId: Long, condition: RegionFilterCondition) {
        val fragment = MeasureFilterFragment.newInstance(taskId, condition)
        if (fragmentActivity != null) {
            val ft = fragmentActivity.supportFragmentManager?.beginTransaction()
            if (ft != null) {
                ft.replace(R.id.frameContent, fragment)
                ft.commit()
            }
        }
        // Stored even when no activity was given, so later calls may reach a fragment that was
        // never attached.
        filterFragment = fragment
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.measure_layout_region_filter_view
    }

    override fun onReset() {
        filterFragment?.resetFilter()
    }

    val currentCondition: RegionFilterCondition?
        get() {
            return if (filterFragment != null) {
                filterFragment!!.getFilterCondition()
            } else null
        }

    fun setFilterViewHeight(rect: Rect) {
        // Height is bottom minus top; only a positive height replaces the layout params, and the
        // top margin places the panel at rect.top inside a FrameLayout parent.
        if (rect.bottom - rect.top > 0) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rect.bottom - rect.top)
            params.setMargins(0, rect.top, 0, 0)
            layoutParams = params
        }
    }

    /**
     * A null list is passed to the fragment as it is.
     */
    fun applyNameFilter(nameFilter: List<String>?) {
        filterFragment?.updateCategoryKeyPathList(nameFilter)
    }
}
