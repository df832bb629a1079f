/*
 * Screen where measure data is entered for one area under a measure-type top category. onCreate
 * reads the task, top category key and area id from the intent, builds the presenter and the row
 * adapter, and loads the categories. loadCategories reads the area's stored comma-separated
 * selection and either opens the multi-choice dialog or hands the keys to the presenter, whose
 * callbacks fill the adapter. Deleting a zone or requesting its issue goes through the presenter
 * or another screen. Returning from those screens with certain result codes reloads the rows.
 */
package cn.nordalix.polling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.R
import cn.nordalix.polling.adapter.CategoryAdapter
import cn.nordalix.polling.biz.service.zone.PollingZoneRuleService
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.vo.CategoryDataVO
import cn.nordalix.polling.entity.vo.ZoneDisplayVO
import cn.nordalix.polling.issue.presenter.CategoryDataPresenter
import cn.nordalix.polling.issue.presenter.CategoryView
import cn.nordalix.polling.ui.widget.measure.ZoneDisplayView
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog

import com.alibaba.android.arouter.launcher.ARouter

import common.base.constant.BizConstant

/**
 * Measure data of one area for a measure-type top category: one row per category selected for the area, its
 * zones with their groups and points. The values are saved as they are entered (the zone views save their
 * results); a zone that fails its check carries an issue, opened from the zone.
 */
class MeasureInputActivity : LegacyTitleActivity(), CategoryView, ZoneDisplayView.OperationZoneListener {

    private lateinit var presenter: CategoryDataPresenter
    private lateinit var adapter: CategoryAdapter
    private lateinit var taskInfo: TaskInfoBO
    private lateinit var categoryKey: String
    /**
     * This holds the invalid marker until onCreate reads the extra, and keeps it if AREA_ID is
     * missing.
     */
    private var areaId = BizConstant.LONG_INVALID_NUMBER

    override fun isStatisticsDisabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_measure_input)
        // The cast throws if TASK_INFO is missing, so callers must always pass it.
        taskInfo = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        categoryKey = intent.getStringExtra("CATEGORY_KEY") ?: ""
        areaId = intent.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        presenter = CategoryDataPresenter(this)
        setToolbarTitleText(presenter.getTaskUuid(areaId))

        adapter = CategoryAdapter(mutableListOf(), presenter, this)
        // This is the only child view registered, so the child click listener below handles only
        // that view.
        adapter.addChildClickViewIds(R.id.tv_add_zone)
        adapter.setOnItemChildClickListener { _, _, position ->
            presenter.addCategoryIssue(taskInfo, areaId, adapter.getItem(position).category.key, position)
        }
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        findViewById<Button>(R.id.btn_select_multi_category).setOnClickListener { selectCategories() }
        loadCategories()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's onEvent runs after the activity's own teardown.
        presenter.onEvent()
    }

    /**
     * Empty parts are dropped: "a,,b" gives [a, b], and an empty string gives an empty list.
     */
    private fun selectedCategoryKeys(): List<String> =
            presenter.getMeasureSelectArea(taskInfo.taskId, categoryKey, areaId).selected_category
                    .split(",").filter { it.isNotEmpty() }

    /**
     * Shows the area's selected categories; with none selected yet the choice opens first.
     */
    private fun loadCategories() {
        val keys = selectedCategoryKeys()
        // With nothing stored yet, the dialog opens instead of loading any rows.
        if (keys.isEmpty()) {
            selectCategories()
        } else {
            presenter.addIssuePhotos(taskInfo, areaId, keys)
        }
    }

    /**
     * The measure categories of the top category (leaves with a zone rule); the checked ones are stored as the
     * area's selection.
     */
    private fun selectCategories() {
        val ruleService = ARouter.getInstance().navigation(PollingZoneRuleService::class.java)
        // Only leaf categories under the top category's path are queried.
        val condition = CategoryFilterCondition().apply {
            categoryKeyInPath = categoryKey
            leaf = true
        }
        val categories = ARouter.getInstance().navigation(CategoryBaseService::class.java).queryCategories(condition)
                .filter { ruleService.findByCategoryKey(it.key) != null }
        val selected = selectedCategoryKeys()
        // Indices match categories, so the stored keys come up pre-checked.
        val checked = BooleanArray(categories.size) { selected.contains(categories[it].key) }
        AlertDialog.Builder(this)
                .setTitle(R.string.select_category)
                .setMultiChoiceItems(categories.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                    checked[which] = isChecked
                }
                .setPositiveButton(R.string.ok) { _, _ ->
                    val keys = categories.filterIndexed { index, _ -> checked[index] }.joinToString(",") { it.key }
                    presenter.reportIssue(taskInfo.taskId, categoryKey, areaId, keys)
                    // The keys are read back through selectedCategoryKeys after reportIssue rather
                    // than taken from keys; cancelling skips both calls.
                    presenter.addIssuePhotos(taskInfo, areaId, selectedCategoryKeys())
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showCategoryList(categoryList: List<CategoryDataVO>) {
        adapter.setList(categoryList)
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        ToastUtil.showFormattedToast(this, throwable.message ?: "")
    }

    override fun showCategoryData(categoryData: CategoryDataVO, groupId: Int) {
        // groupId is used directly as the adapter row index.
        adapter.setData(groupId, categoryData)
    }

    override fun onZoneChanged() {
    }

    override fun onZoneDeleted(zoneDisplayVO: ZoneDisplayVO?) {
        val vo = zoneDisplayVO ?: return
        AlertDialog.Builder(this)
                .setMessage(R.string.measure_confirm_to_delete_this_zone)
                .setPositiveButton(R.string.ok) { _, _ ->
                    presenter.deleteIssue(vo.zone.uuid)
                    val key = vo.zone.category_key
                    // If no row has the key, indexOfFirst gives -1, and that value is passed on as
                    // is.
                    val position = adapter.data.indexOfFirst { it.category.key == key }
                    presenter.removeCategoryIssue(taskInfo, areaId, key, position)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * An issue still open to change is placed (position or description); any other is viewed.
     */
    override fun onIssueRequested(zoneDisplayVO: ZoneDisplayVO?) {
        val vo = zoneDisplayVO ?: return
        // The issue is looked up by the zone's own uuid; if none is found, nothing opens.
        val issue = presenter.findIssueByUuid(vo.zone.uuid) ?: return
        if (presenter.canModifyIssue(issue)) {
            BreakIssuePositionActivity.start(this, taskInfo, issue.uuid, areaId, vo.zone.category_key)
        } else {
            // Request code 106 is the one onActivityResult checks for this screen.
            ViewIssueActivity.start(this, taskInfo, issue.uuid, 106)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // && binds tighter than ||, so rows reload for request 200 with result 10, or request 106
        // with results 10 to 12. For example, 106 with 11 reloads, but 200 with 11 does not.
        if (requestCode == 200 && resultCode == 10 || requestCode == 106 && resultCode in 10..12) {
            loadCategories()
        }
    }
}
