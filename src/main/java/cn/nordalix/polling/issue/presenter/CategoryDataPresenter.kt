/*
 * Loads a task area's measurement zones grouped by category for a view, and saves zone
 * measurements back together with the issue records built from them. Loading runs on an RxJava io
 * thread and reports to the view on the main thread. The view is nullable and onEvent clears it,
 * so every callback goes through a null-safe call. Saving through showZone builds, scores and
 * stores a zone result, then creates, rewrites or clears the zone's issue using a text description
 * built from the result's groups and point values. All data access goes through services looked up
 * with ARouter in the init block.
 */
package cn.nordalix.polling.issue.presenter

import android.text.TextUtils
import common.base.app.BaseApplication
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.biz.helper.display.ZoneGroupHelper
import cn.nordalix.polling.biz.helper.display.ZoneHelper
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaService
import cn.nordalix.polling.biz.service.zone.PollingZoneResultService
import cn.nordalix.polling.biz.service.zone.PollingZoneRuleService
import cn.nordalix.polling.biz.service.zone.PollingZoneService
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.comparator.PollingZoneComparator
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.condition.PollingZoneFilterCondition
import cn.nordalix.polling.entity.vo.CategoryDataVO
import cn.nordalix.polling.entity.vo.ZoneDisplayVO
import cn.nordalix.polling.script.ZoneScoreCalculator
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.StringUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CategoryDataPresenter(view: CategoryView): IssuePresenter2 {
    /**
     * Only onEvent sets this to null, and every callback uses ?., so results that arrive
     * afterwards are dropped without error.
     */
    var view: CategoryView? = view
        private set
    private val areaService: AreaBaseService
    private val userService: UserService
    private val categoryService: CategoryBaseService
    private val zoneService: PollingZoneService
    private val zoneResultService: PollingZoneResultService
    private val zoneRuleService: PollingZoneRuleService
    private val issueService: PollingIssueService
    private val topCategoryService: TaskTopCategoryService
    private val measureSelectAreaService: PollingMeasureSelectAreaService

    /**
     * Builds the issue description text from the zone result, one line per item. Output contains
     * texture headers, group index headings, point names, and design and measured values. A zone
     * without a result yields an empty string.
     */
    private fun buildZoneDescription(vo: ZoneDisplayVO): String {
        if (vo.zoneResult == null) {
            return ""
        }
        val zoneResult = vo.zoneResult!!
        val zoneRule = vo.zoneRule
        val description = StringBuilder()
        var lastTexture: String? = null
        var idx = 1
        // Groups after the first get an extra newline; since every line already ends in '\n', this
        // leaves a blank line between groups.
        for ((i, zoneGroup) in zoneResult.data.withIndex()) {
            if (i != 0) {
                description.append('\n')
            }

            // A texture header is written only when the texture is non-empty and differs from the
            // previous group's, and it restarts group numbering. Example: textures A, A, B print
            // header A, group 1, group 2, then header B, group 1.
            if (!TextUtils.isEmpty(zoneGroup.texture) && (TextUtils.isEmpty(lastTexture) || zoneGroup.texture != lastTexture)) {
                description.append(zoneGroup.texture).append('\n')
                lastTexture = zoneGroup.texture
                idx = 1
            }

            // Group headings appear only when the result has more than one group; a single group
            // lists its points directly.
            if (zoneResult.data.size > 1) {
                description.append(BaseApplication.getContext().
                        getString(R.string.polling_measure_group_index, idx)).append('\n')
                idx += 1
            }

            for (pointResult in zoneGroup.data) {
                // Every point key in the result must exist in the rule, otherwise point!! throws.
                val point = zoneRule.getPointRule(pointResult.key)
                description.append(point!!.name).append('\n')
                // Rule type 3 prints a Yes/No line instead of design and measured values.
                if (zoneRule.rule_type.toInt() == 3) {
                    // yes/no rule: the first character of the first point's value decides
                    val value = zoneGroup.data.firstOrNull()?.let { it.data.firstOrNull() }?.toString()
                    // The value comes from the group's first point, so every point in a type-3
                    // group prints the same line. A missing value skips it, and any string other
                    // than "1" prints No.
                    value?.let {
                        val valueString = if (it == "1")
                            BaseApplication.getContext().getString(R.string.yes)
                        else
                            BaseApplication.getContext().getString(R.string.no)
                        description.append(BaseApplication.getContext().
                                getString(R.string.polling_measure_value)).append(" : ").
                                append(valueString).append('\n')
                    }
                } else {
                    val designValue = pointResult.design_value
                    // The design value line appears only when the point rule requires one and the
                    // result actually carries it.
                    if (point.design_value_reqd) {
                        if (designValue != null) {
                            description.append(BaseApplication.getContext().
                                    getString(R.string.polling_design_value)).append(" : ").
                                    append(designValue).append('\n')
                        }
                    }
                    description.append(BaseApplication.getContext().
                            getString(R.string.polling_measure_value)).append(" : ").
                            append(pointResult.data).append('\n')
                }
            }
        }
        return description.toString()
    }

    // Creates or updates the zone's issue when the check applies, otherwise clears an existing one
    private fun syncZoneIssue(vo: ZoneDisplayVO): Boolean {
        // Requires vo.zoneResult to be non-null; showZone assigns it before calling here. A
        // passing check creates an issue or rewrites the existing log. A failing check clears the
        // logs of an existing issue, and does nothing when there is none.
        val zoneResult = vo.zoneResult!!
        val checked = ZoneHelper.checkZoneSeqs(zoneResult)
        val zoneUuid = zoneResult.zone_uuid
        val issue = findIssueByUuid(zoneUuid)
        if (checked) {
            if (issue == null) {
                createIssue(vo)
            } else {
                updateIssueLog(issue, vo)
            }
        } else if (!checked && issue != null) {
            // Only the issue's logs are cleared; the issue record itself stays.
            issueService.clearIssueLogs(issue.uuid)
        }
        return checked
    }

    /**
     * Reloads the data of one category on the io thread and hands it to the view at the given
     * position. single() requires exactly one CategoryDataVO. If there is none, for example
     * because the category has no rule, or if there is more than one, the exception goes to
     * onError and the view shows it.
     */
    override fun removeCategoryIssue(taskInfo: TaskInfoBO, areaId: Long,
                                     categoryKey: String, position: Int) {
        view?.showLoading()
        Single.create(SingleOnSubscribe<CategoryDataVO> {
            val vO = loadCategoryDataList(taskInfo.projectId, taskInfo.taskId, areaId,
                    listOf(categoryKey), position).single()
            it.onSuccess(vO)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : SingleObserver<CategoryDataVO> {
                    // The Disposable is not kept, so the load cannot be cancelled; detaching
                    // through onEvent only suppresses the view calls.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(categoryDataVO: CategoryDataVO) {
                        // Every zone display in the result was built with this position, because a
                        // non-null position overrides the index in loadCategoryDataList.
                        view?.showCategoryData(categoryDataVO, position)
                        view?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        view?.showError(e)
                        view?.hideLoading()
                    }
                })
    }

    /**
     * Deletes the zone with this uuid through the zone service; no issue record is touched here.
     */
    override fun deleteIssue(zoneUuid: String) {
        zoneService.deleteZone(zoneUuid)
    }

    /**
     * Returns the area's full name for the id.
     */
    override fun getTaskUuid(areaId: Long) = areaService.getFullNameById(areaId)

    /**
     * Returns the real_name of the user with this id.
     */
    override fun getCategoryName(userId: Long) = userService.getUser(userId).real_name

    /**
     * Returns the first issue linked to the zone uuid, or null when there is none.
     */
    override fun findIssueByUuid(zoneUuid: String): PollingIssue? {
        val condition = PollingIssueFilterCondition()
        condition.zoneUuid = zoneUuid
        return issueService.queryIssues(condition).firstOrNull()
    }

    /**
     * Detaches the view so later async results are not delivered.
     */
    override fun onEvent() {
        view = null
    }

    override fun getRemotePath(categoryKey: String): String = categoryService.getPathNameByKey(categoryKey)

    /**
     * Loads all given categories with a null position, so each category takes its index in the
     * result list. An empty key list sets no category filter, so every zone in the task area is
     * loaded and no zones are created.
     */
    override fun addIssuePhotos(taskInfo: TaskInfoBO,
                                areaId: Long, categoryKeys: List<String>) {
        view?.showLoading()
        Single.create(SingleOnSubscribe<List<CategoryDataVO>> {
            val list = loadCategoryDataList(taskInfo.projectId,
                    taskInfo.taskId, areaId, categoryKeys, null)
            it.onSuccess(list)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : SingleObserver<List<CategoryDataVO>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(categoryDataVOS: List<CategoryDataVO>) {
                        view?.showCategoryList(categoryDataVOS)
                        view?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        view?.showError(e)
                        view?.hideLoading()
                    }
                })
    }

    /**
     * Saves a new issue for the zone. The description is built from the current result and no
     * photos are attached. Repairer, repair time and position are zeroed.
     */
    private fun createIssue(vo: ZoneDisplayVO) {
        val zoneResult = vo.zoneResult!!
        val projectId = zoneResult.project_id
        val taskId = zoneResult.task_id
        val category = vo.zone.category
        val bo = SaveIssueBO(projectId, taskId, category)
        bo.area = areaService.getArea(zoneResult.area_id)
        bo.condition = null
        bo.repairerId = 0
        bo.repairTime = 0
        bo.repairerFollowerIds = ""
        bo.posX = 0
        bo.posY = 0
        // This overrides the null set above, so the saved condition is -1.
        bo.condition = -1
        // These uuids link the issue to the zone and its result; findIssueByUuid looks issues up
        // by this zone uuid.
        bo.zoneUuid = zoneResult.zone.uuid
        bo.zoneResultUuid = zoneResult.uuid
        val descBO = SaveDescResultBO()
        descBO.desc = buildZoneDescription(vo)
        descBO.photoMd5Str = null
        issueService.saveIssue(bo, descBO)
    }

    /**
     * Returns one CategoryDataVO per category that has a zone rule. Any requested category without
     * zones gets a new zone first. A null position means each VO uses its index in the returned
     * list.
     */
    private fun loadCategoryDataList(projectId: Long, taskId: Long,
                                     areaId: Long, categoryKeys: List<String>,
                                     position: Int?): List<CategoryDataVO> {
        val zoneFilterCondition = PollingZoneFilterCondition()
        zoneFilterCondition.taskId = taskId
        zoneFilterCondition.areaId = areaId
        if (!ListUtils.isEmpty(categoryKeys)) {
            zoneFilterCondition.categoryKeyInPathList = categoryKeys.toMutableList()
        }
        // The zones are sorted before grouping. groupBy and toMutableMap keep insertion order, so
        // categories follow their first sorted zone, and created categories come last.
        val pollingZoneList = zoneService.queryZones(zoneFilterCondition).sortedWith(PollingZoneComparator())
        val categoryZonesMap = pollingZoneList.groupBy { it.category_key }.toMutableMap()
        // categories without any zone get a newly created one
        val requestedCategoryKeys = mutableListOf<String>()
        categoryKeys.forEach {
            // The zone is created before the rule check, so a category without a rule still gets a
            // zone even though it is left out of the returned list.
            if (ListUtils.isEmpty(categoryZonesMap[it]) ) {
                requestedCategoryKeys.add(it)
            }
        }
        requestedCategoryKeys.forEach {categoryKey ->
            val zone = zoneService.createZone(projectId, taskId, areaId, categoryKey)
            categoryZonesMap[categoryKey] = listOf(zone)
        }
        val categoryDataVOList = mutableListOf<CategoryDataVO>()
        categoryZonesMap.forEach {
            val categoryKey = it.key
            val zones = it.value
            val rule = zoneRuleService.findByCategoryKey(categoryKey)
            if (rule != null) {
                // Categories without a rule are skipped without leaving gaps. Example: keys a, b,
                // c where b has no rule give a at position 0 and c at position 1.
                categoryDataVOList.add(buildCategoryDataVO(rule, zones, position
                        ?: categoryDataVOList.size))
            }
        }
        return categoryDataVOList
    }

    override fun getMeasureSelectArea(categoryZoneId: Long, categoryKey: String,
                                      taskId: Long): PollingMeasureSelectArea {
        // Throws when the service finds no select area for these keys.
        return measureSelectAreaService.getSelectArea(categoryZoneId, categoryKey, taskId)!!
    }

    private fun buildCategoryDataVO(rule: PollingZoneRule, zones: List<PollingZone>,
                                    position: Int): CategoryDataVO {
        // The list is never empty: groupBy only produces non-empty lists and created categories
        // hold one zone.
        val category = zones.get(0).category
        val vo = CategoryDataVO(category)
        zones.forEach {
            val zoneUuid = it.uuid
            // The result may be null for a zone that has not been measured yet; the display VO is
            // built with it anyway.
            val zoneResult = zoneResultService.findByZoneUuid(zoneUuid)
            vo.zoneDisplayVOList.add(ZoneHelper.buildZoneDisplay(rule, it, zoneResult, position))
        }
        return vo
    }

    override fun addCategoryIssue(taskInfo: TaskInfoBO, areaId: Long, categoryKey: String, position: Int) {
        // Creates the zone on the caller's thread, then reloads the category asynchronously so the
        // view shows the new zone at this position.
        zoneService.createZone(taskInfo.projectId, taskInfo.taskId, areaId, categoryKey)
        removeCategoryIssue(taskInfo, areaId, categoryKey, position)
    }

    /**
     * A synced issue is never editable. Otherwise the issue is editable only when hasPositiveCount
     * is false for its position and it has fewer than two logs. Example: an unsynced issue with
     * one log and no positive count returns true.
     */
    override fun canModifyIssue(issue: PollingIssue): Boolean {
        if (issue.sync_flag) {
            return false
        }
        val hasPositiveCount = PollingTaskHelper.hasPositiveCount(issue.pos_x, issue.pos_y)
        return !hasPositiveCount && issueService.getIssueLogs(issue.uuid).size < 2
    }

    /**
     * Builds an unsaved result that copies the zone's identifiers, marked for upload and
     * attributed to the current user; showZone stores it.
     */
    private fun createZoneResult(zone: PollingZone): PollingZoneResult {
        val zoneResult = PollingZoneResult()
        zoneResult.uuid = StringUtil.generateUuid()
        zoneResult.project_id = zone.project_id
        zoneResult.task_id = zone.task_id
        zoneResult.zone_uuid = zone.uuid
        zoneResult.area_id = zone.area_id
        zoneResult.area_path_and_id = zone.area_path_and_id
        zoneResult.category_key = zone.category_key
        zoneResult.category_path_and_key = zone.category_path_and_key
        zoneResult.sender_id = UserPreferences.getInstance().userId
        // Uses server time rather than the device clock for the creation timestamp.
        zoneResult.client_create_at = ServerTimeHelper.getServerTimeMillis()
        zoneResult.delete_at = 0
        zoneResult.upload_flag = true
        return zoneResult
    }

    /**
     * Saves the edited measurements of one zone and brings its issue up to date. The steps must
     * run in order: group data is built first, then the data is checked for completeness and
     * scored from that data.
     */
    override fun showZone(zoneDisplayVO: ZoneDisplayVO) {
        val zone = zoneDisplayVO.zone
        var zoneResult = zoneDisplayVO.zoneResult
        if (zoneResult == null) {
            // A zone with no stored result gets a new one here, which is saved below.
            zoneResult = createZoneResult(zone)
        }
        zoneResult!!.data = ZoneGroupHelper.builderGroupResults(zoneDisplayVO)
        zoneResult.is_data_completed = ZoneHelper.checkZoneTextures(zoneDisplayVO)
        ZoneScoreCalculator.calculateZoneResults(zoneDisplayVO.zoneRule, zoneResult)
        zoneResultService.save(zoneResult)
        // The result must be set on the VO before syncZoneIssue, which reads vo.zoneResult!!; for
        // a newly created result this line prevents a null failure.
        zoneDisplayVO.zoneResult = zoneResult
        syncZoneIssue(zoneDisplayVO)
        // Marks the zone's top category as updated for the task after every save.
        topCategoryService.updateUpdatedFlag(zone.task_id, zone.category.key, true)
    }

    /**
     * Only the first log's description is rewritten; if the issue has no logs nothing is saved.
     */
    private fun updateIssueLog(issue: PollingIssue, vo: ZoneDisplayVO) {
        val issueLogs = issueService.getIssueLogs(issue.uuid)
        val issueLog = issueLogs.firstOrNull()
        if (issueLog != null) {
            issueLog.desc = buildZoneDescription(vo)
            issueService.saveIssueLog(issueLog)
        }
    }

    /**
     * Stores the selected category on the matching select area. If no area exists, nothing is
     * created and the call does nothing.
     */
    override fun reportIssue(categoryZoneId: Long, categoryKey: String,
                             taskId: Long, selectedCategory: String) {
        val selectArea = measureSelectAreaService.getSelectArea(categoryZoneId,
                categoryKey, taskId)
        if (selectArea != null) {
            selectArea.selected_category = selectedCategory
            measureSelectAreaService.update(selectArea)
        }
    }

    /**
     * Each service is resolved once per presenter through ARouter navigation by interface class.
     */
    init {
        areaService = ARouter.getInstance().navigation(AreaBaseService::class.java)
        userService = ARouter.getInstance().navigation(UserService::class.java)
        categoryService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
        zoneService = ARouter.getInstance().navigation(PollingZoneService::class.java)
        zoneResultService = ARouter.getInstance().navigation(PollingZoneResultService::class.java)
        zoneRuleService = ARouter.getInstance().navigation(PollingZoneRuleService::class.java)
        issueService = ARouter.getInstance().navigation(PollingIssueService::class.java)
        topCategoryService = ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
        measureSelectAreaService = ARouter.getInstance().navigation(PollingMeasureSelectAreaService::class.java)
    }
}
