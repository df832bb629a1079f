/*
 * Shows an elevation table of issues grouped by area, by area with houses, or by category, with
 * one tab per area or category. onCreateView reads the arguments and registers the LiveData
 * observers once. initViews then picks the starting mode and asks ElevationViewModel to load areas
 * or categories. The observers turn the results into tabs, and each tab selection requests the
 * form data that fills ElevationTableAdapter. Mode, cached lists, show key and time range are
 * fields shared by spinners, listeners and loaders, and the selected category key is persisted per
 * job class, project and issue group so a later category load can resume it.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.ElevationViewModel
import cn.nordalix.collaboration.entity.bo.ElevationIssueListData
import cn.nordalix.collaboration.entity.bo.ElevationWay
import cn.nordalix.collaboration.entity.bo.ElevationWay.ShowType.AREA
import cn.nordalix.collaboration.entity.bo.ElevationWay.ShowType.AREA_WITH_HOUSE
import cn.nordalix.collaboration.entity.bo.ElevationWay.ShowType.CATEGORY
import cn.nordalix.collaboration.entity.elevation.ElevationIndex
import cn.nordalix.collaboration.entity.elevation.ElevationStatus
import cn.nordalix.collaboration.ui.adapter.ElevationTableAdapter
import cn.nordalix.collaboration.ui.widget.SelectMoreAreaSpinner
import cn.nordalix.collaboration.ui.widget.SelectMoreCategorySpinner
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.spinner.SingleNameSpinner
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.inqbarna.tablefixheaders.TableFixFooters
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

class ElevationFragment : BaseFragment() {
    /**
     * Built in initSelectWaySpinner and used to switch among the area, area-with-house and
     * category show types.
     */
    private lateinit var selectWaySpinner: SingleNameSpinner<ElevationWay>
    private var selectMoreAreaSpinner: SelectMoreAreaSpinner? = null
    private var selectMoreCategorySpinner: SelectMoreCategorySpinner? = null
    /**
     * Created only by the first index list the ViewModel delivers; later lists leave it unchanged.
     */
    private var selectShowTypeSpinner: SingleNameSpinner<ElevationIndex>? = null

    /**
     * Selected time range passed with each form request; 0 for both means no range was picked.
     * timeEnd is stored as DateUtil's end of day for the picked date, see setTimeRange.
     */
    internal var timeStart: Long = 0
    internal var timeEnd: Long = 0
    /**
     * Toggled by AreaNameFilterListener; its button is shown only in CATEGORY mode.
     */
    internal var areaNameFilterOn: Boolean = false

    private var emptyView: View? = null
    /**
     * Kept across onDestroyView, so onCreateView returns the same view and skips setup when the
     * fragment's view is recreated.
     */
    private var rootView: View? = null
    /**
     * Null until the first non-null form data arrives; until then every call made on it through
     * the safe-call operator is skipped.
     */
    internal var adapter: ElevationTableAdapter? = null
    private var footers: TableFixFooters? = null
    internal var tabLayout: TabLayout? = null
    private var noNetworkLayout: LinearLayout? = null
    private var noDataLayout: LinearLayout? = null
    private var selectWayLayout: LinearLayout? = null
    private var showTypeLayout: LinearLayout? = null
    private var statusLayout: LinearLayout? = null
    private var rootLayout: RelativeLayout? = null
    private var retryButton: Button? = null
    private var moreDataImage: ImageView? = null
    private var moreDataView: ImageView? = null
    /**
     * Ids from the arguments. issueGrpId can also be replaced through setIssueGroupId, and while
     * it is LONG_INVALID_NUMBER it is left out of userSuffix.
     */
    internal var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    internal var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    internal var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    internal var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Area to preselect when the area list first arrives; together with categoryKey it also
     * decides the starting mode in initViews.
     */
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Category key from the arguments; a non-empty key with no area id starts the fragment in
     * CATEGORY mode.
     */
    private var categoryKey: String = ""

    /**
     * Categories from the last load or popup pick. In CATEGORY mode the tabs mirror it by index,
     * and in area modes its first entry supplies the path sent with the form request.
     */
    internal val categoryList = mutableListOf<Category>()
    /**
     * Areas from the last load; in area modes tab i stands for areaList[i].
     */
    internal val areaList = mutableListOf<Area>()

    /**
     * Scoped to this fragment, so it is created on first use and kept for the fragment's lifetime.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this).get(ElevationViewModel::class.java)
    }
    /**
     * Current grouping mode; it must be set before tabs are rebuilt, because the tab listener
     * branches on it.
     */
    internal var showType = AREA
    /**
     * Key of the chosen show type entry, sent with each form request and given to the adapter.
     */
    internal var showKey: String = ""

    private val isAreaShowType: Boolean
        get() = showType == AREA || showType == AREA_WITH_HOUSE

    /**
     * Builds the mode spinner, labels it with the current mode and adds it to selectWayLayout.
     * Picking an entry switches showType and updates the adapter. Cached lists are reused when
     * present; otherwise they are loaded.
     */
    private fun initSelectWaySpinner() {
        selectWaySpinner = object : SingleNameSpinner<ElevationWay>(context) {
            override fun getExpandDownDrawableId(): Int {
                return R.drawable.ic_black_expand_down
            }

            override fun getExpandUpDrawableId(): Int {
                return R.drawable.ic_black_expand_up
            }

            override fun getSpinnerTextColorId(): Int {
                return R.color.black
            }

            override fun getItemName(data: ElevationWay): String {
                return data.name
            }
        }
        selectWaySpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<ElevationWay> {
            override fun onSpinnerClick() {
                selectWaySpinner.showPopup()
            }

            override fun onItemSelected(selectedId: ElevationWay, position: Int) {
                when (selectedId.showType) {
                    AREA -> {
                        // Runs while showType still holds the old mode, so the tab's category key
                        // is saved only when leaving CATEGORY.
                        saveLastCategory()
                        // Checked before showType changes. Moving between the two area modes keeps
                        // the current tab, while coming from CATEGORY starts at tab 0; for
                        // example, AREA on tab 3 switched to AREA_WITH_HOUSE stays on tab 3.
                        val index = if (isAreaShowType) {
                            tabLayout?.selectedTabPosition ?: 0
                        } else {
                            0
                        }
                        showType = selectedId.showType
                        adapter?.setShowType(showType)
                        setAreaNameFilterVisible(false)
                        // With cached areas, rebuilding the tabs selects one, and the tab listener
                        // then loads the form for the new mode; otherwise the area observer builds
                        // the tabs after the load.
                        if (areaList.isEmpty()) {
                            viewModel.loadAreaAndIssueGroupData(this@ElevationFragment, requireContext(), jobClsId, issueGrpId, projectId)
                        } else {
                            setupTabs(areaList.map { it.name }, index)
                        }
                    }
                    AREA_WITH_HOUSE -> {
                        saveLastCategory()
                        val index = if (isAreaShowType) {
                            tabLayout?.selectedTabPosition ?: 0
                        } else {
                            0
                        }
                        showType = selectedId.showType
                        adapter?.setShowType(showType)
                        setAreaNameFilterVisible(false)
                        if (areaList.isEmpty()) {
                            viewModel.loadAreaAndIssueGroupData(this@ElevationFragment, requireContext(), jobClsId, issueGrpId, projectId)
                        } else {
                            setupTabs(areaList.map { it.name }, index)
                        }
                    }
                    CATEGORY -> {
                        showType = selectedId.showType
                        adapter?.setShowType(showType)
                        // Shows the area name filter button and column, which both area modes
                        // hide.
                        setAreaNameFilterVisible(true)
                        // An empty key asks for categories without a remembered one; cached
                        // categories are rebuilt starting from tab 0.
                        if (categoryList.isEmpty()) {
                            viewModel.loadAreaAndCategoryData(this@ElevationFragment, requireContext(), groupId, jobClsId, issueGrpId, projectId, "")
                        } else {
                            setupTabs(categoryList.map { it.name }, 0)
                        }
                    }
                }
            }
        })
        selectWaySpinner.setSpinnerTextSize(16)
        selectWaySpinner.setIndicator(true)
        // This when is an expression with no else branch, so it must cover every show type, and a
        // new type needs a label here and an entry in selectWays.
        val defaultWayText = when (showType) {
            AREA -> resources.getString(R.string.collaboration_elevation_summary_by_area)
            AREA_WITH_HOUSE -> resources.getString(R.string.collaboration_elevation_summary_by_area_with_house)
            CATEGORY -> resources.getString(R.string.collaboration_elevation_summary_by_category)
        }
        selectWaySpinner.setSpinnerText(defaultWayText)
        val selectWays = arrayOf(ElevationWay(AREA, resources.getString(R.string.collaboration_elevation_summary_by_area)), ElevationWay(AREA_WITH_HOUSE, resources.getString(R.string.collaboration_elevation_summary_by_area_with_house)), ElevationWay(CATEGORY, resources.getString(R.string.collaboration_elevation_summary_by_category)))
        selectWaySpinner.setData(selectWays.toList())
        selectWayLayout?.addView(selectWaySpinner)
    }

    /**
     * On the first call, adds a 30dp image pinned to the table's bottom and the parent's right
     * edge that opens the category popup; every call then makes it visible.
     */
    private fun initMoreDataView() {
        if (moreDataView == null) {
            val columnShadowParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 30f))
            columnShadowParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.table)
            columnShadowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            val nameColumnShadowView = ImageView(context)
            nameColumnShadowView.setImageResource(R.drawable.ic_table_more_data)
            nameColumnShadowView.layoutParams = columnShadowParams
            nameColumnShadowView.setOnClickListener {
                showCategorySpinner()
            }
            moreDataView = nameColumnShadowView
            rootLayout?.addView(moreDataView)
        }
        moreDataView?.visibility = View.VISIBLE
    }

    /**
     * Finds the views, wires the tab, retry, time and filter listeners, picks the starting mode
     * and starts the first load. The casts are not null-safe, so each id must exist in
     * collaboration_fragment_elevation.
     */
    private fun initViews() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null, false)
        footers = rootView?.findViewById<View>(R.id.table) as TableFixFooters
        tabLayout = rootView?.findViewById<View>(R.id.tab_layout) as TabLayout
        noNetworkLayout = rootView?.findViewById<View>(R.id.ll_no_network) as LinearLayout
        noDataLayout = rootView?.findViewById<View>(R.id.ll_no_data) as LinearLayout
        selectWayLayout = rootView?.findViewById<View>(R.id.ll_select_way) as LinearLayout
        showTypeLayout = rootView?.findViewById<View>(R.id.ll_select_show_type) as LinearLayout
        statusLayout = rootView?.findViewById<View>(R.id.ll_status) as LinearLayout
        rootLayout = rootView?.findViewById<View>(R.id.rl_root) as RelativeLayout
        retryButton = rootView?.findViewById<View>(R.id.btn_retry) as Button
        moreDataImage = rootView?.findViewById<View>(R.id.image_more_data) as ImageView

        retryButton?.setOnClickListener { retryLoad() }
        // Each tab selection loads data for the mode: a category tab requests that category's form
        // and an area tab requests the area's form. An index outside the matching list posts null
        // form data, which the form observer turns into the empty state.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val selectedTabIndex = tab.position
                if (showType == CATEGORY && selectedTabIndex < categoryList.size) {
                    loadCategoryFormData()
                } else if (isAreaShowType && selectedTabIndex < areaList.size) {
                    loadAreaFormData()
                } else {
                    viewModel.getFormDataLiveData().postValue(null)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Example: categoryKey "k" with no area id gives CATEGORY, while the same key with area id
        // 5, or an empty key, gives AREA.
        showType = if (categoryKey.isNotEmpty()) {
            if (areaId == BizConstant.LONG_INVALID_NUMBER) {
                CATEGORY
            } else {
                AREA
            }
        } else {
            AREA
        }

        adapter?.setShowType(showType)

        initSelectWaySpinner()
        // The header image opens the popup that matches the current mode.
        moreDataImage?.setOnClickListener {
            if (showType == CATEGORY) {
                showCategorySpinner()
            } else if (isAreaShowType) {
                showAreaSpinner()
            }
        }

        // The first load: categories with the given key, or the remembered key when none was
        // given; otherwise the areas.
        if (showType == CATEGORY) {
            val categoryPath = if (categoryKey.isEmpty()) {
                getLastCategoryKey()
            } else {
                categoryKey
            }
            viewModel.loadAreaAndCategoryData(this, requireContext(), groupId, jobClsId, issueGrpId, projectId, categoryPath)
        } else if (isAreaShowType) {
            viewModel.loadAreaAndIssueGroupData(this, requireContext(), jobClsId, issueGrpId, projectId)
        }
        
        // Opens the date range sheet preset with the current range; a chosen range goes through
        // setTimeRange, which stores it and reloads.
        rootView?.findViewById<ImageView>(R.id.iv_time_filter)?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val tag = SelectDateBottomDialogFragment.TAG
            val dateBottomFragment = SelectDateRangeBottomDialogFragment(object : SelectDateRangeBottomDialogFragment.DateRangeListener {
                override fun onDateRangeSelected(timeStart: Long, timeEnd: Long) {
                    setTimeRange(timeStart, timeEnd)
                }

                override fun onDismiss() {
                }

            }, null, null, timeStart, timeEnd, true)
            val transaction = childFragmentManager.beginTransaction()
            dateBottomFragment.show(transaction, tag)
        }

        // The area name filter button is shown only in CATEGORY mode and toggles through
        // AreaNameFilterListener.
        rootView?.findViewById<ImageView>(R.id.iv_area_name_filter)?.let {
            it.visibility = if (showType == CATEGORY) View.VISIBLE else View.GONE
            it.setOnClickListener(AreaNameFilterListener(it, this))
        }
    }

    private fun setTimeFilterVisible(visible: Boolean) {
        rootView?.findViewById<ImageView>(R.id.iv_time_filter)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides both the filter button and, through the adapter, the area name column.
     */
    private fun setAreaNameFilterVisible(visible: Boolean) {
        rootView?.findViewById<ImageView>(R.id.iv_area_name_filter)?.visibility = if (visible) View.VISIBLE else View.GONE
        adapter?.setAreaNameVisibleAndRefresh(visible)
    }

    /**
     * Builds the show type spinner and its title only on the first call, adopting the first index
     * entry as the default show key and time filter visibility. Choosing another entry updates the
     * key and shows the time filter only when that entry enables it. It also clears the range,
     * which reloads the data.
     */
    private fun setupShowTypeSpinner(indexList: List<ElevationIndex>) {
        if (selectShowTypeSpinner != null) return
        showTypeLayout?.removeAllViews()
        val title = TextView(context)
        title.text = getString(R.string.collaboration_elevation_select_show_type)
        title.setTextSize(16f)
        title.setTextColor(resources.getColor(R.color.base_text_black_3))
        showTypeLayout?.addView(title)

        val showTypeSpinner = object : SingleNameSpinner<ElevationIndex>(context) {
            override fun getExpandDownDrawableId(): Int {
                return R.drawable.ic_black_expand_down
            }

            override fun getExpandUpDrawableId(): Int {
                return R.drawable.ic_black_expand_up
            }

            override fun getSpinnerTextColorId(): Int {
                return R.color.black
            }

            override fun getItemName(data: ElevationIndex): String {
                return data.title
            }
        }
        showTypeSpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<ElevationIndex> {
            override fun onSpinnerClick() {
                selectShowTypeSpinner?.showPopup()
            }

            override fun onItemSelected(selectedId: ElevationIndex, position: Int) {
                showKey = selectedId.key
                adapter?.setShowKey(showKey)
                setTimeFilterVisible(selectedId.enable_datetime_filter)
                setTimeRange(0, 0)
            }
        })
        showTypeSpinner.setSpinnerTextSize(16)
        showTypeSpinner.setIndicator(true)
        showTypeSpinner.setSpinnerMaxTextLines(1)
        val elevationIndex = indexList.getOrNull(0)
        showTypeSpinner.setSpinnerText(elevationIndex?.title ?: "")
        showTypeSpinner.setData(indexList)
        showTypeLayout?.addView(showTypeSpinner)
        selectShowTypeSpinner = showTypeSpinner

        showKey = indexList.getOrNull(0)?.key ?: ""
        setTimeFilterVisible(indexList.getOrNull(0)?.enable_datetime_filter ?: false)
        adapter?.setShowKey(showKey)
    }

    /**
     * Rebuilds the legend. Each status gets a 16dp square in its color, followed by its label; the
     * exact string #FFFFFF gets a drawable shape instead of a flat color.
     */
    private fun setupStatusLayout(indexList: List<ElevationStatus>) {
        statusLayout?.removeAllViews()
        for (status in indexList) {
            val view = View(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = DensityUtil.dp2px(context, 16f)
            params.height = DensityUtil.dp2px(context, 16f)
            params.setMargins(0, 0, DensityUtil.dp2px(context, 8f), 0)
            view.layoutParams = params
            if (status.color == "#FFFFFF") {
                view.setBackgroundResource(R.drawable.collaboration_shape_status)
            } else {
                view.setBackgroundColor(Color.parseColor(status.color))
            }
            statusLayout?.addView(view)

            val title = TextView(context)
            title.text = status.paperwork
            title.setTextColor(resources.getColor(R.color.base_text_black_3))
            val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textParams.setMargins(0, 0, DensityUtil.dp2px(context, 28f), 0)
            title.layoutParams = textParams
            statusLayout?.addView(title)
        }
    }

    /**
     * Replaces all tabs with the given names and selects one. An index past the end falls back to
     * 0; for example, 5 with two names selects tab 0. Adding the tab with its selected flag fires
     * the tab listener and so loads data, and 200ms later the tab at that index is selected again.
     */
    private fun setupTabs(tabNames: List<String>, selectedTabIndex: Int) {
        var index = selectedTabIndex
        tabLayout?.removeAllTabs()
        if (index >= tabNames.size) {
            index = 0
        }
        tabNames.indices.forEach {
            val newTab = tabLayout?.newTab()
            if (newTab != null) {
                tabLayout?.addTab(newTab.apply { text = tabNames[it] }, it == index)
            }
        }
        tabLayout?.postDelayed({ tabLayout?.getTabAt(index)?.select() }, 200)
    }

    /**
     * Replaces the categories with the popup's pick. In CATEGORY mode the tabs are rebuilt at the
     * picked index; in area modes the current area's form is requested with the new list.
     */
    private fun setCategories(list: List<Category>?, selectedIndex: Int) {
        clearCategoryList()
        if (list != null) {
            categoryList.addAll(list)
        }
        when {
            showType == CATEGORY -> {
                setupTabs(categoryList.map { it.name }, selectedIndex)
            }
            isAreaShowType -> {
                loadAreaFormData()
            }
        }
    }

    /**
     * Stores the range, moving the end to DateUtil's end of that day, and highlights the time icon
     * only when both stored values are non-zero. It then reloads the current mode's form with the
     * new range.
     */
    private fun setTimeRange(timeStart: Long, timeEnd: Long) {
        this@ElevationFragment.timeStart = timeStart
        this@ElevationFragment.timeEnd = DateUtil.getEndOfDayMillis(timeEnd)
        val ivTimeFilter = rootView?.findViewById<ImageView>(R.id.iv_time_filter)
        if (this@ElevationFragment.timeStart != 0.toLong() && this@ElevationFragment.timeEnd != 0.toLong()) {
            ivTimeFilter?.setImageResource(R.mipmap.ic_elevation_time_selected)
        } else {
            ivTimeFilter?.setImageResource(R.mipmap.ic_elevation_time)
        }
        when {
            showType == CATEGORY -> {
                loadCategoryFormData()
            }
            isAreaShowType -> {
                loadAreaFormData()
            }
        }
    }

    /**
     * Shows exactly one of three states, checked in order: no network, then no data, then the
     * table.
     */
    private fun updateViewState(hasData: Boolean, isNetworkAvailable: Boolean) {
        if (!isNetworkAvailable) {
            footers?.visibility = View.GONE
            noNetworkLayout?.visibility = View.VISIBLE
            noDataLayout?.visibility = View.GONE
        } else if (!hasData) {
            footers?.visibility = View.GONE
            noNetworkLayout?.visibility = View.GONE
            noDataLayout?.visibility = View.VISIBLE
        } else {
            footers?.visibility = View.VISIBLE
            noNetworkLayout?.visibility = View.GONE
            noDataLayout?.visibility = View.GONE
        }
    }

    /**
     * Requests the form for the selected area tab, sending the first category's path. Without
     * categories it loads them instead, and the category observer calls back here once they
     * arrive.
     */
    private fun loadAreaFormData() {
        val selectedTabIndex = tabLayout?.selectedTabPosition ?: 0
        if (categoryList.isNotEmpty()) {
            viewModel.loadElevationFormData(
                context = requireContext(),
                groupId = groupId,
                projectId = projectId,
                jobClsId = jobClsId,
                issueGrpId = issueGrpId,
                path = categoryList[0].path,
                areaId = areaList[selectedTabIndex].id!!,
                categoryList = categoryList,
                timeStart = timeStart,
                timeEnd = timeEnd,
                showKey = showKey,
                areaWithHouse = showType == AREA_WITH_HOUSE
            )
        } else {
            viewModel.loadAreaAndCategoryData(this, requireContext(), groupId, jobClsId, issueGrpId, projectId, "")
        }
    }

    /**
     * Requests the form for the selected category tab using its key, path and
     * buildCategoryPathAndKey. Without categories it loads them; the category observer then
     * rebuilds the tabs, and the resulting tab selection calls back here.
     */
    private fun loadCategoryFormData() {
        val selectedTabIndex = tabLayout?.selectedTabPosition ?: 0
        if (categoryList.isEmpty()) {
            viewModel.loadAreaAndCategoryData(this, requireContext(), groupId, jobClsId, issueGrpId, projectId, "")
        } else {
            val key = categoryList[selectedTabIndex].key
            val oncePath = categoryList[selectedTabIndex].buildCategoryPathAndKey()
            val path = categoryList[selectedTabIndex].path
            viewModel.loadElevationWithCategory(requireContext(), groupId, projectId, jobClsId, issueGrpId, key, path, oncePath, timeStart, timeEnd, showKey)
        }
    }

    private fun clearCategoryList() {
        categoryList.clear()
    }

    private fun clearAreaList() {
        areaList.clear()
    }

    /**
     * Run by the retry button, it reloads the mode's root list. Unlike reloadData, it keeps the
     * cached lists and passes no remembered category key.
     */
    private fun retryLoad() {
        when {
            showType == CATEGORY -> {
                viewModel.loadAreaAndCategoryData(this, requireContext(), groupId, jobClsId, issueGrpId, projectId, "")
            }
            isAreaShowType -> {
                viewModel.loadAreaAndIssueGroupData(this, requireContext(), jobClsId, issueGrpId, projectId)
            }
        }
    }

    /**
     * Suffix for the remembered category key. Example: jobClsId 3, projectId 7 and issueGrpId 9
     * give _3_7_9; with an invalid issue group the result is _3_7.
     */
    private fun userSuffix(): String {
        return if (issueGrpId != BizConstant.LONG_INVALID_NUMBER) {
            "_$jobClsId" + "_" + projectId + "_" + issueGrpId
        } else {
            "_$jobClsId" + "_" + projectId
        }
    }

    /**
     * Saves the selected category tab's key under collaboration_last_category plus userSuffix, but
     * only in CATEGORY mode with categories loaded.
     */
    private fun saveLastCategory() {
        val index = tabLayout?.selectedTabPosition ?: 0
        if (showType == CATEGORY && categoryList.isNotEmpty()) {
            val suffix = userSuffix()
            SharedPrefs.getInstance().putUserString("collaboration_last_category" + suffix, categoryList[index].key)
        }
    }

    /**
     * Creates the area popup once, dims the window to 0.4 and shows the current areas below the
     * mode spinner; AreaSpinnerListener restores the alpha on dismiss.
     */
    private fun showAreaSpinner() {
        if(selectMoreAreaSpinner == null) {
            selectMoreAreaSpinner = SelectMoreAreaSpinner(requireContext()).apply {
                setmListener(AreaSpinnerListener(this, this@ElevationFragment))
            }
        }
        DensityUtil.setBackgroundAlpha(activity, 0.4f)
        selectMoreAreaSpinner?.show(selectWayLayout, areaList)
    }

    /**
     * Works like the area popup, but the list comes from the ViewModel's root categories. A pick
     * replaces the category list through setCategories at the picked category's index, or at 0
     * when the list is null.
     */
    private fun showCategorySpinner() {
        if(selectMoreCategorySpinner == null) {
            selectMoreCategorySpinner = SelectMoreCategorySpinner(requireContext()).apply {
                setmListener(object : SelectMoreCategorySpinner.CategorySelectListener {
                    override fun onCategorySelected(list: List<Category>?, category: Category?) {
                        setCategories(list, list?.indexOf(category) ?: 0)
                    }

                    override fun onDismiss() {
                        DensityUtil.setBackgroundAlpha(activity, 1f)
                    }
                })
            }
        }
        selectMoreCategorySpinner?.show(selectWayLayout, viewModel.getRootCategoryIds().toMutableList())
        DensityUtil.setBackgroundAlpha(activity, 0.4f)
    }

    /**
     * Reads the key saveLastCategory stored for the current suffix, or an empty string when none
     * is stored.
     */
    private fun getLastCategoryKey(): String {
        val suffix = userSuffix()
        return SharedPrefs.getInstance().getUserString("collaboration_last_category" + suffix) ?: ""
    }

    /**
     * Reads the ids and key from the arguments and registers every ViewModel observer. The
     * observers are bound to the fragment itself, and onCreateView calls this only while rootView
     * is null, so they are registered once.
     */
    private fun readArguments() {
        // Bundle.getLong returns 0 for a missing key, so LONG_INVALID_NUMBER is used only when
        // arguments is null. issue_grp_id defaults to it, so one left out by newInstance reads
        // back as the invalid id.
        groupId = this.arguments?.getLong("GROUP_ID") ?: BizConstant.LONG_INVALID_NUMBER
        jobClsId = this.arguments?.getLong("job_cls_id") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = this.arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        issueGrpId = this.arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        areaId = this.arguments?.getLong("AREA_ID") ?: BizConstant.LONG_INVALID_NUMBER
        categoryKey = this.arguments?.getString("CATEGORY_KEY") ?: ""

        // The loading dialog appears only while the pending category flag is set. When the flag
        // has been cleared, the next true value shows no dialog but sets the flag again, so later
        // loads show it.
        viewModel.getIsLoading().observe(this, Observer { show ->
            if (show) {
                if (viewModel.isPendingCategoryLoad()) {
                    LoadingDialog.getInstance().show(context)
                }
                viewModel.setPendingCategoryLoad(true)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // Receives a pair of categories and the tab index to select. A non-empty list triggers the
        // area form in area modes or the category tabs in CATEGORY mode; an empty one ends the
        // loading state and shows a toast.
        viewModel.getCategoryData().observe(this, Observer { categoryData ->
            clearCategoryList()
            if (categoryData.first.isNotEmpty()) {
                categoryList.addAll(categoryData.first)
                when {
                    isAreaShowType -> {
                        loadAreaFormData()
                    }
                    showType == CATEGORY -> {
                        setupTabs(categoryList.map { it.name }, categoryData.second)
                    }
                }
            } else {
                viewModel.getIsLoading().postValue(false)
                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_elevation_no_category_data))
            }
        })
        // Preselects the tab whose area id matches the argument, falling back to 0; for example,
        // area id 42 at position 2 opens tab 2.
        viewModel.getAreaListLiveData().observe(this, Observer { areas ->
            clearAreaList()
            if (areas.isNotEmpty()) {
                areaList.addAll(areas)
                val selectedIndex = if (areaId == BizConstant.LONG_INVALID_NUMBER) {
                    0
                } else {
                    var index = areaList.indexOfFirst { it.id == areaId }
                    if (index == -1) {
                        index = 0
                    }
                    index
                }
                setupTabs(areaList.map { it.name }, selectedIndex)
            } else {
                ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_elevation_no_area_data))
            }
        })
        // Only a non-null list reaches setupShowTypeSpinner, which ignores every list after the
        // first.
        viewModel.getIndexListLiveData().observe(this, Observer { indexList ->
            if (indexList != null) {
                setupShowTypeSpinner(indexList)
            }
        })
        // Receives a pair of table rows and status legend. The first value creates the adapter and
        // the cell click handler; later values only refresh the merge flag and the table.
        viewModel.getFormDataLiveData().observe(this, Observer { formData ->
            if (formData != null) {
                updateViewState(formData.first.isNotEmpty(), true)
                if (footers != null) {
                    footers?.visibility = View.VISIBLE
                }
                if (adapter == null) {
                    adapter = ElevationTableAdapter(requireContext(), formData.first, formData.second, showType).apply {
                        setLastColumnMerged(isAreaShowType)
                        setAreaNameVisible(this.getShowType() == CATEGORY)
                    }
                    footers?.setAdapter(adapter)
                    // Cells are read at row+1 and column+1 of the adapter's table, so a click on
                    // row 0, column 2 reads table[1][3]. Cells with neither an issue nor an empty
                    // issue are ignored. Otherwise the cell's category and location fields,
                    // preferring the issue's, plus the fragment's ids are sent as JSON to the
                    // issue list screen with request code 122.
                    footers?.setOnTableClickListener { row, column ->
                        val elevationIssue = adapter?.getTable()?.get(row + 1)?.get(column + 1)?.issue
                        val elevationEmptyIssue = adapter?.getTable()?.get(row + 1)?.get(column + 1)?.emptyIssue
                        if (elevationIssue == null && elevationEmptyIssue == null) {
                            return@setOnTableClickListener
                        }
                        val data = ElevationIssueListData()
                        data.group_id = groupId
                        data.project_id = projectId
                        data.job_cls_id = jobClsId
                        data.issue_grp_id = issueGrpId
                        data.category_key = elevationIssue?.category_key ?: elevationEmptyIssue?.category_key ?: ""
                        data.category_path = elevationIssue?.category_path ?: elevationEmptyIssue?.category_path ?: ""
                        data.building_id = elevationIssue?.building_id ?: elevationEmptyIssue?.building_id ?: 0L
                        data.floor_id = elevationIssue?.floor_id ?: elevationEmptyIssue?.floor_id ?: 0L
                        data.house_id = elevationIssue?.house_id ?: elevationEmptyIssue?.house_id ?: 0L
                        val bundle = Bundle()
                        bundle.putString("PATH", "collaboration/elevation")
                        bundle.putString("json_string", Gson().toJson(data))
                        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/collaboration/activity/statistics_issue_list")
                        postcard.with(bundle)
                        postcard.navigation(activity, 122)
                    }
                } else {
                    adapter?.setLastColumnMerged(isAreaShowType)
                    adapter?.setTable(formData.first)
                }
                // The table scrolls to its bottom only when the pending area flag is set, and the
                // flag is set again right after, so clearing it skips the scroll for the next form
                // result only.
                if (viewModel.isPendingAreaLoad()) {
                    footers?.postDelayed({ footers?.scrollToBottom() }, 100)
                }
                viewModel.setPendingAreaLoad(true)

                // The more-data image appears only in the area modes.
                if (isAreaShowType) {
                    initMoreDataView()
                } else {
                    this@ElevationFragment.moreDataView?.visibility = View.GONE
                }
                setupStatusLayout(formData.second)
            } else {
                updateViewState(false, true)
                this@ElevationFragment.moreDataView?.visibility = View.GONE
                ToastUtil.showFormattedToast(context, requireContext().resources.getString(R.string.no_data))
            }
        })
        // Only a false value changes the view, showing the no network layout.
        viewModel.getNetworkUnavailable().observe(this, Observer { networkAvailable ->
            if (!networkAvailable) {
                updateViewState(true, false)
            }
        })
        // In area modes, a finished load shows a toast whose text depends on AREA versus
        // AREA_WITH_HOUSE.
        viewModel.getLoadFinished().observe(this, Observer { loadFinished ->
            if (loadFinished && isAreaShowType) {
                ToastUtil.showFormattedToast(context, if (showType == AREA) resources.getString(R.string.collaboration_elevation_form_data_no_floor) else resources.getString(R.string.collaboration_elevation_form_data_no_house))
            }
        })
    }

    /**
     * Drops both cached lists and loads the mode's root list again; CATEGORY mode resumes the
     * remembered category key for the current suffix.
     */
    private fun reloadData() {
        clearCategoryList()
        clearAreaList()
        when {
            showType == CATEGORY -> {
                viewModel.loadAreaAndCategoryData(this, requireContext(), groupId, jobClsId, issueGrpId, projectId, getLastCategoryKey())
            }
            isAreaShowType -> {
                viewModel.loadAreaAndIssueGroupData(this, requireContext(), jobClsId, issueGrpId, projectId)
            }
        }
    }

    /**
     * Changes the issue group and reloads; since userSuffix includes the group, the remembered
     * category is read for the new group.
     */
    fun setIssueGroupId(issueGrpId: Long) {
        this.issueGrpId = issueGrpId
        reloadData()
    }

    /**
     * Handles the result of the issue list screen opened from a table cell. On success it reloads
     * the current form, then clears both pending flags so the next loading dialog and scroll to
     * bottom are skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_elevation_update))
            when {
                showType == CATEGORY -> {
                    loadCategoryFormData()
                }
                isAreaShowType -> {
                    loadAreaFormData()
                }
            }

            viewModel.setPendingAreaLoad(false)
            viewModel.setPendingCategoryLoad(false)
        }
    }

    /**
     * The view is inflated and set up only once. Arguments are read before initViews because it
     * uses areaId and categoryKey to choose the mode.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.collaboration_fragment_elevation, container, false)
            setPageTitle("工程协同-App-任务列表-立面图")
            readArguments()
            initViews()
        }

        return rootView
    }

    /**
     * Saves the selected category before the view goes away and tells the ViewModel to clear its
     * requests.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        saveLastCategory()
        viewModel.clearRequests()
    }

    companion object {
        val TAG: String = ElevationFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGrpId: Long?, areaId: Long, categoryKey: String): ElevationFragment {
            val fragment = ElevationFragment()
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("GROUP_ID", groupId)
            args.putLong("PROJECT_ID", projectId)
            issueGrpId?.let {
                args.putLong("issue_grp_id", issueGrpId)
            }
            args.putLong("AREA_ID", areaId)
            args.putString("CATEGORY_KEY", categoryKey)
            fragment.arguments = args
            return fragment
        }
    }
}
