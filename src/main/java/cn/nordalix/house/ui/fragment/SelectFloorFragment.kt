/*
 * Shows the floors of one house task as a filtered list, with per-state tabs, a floor index side
 * bar and an optional toolbar toggle between state views. Start-up runs onViewCreated, then
 * loadTask, then initViews, which picks the model from the task. The floor data only arrives later
 * through setFloorStates, which stores it in floorStates. Every change of model, state tab, area
 * type or unit name goes through updateTabs, which recounts and rebuilds the tabs, and
 * filterFloors, which builds a filtered copy for the adapter and the side bar. Returning from an
 * apartment screen goes through onActivityResult, which recomputes that one apartment's states in
 * place and refreshes both.
 */
package cn.nordalix.house.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.util.ui.StorageInfo
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.area.SelectFloorContract
import cn.nordalix.house.biz.presenter.area.SelectFloorPresenter
import cn.nordalix.house.biz.presenter.area.SelectFloorView
import cn.nordalix.house.databinding.SelectFloorBinding
import cn.nordalix.house.domain.area.FloorState
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.ui.activity.ApartmentActivity
import cn.nordalix.house.ui.activity.SelectFloorActivity
import cn.nordalix.house.ui.adapter.AreaSelectListener
import cn.nordalix.house.ui.adapter.FloorStateAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.ListSideBar
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.tablayout.TabLayoutHelper
import com.google.android.material.tabs.TabLayout

class SelectFloorFragment : BaseFragment(), SelectFloorView {
    private var binding: SelectFloorBinding? = null
    /**
     * Created in loadTask before initViews runs; every presenter call below relies on that order.
     */
    lateinit var mPresenter: SelectFloorContract
    /**
     * -1 means no state filter. Otherwise filterFloors keeps only apartments whose state for the
     * current modelType equals this value. It is set from the selected tab's position, so position
     * 2 gives 2.
     */
    private var stateFilter = -1
    /**
     * Chooses which of the three apartment state fields drives the tabs, their counts and the
     * state filter. initViews sets the real start value, and updateTabs stores each later change.
     */
    private var modelType = "MODEL_RECEIVE"
    /**
     * Stays empty in the issue-only model. A non-empty value means the toolbar toggle exists and
     * tells it which model to switch back to.
     */
    private var tabType: String = ""
    /**
     * One of APARTMENT_TYPE_ALL, APARTMENT_TYPE_APARTMENT or APARTMENT_TYPE_PUBLIC; the first
     * applies no type filter in updateTabs or filterFloors. Only initViews sets ALL, and
     * onTypeTabSelected sets the other two.
     */
    private var apartmentType = ""
    /**
     * Empty means no unit filter. The R.string.other text selects apartments with no units; any
     * other text selects apartments that have a unit of that name.
     */
    private var unitName: String = ""

    /**
     * Kept so scrollToAreaPosition can call scrollToPositionWithOffset on the same manager the
     * list uses.
     */
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var mAdapter: FloorStateAdapter
    private lateinit var taskInfoBO: TaskInfoBO
    private lateinit var task: HouseTask
    /**
     * The full unfiltered data from setFloorStates. It is null until then, and every method that
     * reads it returns early while it is null.
     */
    private var floorStates: List<FloorState>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelectFloorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and task must exist before the views are set up, so all start-up work
        // happens here once the view exists.
        loadTask()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent carries no area id, so nothing is refreshed.
        data ?: return
        // 17 is the request code onAreaSelected passes to ApartmentActivity.start, so only returns
        // from an apartment screen refresh state. Bundle.getLong yields 0 when AREA_ID is missing;
        // null extras give null, and updateApartmentState then returns at once.
        if (requestCode == 17) {
            updateApartmentState(data.extras?.getLong("AREA_ID"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        // The toolbar title is the task area's name, or empty when the presenter finds no area.
        val area = mPresenter.getArea(taskInfoBO.areaId)
        (activity as? SelectFloorActivity)?.setToolbarTitleText(area?.name ?: "")

        // Tasks whose category module is enabled show all area types. Others start with apartments
        // only, which hides type 6 areas from both the counts and the list.
        apartmentType = if (ModuleCodeHelper.isModuleEnabled(task.category_cls.toInt())) {
            "APARTMENT_TYPE_ALL"
        } else {
            "APARTMENT_TYPE_APARTMENT"
        }
        // The listener reads modelType at selection time, so the same position maps to the state
        // of whichever model is current. Positions follow the tabs built by updateTabs: 0 is the
        // all tab (-1), and positions 1 to 4 give state values 1 to 4. The check model has no
        // position 4. Selecting a tab recolors its texts and reruns filterFloors.
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (modelType) {
                    "MODEL_RECEIVE" -> {
                        when (tab.position) {
                            0 -> {
                                stateFilter = -1
                            }
                            1 -> {
                                stateFilter = 1
                            }
                            2 -> {
                                stateFilter = 2
                            }
                            3 -> {
                                stateFilter = 3
                            }
                            4 -> {
                                stateFilter = 4
                            }
                        }
                    }
                    "MODEL_ISSUE" -> {
                        when (tab.position) {
                            0 -> {
                                stateFilter = -1
                            }
                            1 -> {
                                stateFilter = 1
                            }
                            2 -> {
                                stateFilter = 2
                            }
                            3 -> {
                                stateFilter = 3
                            }
                            4 -> {
                                stateFilter = 4
                            }
                        }
                    }
                    "MODEL_CHECK" -> {
                        when (tab.position) {
                            0 -> {
                                stateFilter = -1
                            }
                            1 -> {
                                stateFilter = 1
                            }
                            2 -> {
                                stateFilter = 2
                            }
                            3 -> {
                                stateFilter = 3
                            }
                        }
                    }
                }
                // Highlight the selected tab's name and count; onTabUnselected sets both texts
                // back to the secondary color.
                tab.customView?.findViewById<TextView>(R.id.tv_name)
                    ?.setTextColor(ContextCompat.getColor(context!!, R.color.primary_text_color))
                tab.customView?.findViewById<TextView>(R.id.tv_num)
                    ?.setTextColor(ContextCompat.getColor(context!!, R.color.theme_v2_primary))
                filterFloors()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_name)
                    ?.setTextColor(ContextCompat.getColor(context!!, R.color.second_text_color))
                tab.customView?.findViewById<TextView>(R.id.tv_num)
                    ?.setTextColor(ContextCompat.getColor(context!!, R.color.second_text_color))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        binding?.tabLayout?.let {
            TabLayoutHelper.setDivider(it, 30, R.drawable.house_tab_layout_divide)
        }

        // Uses the same module check as apartmentType. If it is enabled, the model is receive;
        // otherwise canSelectTask decides between check and issue. The issue model leaves tabType
        // empty, so no toggle is added below.
        if (ModuleCodeHelper.isModuleEnabled(task.category_cls.toInt())) {
            modelType = "MODEL_RECEIVE"
            tabType = "TYPE_RECEIVE"
        } else if (mPresenter.canSelectTask(task)) {
            modelType = "MODEL_CHECK"
            tabType = "TYPE_CHECK"
        } else {
            modelType = "MODEL_ISSUE"
        }
        // Only the receive and check models get a toolbar toggle. Its label names the view a click
        // will switch to, starting with the issue state.
        if (tabType == "TYPE_RECEIVE" || tabType == "TYPE_CHECK") {
            val menuView =
                LayoutInflater.from(context).inflate(R.layout.house_layout_select_floor_menu, null)
            val tvName = menuView.findViewById<TextView>(R.id.tv_name)
            tvName.text = getString(R.string.house_apartment_issue_state)
            menuView.setOnClickListener {
                // Rapid repeated clicks are ignored, so a double tap does not switch twice.
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                // Toggles between the task's own state view and the issue state view
                when (tabType) {
                    "TYPE_RECEIVE" -> {
                        // Example: in a receive task, the first click relabels the toggle to
                        // receive state and rebuilds the tabs for the issue model; the next click
                        // reverses both.
                        if (modelType == "MODEL_RECEIVE") {
                            tvName.text = getString(R.string.house_apartment_receive_state)
                            updateTabs("MODEL_ISSUE")
                        } else if (modelType == "MODEL_ISSUE") {
                            tvName.text = getString(R.string.house_apartment_issue_state)
                            updateTabs("MODEL_RECEIVE")
                        }
                    }
                    "TYPE_CHECK" -> {
                        if (modelType == "MODEL_CHECK") {
                            tvName.text = getString(R.string.house_apartment_check_state)
                            updateTabs("MODEL_ISSUE")
                        } else if (modelType == "MODEL_ISSUE") {
                            tvName.text = getString(R.string.house_apartment_issue_state)
                            updateTabs("MODEL_CHECK")
                        }
                    }
                }
            }
            // Right-aligned at full toolbar height; added only when the host is a
            // SelectFloorActivity whose toolbar is present.
            val layoutParams = Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT
            )
            val group = (activity as? SelectFloorActivity)?.toolbar
            group?.addView(menuView, layoutParams)
        }
        binding?.listSideBar?.setTextSize(30)
        binding?.listSideBar?.setHighlighted(true)
        binding?.listSideBar?.setTextColor(R.color.second_text_color)
        // Touching a side bar entry scrolls the list to that floor. Entry ids are the floor area
        // ids as text, as created in setupSideBar.
        binding?.listSideBar?.setOnTouchItemChangedListener(object :
            ListSideBar.TouchItemChangedListener {
            override fun onItemTouched(item: ListSideBar.SideBarItem) {
                val areaId = item.id.toLong()
                scrollToAreaPosition(areaId)
            }
        })
        // Tapping an area opens its apartment screen with a new TaskInfoBO that copies the task
        // id, project and roles and carries the tapped area id. Request code 17 brings the result
        // back to onActivityResult. The adapter starts empty and gets its data from filterFloors.
        mAdapter = FloorStateAdapter(ArrayList<FloorState>(), object : AreaSelectListener {
            override fun onAreaSelected(areaNode: Area) {
                val apartmentInfoBO = TaskInfoBO(task.task_id)
                apartmentInfoBO.projectId = task.project_id
                apartmentInfoBO.roleTypeList = taskInfoBO.roleTypeList
                apartmentInfoBO.areaId = areaNode.id
                ApartmentActivity.start(activity!!, apartmentInfoBO, 17)
            }
        })
        layoutManager = LinearLayoutManager(context)
        binding?.rvList?.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding?.rvList?.layoutManager = layoutManager
        binding?.rvList?.adapter = mAdapter
    }

    private fun loadTask() {
        // The presenter is built here because initViews and every later update call it.
        mPresenter = SelectFloorPresenter(this)
        // A missing or wrongly typed TASK_INFO skips everything below, so the views are never set
        // up.
        val infoBO = arguments?.getSerializable("TASK_INFO") as? TaskInfoBO
        if (infoBO != null) {
            this.taskInfoBO = infoBO
            val task = mPresenter.getTask(taskInfoBO.taskId)
            // An unknown task id ends the host activity after a toast. Returning keeps initViews
            // from running without a task.
            if (task == null) {
                ToastUtil.showToast(context, R.string.load_data_error)
                activity?.finish()
                return
            }
            this.task = task
            initViews()
        }
    }

    /**
     * Public entry point for the floor data. It stores the full list, filters it for the adapter,
     * then rebuilds the tabs with counts for the current model. Rebuilding adds the first tab to
     * an empty TabLayout, which selects it and so resets stateFilter to -1 through the listener.
     */
    fun setFloorStates(floorStateList: List<FloorState>) {
        this.floorStates = floorStateList
        filterFloors()
        updateTabs(modelType)
    }

    /**
     * Refreshes one apartment after its screen closes. It finds the apartment whose id matches,
     * asks the presenter for fresh issue, repossession and check states, and stores them in place
     * when any stored value is null or differs. The search stops at the first match, whether or
     * not anything changed.
     */
    private fun updateApartmentState(roomId: Long?) {
        roomId ?: return
        val floorStates = floorStates ?: return
        for (floorState in floorStates) {
            for (apartmentState in floorState.apartmentStateList) {
                val areaId = apartmentState.apartment.id
                if (areaId == roomId) {
                    val issueState = apartmentState.issueState
                    val repossessionState = apartmentState.repossessionState
                    val checkState = apartmentState.checkState
                    // 计算接收或审核状态
                    val issueStateResult = mPresenter.getIssueStateByArea(task, areaId)
                    val repossessionStateResult =
                        mPresenter.getReportStateByArea(task, areaId, issueStateResult)
                    val checkStateResult = mPresenter.getCategoryCheckState(task, areaId)
                    // Example: if stored issue 2, repossession 1 and check 3 all equal the fresh
                    // values, the refresh is skipped. A fresh issue value of 3 rewrites all three
                    // and refreshes the list and tabs.
                    if (issueState == null
                        || (issueState.toInt() != issueStateResult)
                        || repossessionState == null
                        || (repossessionState.toInt() != repossessionStateResult)
                        || checkState == null
                        || (checkState.toInt() != checkStateResult)
                    ) {
                        apartmentState.issueState = issueStateResult
                        apartmentState.repossessionState = repossessionStateResult
                        apartmentState.checkState = checkStateResult
                        filterFloors()
                        updateTabs(modelType)
                    }
                    return
                }
            }
        }
    }

    /**
     * Rebuilds the state tabs for the given model and recounts apartments per state. Counts honour
     * the area type and unit filters but not stateFilter, so each number is a total for its state
     * whatever tab is selected. All three sets of counts are gathered in one pass, but only the
     * set for the model is shown.
     */
    private fun updateTabs(model: String) {
        // Inflates the custom tab layout. A negative num hides the count, as the all tab's -1
        // does, and a null icon leaves the icon view as inflated.
        fun buildTab(nameRes: Int, num: Int, iconResId: Int?): TabLayout.Tab {
            val layoutView =
                LayoutInflater.from(context!!).inflate(R.layout.house_layout_select_floor_tab, null)
            val tvName = layoutView.findViewById<TextView>(R.id.tv_name)
            tvName.text = getString(nameRes)
            val tvNum = layoutView.findViewById<TextView>(R.id.tv_num)
            if (num >= 0) {
                tvNum.text = num.toString()
                tvNum.visibility = View.VISIBLE
            } else {
                tvNum.visibility = View.GONE
            }
            if (iconResId != null) {
                val ivIcon = layoutView.findViewById<ImageView>(R.id.iv_icon)
                ivIcon.setImageResource(iconResId)
                ivIcon.visibility = View.VISIBLE
            }
            val tab = binding?.tabLayout?.newTab()
            tab?.customView = layoutView
            return tab ?: TabLayout.Tab()
        }

        // modelType changes first, so the tab listener and the toggle see the new model. The
        // host's options menu is also asked to rebuild.
        modelType = model
        activity?.invalidateOptionsMenu()
        // Tabs are cleared even when no data has arrived, so before setFloorStates the tab bar
        // stays empty.
        binding?.tabLayout?.removeAllTabs()
        binding?.tabLayout?.setSelectedTabIndicatorHeight(0)
        val floorStates = this@SelectFloorFragment.floorStates ?: return
        var areRepossessionNoAcceptNum = 0
        var areRepossessionedNum = 0
        var areRepossessionCheckingNum = 0
        var areRepossessionDeclinedNum = 0

        var areNoIssueNum = 0
        var areWaitIssueRepairNum = 0
        var areWaitIssueAuditNum = 0
        var areIssueAllPassNum = 0

        var areCheckWaitCheckNum = 0
        var areCheckIntHandlingNum = 0
        var areCheckAllPassNum = 0
        for (floorState in floorStates) {
            for (apartmentState in floorState.apartmentStateList) {
                // Type 6 marks a public area; APARTMENT_TYPE_ALL counts both, as the list shows them
                if (apartmentType == "APARTMENT_TYPE_APARTMENT") {
                    if (apartmentState.apartment.type == 6) {
                        continue
                    }
                } else if (apartmentType == "APARTMENT_TYPE_PUBLIC") {
                    if (apartmentState.apartment.type != 6) {
                        continue
                    }
                }
                // Uses the same unit rule as filterFloors. The other text counts only apartments
                // with no units; any other name counts only apartments having a unit with that
                // unit_name. For example, unitName B skips an apartment whose units are all A.
                if (!TextUtils.isEmpty(unitName)) {
                    if (unitName == resources.getString(R.string.other)) {
                        if (!ListUtils.isEmpty(apartmentState.areaUnitList)) {
                            continue
                        }
                    } else {
                        if (ListUtils.isEmpty(apartmentState.areaUnitList)) {
                            continue
                        }
                        apartmentState.areaUnitList?.firstOrNull { it.unit_name == unitName } ?: continue
                    }
                }
                // Null states and values outside 1 to 4 fall through without being counted.
                when (apartmentState.repossessionState) {
                    1 -> {
                        areRepossessionNoAcceptNum++
                    }
                    2 -> {
                        areRepossessionedNum++
                    }
                    3 -> {
                        areRepossessionCheckingNum++
                    }
                    4 -> {
                        areRepossessionDeclinedNum++
                    }
                }
                when (apartmentState.issueState) {
                    1 -> {
                        areNoIssueNum++
                    }
                    2 -> {
                        areWaitIssueRepairNum++
                    }
                    3 -> {
                        areWaitIssueAuditNum++
                    }
                    4 -> {
                        areIssueAllPassNum++
                    }
                }
                when (apartmentState.checkState) {
                    1 -> areCheckWaitCheckNum++
                    2 -> areCheckIntHandlingNum++
                    3 -> areCheckAllPassNum++
                }
            }
        }
        // Tab order fixes the position-to-state mapping the selection listener relies on: position
        // n holds state n, after the all tab at 0.
        when (modelType) {
            "MODEL_RECEIVE" -> {
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.all,
                        -1,
                        R.mipmap.ic_all_status
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_wait_receive,
                        areRepossessionNoAcceptNum,
                        R.mipmap.ic_apartment_wait_receive
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_already_receive,
                        areRepossessionedNum,
                        R.mipmap.ic_apartment_receive
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.house_checking,
                        areRepossessionCheckingNum,
                        R.mipmap.ic_apartment_checking
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_reject_receive_house,
                        areRepossessionDeclinedNum,
                        R.mipmap.ic_apartment_reject
                    )
                )
            }
            "MODEL_ISSUE" -> {
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.all,
                        -1,
                        R.mipmap.ic_all_status
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_no_problem,
                        areNoIssueNum,
                        R.mipmap.ic_apartment_ok
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.wait_repair,
                        areWaitIssueRepairNum,
                        R.mipmap.ic_apartment_repair
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.wait_audit,
                        areWaitIssueAuditNum,
                        R.mipmap.ic_apartment_audit
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_all_audit,
                        areIssueAllPassNum,
                        R.mipmap.ic_apartment_pass_audit
                    )
                )
            }
            "MODEL_CHECK" -> {
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.all,
                        -1,
                        R.mipmap.ic_all_status
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_category_must_check_1,
                        areCheckWaitCheckNum,
                        R.mipmap.house_ic_apartment_not_check
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_category_must_check_2,
                        areCheckIntHandlingNum,
                        R.mipmap.house_ic_apartment_checking
                    )
                )
                binding?.tabLayout?.addTab(
                    buildTab(
                        R.string.building_category_must_check_3,
                        areCheckAllPassNum,
                        R.mipmap.house_ic_apartment_check
                    )
                )
            }
        }
    }

    /**
     * Builds the adapter's list from floorStates. Each floor's clone() result goes into a new
     * ArrayList, and apartments failing the state, area type or unit filter are removed from those
     * clones. Floors left without apartments are then dropped. The adapter gets the model and the
     * data, and the side bar is rebuilt from the same filtered floors.
     */
    private fun filterFloors() {
        val localFloorStates = floorStates ?: return
        val floorStateCopyList = ArrayList<FloorState>(localFloorStates.size)
        for (areaState in localFloorStates) {
            val floorStateCopy = areaState.clone()
            floorStateCopyList.add(floorStateCopy)
        }
        for (floorState in floorStateCopyList) {
            val iterator = floorState.apartmentStateList.iterator()
            while (iterator.hasNext()) {
                val apartmentState = iterator.next()
                // Example: stateFilter 2 in the issue model keeps only apartments whose issueState
                // is 2; a null state never matches.
                if (stateFilter != -1) {
                    if (modelType == "MODEL_RECEIVE") {
                        if (apartmentState.repossessionState == null
                            || stateFilter != apartmentState.repossessionState
                        ) {
                            iterator.remove()
                            continue
                        }
                    } else if (modelType == "MODEL_ISSUE") {
                        if (apartmentState.issueState == null
                            || stateFilter != apartmentState.issueState
                        ) {
                            iterator.remove()
                            continue
                        }
                    } else if (modelType == "MODEL_CHECK") {
                        if (apartmentState.checkState == null
                            || stateFilter != apartmentState.checkState
                        ) {
                            iterator.remove()
                            continue
                        }
                    }
                }
                if (apartmentType == "APARTMENT_TYPE_APARTMENT") {
                    if (apartmentState.apartment.type == 6) {
                        iterator.remove()
                        continue
                    }
                } else if (apartmentType == "APARTMENT_TYPE_PUBLIC") {
                    if (apartmentState.apartment.type != 6) {
                        iterator.remove()
                        continue
                    }
                }
                // For the other text, apartments that have units are removed. For a named unit,
                // apartments with no units, or with no unit of that unit_name, are removed.
                if (!TextUtils.isEmpty(unitName)) {
                    if (unitName == resources.getString(R.string.other)) {
                        if (!ListUtils.isEmpty(apartmentState.areaUnitList)) {
                            iterator.remove()
                        }
                    } else {
                        if (ListUtils.isEmpty(apartmentState.areaUnitList)) {
                            iterator.remove()
                            continue
                        }
                        apartmentState.areaUnitList?.firstOrNull { it.unit_name == unitName } ?: iterator.remove()
                    }
                }
            }
        }
        // Drops floors emptied by filtering, so neither the list nor the side bar shows them.
        val iterator = floorStateCopyList.iterator()
        while (iterator.hasNext()) {
            val floorState = iterator.next()
            if (floorState.apartmentStateList.isEmpty()) {
                iterator.remove()
            }
        }
        mAdapter.setModel(modelType)
        mAdapter.setNewData(floorStateCopyList)
        setupSideBar(floorStateCopyList)
    }

    /**
     * Waits for the next global layout so the list container has a height, then removes the
     * listener so it runs once per call. Each filtered floor gives one entry, built from its area
     * id as text and its name.
     */
    private fun setupSideBar(floorStateCopyList: List<FloorState>) {
        binding?.rlList?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.rlList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                var items = ArrayList<ListSideBar.SideBarItem>()
                for (floorState in floorStateCopyList) {
                    val floorArea = floorState.area
                    binding?.listSideBar?.createItem(
                        floorArea.id.toString(),
                        floorArea.name
                    )
                        ?.let { items.add(it) }
                }
                // Each entry counts as 50. Example: 25 floors need 1250 against a height of 600,
                // which drops to 13 entries (650) and then 7 (350), which fits.
                var height = items.size * 50
                val screenHeight = binding?.rlList?.height ?: 0
                // A zero height means the container has no size yet, so the side bar keeps its
                // previous items.
                if (screenHeight == 0) {
                    return
                }
                // Keep every second item until the side bar fits the list height
                while (height > screenHeight) {
                    val sideBarItemList = ArrayList<ListSideBar.SideBarItem>()
                    items.forEachIndexed { index, sideBarItem ->
                        if (index % 2 == 0) {
                            sideBarItemList.add(sideBarItem)
                        }
                    }
                    items = sideBarItemList
                    height = items.size * 50
                }
                // The side bar height is set to the final entry total before the entries are
                // handed over.
                StorageInfo.setHeight(binding?.listSideBar, height)
                binding?.listSideBar?.setItems(items)
            }
        })
    }

    /**
     * Scans the adapter's floors in order and scrolls the first one with a matching area id to the
     * top with no offset. If nothing matches, the list stays where it is. Positions are those of
     * the filtered list.
     */
    private fun scrollToAreaPosition(areaId: Long?) {
        val count = mAdapter.itemCount
        for (i in 0 until count) {
            val floor = (mAdapter.getItem(i) as FloorState).area
            if (floor.id == areaId) {
                layoutManager!!.scrollToPositionWithOffset(i, 0)
                return
            }
        }
    }

    /**
     * Stores the unit filter without refreshing; the next updateTabs or filterFloors run applies
     * it.
     */
    fun setUnitName(unitName: String) {
        this.unitName = unitName
    }

    /**
     * Refreshes through updateTabs, whose rebuilt first tab is selected and reruns filterFloors,
     * so both counts and list follow the new unit.
     */
    fun setUnitNameAndRefresh(unitName: String) {
        this.unitName = unitName
        updateTabs(modelType)
    }

    /**
     * Matches the tab text against the apartment and public type labels. Any other text is used as
     * a unit name, and a tab without text maps to the other label. Choosing a type keeps the
     * current unit filter, and choosing a unit keeps the current type.
     */
    fun onTypeTabSelected(tab: TabLayout.Tab?) {
        if (tab?.text == resources.getString(R.string.house_type_apartment)) {
            apartmentType = "APARTMENT_TYPE_APARTMENT"
            updateTabs(modelType)
        } else if (tab?.text == resources.getString(R.string.house_type_public)) {
            apartmentType = "APARTMENT_TYPE_PUBLIC"
            updateTabs(modelType)
        } else {
            setUnitNameAndRefresh(tab?.text?.toString() ?: resources.getString(R.string.other))
        }
    }

    companion object {
        private val TAG = SelectFloorFragment::class.java.simpleName

        /**
         * Packs the task info under TASK_INFO, the key loadTask reads back.
         */
        fun newInstance(taskInfoBO: TaskInfoBO): SelectFloorFragment {
            val fragment = SelectFloorFragment()
            val bundle = Bundle()
            bundle.putSerializable("TASK_INFO", taskInfoBO)
            fragment.arguments = bundle
            return fragment
        }

        fun getTag(): String {
            return TAG
        }
    }
}
