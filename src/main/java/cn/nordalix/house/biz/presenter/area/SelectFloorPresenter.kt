/*
 * Computes the per-floor, per-apartment state grid for a house task and answers state queries for
 * a single area. getFloorStates picks the child floors of the selected area, and buildFloorState
 * turns each one into a FloorState holding the task's apartments with their units.
 * fillApartmentStates then loads reports, issues and necessary-item logs once for the whole area
 * and writes report, issue and check codes into every ApartmentState. The single-area methods
 * reuse the same private mappers (countIssueState, getCheckState and getRepossessionState), so the
 * list and the single-area queries derive codes by the same rules.
 */
package cn.nordalix.house.biz.presenter.area

import android.text.TextUtils
import common.base.util.log.Logger
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseReport
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.area.AreaUnitService
import cn.nordalix.bizcore.service.base.category.CategoryExtraService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.bizcore.sort.AreaHierarchyComparator
import cn.nordalix.bizcore.sort.AreaUnitComparator
import cn.nordalix.house.biz.helper.TaskCategoryHelper
import cn.nordalix.house.biz.service.HouseAreaService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.area.ApartmentState
import cn.nordalix.house.domain.area.FloorState
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.condition.ReportFilterCondition
import cn.nordalix.util.common.ListUtils
import java.util.Collections

class SelectFloorPresenter(view: SelectFloorView?) : SelectFloorContract {

    /**
     * Each service is resolved once through ARouter navigation when the presenter is constructed,
     * and every method below reuses it.
     */
    private val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    private val areaBaseService: AreaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val categoryExtraService: CategoryExtraService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryExtraService::class.java)
    private val categoryNecessaryLogService: CategoryNecessaryLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryNecessaryLogService::class.java)
    private val areaUnitService: AreaUnitService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaUnitService::class.java)

    override fun onEvent() {
        // 略过
    }

    override fun getTask(taskId: Long): HouseTask? {
        return taskService.getTaskById(taskId)
    }

    override fun getArea(areaId: Long): Area? {
        return areaBaseService.getArea(areaId)
    }

    /**
     * Builds the floor list for the area in taskInfoBO. It narrows that area's children to grouped
     * floors, sorts them, builds one FloorState per floor that has task apartments, then fills in
     * all apartment states with one batch of queries.
     */
    override fun getFloorStates(task: HouseTask, taskInfoBO: TaskInfoBO): ArrayList<FloorState> {
        val s = System.currentTimeMillis()

        // 查询当前层下一级的分户或楼栋
        val groupAreas = HouseAreaService.getInstance().groupAreasByType(task)
        // Takes the group stored under key 3 and drops, in place, every entry whose father is not
        // the selected area. A missing group falls back to an empty list, which the loop skips and
        // so never modifies.
        var typeApartmentFloors: MutableList<Area> = groupAreas[3] ?: Collections.emptyList()
        if (!ListUtils.isEmpty(typeApartmentFloors)) {
            val iterator = typeApartmentFloors.iterator()
            while (iterator.hasNext()) {
                val floor = iterator.next()
                if (floor.father_id != taskInfoBO.areaId) {
                    iterator.remove()
                }
            }
        }

        // 查询当前层下级分户和楼栋
        val floorAreas = areaBaseService.getChildAreas(taskInfoBO.areaId)
        // Keeps only the child areas equal to a surviving grouped floor. If no grouped floor
        // survived, this filter is skipped and every child of the selected area is kept.
        if (!ListUtils.isEmpty(typeApartmentFloors)) {
            val iterator = floorAreas.iterator()
            while (iterator.hasNext()) {
                val area = iterator.next()
                var match = false
                for (floor in typeApartmentFloors) {
                    if (area == floor) {
                        match = true
                        break
                    }
                }
                if (!match) {
                    iterator.remove()
                }
            }
        }
        // Floors are ordered by AreaHierarchyComparator before their states are built, so the
        // returned list follows that order.
        Collections.sort(floorAreas, AreaHierarchyComparator())

        // 生成当前层下级每个分户或楼栋的状态
        val floorAreaStateList = ArrayList<FloorState>()
        for (floorArea in floorAreas) {
            val floorState = buildFloorState(task, floorArea)
            // A null result means the floor has no apartment matching the task, so the floor is
            // left out.
            if (floorState != null) {
                floorAreaStateList.add(floorState)
            }
        }
        // 将每户检查状态填充进去
        fillApartmentStates(task, taskInfoBO.areaId, floorAreaStateList)

        Logger.debug("所有户状态查询：" + (System.currentTimeMillis() - s) + "ms")
        return floorAreaStateList
    }

    /**
     * Returns true as soon as one apartment has an empty or missing unit list; an empty floor list
     * gives false.
     */
    override fun hasApartmentWithoutUnit(floorAreaStateList: List<FloorState>): Boolean {
        for (floorState in floorAreaStateList) {
            for (apartmentState in floorState.apartmentStateList) {
                if (ListUtils.isEmpty(apartmentState.areaUnitList)) {
                    return true
                }
            }
        }
        return false
    }

    override fun getAreaUnitNames(areaId: Long): List<String> {
        val set = LinkedHashSet<String>()
        // A missing area or an empty path yields an empty list without querying any units.
        val areaPath = getArea(areaId)?.buildAreaPathAndId() ?: ""
        if (TextUtils.isEmpty(areaPath)) {
            return ArrayList()
        }
        val areaUnits = areaUnitService.queryByPath(areaPath)
        Collections.sort(areaUnits, AreaUnitComparator())
        // Units are sorted first and then collected in a LinkedHashSet, so a duplicate name
        // appears once, at the position of its first occurrence in sorted order.
        areaUnits.iterator().forEach {
            set.add(it.unit_name)
        }
        return set.toList()
    }

    /**
     * Queries reports, issues and necessary-check logs once each for records whose path contains
     * areaId. It then groups them by the apartment ids collected from floorAreaStateList and sets
     * repossessionState, issueState and checkState on each ApartmentState.
     */
    fun fillApartmentStates(task: HouseTask, areaId: Long, floorAreaStateList: List<FloorState>) {
        val apartmentAreaIds = ArrayList<Long?>()
        for (floorState in floorAreaStateList) {
            for (apartmentState in floorState.apartmentStateList) {
                apartmentAreaIds.add(apartmentState.apartment.id)
            }
        }
        // 查询所有接收任务状态
        val reportFilterCondition = ReportFilterCondition()
        reportFilterCondition.taskId = task.task_id
        reportFilterCondition.areaIdInPath = areaId
        val reports = HouseReportService.getInstance().queryReports(reportFilterCondition)

        // 查询所有问题状态
        val issueFilterCondition = IssueFilterCondition()
        issueFilterCondition.taskId = task.task_id
        issueFilterCondition.areaIdInPath = areaId
        val allIssues = HouseIssueService.getInstance().queryIssues(issueFilterCondition)

        // 将所有问题按房间进行分组
        val areaIssueMap = HashMap<Long?, MutableList<HouseIssue>>()
        for (issue in allIssues) {
            // Inside these loops areaId is an apartment id that shadows the parameter. An issue's
            // path is split on runs of non-digits and matched token by token, so a path like
            // /12/34/56 is filed under 34 but not under 3. An issue whose path holds several
            // listed apartment ids goes into each of their lists.
            for (areaId in apartmentAreaIds) {
                if (issue.area_path_and_id.split(Regex("\\D+")).contains("" + areaId!!)) {
                    var areaIssues = areaIssueMap[areaId]
                    if (areaIssues == null) {
                        areaIssues = ArrayList()
                        areaIssueMap[areaId] = areaIssues
                    }
                    areaIssues.add(issue)
                }
            }
        }

        // 查询所有必查项分类
        val necessaryCategoryExtras = categoryExtraService.getNecessaryCategoryExtras(task.root_category_key)
        val areaNecessaryCheckItemsMap = HashMap<Long?, List<HouseCategoryNecessaryLog>>()
        // Logs are only queried when the root category has necessary extras. Otherwise the map
        // stays empty and getCheckState gives every apartment code 1.
        if (!necessaryCategoryExtras.isEmpty()) {
            // 查询所有必查项检查状态
            val necessaryCheckLogCondition = CategoryNecessaryLogCondition()
            // Here areaId is still the method parameter, so the log query covers the whole
            // selected area, like the report and issue queries.
            necessaryCheckLogCondition.areaIdInPath = areaId
            necessaryCheckLogCondition.taskId = task.task_id
            val necessaryCheckLogs = categoryNecessaryLogService.queryLogs(necessaryCheckLogCondition)

            // 将所有检查状态按房间id进行分组
            for (areaId in apartmentAreaIds) {
                areaNecessaryCheckItemsMap[areaId] = necessaryCheckLogs.asSequence().filter { it.area_id == areaId }.toList()
            }
        }

        // 填充
        for (floorState in floorAreaStateList) {
            for (apartmentState in floorState.apartmentStateList) {
                val areaId = apartmentState.apartment.id
                // Only the first report matching the apartment is used. Apartments with no issues
                // get null here, which countIssueState maps to 1.
                val areaReport = reports.firstOrNull { it.area_id == areaId }
                val areaIssues = areaIssueMap[areaId]
                val areasNecessaryCheckItems = areaNecessaryCheckItemsMap[areaId]
                // The issue state is computed first because getRepossessionState depends on it
                // when no report exists.
                val issueState = countIssueState(areaIssues)
                apartmentState.repossessionState = getRepossessionState(areaReport, issueState)
                apartmentState.issueState = issueState
                apartmentState.checkState = getCheckState(necessaryCategoryExtras, areasNecessaryCheckItems)
            }
        }
    }

    /**
     * Loads the report for this task and area and maps it, together with the caller's issue state,
     * by the same rules as the batch fill.
     */
    override fun getReportStateByArea(
        task: HouseTask,
        areaId: Long,
        issueState: Int
    ): Int {
        val areaReport = HouseReportService.getInstance().loadReportByTaskAndArea(task.task_id, areaId)
        return getRepossessionState(areaReport, issueState)
    }

    override fun getIssueStateByArea(task: HouseTask, areaId: Long): Int {
        // 查询所有问题状态
        val issueFilterCondition = IssueFilterCondition()
        issueFilterCondition.taskId = task.task_id
        issueFilterCondition.areaIdInPath = areaId
        // Issues are selected by areaIdInPath, so issues in every descendant area count toward the
        // state.
        val allIssues = HouseIssueService.getInstance().queryIssues(issueFilterCondition)
        return countIssueState(allIssues)
    }

    override fun getCategoryCheckState(task: HouseTask, areaId: Long): Int {
        // 查询所有必查项分类
        val necessaryCategoryExtras = categoryExtraService.getNecessaryCategoryExtras(task.root_category_key)
        if (!ListUtils.isEmpty(necessaryCategoryExtras)) {
            // 查询所有必查项检查状态
            val necessaryCheckLogCondition = CategoryNecessaryLogCondition()
            // Unlike the batch fill, logs here are matched by exact areaId rather than by path.
            necessaryCheckLogCondition.areaId = areaId
            necessaryCheckLogCondition.taskId = task.task_id
            val necessaryCheckLogs = categoryNecessaryLogService.queryLogs(necessaryCheckLogCondition)

            if (!necessaryCheckLogs.isEmpty()) {
                return getCheckState(necessaryCategoryExtras, necessaryCheckLogs)
            }
        }
        // Returns 1 when the category has no necessary extras or the area has no logs, the same
        // code getCheckState gives for that case.
        return 1
    }

    /**
     * Delegates to TaskCategoryHelper with the logged-in user's id from UserPreferences and the
     * task's necessary category extras.
     */
    override fun canSelectTask(task: HouseTask): Boolean {
        val userId = UserPreferences.getInstance().userId
        val categoryExtraList = categoryExtraService.getNecessaryCategoryExtras(task.root_category_key)
        return TaskCategoryHelper.isCategoryCheckNeeded(userId, task, categoryExtraList)
    }



    /**
     * Returns a FloorState holding the task-relevant children of floorArea, or null when none
     * remain. A child is kept if its own id, or any id on its path, appears in the comma-separated
     * task.area_ids. For area_ids "7,9", a child whose path holds 7 is kept even though its own id
     * is not listed. The survivors are sorted with AreaComparator and further limited to types in
     * task.areaTypeList.
     */
    fun buildFloorState(task: HouseTask, floorArea: Area): FloorState? {
        val localAreas: MutableList<Area> = AreaFilterCondition().let {
            it.fatherId = floorArea.id
            areaBaseService.queryAreas(it)
        }

        val allArea = task.area_ids.split(",")
        val iterator = localAreas.iterator()
        while (iterator.hasNext()) {
            val area = iterator.next()
            if (!allArea.contains(area.id.toString())) {
                val pathList = area.pathIdsList
                var matched = false
                for (id in pathList) {
                    val isRemove = allArea.contains(id.toString())
                    if (isRemove) {
                        matched = true
                        break
                    }
                }
                if (!matched) {
                    iterator.remove()
                }
            }
        }
        Collections.sort(localAreas, AreaComparator())
        val floorStateApartmentList = ArrayList<ApartmentState>()
        for (area in localAreas) {
            val type = area.type
            if (!task.areaTypeList.contains(type)) {
                continue
            }
            val areaState = ApartmentState(area)
            // Issue and repossession states start as null until fillApartmentStates sets them;
            // units are queried here with one call per apartment.
            areaState.issueState = null
            areaState.repossessionState = null
            areaState.areaUnitList = areaUnitService.queryByAreaId(area.id)
            floorStateApartmentList.add(areaState)
        }
        if (!floorStateApartmentList.isEmpty()) {
            val state = FloorState(floorArea)
            state.apartmentStateList = floorStateApartmentList
            return state
        }
        return null
    }

    /**
     * Maps issue statuses to a code. No issues gives 1, any status 20 or 30 gives 2, otherwise any
     * status 90 or 50 gives 3, and otherwise 4. For statuses [90, 20] the result is 2, for [50] it
     * is 3, and for [10] it is 4.
     */
    private fun countIssueState(allIssues: List<HouseIssue>?): Int {
        if (ListUtils.isEmpty(allIssues)) {
            return 1
        }
        var countNotFixed = 0
        var countProposedFix = 0
        var countFixed = 0
        for (issue in allIssues!!) {
            if (issue.status == 20) {
                countNotFixed++
            }
            if (issue.status == 30) {
                countProposedFix++
            }
            if (issue.status == 90 || issue.status == 50) {
                countFixed++
            }
        }
        return if (countNotFixed > 0 || countProposedFix > 0) {
            2
        } else if (countFixed > 0) {
            3
        } else {
            4
        }
    }

    // 检查类型：1表示没检查，2表示部分检查，3表示全部检查
    private fun getCheckState(necessaryCategoryExtras: List<CategoryExtra>, necessaryCheckLogs: List<HouseCategoryNecessaryLog>?): Int {
        // Empty extras, or null or empty logs, return 1 before any counting.
        if (ListUtils.isEmpty(necessaryCategoryExtras) || ListUtils.isEmpty(necessaryCheckLogs)) {
            return 1
        }
        // Only extras with item_type 2 count as necessary keys, and only logs whose check_item_key
        // is one of them are kept. Each kept log with status 1 or 2 adds one. With 3 keys and two
        // such logs the result is 2; with three or more such logs it is 3. If no extra has
        // item_type 2, then 0 >= 0 yields 3.
        val necessaryCategoryKeys = necessaryCategoryExtras
                .filter { it.item_type == 2 }
                .map { it.key }
        val logs = ArrayList<HouseCategoryNecessaryLog>()
        for (log in necessaryCheckLogs!!) {
            val containsKey = necessaryCategoryKeys.contains(log.check_item_key)
            if (containsKey) {
                logs.add(log)
            }
        }
        val countAllNecessary = necessaryCategoryKeys.size
        var countHasCheck = 0
        if (!logs.isEmpty()) {
            for (log in logs) {
                val checked = log.status == 1 || log.status == 2
                if (checked) {
                    countHasCheck++
                }
            }
        }
        var checkStates = 0
        if (countHasCheck >= countAllNecessary) {
            checkStates = 3
        } else if (1 <= countHasCheck && countAllNecessary > countHasCheck) {
            checkStates = 2
        } else {
            checkStates = 1
        }
        return checkStates
    }

    /**
     * Without a report, an issue state of 1 gives 1 and anything else gives 3. With a report,
     * isSigned is checked before isCompleted: a signed report gives 4, a completed but unsigned
     * one gives 2, and any other gives 3.
     */
    private fun getRepossessionState(areaReport: HouseReport?, issueState: Int): Int {
        if (areaReport == null) {
            return if (issueState == 1) {
                1
            } else {
                3
            }
        }
        return if (HouseReportService.getInstance().isSigned(areaReport)) {
            4
        } else if (HouseReportService.getInstance().isCompleted(areaReport)) {
            2
        } else {
            3
        }
    }
}
