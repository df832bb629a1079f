/*
 * Shows the daily safety check records of one project and one selected day, grouped by task and
 * category, and lets the user add checks for today, view other days, upload pending changes and
 * open the file screen. After the view is created, initViews runs on an 800 ms delay. It builds
 * the adapter and click handlers, then calls syncDataIfPermitted. When online with storage
 * permission, fetchChecklistDetail stores the server's versions and checks locally and then calls
 * showDailyChecksForDate; otherwise local data is shown directly. A version's category_keys holds
 * comma-separated "taskId-checkItemKey" pairs: createDailyChecksForVersion and loadChecksForDate
 * expand them into check rows, and updateVersionCategoryKeys rebuilds them from the rows.
 * selectedDateMillis is the shared state: every query uses its yyyy-MM-dd form as check_at, and
 * rows with is_update 1 are what uploadData sends.
 */
package cn.nordalix.building.ui.fragment.safety

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.BuildingDailyCheckDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck2
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion
import cn.nordalix.bizcore.db.dataobject.common.BuildingTaskDailyCheck
import cn.nordalix.bizcore.db.dataobject.common.DailyCheckRow
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.BuildingDailyCheckService
import cn.nordalix.bizcore.service.base.BuildingDailyCheckVersionService
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.biz.vm.TaskListViewModel
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.domain.response.ChecklistDetailResponse
import cn.nordalix.building.ui.activity.safety.ChooseTaskActivity
import cn.nordalix.building.ui.activity.safety.DailyCheckFileActivity
import cn.nordalix.building.ui.adapter.DailyCheckParentAdapter
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.fragment.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.log.Logger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.building_fragment_daily_checklist.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 安全日查检查项管理模块
 */
class DailyCheckListFragment : BaseFragment() {
    private val viewModel: TaskListViewModel by lazy {
        ViewModelProviders.of(this).get(TaskListViewModel::class.java)
    }
    /**
     * Read from the view model on first access and cached for the fragment's lifetime, so a later
     * team change is not picked up here.
     */
    private val groupId: Long by lazy {
        viewModel.getTeamId()
    }
    /**
     * Each service is looked up through ARouter on first use, and the lazy delegate keeps that
     * instance afterwards.
     */
    private val categoryBaseService: CategoryBaseService by lazy {
        ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }
    private val buildingTaskService: BuildingTaskService by lazy {
        ARouter.getInstance().navigation(BuildingTaskService::class.java)
    }
    private val checkItemService: CheckItemService by lazy {
        ARouter.getInstance().navigation(CheckItemService::class.java)
    }
    private val buildingDailyCheckService: BuildingDailyCheckService by lazy {
        ARouter.getInstance().navigation(BuildingDailyCheckService::class.java)
    }
    private val buildingDailyCheckVersionService: BuildingDailyCheckVersionService by lazy {
        ARouter.getInstance().navigation(BuildingDailyCheckVersionService::class.java)
    }
    /**
     * Formats dates for display and check_at keys, and parses server date strings. Parse ignores
     * text after the day, so it yields local midnight of that day; dividing by 1000 gives the
     * epoch seconds stored in create/update fields.
     */
    val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
    /**
     * Runs the delayed initViews; onDestroyView drops anything still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stays null until initViews runs, which is why callers before that point use safe calls.
     */
    var taskAdapter: DailyCheckParentAdapter? = null
        private set

    /**
     * 0 means not chosen yet; onViewCreated sets it to now, and getPageName also replaces 0 with
     * the current time.
     */
    private var selectedDateMillis: Long = 0L

    /**
     * Passed as the category class filter to every version and check query, and to the file
     * screen.
     */
    private val categoryCls = 29

    // 项目ID：优先取业务信息中的项目，其次取用户设置中的项目
    private val projectId: Long
        get() = when {
            // Re-evaluated on each read rather than cached. 0 means no project is known, which
            // makes fetchChecklistDetail and updateVersionCategoryKeys return early.
            UserSessionManager.getInstance().projectId != null ->
                UserSessionManager.getInstance().projectId
            SyncPreferences.getInstance().projectId != null ->
                SyncPreferences.getInstance().projectId
            else -> 0L
        }

    /**
     * Can run more than once: from the delayed post and from reportPageView. Each run creates a
     * fresh adapter with an empty list, re-registers the click handlers and starts another sync.
     */
    private fun initViews() {
        // The synthetic view lookups and childFragmentManager need an attached fragment with a
        // live view.
        if (view == null || !isAdded) return
        
        // The adapter shows this view whenever its list is empty.
        val emptyView = EmptyView.createView(layoutInflater, context, R.string.empty_view_no_issue, null)
        // 直接设置按钮状态，不需要等待数据加载
        updateAddButtonState()

        // 设置adapter
        taskAdapter = DailyCheckParentAdapter(
            this,
            this.groupId,  // 使用 viewModel.teamId
            categoryBaseService,
            checkItemService,
            buildingDailyCheckService,
            buildingTaskService,
            ArrayList(),
            selectedDateMillis
        )
        
        rv_task?.adapter = taskAdapter
        rv_task?.setHasFixedSize(true)
        taskAdapter?.setEmptyView(emptyView)

        // 直接设置 LayoutManager
        rv_task?.layoutManager = LinearLayoutManager(context)
        (rv_task?.itemAnimator as SimpleItemAnimator).run {
            this.supportsChangeAnimations = false
        }

        // Keeps the adapter's selected value equal to selectedDateMillis; the date callback
        // repeats this after each pick.
        taskAdapter!!.updateSelectedId(selectedDateMillis)

        // 初始化日期选择
        tv_date?.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The upper bound is the start of tomorrow (00:00:00.000), so any time today lies
            // below it.
            val tomorrow = (calendar.clone() as Calendar).apply {
                add(Calendar.DATE, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            // The lower bound is exactly one year before now and keeps the current time of day.
            val yearAgo = (calendar.clone() as Calendar).apply {
                add(Calendar.YEAR, -1)
            }.timeInMillis

            val selectDateDialog = SelectDateBottomDialogFragment(
                selectedDateMillis,
                object : SelectDateBottomDialogFragment.DateSelectCallback {
                    override fun onSelected(timeMillis: Long) {
                        // A zero selection is ignored, so the previous date, list and label stay
                        // as they were.
                        if (timeMillis == 0L) return
                        selectedDateMillis = timeMillis
                        tv_date?.text = dateFormat.format(Date(timeMillis))
                        taskAdapter!!.updateSelectedId(selectedDateMillis)
                        
                        // 日期更新后更新按钮状态
                        updateAddButtonState()

                        // 加载已存在的检查记录
                        if (isToday(selectedDateMillis)) {
                            taskAdapter?.setNewData(loadTaskChecks(this@DailyCheckListFragment.getPageName()).toMutableList())
                        } else {
                            taskAdapter?.setNewData(loadChecksForDate(this@DailyCheckListFragment.getPageName()).toMutableList())
                        }
                    }

                    override fun onDismiss() {}
                },
                yearAgo,
                tomorrow,
                2
            )
            // The dialog uses the child fragment manager, so it belongs to this fragment.
            val transaction = childFragmentManager.beginTransaction()
            selectDateDialog.show(transaction, SelectDateBottomDialogFragment.TAG)
        }

        // 初始化新增按钮点击事件
        tv_add?.setOnClickListener {
            // 每次点击时检查是否为当天
            if (!isToday(selectedDateMillis)) {
                ToastUtil.showFormattedToast(activity, "只能新增当天的检查项")
                return@setOnClickListener
            }
            // onActivityResult handles request code 1001 and reads the task id and key list from
            // the returned intent.
            ChooseTaskActivity.start(this, groupId, 0, 0, 0, this.getPageName())
        }

        btn_save?.setOnClickListener {
            // true asks uploadData to show a success toast; automatic uploads pass false.
            uploadData(true)
        }

        iv_file?.setOnClickListener {
            DailyCheckFileActivity.start(this, groupId, 0, projectId, getPageName(), categoryCls)
        }

        // Runs last, so the adapter exists before any loaded data is handed to it.
        syncDataIfPermitted()
    }

    /**
     * Returns the selected day as yyyy-MM-dd. Side effects: it sets selectedDateMillis to now when
     * it is still 0, and it writes the string into tv_date. Callers use the returned string as the
     * check_at key.
     */
    fun getPageName(): String {
        if (selectedDateMillis == 0L) {
            selectedDateMillis = System.currentTimeMillis()
        }
        val currentDate = dateFormat.format(Date(selectedDateMillis))
        tv_date?.text = currentDate
        return currentDate
    }

    /**
     * For a day with no local version, it copies the last earlier version to that day and creates
     * its check rows. It then shows that day's rows and tries a silent upload.
     */
    private fun showDailyChecksForDate(date: String) {
        if (TextUtils.isEmpty(date)) return

        // 检查本地是否已有该日期的检查记录
        val localVersions = buildingDailyCheckVersionService.listByCheckAt(
            date,
            projectId,
            categoryCls
        )
        if (localVersions.isEmpty()) {

            // Local midnight of the chosen day; an earlier version's check_at must parse to a
            // strictly smaller value.
            val selectedTimestamp = dateFormat.parse(date).time

            // 一次性获取并筛选
            val sourceVersion = buildingDailyCheckVersionService.listByProject(
                projectId,
                categoryCls
            )
                .filter { version ->
                    val versionDate = dateFormat.parse(version.check_at).time
                    // lastOrNull keeps the last matching version in the order listByProject
                    // returns them.
                    versionDate < selectedTimestamp
                }.lastOrNull()  // 取所选日期之前最近的一个版本

            // 如果找到了源版本，则复制到新日期
            sourceVersion?.let { source ->
                val newVersion = BuildingDailyCheckVersion().apply {
                    // Seconds since the epoch serve as both the id and the creation fields, e.g.
                    // 5,400,999 ms becomes 5400.
                    val timestamp = System.currentTimeMillis() / 1000
                    id = timestamp
                    uuid = StringUtil.generateUuid()
                    category_cls = source.category_cls
                    category_keys = source.category_keys
                    check_at = date
                    project_id = source.project_id
                    client_create_at = timestamp.toString()
                    client_update_at = timestamp.toString()
                    create_at = timestamp.toString()
                    update_at = timestamp.toString()
                    // Keeps the source's sync timestamp instead of the copy's creation time.
                    this.timestamp = source.timestamp
                    // uploadData picks this copy up, because it lists versions with is_update 1.
                    is_update = 1  // 标记为待上传
                    sender_id = UserPreferences.getInstance().userId  // 发送者ID
                }
                buildingDailyCheckVersionService.save(newVersion)

                // 为新版本创建对应的检查记录
                createDailyChecksForVersion(newVersion, true)
            }
        }

        // 加载并显示检查记录
        val taskChecks = loadTaskChecks(date)
        // Replaces the adapter's whole list instead of appending to it.
        taskAdapter?.setNewData(taskChecks.toMutableList())

        // 尝试上传本地未上传的数据
        uploadData(false)
    }

    /**
     * Stamps each server version with the response timestamp and turns its date strings into
     * epoch-second strings. It then upserts the version by (check_at, project_id, category_cls)
     * and expands its keys into check rows.
     */
    private fun saveVersions(versions: List<BuildingDailyCheckVersion>, timestamp: Long) {
        versions.forEach { version ->
            version.timestamp = timestamp  // 设置时间戳
            
            // Each field is converted before the blanks are filled below, so a copied value is
            // already in seconds.
            version.client_create_at?.takeIf { it.isNotEmpty() }?.let {
                version.client_create_at = (dateFormat.parse(it).time / 1000).toString()
            }
            
            version.client_update_at?.takeIf { it.isNotEmpty() }?.let {
                version.client_update_at = (dateFormat.parse(it).time / 1000).toString()
            }
            
            val isClientCreateAtEmpty = version.client_create_at.isNullOrEmpty()
            val isClientUpdateAtEmpty = version.client_update_at.isNullOrEmpty()

            // When only one client time is present, it fills the other. For example, empty create
            // and update "S" seconds give both "S". When both are empty, both stay empty.
            if (isClientCreateAtEmpty && !isClientUpdateAtEmpty) {
                version.client_create_at = version.client_update_at
            } else if (!isClientCreateAtEmpty && isClientUpdateAtEmpty) {
                version.client_update_at = version.client_create_at
            }
            
            version.create_at?.takeIf { it.isNotEmpty() }?.let {
                version.create_at = (dateFormat.parse(it).time / 1000).toString()
            }
            
            version.update_at?.takeIf { it.isNotEmpty() }?.let {
                version.update_at = (dateFormat.parse(it).time / 1000).toString()
            }

            // An existing version for the same day, project and class is merged; otherwise a new
            // one is saved. Errors are logged and the loop moves on.
            val existingVersion = buildingDailyCheckVersionService.listByCheckAt(version.check_at, version.project_id, version.category_cls)
            try {
                if (existingVersion.isNotEmpty()) {
                    buildingDailyCheckVersionService.merge(version)
                } else {
                    buildingDailyCheckVersionService.save(version)
                }
            } catch (e: Exception) {
                Logger.error("TAG insertVersion error: ${e.message}" )
            }

            // Sits outside the try, so rows are expanded from the version's keys whatever the save
            // did.
            createDailyChecksForVersion(version, false)
        }
    }

    /**
     * Online with storage permission: fetch from the server. Online without it: only a toast, and
     * the list stays empty. Offline: show local data.
     */
    private fun syncDataIfPermitted() {
        if (activity != null && NetworkUtil.isNetworkAvailable(activity)) {
            if (PermissionHelper.needStoragePermission(activity!!)) {
                ToastUtil.showFormattedToast(activity, "未授权存储权限，无法同步数据")
            } else {
                fetchChecklistDetail()
            }
        } else {
            showDailyChecksForDate(getPageName())
        }
    }

    /**
     * Returns without loading the list when no project is known.
     */
    private fun fetchChecklistDetail() {
        val projectId = projectId // 使用全局的 projectId
        if (projectId == 0L) return

        val firstVersion = buildingDailyCheckVersionService.findFirst()
        if (firstVersion != null) {
            // 读取上次同步的时间戳，请求仍以 0 拉取全部数据
            val lastTimestamp: Long = firstVersion.timestamp
        }
        BuildingHttpService.getInstance().getChecklistDetail(
            projectId, categoryCls, 0L
        )
            .subscribe(object : Consumer<ChecklistDetailResponse> {
                // Versions are saved before checks. The version step creates placeholder rows per
                // key pair, and saveCheckItems then finds those rows by their five identity fields
                // and overwrites them with server values.
                override fun accept(t: ChecklistDetailResponse) {
                    val checklistItems = t.checklist_items
                    val checkItems = t.check_items
                    val newTimestamp = t.httpResponse.timestamp
                    // 检查数据是否为空
                    if (checklistItems.isNotEmpty()) {
                        saveVersions(checklistItems, newTimestamp)
                    }

                    if (checkItems.isNotEmpty()) {
                        saveCheckItems(checkItems)
                    }

                    // The data is already stored; only the display is skipped once the view is
                    // gone.
                    view?: return
                    showDailyChecksForDate(getPageName())
                }
            }, Consumer<Throwable> {
                // Failures are only logged, and nothing is shown in the list.
                Logger.error("TAG updateData error: ${it.message}")
            })
    }

    /**
     * 上传本地待上传的检查记录和版本；成功后重置它们的更新状态，并删除已标记删除的检查记录
     */
    private fun uploadData(showToast: Boolean) {
        // Every pending row is sent, whether live or marked deleted. A row counts as deleted when
        // delete_at is above 0; null counts as 0.
        val localData = buildingDailyCheckService.listByUpdateState(1)
        val items = localData.filter { (it.delete_at ?: 0L) <= 0L }
        val deleteItems = localData.filter { (it.delete_at ?: 0L) > 0L }
        val versions = buildingDailyCheckVersionService.listByUpdateState(1)
        // Records each version's keys and client update time as they were when sent. A version is
        // cleared on success only if its stored pair still matches. For example, if
        // updateVersionCategoryKeys rewrites keys and time during the upload, the version stays at
        // is_update 1 and goes out next time.
        val sentVersionKeys = versions.associate { it.local_id to "${it.category_keys}|${it.client_update_at}" }

        BuildingHttpService.getInstance().reportChecklist(localData, versions)
            .subscribe(object : Consumer<EmptyResponse> {
                override fun accept(t: EmptyResponse) {
                    if (showToast) {
                        context?.let {
                            ToastUtil.showFormattedToast(it, "提交成功")
                        }
                    }

                    // 重置 check 的 is_update 状态
                    val itemsToUpdate = localData.filter { (it.delete_at ?: 0L) <= 0L }
                    // Clearing is_update and temp_id keeps these rows out of the next
                    // listByUpdateState(1) call.
                    if (!itemsToUpdate.isEmpty()) {
                        itemsToUpdate.forEach { 
                            it.is_update = 0 
                            it.temp_id = ""
                        }
                        buildingDailyCheckService.updateAll(itemsToUpdate)
                    }

                    // 删除已标记删除的检查项
                    deleteItems.forEach { buildingDailyCheckService.deleteByUuid(it.uuid) }

                    // 重置 version 的 is_update 状态
                    val versionDao = DbManager.getInstance().daoSession.buildingDailyCheckVersionDao
                    // Each version is reloaded by local_id to compare it against the stored
                    // snapshot; a version that no longer exists is skipped.
                    versions.forEach { sent ->
                        versionDao.load(sent.local_id)
                            ?.takeIf { sentVersionKeys[it.local_id] == "${it.category_keys}|${it.client_update_at}" }
                            ?.let {
                                it.is_update = 0
                                versionDao.update(it)
                            }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    Logger.error("uploadData onError, showToast=$showToast, items=${localData.size}")
                    // Turns the throwable into a business exception whose hint message, when
                    // present, is shown instead of the generic failure text.
                    val e = BizExceptionHelper.toBizException(throwable, null)
                    activity?.let {
                        ToastUtil.showFormattedToast(it, e.hintMsg ?: "提交失败")
                    }
                }
            })
    }

    private fun convertToTaskChecks(items: List<BuildingDailyCheck>?): List<BuildingTaskDailyCheck> {
        if (items.isNullOrEmpty()) return emptyList()
        
        // Checks are grouped per task and category (a missing category_key is looked up from the
        // check item), e.g. task 12 with categories C1, C1, C2 gives two groups: "12_C1" with two
        // rows and "12_C2" with one. Each check becomes a DailyCheckRow of its group.
        val categoryKeyOf = { check: BuildingDailyCheck ->
            check.category_key ?: checkItemService.findByKey(check.check_item_key)?.category_key
        }
        // groupBy keeps the order in which each group is first met, so groups appear in the order
        // of the input rows.
        return items.groupBy { "${it.task_id}_${categoryKeyOf(it)}" }  // 按 taskId 和 categoryKey 分组
            .map { entry ->
                val first = entry.value.first() // 取第一个 item 的分类信息
                BuildingTaskDailyCheck().apply {
                    // A null task_id gives an empty taskId here, while the group key reads "null_"
                    // plus the category.
                    taskId = first.task_id?.toString() ?: ""
                    category_key = categoryKeyOf(first)
                    dailyCheckRows = entry.value.map { check ->
                        DailyCheckRow().apply {
                            uuid = check.uuid
                            project_id = check.project_id
                            check_at = check.check_at
                            category_cls = check.category_cls
                            check_item_key = check.check_item_key
                            task_id = check.task_id
                            status = check.status
                            is_update = check.is_update
                            // The numeric client update time is shown as text; null stays null.
                            client_update_at = check.client_update_at?.toString()
                        }
                    }
                    // Every group starts collapsed after each reload.
                    isExpand = false
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fragments inflate with attachToRoot false; the framework attaches the view itself.
        return inflater.inflate(
            R.layout.building_fragment_daily_checklist,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 先设置日期，再初始化视图
        selectedDateMillis = System.currentTimeMillis()
        requireView().findViewById<TextView>(R.id.tv_date)?.text = dateFormat.format(Date(selectedDateMillis))
        
        // 延迟初始化视图
        mainHandler.postDelayed({
            initViews()
        }, 800L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending callback on this handler, including a queued
        // initViews.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current rows without reading the database again.
        taskAdapter?.notifyDataSetChanged()
    }

    /**
     * Public entry point for the host to rerun initViews. Each call rebuilds the adapter and syncs
     * again.
     */
    fun reportPageView() {
        if (view == null || !isAdded) return
        initViews()
    }

    companion object {
        val TAG: String = DailyCheckListFragment::class.java.simpleName!!
    }

    /**
     * Only reads rows already stored for the day, and never creates any. An empty date returns an
     * empty list.
     */
    private fun loadTaskChecks(date: String): List<BuildingTaskDailyCheck> {
        if (TextUtils.isEmpty(date)) return ArrayList()

        return buildingDailyCheckService.listByCheckAt(
            date,
            projectId,
            categoryCls
        ).let { convertToTaskChecks(it) }
    }

    /**
     * Expands the day's version, or the last earlier one, into rows for the day. Stored rows are
     * reused; missing rows are inserted as placeholders. No version is created for the day here.
     */
    private fun loadChecksForDate(date: String): List<BuildingTaskDailyCheck> {
        val projectId = projectId
        val taskChecks = ArrayList<BuildingDailyCheck>()
        
        // 从数据库查询该日期的检查记录
        val dailyVersion = buildingDailyCheckVersionService.listByCheckAt(
            date,
            projectId,
            categoryCls
        ).lastOrNull()

        // Holds a version object, not a key string; null when the day and every earlier day have
        // no version.
        val categoryKeys = if (dailyVersion != null) {
            dailyVersion
        } else {
            buildingDailyCheckVersionService.listByProject(projectId, categoryCls)
                .let { list ->
                    val selectedTimestamp = dateFormat.parse(date).time
                    list.filter { version ->
                        val versionDate = dateFormat.parse(version.check_at).time
                        versionDate < selectedTimestamp
                    }.lastOrNull()
                }
        }
        
        if (categoryKeys != null && !TextUtils.isEmpty(categoryKeys.category_keys)) {
            // Entries are "taskId-checkItemKey", e.g. "12-K7,15-K9" gives task 12 with K7 and task
            // 15 with K9. Because of split("-"), a key that itself contains '-' keeps only its
            // first part.
            val allCheckItems = (categoryKeys.category_keys ?: "")
                .split(",")
            for (checkItem in allCheckItems) {
                val itemKeys = checkItem.split("-")
                val taskId = itemKeys[0].toLong()
                val checkItemKey = itemKeys[1]
                val buildingDailyCheck = buildingDailyCheckService.findCheck(
                    date,
                    projectId,
                    categoryCls,
                    taskId,
                    checkItemKey
                )

                if (buildingDailyCheck != null) {
                    taskChecks.add(buildingDailyCheck)
                } else {
                    val newCheck = BuildingDailyCheck().apply {
                        uuid = StringUtil.generateUuid()
                        sender_id = UserPreferences.getInstance().userId
                        project_id = projectId
                        this.check_at = date
                        category_cls = categoryCls
                        check_item_key = checkItemKey
                        this.task_id = taskId
                        // Placeholders are left out of uploads, since uploadData only lists
                        // is_update 1.
                        is_update = 0  // 默认不需要更新
                        status = 0
                        temp_id = ""
                        create_at = 0
                        update_at = 0
                        item_key = "$taskId-$checkItemKey"
                        category_key = checkItemService.findByKey(checkItemKey)?.category_key
                        client_update_at = 0
                        
                        // Inserted immediately, so opening the same day again finds the row
                        // through findCheck instead of creating another.
                        buildingDailyCheckService.insert(this)
                        taskChecks.add(this)
                    }
                }
            }
        }

        return convertToTaskChecks(taskChecks)
    }

    /**
     * Adds rows for the chosen check items under one task on the given day, skipping keys that
     * task already has. Each new row has is_update 1, so it is uploaded, and the day's version
     * keys are rebuilt afterwards.
     */
    private fun insertNewChecks(item: List<CheckItem>, taskId: Long, selectedDate: String) {
        if (item.isEmpty() || TextUtils.isEmpty(selectedDate)) return

        val projectIdLocal = projectId

        val dao = DbManager.getInstance().daoSession.buildingDailyCheckDao
        val currentChecks = dao.queryBuilder()
            .where(BuildingDailyCheckDao.Properties.Project_id.eq(projectIdLocal),
                BuildingDailyCheckDao.Properties.Check_at.eq(selectedDate),
                BuildingDailyCheckDao.Properties.Category_cls.eq(categoryCls),
                BuildingDailyCheckDao.Properties.Task_id.eq(taskId))
            .list()

        // Existing keys are per task, so an item already present under another task is still added
        // for this one.
        val checkItemKeys = currentChecks.mapNotNull { it.check_item_key }.toSet()
        val timestamp = System.currentTimeMillis() / 1000

        val newChecksList = item
            .filter { checkItem ->
                checkItem.key !in checkItemKeys
            }  // 先过滤已存在的检查项
            .distinctBy { "${it.category_key}_${it.key}" }  // 去除重复的检查项
            .map { checkItem ->
                BuildingDailyCheck().apply {
                    uuid = StringUtil.generateUuid()
                    sender_id = UserPreferences.getInstance().userId
                    project_id = projectIdLocal
                    check_at = selectedDate
                    category_cls = categoryCls
                    check_item_key = checkItem.key
                    task_id = taskId
                    is_update = 1
                    status = 0
                    // The temp_id combines day, project, class and item key. A successful upload
                    // empties it, and createDailyChecksForVersion sets it to null.
                    temp_id = "A_${selectedDate}_${projectIdLocal}_${categoryCls}_${checkItem.key}"
                    create_at = timestamp
                    update_at = timestamp
                    item_key = "$taskId-${checkItem.key}"
                    category_key = checkItem.category_key
                    client_update_at = timestamp
                }
            }

        // Nothing was new, so the version keys are left untouched.
        if (newChecksList.isEmpty()) {
            ToastUtil.showFormattedToast(activity, "没有新增的检查项")
            return
        }

        // Inserted in transactions of up to 200 rows, e.g. 450 rows become batches of 200, 200 and
        // 50.
        newChecksList.chunked(200).forEach { chunk ->
            dao.insertInTx(chunk)
        }

        // Only updates a version that already exists for the day; without one, the new rows are
        // not reflected in any version.
        updateVersionCategoryKeys(selectedDate, projectIdLocal, categoryCls)
    }

    /**
     * Compares year and day of year in the default time zone. The same calendar day of another
     * year is not today.
     */
    private fun isToday(timeMillis: Long): Boolean {
        val calendar = Calendar.getInstance().apply { setTimeInMillis(timeMillis) }
        val today = Calendar.getInstance()
        
        return calendar[Calendar.YEAR] == today[Calendar.YEAR] && 
               calendar[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
    }

    /**
     * Public hook that redraws the list without reloading it.
     */
    fun refreshAdapter() {
        taskAdapter?.notifyDataSetChanged()
    }

    /**
     * Writes server check rows into the local store. An entry missing any of its five identity
     * fields is skipped; the rest are matched through findCheck, updated in place or inserted. A
     * failure is logged for that entry only.
     */
    private fun saveCheckItems(items: List<BuildingDailyCheck2>) {
        items.forEach { checkItem ->
            val checkAt = checkItem.check_at ?: return@forEach
            val projectId = checkItem.project_id ?: return@forEach
            val categoryCls = checkItem.category_cls ?: return@forEach
            val taskId = checkItem.task_id ?: return@forEach
            val checkItemKey = checkItem.check_item_key ?: return@forEach

            // 查询本地是否已存在该检查项
            val localCheckItem = buildingDailyCheckService.findCheck(
                checkAt, 
                projectId,
                categoryCls,
                taskId,
                checkItemKey
            )

            try {
                // Server date strings become epoch seconds. An empty or null string stays null,
                // and the pairs below fill each other in the same way as in saveVersions.
                var clientCreateAt = checkItem.client_create_at?.takeIf { it.isNotEmpty() }?.let {
                    dateFormat.parse(it).time / 1000
                }
                var clientUpdateAt = checkItem.client_update_at?.takeIf { it.isNotEmpty() }?.let {
                    dateFormat.parse(it).time / 1000
                }
                // 两者缺一时互相补齐
                if (clientCreateAt == null && clientUpdateAt != null) {
                    clientCreateAt = clientUpdateAt
                } else if (clientCreateAt != null && clientUpdateAt == null) {
                    clientUpdateAt = clientCreateAt
                }

                var createAt = checkItem.create_at?.takeIf { it.isNotEmpty() }?.let {
                    dateFormat.parse(it).time / 1000
                }
                var updateAt = checkItem.update_at?.takeIf { it.isNotEmpty() }?.let {
                    dateFormat.parse(it).time / 1000
                }
                if (createAt == null && updateAt != null) {
                    createAt = updateAt
                } else if (createAt != null && updateAt == null) {
                    updateAt = createAt
                }

                val buildingCheckItem = BuildingDailyCheck().apply {
                    uuid = checkItem.uuid
                    project_id = checkItem.project_id
                    check_at = checkItem.check_at
                    category_cls = checkItem.category_cls
                    sender_id = checkItem.sender_id
                    check_item_key = checkItem.check_item_key
                    item_key = checkItem.item_key
                    task_id = checkItem.task_id
                    status = checkItem.status
                    is_update = checkItem.is_update
                    temp_id = checkItem.temp_id
                    category_key = checkItem.category_key
                    this.client_create_at = clientCreateAt
                    this.client_update_at = clientUpdateAt
                    this.create_at = createAt
                    // A non-empty delete time becomes a positive seconds value, which uploadData
                    // treats as a deletion when the row is also pending.
                    this.delete_at =  checkItem.delete_at?.takeIf { it.isNotEmpty() }?.let {
                        dateFormat.parse(it).time / 1000
                    }
                    this.update_at = updateAt
                    
                    // 如果本地存在，保持原有的 local_id 和 uuid
                    localCheckItem?.let { existingItem ->
                        local_id = existingItem.local_id
                        // The local identity wins over the server's, so the adapter and later
                        // uploads keep referring to the same row.
                        uuid = existingItem.uuid
                        buildingDailyCheckService.update(this)
                    } ?: run {
                        // 新增记录
                        if (TextUtils.isEmpty(uuid)) uuid = StringUtil.generateUuid()
                        // Uses a fresh uuid only when the server sent none.
                        buildingDailyCheckService.insert(this)
                    }
                }
            } catch (e: Exception) {
                Logger.error("syncCheckItems error: ${e.message}")
            }
        }
    }

    /**
     * Makes sure every "taskId-checkItemKey" pair in the version has a row for that version's day,
     * project and class.
     */
    private fun createDailyChecksForVersion(version: BuildingDailyCheckVersion, isNewVersion: Boolean) {
        val checkAt = version.check_at
        val projectId = version.project_id
        val categoryCls = version.category_cls
        val categoryKeys = version.category_keys

        if (TextUtils.isEmpty(categoryKeys)) return

        categoryKeys.split(",").forEach { keyPair ->
            val (taskId, checkItemKey) = keyPair.split("-").let { 
                it[0].toLong() to it[1] 
            }

            // 查询是否已存在相同的检查项记录
            val existingCheck = buildingDailyCheckService.findCheck(checkAt, projectId, categoryCls, taskId, checkItemKey)

            if (existingCheck != null) {
                // 已存在的记录清空 temp_id 后更新
                existingCheck.apply {
                    // Rows that already exist keep their status and is_update; only temp_id is
                    // reset, to null.
                    temp_id = null
                    buildingDailyCheckService.update(this)
                }
            } else {
                // 创建新的检查记录
                BuildingDailyCheck().apply {
                    uuid = StringUtil.generateUuid()
                    sender_id = UserPreferences.getInstance().userId
                    this.project_id = projectId
                    this.check_at = checkAt
                    this.category_cls = categoryCls
                    this.check_item_key = checkItemKey
                    this.task_id = taskId
                    // New rows start with is_update 0, so uploadData does not send them.
                    this.is_update = 0
                    this.status = 0
                    this.temp_id = ""
                    this.create_at = 0
                    this.update_at = 0
                    this.item_key = "$taskId-$checkItemKey"
                    this.category_key = checkItemService.findByKey(checkItemKey)?.category_key
                    this.client_update_at = 0

                    buildingDailyCheckService.insert(this)
                }
            }
        }
    }

    private fun updateAddButtonState() {
        val isToday = isToday(selectedDateMillis)
        // Adding is allowed only for today; on other days the button is disabled and dimmed to 40%
        // opacity.
        tv_add?.isEnabled = isToday
        tv_add?.alpha = if (isToday) 1.0f else 0.4f
    }

    /**
     * Rebuilds the day's version keys from every check row stored for that day and marks the
     * version pending. It requires a non-empty day, a positive project and a positive class.
     */
    fun updateVersionCategoryKeys(checkAt: String, projectId: Long, categoryCls: Int) {
        if (TextUtils.isEmpty(checkAt) || projectId <= 0 || categoryCls <= 0) return

        val versions = buildingDailyCheckVersionService.listByCheckAt(checkAt, projectId, categoryCls)
        val checks = buildingDailyCheckService.listByCheckAt(checkAt, projectId, categoryCls)

        versions.firstOrNull()?.apply {
            // 收集所有checkItem的task_id和checkItemKey，去重并用逗号连接
            val allCategoryKeys = checks
                .map { "${it.task_id.toString()}-${it.check_item_key}" }
                .toSet()  // 去除重复
                .joinToString(",")  // 用逗号连接

            category_keys = allCategoryKeys
            // The new client time differs from the snapshot in uploadData, so an upload already in
            // flight does not clear this change.
            client_update_at = (System.currentTimeMillis() / 1000).toString()
            sender_id = UserPreferences.getInstance().userId
            is_update = 1
            // Only the first version for the day is updated, whatever the number listByCheckAt
            // returns.
            buildingDailyCheckVersionService.merge(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Uses the label text as the day key, which getPageName and the date callback keep in
            // step with selectedDateMillis.
            val selectedDate = tv_date?.text?.toString()
            if (TextUtils.isEmpty(selectedDate)) return
            
            // A missing task id extra becomes task 0.
            val taskId = data?.getLongExtra("extra_task_id", 0L) ?: 0L
            val categoryKeyArray = data?.getStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST") ?: ArrayList()
            
            if (categoryKeyArray.isEmpty()) return
            
            // 查找对应的 CheckItem
            val checkItems = checkItemService.listByKeys(categoryKeyArray)
            
            // 插入新的检查项
            selectedDate?.let { insertNewChecks(checkItems, taskId, it) }
            
            selectedDate?.let { 
                // The list is reloaded from the store, so rows added above appear even though the
                // adapter was not told about them directly.
                val taskChecks = loadTaskChecks(this@DailyCheckListFragment.getPageName())
                taskAdapter?.setNewData(taskChecks.toMutableList())
            }
        }
    }
}
