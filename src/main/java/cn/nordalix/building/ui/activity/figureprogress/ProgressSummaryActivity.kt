/*
 * Shows a project's figure-progress summary as tabs, either one tab per stage (category or check
 * item) or one per building area, while an embedded fragment draws the table. The activity is the
 * presenter's view: the presenter hands it stage titles, areas, summary data and loading/error
 * states, and the activity turns titles into tabs and asks the presenter for the selected tab's
 * summary. Shared state is the pair of key/name lists, which stay parallel by index, the area
 * list, and showType, which decides what a tab position means. Stage tabs are saved per project
 * when the user switches to area mode or the screen is destroyed, and they are restored on the
 * next start.
 */
package cn.nordalix.building.ui.activity.figureprogress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import cn.nordalix.building.R
import cn.nordalix.building.biz.presenter.figureprogress.FigureProgressSettingPresenter
import cn.nordalix.building.biz.presenter.figureprogress.FigureProgressPresenter
import cn.nordalix.building.biz.presenter.figureprogress.FigureProgressSummaryView
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.domain.biz.progresssummary.ProgressFormData
import cn.nordalix.building.ui.fragment.figureprogress.FigureSummaryFragment
import cn.nordalix.building.widget.SelectMoreAreaSpinner
import cn.nordalix.building.widget.SelectMoreStageSpinner
import cn.nordalix.building.widget.SelectSummaryTypeSpinner
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import kotlin.Pair

class ProgressSummaryActivity : TitleActivity(), FigureProgressSummaryView {

    /**
     * Read from the launch intent in initPresenter. It must be set before dataFragment is first
     * touched, because the lazy fragment captures it once.
     */
    private var projectId: Long = 0L
    private var typeSpinner: SelectSummaryTypeSpinner? = null
    private var areaSpinner: SelectMoreAreaSpinner? = null
    private var stageSpinner: SelectMoreStageSpinner? = null
    /**
     * Parallel to checkItemNameList: the key at index i belongs to the tab titled by name i. Every
     * refill clears both lists and adds to both together.
     */
    private val checkItemKeyList = ArrayList<String>()
    private val checkItemNameList = ArrayList<String>()
    /**
     * Areas shown as tabs in AREA mode. A tab position indexes into this list.
     */
    private val buildingList = ArrayList<Area>()
    /**
     * Decides whether tab positions index the check-item keys (STAGE) or buildingList (AREA). It
     * starts in STAGE mode.
     */
    private var showType = ShowType.STAGE
    lateinit var mPresenter: FigureProgressSettingPresenter
    /**
     * Created on first access, which is in initViews after initPresenter has set projectId.
     * Earlier access would build the fragment with the default 0L.
     */
    private val dataFragment: FigureSummaryFragment by lazy {
        FigureSummaryFragment.newInstance(projectId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_figure_progress_summary)
        // Runs before initViews, which reads projectId and the presenter.
        initPresenter()
        initViews()
    }

    override fun onDestroy() {
        // Saves the stage tabs before teardown so the next launch for the same project can restore
        // them.
        persistLastCheckItem()
        super.onDestroy()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initPresenter() {
        val intent = intent
        // If the extra is missing, projectId becomes BizConstant.LONG_INVALID_NUMBER.
        projectId =
            intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        mPresenter = FigureProgressPresenter(this, this)
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.building_figure_progress_summary))
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val position = tab.position

                // The position is checked against the list for the current mode. This keeps a tab
                // from indexing past a list that was refilled with fewer entries.
                if (showType == ShowType.STAGE && position < checkItemKeyList.size) {
                    mPresenter.loadLastCheckItem(
                        this@ProgressSummaryActivity, projectId, checkItemKeyList[position]
                    )
                } else if (showType == ShowType.AREA && position < buildingList.size) {
                    loadSummaryByArea()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The fragment is added once here. Every later summary and state call goes through this
        // same instance.
        supportFragmentManager.beginTransaction()
            .add(R.id.frameContent, dataFragment)
            .commit()
        val checkBox = findViewById<CheckBox>(R.id.cb_select)
        // Toggles the fragment's area mode directly. The presenter is not asked for new data.
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            dataFragment.setAreaMode(isChecked)
        }
        findViewById<TextView>(R.id.tv_select_type)?.setOnClickListener(
            TypeSelectorClickListener()
        )
        findViewById<ImageView>(R.id.image_more_data)?.setOnClickListener {
            when (showType) {
                ShowType.STAGE -> showStageSelectorDialog()
                ShowType.AREA -> showAreaSelectorDialog()
            }
        }

        // Restore the stage tabs saved for this project, otherwise load them
        val lastCheckItem: FigureProjectSetting.LastCheckItem? =
            mPresenter.getLastCheckItem(projectId)
        if (lastCheckItem != null) {
            // The saved key and name lists are appended to the empty in-memory lists, so their
            // indices stay aligned.
            checkItemKeyList.addAll(lastCheckItem.lastCheckItemList)
            checkItemNameList.addAll(lastCheckItem.lastCheckItemNameList)

            showTabs(checkItemNameList, lastCheckItem.lastIndex)
        } else {
            mPresenter.refreshSettings(this, projectId)
        }
    }

    private fun clearCheckItems() {
        checkItemKeyList.clear()
        checkItemNameList.clear()
    }

    /**
     * Saves only in STAGE mode with both lists non-empty. The stored index is the selected tab
     * position, or 0 when the tab layout is not found.
     */
    private fun persistLastCheckItem() {
        if (showType == ShowType.STAGE && checkItemKeyList.isNotEmpty() && checkItemNameList.isNotEmpty()) {
            val lastCheckItem = FigureProjectSetting.LastCheckItem().apply {
                lastCheckItemList = checkItemKeyList
                lastCheckItemNameList = checkItemNameList
                lastIndex = findViewById<TabLayout>(R.id.tab_layout)?.selectedTabPosition ?: 0
            }
            mPresenter.saveLastCheckItem(projectId, lastCheckItem)
        }
    }

    private fun showAreaSelectorDialog() {
        // The popup is built once and reused. Its listener reads buildingList when it fires, so it
        // sees the current areas.
        if (areaSpinner == null) {
            areaSpinner = SelectMoreAreaSpinner(this).apply {
                setmListener(object : SelectMoreAreaSpinner.OnAreaSelectedListener {
                    override fun onAreaSelected(area: Area?) {
                        // The area is matched by equality against buildingList. An area not in the
                        // list (-1) is ignored.
                        val index = buildingList.indexOf(area)
                        if (index == -1) return
                        if (index < this@ProgressSummaryActivity.findViewById<TabLayout>(R.id.tab_layout).tabCount) {
                            // Selecting the tab fires onTabSelected, which loads that area's
                            // summary.
                            this@ProgressSummaryActivity.findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(index)?.select()
                        }
                    }

                    override fun onDismiss() {
                        // Restores the full background alpha that showAreaSelectorDialog lowered
                        // to 0.4.
                        DensityUtil.setBackgroundAlpha(this@ProgressSummaryActivity, 1f)
                    }
                })
            }
        }
        // Dim the background while the popup is shown
        DensityUtil.setBackgroundAlpha(this, 0.4f)
        areaSpinner?.show(findViewById(R.id.tv_select_type), buildingList)
    }

    override fun showEmpty() {
        dataFragment.reportPageView()
    }

    override fun showError() {
        dataFragment.showErrorView()
    }

    override fun showAreas(areaList: List<Area>) {
        // Replaces any previous areas. Tab positions from an older list no longer apply.
        buildingList.clear()
        buildingList.addAll(areaList)

        if (buildingList.isNotEmpty()) {
            val buildingNameList = buildingList.map { it.name }
            // Names map one-to-one onto buildingList, so tab i is area i. The first tab is
            // selected.
            showTabs(buildingNameList, 0)
        } else {
            ToastUtil.showFormattedToast(
                this@ProgressSummaryActivity,
                resources.getString(R.string.building_figure_progress_no_area_data)
            )
        }
    }

    /**
     * Reloads the summary for the selected tab in the current mode. In STAGE mode the selected
     * position indexes checkItemKeyList.
     */
    fun requestCurrentSummary() {
        val index = findViewById<TabLayout>(R.id.tab_layout)?.selectedTabPosition ?: 0
        if (showType == ShowType.STAGE && checkItemKeyList.isNotEmpty()) {
            mPresenter.loadLastCheckItem(
                this@ProgressSummaryActivity,
                projectId, checkItemKeyList[index]
            )
        } else if (showType == ShowType.AREA && buildingList.isNotEmpty()) {
            loadSummaryByArea()
        }
    }

    fun showStageSelectorDialog() {
        if (stageSpinner == null) {
            stageSpinner = SelectMoreStageSpinner(this).apply {
                setmListener(object : SelectMoreStageSpinner.StageListener {
                    override fun onStageSelected(
                        categoryList: List<Category>?, checkItemList: List<CheckItem>?,
                        tabIndex: Int
                    ) {
                        // Categories win when both lists are given. Check items are used only when
                        // categoryList is null. If both are null, the key and name lists stay
                        // empty.
                        clearCheckItems()
                        categoryList?.let {
                            checkItemKeyList.addAll(it.map { category -> category.key })
                            checkItemNameList.addAll(it.map { category -> category.name })
                        } ?: checkItemList?.let {
                            checkItemKeyList.addAll(it.map { checkItem -> checkItem.key })
                            checkItemNameList.addAll(it.map { checkItem -> checkItem.name })
                        }
                        // In STAGE mode the tabs are rebuilt from the new names and tabIndex is
                        // selected. In AREA mode the area tabs are kept and the summary is
                        // reloaded, because loadSummaryByArea uses the first key of the new list.
                        if (showType == ShowType.STAGE) {
                            this@ProgressSummaryActivity.findViewById<TabLayout>(R.id.tab_layout)?.removeAllTabs()
                            showTabs(checkItemNameList, tabIndex)
                        } else if (showType == ShowType.AREA) {
                            loadSummaryByArea()
                        }
                    }

                    override fun onDismiss() {
                        DensityUtil.setBackgroundAlpha(this@ProgressSummaryActivity, 1f)
                    }
                })
            }
        }
        DensityUtil.setBackgroundAlpha(this, 0.4f)
        // The stage popup is given the team id the presenter resolves for this project.
        stageSpinner?.show(
            findViewById(R.id.tv_select_type),
            mPresenter.getTeamIdOf(projectId)
        )
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showTitles(result: Pair<List<String>, List<String>>) {
        // The presenter's pair carries keys first and names second. Both replace the current
        // lists, keeping indices aligned.
        clearCheckItems()
        checkItemKeyList.addAll(result.first)
        checkItemNameList.addAll(result.second)
        if (checkItemNameList.isNotEmpty()) {
            showTabs(checkItemNameList, 0)
        } else {
            ToastUtil.showFormattedToast(
                this@ProgressSummaryActivity,
                resources.getString(R.string.building_figure_progress_no_stage_data)
            )
        }
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun showSummaryData(datas: Array<Array<ProgressFormData?>>?) {
        dataFragment.showData(datas, showType)
    }

    /**
     * An out-of-range index falls back to the first tab. For example, with 3 titles and index 5,
     * tab 0 is selected.
     */
    private fun showTabs(titleList: List<String>, index: Int) {
        val validIndex = if (index >= titleList.size) 0 else index
        findViewById<TabLayout>(R.id.tab_layout)?.let { tabLayout ->
            for (i in titleList.indices) {
                val tab = findViewById<TabLayout>(R.id.tab_layout).newTab().apply {
                    text = titleList[i]
                }
                // Adding a tab with selected set to true fires onTabSelected, so building the tabs
                // also requests the summary for the chosen tab.
                tabLayout.addTab(tab, i == validIndex)
            }
        }
    }

    /**
     * Builds an area setting from the selected area tab and the category of the first stored check
     * item. It then hands them to the presenter. Nothing happens when no check items are held.
     */
    private fun loadSummaryByArea() {
        val index = findViewById<TabLayout>(R.id.tab_layout)?.selectedTabPosition ?: 0
        if (checkItemKeyList.isNotEmpty()) {
            val checkItem =
                CheckItemManager.getInstance().loadCheckItem(checkItemKeyList[0])
            val categoryKey = checkItem.category_key
            // Loads the category of that check item and builds its path form, which is saved
            // together with the raw category key.
            val category = CategoryManager.getInstance().loadCategory(categoryKey).buildCategoryPathAndKey()
            val area = buildingList[index].id
            mPresenter.saveSetting(this, projectId, area, category, categoryKey)
        }
    }

    enum class ShowType {
        STAGE, AREA
    }

    /**
     * Opens the summary-type popup, which is created once and reused. The indicator arrow points
     * up while the popup is open and back down on dismiss.
     */
    inner class TypeSelectorClickListener :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (typeSpinner == null) {
                typeSpinner = SelectSummaryTypeSpinner(this@ProgressSummaryActivity)
                typeSpinner?.setmListener(TypeSelectorCallback(typeSpinner!!))
            }
            findViewById<ImageView>(R.id.image_indication)
                ?.setImageResource(R.drawable.ic_black_expand_up)
            typeSpinner?.show(v)
        }

        inner class TypeSelectorCallback(private val spinner: SelectSummaryTypeSpinner) :
            SelectSummaryTypeSpinner.SummaryTypeListener {

            override fun onStageClick() {
                findViewById<TextView>(R.id.tv_select_type)
                    ?.text = spinner.resources.getString(R.string.building_figure_progress_summary_by_stage)
                findViewById<TabLayout>(R.id.tab_layout)?.removeAllTabs()
                this@ProgressSummaryActivity.showType = ShowType.STAGE
                dataFragment.setMoreDataVisibility(View.GONE)
                // Reuses the check items already in memory when both lists are filled. Otherwise
                // it reloads them through the presenter.
                if (checkItemKeyList.isEmpty() || checkItemNameList.isEmpty()) {
                    mPresenter.refreshSettings(this@ProgressSummaryActivity, projectId)
                } else {
                    showTabs(checkItemNameList, 0)
                }
            }

            override fun onAreaClick() {
                // Runs before showType changes, because persistLastCheckItem saves only while in
                // STAGE mode.
                persistLastCheckItem()
                findViewById<TextView>(R.id.tv_select_type)
                    ?.text = spinner.resources.getString(R.string.building_figure_progress_summary_by_area)
                findViewById<TabLayout>(R.id.tab_layout)?.removeAllTabs()
                this@ProgressSummaryActivity.showType = ShowType.AREA
                // The old tabs are cleared first. This leaves the tab strip empty until the areas
                // arrive.
                mPresenter.loadSettings(this@ProgressSummaryActivity, projectId)
            }

            override fun onDismiss() {
                findViewById<ImageView>(R.id.image_indication)?.setImageResource(R.drawable.ic_black_expand_down)
            }
        }
    }

    companion object Launcher {
        /**
         * Puts the project id under the same "PROJECT_ID" key that initPresenter reads.
         */
        fun start(activity: Activity, projectId: Long) {
            Intent(activity, ProgressSummaryActivity::class.java).apply {
                putExtra(
                    "PROJECT_ID",
                    projectId
                )
                activity.startActivity(this)
            }
        }
    }
}
