/*
 * Builds a vertical stack of cards, one per module widget, each with an icon and label header
 * above a frame that hosts a child fragment resolved by ARouter from the widget's path. Widgets
 * arrive either as arguments from newInstance, read in onCreateView, or later through setData.
 * Both paths end in markPageStart, which rebuilds all cards and child fragments and scrolls back
 * to the top. It then installs a scroll listener that reports the index of the first visible card
 * to a parent fragment implementing OnModuleSelectedListener. The isAutoScrolling flag is shared
 * between scrollToModule and the listener so that programmatic scrolls are not reported.
 */
package cn.nordalix.combine.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleWidgetBO
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import common.base.util.ui.StorageInfo

class BoardListFragment : BaseFragment() {

    private var rootView: View? = null
    /**
     * Stays null until arguments or setData supply widgets, and nothing is built while it is null.
     */
    private var moduleWidgets: ArrayList<ModuleWidgetBO>? = null
    private var isAutoScrolling = false
    /**
     * These ids are passed unchanged to every child fragment's arguments.
     */
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_module_board_list, container, false)
            // Arguments are read only when setData has not already provided widgets, so data from
            // setData wins.
            if (moduleWidgets == null) readArguments()
            reloadIfNeeded()
        }
        return rootView
    }

    private fun reloadIfNeeded() {
        if (moduleWidgets != null)
            markPageStart()
    }

    /**
     * If called before onCreateView, markPageStart returns early because rootView is still null.
     * The stored widgets are then built when the view is created.
     */
    fun setData(groupId: Long, teamId: Long, projectId: Long, moduleWidgetList: ArrayList<ModuleWidgetBO>) {
        this.groupId = groupId
        this.teamId = teamId
        this.projectId = projectId
        this.moduleWidgets = moduleWidgetList
        markPageStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun markPageStart() {
        // Without a created view there is nothing to fill, so the rebuild is skipped.
        val moduleContainer = rootView?.findViewById<LinearLayout>(R.id.ll_module_container) ?: return
        // Old cards and the child fragments placed in them are removed in one transaction, so a
        // rebuild does not leave stale fragments behind.
        moduleContainer.removeAllViews()
        val ft = childFragmentManager.beginTransaction()
        childFragmentManager.fragments?.forEach { ft.remove(it) }
        moduleWidgets?.forEach {
            // CardView
            val cardView = CardView(moduleContainer.context, null, R.style.CommonCardView)
            var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cardView.layoutParams = params
            cardView.radius = DensityUtil.dpToPxFloat(moduleContainer.context, 12f)
            cardView.cardElevation = DensityUtil.dpToPxFloat(moduleContainer.context, 4f)
            cardView.setCardBackgroundColor(moduleContainer.resources.getColor(R.color.white))
            cardView.useCompatPadding = true

            val itemContainer = LinearLayout(moduleContainer.context)
            itemContainer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemContainer.orientation = LinearLayout.VERTICAL

            // Header
            val widgetHeader = LinearLayout(moduleContainer.context)
            var lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(DensityUtil.dp2px(moduleContainer.context, 10f).toInt(), DensityUtil.dp2px(moduleContainer.context, 10f).toInt(), 0, 0)
            widgetHeader.layoutParams = lp
            widgetHeader.orientation = LinearLayout.HORIZONTAL

            val iconView = ImageView(moduleContainer.context)
            // Both icon dimensions are 20dp converted to pixels.
            val layoutParams = ViewGroup.LayoutParams(DensityUtil.dp2px(moduleContainer.context, 20f), DensityUtil.dp2px(moduleContainer.context, 20f))
            iconView.layoutParams = layoutParams
            ImageLoader.loadUrl(moduleContainer.context, it.iconUrl, iconView, true)
            val titleView = TextView(moduleContainer.context)
            lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(DensityUtil.dp2px(moduleContainer.context, 6f), 0, 0, 0)
            titleView.layoutParams = lp
            titleView.textSize = 17f
            titleView.setTextColor(moduleContainer.resources.getColor(R.color.black))
            titleView.text = it.widgetLabel

            widgetHeader.addView(iconView)
            widgetHeader.addView(titleView)
            itemContainer.addView(widgetHeader)

            val boardContainer = FrameLayout(moduleContainer.context)
            // ft.add places each child fragment by view id, so each frame gets its own id from
            // StorageInfo.generateViewId().
            boardContainer.id = StorageInfo.generateViewId()
            boardContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemContainer.addView(boardContainer)

            // The route at the widget's path must yield a Fragment, otherwise this cast throws
            // ClassCastException.
            val fragment = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(it.path).navigation() as Fragment
            val bundle = Bundle()
            bundle.putInt("CATEGORY_CLS", it.category_cls)
            bundle.putString("SOURCE", it.source)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("TEAM_ID", teamId)
            bundle.putLong("PROJECT_ID", projectId)
            // Copied into an ArrayList so the feature list can be stored as a Serializable value.
            bundle.putSerializable("BOARD_FEATURE_LIST", ArrayList(it.featureList))
            fragment.arguments = bundle
            // Each child fragment is tagged with its widget label and placed in the frame whose id
            // was generated above.
            ft.add(boardContainer.id, fragment, it.widgetLabel)


            cardView.addView(itemContainer)
            moduleContainer.addView(cardView)
        }
        // Committing immediately attaches the child fragments before the scroll and listener setup
        // below. Allowing state loss lets the rebuild run even after the fragment's state has been
        // saved.
        ft.commitNowAllowingStateLoss()
        scrollToModule(0)
        setupScrollListener()
    }

    /**
     * An index outside 0 until childCount scrolls to (0, 0). For example, position 3 with three
     * cards goes to the top.
     */
    fun scrollToModule(position: Int) {
        // While this flag is true the scroll listener reports nothing, so a scroll made here is
        // not sent back to the parent as a selection.
        isAutoScrolling = true
        val moduleContainer = rootView?.findViewById<LinearLayout>(R.id.ll_module_container)
        var x = 0f
        var y = 0f
        if (moduleContainer != null && position >= 0 && position < moduleContainer.childCount) {
            x = moduleContainer.getChildAt(position).x
            y = moduleContainer.getChildAt(position).y
        }
        val scrollView = rootView?.findViewById<NestedScrollView>(R.id.scrollView)
        scrollView?.scrollTo(x.toInt(), y.toInt())
        isAutoScrolling = false
    }

    private fun setupScrollListener() {
        val moduleContainer = rootView?.findViewById<LinearLayout>(R.id.ll_module_container)
        val scrollView = rootView?.findViewById<NestedScrollView>(R.id.scrollView)
        scrollView?.apply {
            // The rect is seeded with the scroll view's hit rect and then reused as the output
            // buffer for each getLocalVisibleRect call.
            val rect = Rect()
            getHitRect(rect)
            setOnScrollChangeListener(ScrollListener(rect, this@BoardListFragment, moduleContainer))
        }
    }

    private class ScrollListener(val rect: Rect, val fragment: BoardListFragment, private val moduleContainer: LinearLayout?) : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (moduleContainer != null && !fragment.isAutoScrolling) {
                // Cards are scanned from the top and the first one with any visible part is
                // reported. For example, if card 0 has scrolled fully out and card 1 is partly
                // shown, index 1 is reported.
                for (i in 0 until moduleContainer.childCount) {
                    val child = moduleContainer.getChildAt(i)
                    if (child?.getLocalVisibleRect(rect) == true) {
                        if (fragment.parentFragment != null) {
                            // A parent that does not implement the interface receives nothing.
                            val listener = fragment.parentFragment as? OnModuleSelectedListener
                            listener?.onModuleSelected(i)
                        }
                        break
                    }
                }
            }
        }
    }

    interface OnModuleSelectedListener {
        fun onModuleSelected(position: Int)
    }

    private fun readArguments() {
        // Bundle.getLong returns 0 for a missing key, so the invalid-number fallback applies only
        // when there are no arguments at all.
        groupId = arguments?.getLong("GROUP_ID") ?: BizConstant.LONG_INVALID_NUMBER
        teamId = arguments?.getLong("TEAM_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // A missing or differently typed MODULE_WIDGET value leaves moduleWidgets null, so no
        // cards are built.
        moduleWidgets = arguments?.getSerializable("MODULE_WIDGET") as? ArrayList<ModuleWidgetBO>
    }

    companion object {
        val TAG: String = BoardListFragment::class.java.simpleName

        fun getPageName(): String {
            return TAG
        }

        /**
         * The keys written here are the ones readArguments reads back in onCreateView.
         */
        fun newInstance(groupId: Long, teamId: Long, projectId: Long, moduleWidgetList: ArrayList<ModuleWidgetBO>): BoardListFragment {
            val fragment = BoardListFragment()
            val bundle = Bundle()
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("TEAM_ID", teamId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putSerializable("MODULE_WIDGET", moduleWidgetList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
