/*
 * Builds a two-tab page whose tabs swap a child fragment in one shared container. markPageStart
 * runs once, when the binding is first inflated: it creates custom tab views, styles the first tab
 * as selected, attaches a selection listener, then shows the hint screen. Selecting tab 0 puts a
 * SelectAreaHintFragment into fragment_container and shows linearLayout. Selecting tab 1 puts in
 * an IssueListFragment built from taskId and hides linearLayout. updateTabStyle keeps each title's
 * background, selected state and bold text in step with the selection.
 */
package cn.nordalix.measure.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.nordalix.measure.R
import cn.nordalix.measure.databinding.BaseTabLayoutBinding
import cn.nordalix.widget.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

class AllAreaCheckFragment : BaseFragment() {

    private var binding: BaseTabLayoutBinding? = null

    /**
     * Read lazily from the arguments set by newInstance. It throws if the fragment has no
     * arguments, and falls back to BizConstant.LONG_INVALID_NUMBER when the key is missing.
     */
    private val taskId by lazy {
        arguments!!.getLong("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * Non-null access to binding, valid only after onCreateView has inflated it; before that it
     * throws.
     */
    private val pageView: BaseTabLayoutBinding
        get() = binding!!

    companion object {

        /**
         * Use this factory so the arguments carry the task id; the key must match the one taskId
         * reads.
         */
        fun newInstance(taskId: Long): AllAreaCheckFragment {
            return AllAreaCheckFragment().apply {
                arguments = Bundle().apply {
                    putLong("TASK_ID", taskId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused when the fragment view is recreated
        if (binding == null) {
            // Inflated with no parent because the fragment attaches the returned root itself.
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.measure_fragment_all_area_check,
                null,
                false
            )
            markPageStart()
        }
        return pageView.root
    }

    private fun markPageStart() {
        pageView.tabLayout.setTabIndicatorFullWidth(true)
        // The order of these labels fixes the tab positions: 0 is measurement and 1 is the break
        // point list, which the listener's position check relies on.
        listOf(getString(R.string.measure_measure), getString(R.string.measure_break_point_list))
            .forEachIndexed { i, label ->
                pageView.apply {
                    tabLayout.newTab().apply {
                        setCustomView(R.layout.layout_base_tab_view)
                        customView!!.apply {
                            findViewById<TextView>(R.id.tv_tab_title).apply {
                                text = label
                                isSelected = false
                                // The listener is not attached yet, so the first tab's selected
                                // look is applied by hand here, matching updateTabStyle(tab,
                                // true).
                                if (i == 0) {
                                    setBackgroundResource(R.drawable.base_tab_selected_layout_bg)
                                    paint.isFakeBoldText = true
                                    isSelected = true
                                }
                            }
                        }
                        // view is the tab's own view; it gets 2dp of padding on every side,
                        // converted to pixels for the screen density.
                        view.setPadding(
                            DensityUtil.dp2px(context, 2f),
                            DensityUtil.dp2px(context, 2f),
                            DensityUtil.dp2px(context, 2f),
                            DensityUtil.dp2px(context, 2f)
                        )
                        tabLayout.addTab(this)
                    }
                }
            }

        // Registered after the tabs are added, so adding them fires no callback.
        pageView.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                if (tab.position == 0) {
                    showSelectAreaHint()
                } else {
                    showIssueList()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            // Reselecting a tab leaves the current child fragment in place.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Shows the hint for the first tab, which starts selected but received no selection
        // callback.
        showSelectAreaHint()
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        tab.customView?.apply {
            findViewById<TextView>(R.id.tv_tab_title).apply {
                setBackgroundResource(if (isSelected) R.drawable.base_tab_selected_layout_bg else android.R.color.transparent)
                this.isSelected = isSelected
                paint.isFakeBoldText = isSelected
            }
        }
    }

    private fun showSelectAreaHint() {
        // replace drops whatever child fragment the other tab put in the container, so each tab
        // switch builds a new child fragment.
        val transaction = childFragmentManager.beginTransaction()
        val fragment = SelectAreaHintFragment()
        transaction.replace(R.id.fragment_container, fragment)
        // Reports the same replace to the GrowingIO agent next to the real transaction.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_container, fragment, transaction)
        transaction.commit()
        pageView.apply {
            // linearLayout is visible only while the hint tab is selected; showIssueList hides it
            // again.
            linearLayout.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(linearLayout, View.VISIBLE)
        }
    }

    private fun showIssueList() {
        val fragment = IssueListFragment().apply {
            arguments = IssueListFragment.newInstance(taskId, null, null, null)
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_container, fragment, transaction)
        transaction.commit()
        pageView.apply {
            linearLayout.visibility = View.GONE
            VdsAgent.onSetViewVisibility(linearLayout, View.GONE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
