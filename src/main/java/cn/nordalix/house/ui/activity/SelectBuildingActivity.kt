/*
 * Lists the buildings of one inspection task and shows per-building progress counts for the
 * current user. onCreate reads the TaskInfoBO extra and loads the task, then initToolbar sorts the
 * buildings into BuildingState rows and binds the adapter. Each onStart runs loadBuildingStats,
 * which computes every building's counts with countBuildingStats on the io scheduler and writes
 * them back into those same row objects on the main thread. onStop disposes that load. Tapping a
 * row opens SelectFloorActivity for that building, and an optional menu item opens the batch issue
 * screen.
 */
package cn.nordalix.house.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.CheckLogManager
import cn.nordalix.house.biz.service.HouseAreaService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.area.BuildingState
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.condition.ReportFilterCondition
import cn.nordalix.house.ui.activity.issue.IssueBatchActivity
import cn.nordalix.house.ui.adapter.BuildingStateAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.android.synthetic.main.house_activity_select_building.*

class SelectBuildingActivity : TitleActivity() {

    // Comes from the intent and is used for the batch-menu check, the batch screen and the
    // roleTypeList handed on to the floor screen.
    private lateinit var taskInfoBO: TaskInfoBO
    private lateinit var mTask: HouseTask
    // The same BuildingState objects are held by the adapter, so the counts are written into them
    // in place and the list is then refreshed.
    private var buildingStates: MutableList<BuildingState> = mutableListOf()
    private lateinit var mAdapter: BuildingStateAdapter
    private var loadDisposable: Disposable? = null

    // Both services are looked up through ARouter when the activity is constructed, before
    // onCreate runs.
    private val taskService =
        ARouter.getInstance().navigation(TaskService::class.java)
    private val areaService =
        ARouter.getInstance().navigation(AreaBaseService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_select_building)
        setPageTitle("移动验房-App-楼栋列表")

        // The starter must put a TaskInfoBO under this key; if it is missing, the cast fails.
        taskInfoBO = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        // If no task is found, the activity shows an error and finishes, and the return keeps
        // initToolbar from reading the unset mTask.
        taskService.getTaskById(taskInfoBO.taskId)?.let {
            mTask = it
        } ?: kotlin.run {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        }
        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val userId = UserPreferences.getInstance().userId
        // The batch menu is inflated only for users who may operate this task.
        if (IssueBatchActivity.canOperateTask(userId, taskInfoBO.taskId)) {
            menuInflater.inflate(R.menu.house_menu_issue_batch, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_batch) {
            IssueBatchActivity.start(this, taskInfoBO, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The stats are reloaded on every onStart, so the counts are fresh again after returning
        // from the floor screen.
        loadBuildingStats()
    }

    override fun onStop() {
        // Disposing here means a late result can't update the adapter while the activity is
        // stopped.
        loadDisposable?.dispose()
        loadDisposable = null
        super.onStop()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initToolbar() {
        setToolbarTitleText(mTask.name)

        // Only the group under key 2 is listed; if it is absent or empty, no adapter is set and
        // buildingStates stays empty, so loadBuildingStats returns at once.
        HouseAreaService.getInstance().groupAreasByType(mTask)[2]?.let {
            val areaList = it.toMutableList()
            if (!ListUtils.isEmpty(areaList)) {
                // This sort sets the row order, and the stats are later matched to rows by this
                // same index.
                Collections.sort(areaList, AreaComparator())

                buildingStates = buildBuildingStates(areaList)

                // The same module flag also chooses between the report and issue counting branches
                // in countBuildingStats.
                val isAppPoorMode =
                    ModuleCodeHelper.isModuleEnabled(mTask.category_cls)
                mAdapter = BuildingStateAdapter(mTask, isAppPoorMode, buildingStates)
                rv_list.layoutManager = LinearLayoutManager(this)
                rv_list.adapter = mAdapter
                rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
                mAdapter.setOnItemClickListener { _, _, position ->
                    val areaState = mAdapter.getItem(position)
                    // The new TaskInfoBO narrows the task to the tapped building through areaId
                    // and keeps the caller's roles.
                    TaskInfoBO(mTask.task_id).apply {
                        projectId = mTask.project_id
                        roleTypeList = taskInfoBO.roleTypeList
                        areaId = areaState.area.id
                    }.let {
                        SelectFloorActivity.start(this@SelectBuildingActivity, it)
                    }
                }
            }
        }
    }

    private fun loadBuildingStats() {
        // This guard also covers the case where initToolbar never set mAdapter.
        if (buildingStates.isEmpty()) {
            return
        }
        // The counts are computed on the io thread and written into the shared BuildingState
        // objects on the main thread, where the adapter is refreshed.
        loadDisposable?.dispose()
        // The ids are taken on the main thread, so the list emitted below has one IntArray per
        // row, in row order.
        val areaIds = buildingStates.map { it.area.id }
        loadDisposable = Observable.create<List<IntArray>> {
            it.onNext(areaIds.map { areaId -> countBuildingStats(mTask, areaId) })
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { statsList ->
            buildingStates.forEachIndexed { index, buildingState ->
                statsList[index].let { stats ->
                    buildingState.receiveNum = stats[0]
                    buildingState.checkNum = stats[1]
                    buildingState.repairNum = stats[2]
                    buildingState.totalApartmentNum = stats[3]
                    buildingState.publicReceiveNum = stats[4]
                    buildingState.publicCheckNum = stats[5]
                    buildingState.publicRepairNum = stats[6]
                    buildingState.publicTotalApartmentNum = stats[7]
                    buildingState.publicActualTotalApartmentNum = stats[8]
                }
            }
                mAdapter.notifyDataSetChanged()
            }
    }

    // Every row starts with zero counts, so the list can be shown before the background load
    // finishes.
    private fun buildBuildingStates(areas: List<Area>): MutableList<BuildingState> {
        val buildingStates = mutableListOf<BuildingState>()
        areas.forEach { area ->
            buildingStates.add(BuildingState().apply {
                this.area = area
                this.receiveNum = 0
                this.totalApartmentNum = 0
                this.checkNum = 0
                this.repairNum = 0
            })
        }
        return buildingStates
    }

    // Returns nine counts for one building, in the order read by loadBuildingStats. In-scope areas
    // are found first: children of the building's floors that belong to the task. Then they are
    // counted according to the user's role on the task.
    private fun countBuildingStats(task: HouseTask, fatherAreaId: Long): IntArray {
        var repairNum = 0
        var receiveNum = 0
        var totalNum: Int
        var checkNum = 0

        // 公区
        var publicReceiveNum = 0
        var publicTotalNum = 0
        var publicCheckNum = 0
        var publicRepairNum = 0

        // 查询楼栋下的户和公区
        val isAppPoorMode = ModuleCodeHelper.isModuleEnabled(mTask.category_cls)
        // Task scope is compared as strings against the comma-separated area_ids.
        val taskAreasIds = mTask.area_ids.split(",").toList()
        val floorAreaCondition = AreaFilterCondition()
        floorAreaCondition.fatherId = fatherAreaId
        // The floors are the direct children of the building.
        val floorList = areaService.queryAreas(floorAreaCondition).map { floorArea ->
            floorArea.id
        }
        var allApartmentList = mutableListOf<Area>()
        if (floorList.isNotEmpty()) {
            val areaFilterCondition = AreaFilterCondition()
            areaFilterCondition.fatherIdList = floorList
            val areas = areaService.queryAreas(areaFilterCondition)
            // An area is in scope if its own id or any ancestor in pathIdsList is a task area. For
            // example, with area_ids "10,20", an area with id 35 and path [1, 10] is kept.
            allApartmentList = areas.filter {
                it.id.toString() in taskAreasIds || it.pathIdsList.any { pathId ->
                    pathId.toString() in taskAreasIds
                }
            } as MutableList<Area>
        } else {
            // A building with no floors gives all zeros without querying anything further.
            return intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
        }

        // 公区和户分开统计
        val apartmentList = allApartmentList.filter { it.type != 6 }
        val publicAreaList = allApartmentList.filter { it.type == 6 }
        val actualTotalPublicNum = publicAreaList.size
        totalNum = apartmentList.size

        // Nothing in scope, whether apartments or public areas, also gives all zeros.
        if (apartmentList.isEmpty() && actualTotalPublicNum <= 0) {
            return intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
        }

        if (TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, mTask.task_id)) {
            if (isAppPoorMode) {
                val condition = ReportFilterCondition().apply {
                    this.taskId = task.task_id
                    this.areaIdInPath = fatherAreaId
                }
                // Only completed reports count as received, and only when their area is in task
                // scope; type 6 areas go into the public count.
                HouseReportService.getInstance().queryReports(condition).forEach { repossessionInfo ->
                    if (HouseReportService.getInstance().isCompleted(repossessionInfo)) {
                        // A report whose area can't be loaded is skipped.
                        val area = areaService.getArea(repossessionInfo.area_id) ?: return@forEach
                        // 属于任务范围内的公区或户
                        if (area.id.toString() in taskAreasIds || area.pathIdsList.any { areaId ->
                                areaId.toString() in taskAreasIds }) {
                            if (area.type == 6) {
                                publicReceiveNum += 1
                            } else {
                                receiveNum += 1
                            }
                        }
                    }
                }
                publicTotalNum = actualTotalPublicNum
            } else {
                val condition = IssueFilterCondition().apply {
                    this.areaIdInPath = fatherAreaId
                    this.setTaskId(task.task_id)
                    // Only issues with upload status 1 or 2 are counted here.
                    this.uploadStatusList = listOf(1, 2)
                }
                val list = HouseIssueService.getInstance().queryIssues(condition)
                val areaIssuesMap: MutableMap<Long, MutableList<HouseIssue>> = HashMap()
                // 遍历所有存在问题的区域
                val filterAreas: MutableList<Area> = ArrayList()
                // An issue is matched to an area when the area id appears as a whole id in the
                // issue's area path.
                for (issue in list) {
                    // 遍历所有户
                    for (apartmentArea in allApartmentList) {
                        // Splitting on runs of non-digits compares whole ids only. For example,
                        // the path "/1/12/125/" gives the tokens 1, 12 and 125, so area 12 matches
                        // but area 2 does not. Each issue is checked against every in-scope area.
                        if (issue.area_path_and_id.split(Regex("\\D+")).contains(apartmentArea.id.toString())) {
                            var issueList = areaIssuesMap[apartmentArea.id]
                            if (issueList == null) {
                                issueList = ArrayList()
                                areaIssuesMap[apartmentArea.id] = issueList
                                filterAreas.add(apartmentArea)
                            }
                            issueList.add(issue)
                        }
                    }
                }
                // 添加完成检查的户
                val completeList = allApartmentList.filter { apartmentArea ->
                    CheckLogManager.findLog(task.task_id, apartmentArea.id) != null
                }
                // An area with issues and also a check log is added from both lists, and duplicates
                // are removed so it is counted once.
                val areas: MutableList<Area> = ArrayList()
                areas.addAll(filterAreas)
                areas.addAll(completeList)
                val checkList = areas.distinctBy { it.id }

                // map is used only for its increments; the list it returns is discarded.
                checkList.map {
                    if (it.type == 6) {
                        return@map publicCheckNum++
                    } else {
                        return@map checkNum++
                    }
                }

                publicTotalNum = actualTotalPublicNum
            }
        } else if (TaskRoleHelper.getInstance().hasSecondaryRole(UserPreferences.getInstance().userId, task.task_id)) {
            totalNum = 0
            publicTotalNum = 0
            repairNum = 0
            publicRepairNum = 0
            allApartmentList.forEach { apartmentArea ->
                val condition = IssueFilterCondition().apply {
                    // One issue query is made per in-scope area, with no upload-status filter.
                    this.setAreaIdInPath(apartmentArea.id)
                    this.setTaskId(task.task_id)
                }
                val issueList = HouseIssueService.getInstance().queryIssues(condition)
                if (issueList.isNotEmpty()) {
                    if (apartmentArea.type == 6) {
                        publicTotalNum += 1
                        if (!issueList.any { issue -> issue.status == 30 }) {
                            publicRepairNum += 1
                        }
                    } else {
                        totalNum += 1
                        if (!issueList.any { issue -> issue.status == 30 }) {
                            repairNum += 1
                        }
                    }
                }
            }
            // Check counts are always zero for this role.
            publicCheckNum = 0
            checkNum = 0
        } else {
            // For any other role, receive, check and repair stay zero, and totalNum keeps the
            // in-scope apartment count.
            publicTotalNum = actualTotalPublicNum
        }

        // actualTotalPublicNum at position 8 is the in-scope public area count whatever the role,
        // while position 7 is redefined in the secondary-role branch.
        return intArrayOf(
            receiveNum,
            checkNum,
            repairNum,
            totalNum,
            publicReceiveNum,
            publicCheckNum,
            publicRepairNum,
            publicTotalNum,
            actualTotalPublicNum
        )
    }

    companion object {

        /**
         * Puts the task under the same extra key that onCreate reads.
         */
        fun start(context: Context, taskInfo: TaskInfoBO) {
            Intent(context, SelectBuildingActivity::class.java).apply {
                putExtra("TASK_INFO", taskInfo)
            }.let {
                context.startActivity(it)
            }
        }
    }

}
