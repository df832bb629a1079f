/*
 * Lets the user pick a category and then a root area, loads the matching check tasks, and shows
 * them as a list of check areas that can be opened one at a time or in batch. On creation the
 * category picker opens at once. Picker results come back through onActivityResult into
 * setCategory and setSelectedArea, and both of those can lead to loadCheckTasks. loadCheckTasks
 * fills checkAreaItems and the two shared LongSparseArray maps on an IO thread, then hands them to
 * the adapter and to any open plan dialog on the main thread. Single taps go through
 * openCheckDetail; batch selections go through startBatchCheck, which opens CheckDetailActivity
 * with the chosen task ids.
 */
package cn.nordalix.keyprocedure.ui.activity.biz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.collection.LongSparseArray
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.keyprocedure.Constants
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.binding.CategoryAreaBinding
import cn.nordalix.keyprocedure.manager.AreaManager
import cn.nordalix.keyprocedure.manager.CategoryManager
import cn.nordalix.keyprocedure.manager.CheckAreaItemManager
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService
import cn.nordalix.keyprocedure.manager.TaskRoleHelper
import cn.nordalix.keyprocedure.domain.biz.CheckAreaItem
import cn.nordalix.keyprocedure.ui.fragement.dialog.CheckTrackPlanDialogFragment
import cn.nordalix.keyprocedure.ui.fragement.dialog.RequestCheckAreaPlanDialogFragment
import cn.nordalix.keyprocedure.adapter.CheckAreaAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CheckTrackActivity : LegacyTitleActivity() {
    /**
     * Read from the "PROJECT_ID" extra in initViews; getLongExtra falls back to
     * Constants.INVALID_LONG_VALUE, so the field is non-null after that point.
     */
    private var projectId: Long? = null
    private lateinit var binding: CategoryAreaBinding
    /**
     * Stays null until the category picker returns; startBatchCheck refuses to run while it is
     * null.
     */
    private var categoryKey: String? = null
    /**
     * A null value means no area is chosen. setCategory resets it to null when the newly chosen
     * category has no tasks in this area.
     */
    private var selectedAreaId: Long? = null
    private lateinit var requestCheckAreaAdapter: CheckAreaAdapter
    /**
     * Written on the IO thread inside loadCheckTasks and read on the main thread in onComplete,
     * after the Completable finishes.
     */
    private var checkAreaItems: List<CheckAreaItem>? = null
    /**
     * The same map instances are passed to the adapter and to every plan dialog. fillStatusCounts
     * fills them, and openCheckDetail reads them with a default of 0 for unknown ids.
     */
    private val areaStatusMap = LongSparseArray<Int>()
    private val areaCountMap = LongSparseArray<Int>()
    /**
     * When true, the batch bar is shown and the batch menu item is hidden; only setBatchCheckMode
     * changes it.
     */
    private var batchCheckMode = false
    /**
     * Computed once in initViews from the user's role types and never recomputed.
     */
    private var canBatchCheck = false
    /**
     * Holds the latest load so that a new load, or onDestroy, disposes of a load still running.
     */
    private var loadDisposable: Disposable? = null

    companion object {
        /**
         * The extra key must match the one initViews reads.
         */
        fun start(context: Context, projectId: Long?) {
            val intent = Intent(context, CheckTrackActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.keyprocedure_activity_check_track, null, false)
        setContentView(binding.root)

        initViews()
    }

    private fun initViews() {
        // The default keeps the projectId!! on the next line from throwing when the extra is
        // missing.
        projectId = intent.getLongExtra("PROJECT_ID", Constants.INVALID_LONG_VALUE)
        val userRoles = TaskRoleHelper.getInstance().getUserRoleTypes(projectId!!, UserPreferences.getInstance().userId)
        // Only users holding role type 20 get the batch-check menu item, which
        // onPrepareOptionsMenu checks.
        canBatchCheck = userRoles.contains(20)

        setToolbarTitleRes(R.string.keyprocedure_check_track)

        binding.layoutSelectCategory.setOnClickListener {
            SelectCategoryActivity.start(this, projectId, categoryKey)
        }
        binding.layoutSelectArea.setOnClickListener {
            SelectRootAreaActivity.start(this, projectId, categoryKey)
        }
        // A zero delay still defers the launch to a later main-thread message, so the category
        // picker opens only after onCreate has finished.
        binding.tvSelectCategoryResult.postDelayed({
            SelectCategoryActivity.start(this@CheckTrackActivity, projectId, categoryKey)
        }, 0)
        // onAreaCountChanged sends a tapped area and its count into openCheckDetail; onChanged
        // keeps the selected-count label on the batch button current.
        requestCheckAreaAdapter = CheckAreaAdapter(this, null, 1, object : CheckAreaAdapter.OnAreaSelectListener {
            override fun onAreaCountChanged(areaId: Long, count: Int) {
                openCheckDetail(areaId, count)
            }

            override fun onChanged() {
                refreshBatchCheckButton()
            }
        })
        binding.rvAreaList.adapter = requestCheckAreaAdapter
        binding.rvAreaList.layoutManager = LinearLayoutManager(this)
        requestCheckAreaAdapter.addChildClickViewIds(R.id.tv_show_by_plan) // 针对列表中条目的点击监听
        requestCheckAreaAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.tv_show_by_plan) {
                    // position indexes the adapter's current data, which is the list set in
                    // onComplete of loadCheckTasks.
                    val item = requestCheckAreaAdapter.data[position] as CheckAreaItem
                    // The dialog gets the shared status and count maps plus the current selection.
                    // Its callbacks write the selection and batch mode back into this activity
                    // when it closes.
                    val planDialog = CheckTrackPlanDialogFragment(item.getTitleArea(), areaStatusMap, requestCheckAreaAdapter.selectedIds, item.getHasTaskSubAreaIdList(), areaCountMap, batchCheckMode, object : CheckTrackPlanDialogFragment.SelectionCallback {
                        override fun onDismissed(newSelectedIdSet: HashSet<Long>, batchCheckMode: Boolean) {
                            requestCheckAreaAdapter.setSelectedIds(newSelectedIdSet)
                            // A full refresh is used because any number of selections may have
                            // changed inside the dialog.
                            requestCheckAreaAdapter.notifyDataSetChanged()
                            this@CheckTrackActivity.setBatchCheckMode(batchCheckMode)
                        }

                        override fun onBatchCheck(selectedSubAreaIdList: List<Long>) {
                            startBatchCheck(selectedSubAreaIdList.toMutableList())
                        }

                        override fun onSubAreaSelected(subAreaId: Long) {
                            // Sub-areas missing from the map get status 0, which makes
                            // openCheckDetail show the "not requested yet" toast.
                            val status = areaStatusMap.get(subAreaId, 0)
                            openCheckDetail(subAreaId, status)
                        }
                    })
                    planDialog.show(supportFragmentManager, RequestCheckAreaPlanDialogFragment::class.java.getSimpleName())
                }
            }
        })
        binding.btnDoBatchCheck.setOnClickListener {
            // Passes a mutable copy of the adapter's selected ids, so later changes to the
            // selection don't affect this call.
            startBatchCheck(requestCheckAreaAdapter.selectedIds.toMutableList())
        }
        // Sets the label before any data loads, so it shows a count of 0 at first.
        refreshBatchCheckButton()
        binding.btnCancelBatchCheck.setOnClickListener {
            requestCheckAreaAdapter.clearSelection()
            setBatchCheckMode(false)
        }
        // Init mode views
        setBatchCheckMode(batchCheckMode)
    }

    private fun refreshBatchCheckButton() {
        // The label is formatted with the number of selected ids, so it must be refreshed after
        // each selection change or data reload.
        binding.btnDoBatchCheck.text = getString(R.string.keyprocedure_batch_check_select_count, requestCheckAreaAdapter.selectedIds.size)
    }

    private fun loadCheckTasks() {
        // Both queries and the status fill run on Schedulers.io(). Their results go only into
        // fields, which the observer then reads on the main thread.
        Completable.create(CompletableOnSubscribe { e ->
            val tasks = KeyProTaskService.getInstance().queryTasksForCategory(projectId, selectedAreaId, categoryKey, false)
            checkAreaItems = CheckAreaItemManager.getInstance().queryCheckAreaItems(categoryKey, selectedAreaId, tasks)
            CheckAreaItemManager.getInstance().fillStatusCounts(checkAreaItems, tasks, areaStatusMap, areaCountMap)
            e.onComplete()
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // Disposing of the previous load stops an older, slower result from
                        // overwriting a newer one in onComplete.
                        loadDisposable?.dispose()
                        loadDisposable = d
                        // onSubscribe runs on the subscribing thread, which is the main thread
                        // here, so showing the dialog from it works.
                        LoadingDialog.getInstance().show(this@CheckTrackActivity)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        LoadingDialog.getInstance().dismiss()
                        // Falls back to toString() when the exception has no message.
                        ToastUtil.showToast(this@CheckTrackActivity, e.message ?: e.toString())
                    }

                    override fun onComplete() {
                        // Pushes the freshly filled list and maps into the adapter; the batch
                        // label and open dialogs are then updated to match.
                        requestCheckAreaAdapter.setData(checkAreaItems, areaStatusMap, areaCountMap)
                        refreshBatchCheckButton()
                        refreshPlanDialogs()
                        LoadingDialog.getInstance().dismiss()
                    }
                })
    }

    /**
     * Finds open plan dialogs by type, not by tag, and gives each one the refreshed maps before it
     * redraws.
     */
    private fun refreshPlanDialogs() {
        val fragments = this.supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is CheckTrackPlanDialogFragment) {
                fragment.updateAreaStatusMaps(areaStatusMap, areaCountMap)
                fragment.refreshPlan()
            }
        }
    }

    /**
     * Checks the category, then the area, then that the list is not empty, and shows a toast for
     * the first one missing. The task query runs on the calling main thread.
     */
    private fun startBatchCheck(selectedCheckAreaList: MutableList<Long>) {
        if (categoryKey == null) {
            ToastUtil.showFormattedToast(this, getString(R.string.keyprocedure_please_select_category))
            return
        }
        if (selectedAreaId == null) {
            ToastUtil.showFormattedToast(this, getString(R.string.keyprocedure_please_select_area))
            return
        }
        if (selectedCheckAreaList.isEmpty()) {
            ToastUtil.showFormattedToast(this, getString(R.string.keyprocedure_at_least_select_one_check_area))
            return
        }
        val tasks = KeyProTaskService.getInstance().queryTasksForAreas(projectId, categoryKey, selectedCheckAreaList, 1, true)
        // If none of the selected areas yields a task from this query, a toast is shown and no
        // screen opens.
        if (tasks.isEmpty()) {
            ToastUtil.showToast(this, R.string.keyprocedure_has_no_task_can_operator)
        } else {
            CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(tasks))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing CATEGORY_KEY becomes an empty string, which is still passed to setCategory.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            setCategory(data!!.getStringExtra("CATEGORY_KEY") ?: "")
        }
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // A missing AREA_ID becomes Constants.INVALID_LONG_VALUE, which setSelectedArea
            // accepts as it is.
            setSelectedArea(data!!.getLongExtra("AREA_ID", Constants.INVALID_LONG_VALUE))
        }
        // Request 18 reloads only when the result code is 2, not RESULT_OK.
        if (requestCode == 18 && resultCode == 2) {
            loadCheckTasks()
        }
    }


    // Batch check related methods
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.keyprocedure_menu_batch_check_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is visible only when batch mode is off and canBatchCheck is true;
        // invalidateOptionsMenu in setBatchCheckMode triggers this method again.
        menu?.findItem(R.id.action_batch_check)?.isVisible = !batchCheckMode && canBatchCheck
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_batch_check -> {
                setBatchCheckMode(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setBatchCheckMode(on: Boolean) {
        batchCheckMode = on
        // Invalidating the menu makes onPrepareOptionsMenu run again so the batch item hides or
        // shows to match.
        invalidateOptionsMenu()
        binding.llBatchCheckRoot.visibility = if (on) View.VISIBLE else View.GONE
        // The adapter's select-all control appears only while batch mode is on.
        requestCheckAreaAdapter.setSelectAllVisible(on)
    }


    // Category & Area related
    private fun setCategory(categoryKey: String) {
        // When an area is already chosen, the new category is checked against it first. If that
        // area has no task for the category, the area is cleared and its label reset. With no area
        // left, the area picker is launched (deferred); otherwise tasks reload right away.
        this.categoryKey = categoryKey
        val category = CategoryManager.getInstance().loadCategory(this.categoryKey)
        binding.tvSelectCategoryResult.text = category.getName()

        if (selectedAreaId != null) {
            //检查区域是否有隶属该类型的任务
            val hasTaskForCategory = KeyProTaskService.getInstance().hasTaskForCategory(projectId, selectedAreaId, this.categoryKey, false)
            if (!hasTaskForCategory) {
                selectedAreaId = null
                binding.tvSelectAreaResult.text = getString(R.string.please_select)
            }
        }
        if (selectedAreaId == null) {
            binding.tvSelectCategoryResult.postDelayed({ SelectRootAreaActivity.start(this@CheckTrackActivity, projectId, this.categoryKey) }, 0)
        } else {
            loadCheckTasks()
        }
    }

    private fun setSelectedArea(areaId: Long?) {
        // Always reloads, even when the same area is chosen again.
        selectedAreaId = areaId
        val area = AreaManager.getInstance().loadArea(selectedAreaId)
        binding.tvSelectAreaResult.text = area.getName()
        loadCheckTasks()
    }

    // Track detail related
    private fun openCheckDetail(areaId: Long, count: Int) {
        when (count) {
            1, 2 -> {
                val allTaskList = KeyProTaskService.getInstance().queryTasksForAreas(projectId, categoryKey, listOf(areaId), count, false)
                if (allTaskList.size == 1) {
                    CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(allTaskList))
                } else {
                    // 指定区域，加载任务
                    val uploadTasks = KeyProTaskService.getInstance().queryTasksForAreas(projectId, categoryKey, listOf(areaId), count, true)
                    // 如果该区域下没有可操作任务
                    if (uploadTasks.isEmpty()) {
                        val workModuleTasks = ArrayList<KeyProTask>()
                        for (task in allTaskList) {
                            // Example: tasks A(work 1, check 3, spot 1) and B(work 1, check 1,
                            // spot 3) with no operable task. This filter is empty, so the next
                            // filter opens A alone.
                            if (task.work_status == 3) {
                                workModuleTasks.add(task)
                            }
                        }
                        if (workModuleTasks.isNotEmpty()) {
                            CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(workModuleTasks))
                            return
                        }

                        val checkModuleTasks = ArrayList<KeyProTask>()
                        for (task in allTaskList) {
                            if (task.check_status == 3 && task.spot_check_status != 3) {
                                checkModuleTasks.add(task)
                            }
                        }
                        if (checkModuleTasks.isNotEmpty()) {
                            CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(checkModuleTasks))
                            return
                        }

                        val spotCheckModuleTasks = ArrayList<KeyProTask>()
                        for (task in allTaskList) {
                            if (task.spot_check_status == 3) {
                                spotCheckModuleTasks.add(task)
                            }
                        }
                        if (spotCheckModuleTasks.isNotEmpty()) {
                            CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(spotCheckModuleTasks))
                            return
                        }

                        if (allTaskList.isEmpty()) {
                            ToastUtil.showToast(this, R.string.keyprocedure_has_no_task_can_operator)
                            return
                        }
                        // 排序选取最新的
                        allTaskList.sortWith(compareByDescending { it.update_at })
                        // Unlike the other branches, this passes one task object instead of a list
                        // of ids.
                        CheckDetailActivity.startWithTask(this, allTaskList[0])
                    } else {
                        CheckDetailActivity.startWithTasks(this, KeyProTaskService.getInstance().getTaskIds(uploadTasks))
                    }
                }
            }

            // the area has not been requested for check yet
            0 -> {
                ToastUtil.showFormattedToast(this, getString(R.string.keyprocedure_area_item_did_not_request_check_yet))
            }
        }
    }

    override fun onDestroy() {
        // Disposing here keeps onComplete from touching views after the activity is destroyed; the
        // loading dialog is dismissed in case a load was still running.
        loadDisposable?.dispose()
        LoadingDialog.getInstance().dismiss()
        super.onDestroy()
    }

    /**
     * Returning false leaves statistics enabled for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
