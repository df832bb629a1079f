/*
 * Lists the necessary-check logs of one task and area and lets the user mark a check item done. An
 * item can be marked as having no problem through a confirm dialog (status 1), or by adding an
 * issue for it (status 2, saved when the issue screen returns). The presenter resolves the task
 * and area from the intent extras, loads the log list and saves items. refresh replaces the
 * adapter's data with a fresh load. Each save sets RESULT_OK so the caller can tell something
 * changed.
 */
package cn.nordalix.house.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.R
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenter
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenterImpl
import cn.nordalix.house.necessarylog.presenter.RefreshCallback
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.house.ui.adapter.CategoryNecessaryLogAdapter
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.constant.BaseConstant

class CategoryNecessaryActivity : LegacyTitleActivity(), RefreshCallback {
    lateinit var mPresenter: CategoryNecessaryLogPresenter
    private lateinit var task: HouseTask
    private lateinit var area: Area

    private var selectedItem: CheckItem? = null
    private lateinit var adapter: CategoryNecessaryLogAdapter

    /**
     * Must run before initRecyclerView, whose refresh call uses mPresenter, task and area. Missing
     * extras pass LONG_INVALID_NUMBER to the presenter.
     */
    private fun initTaskAndArea() {
        mPresenter = CategoryNecessaryLogPresenterImpl(this)
        task = mPresenter.getTask(intent.getLongExtra("TASK_ID", BaseConstant.LONG_INVALID_NUMBER))
        area = mPresenter.getArea(intent.getLongExtra("AREA_ID", BaseConstant.LONG_INVALID_NUMBER))
    }

    private fun initRecyclerView() {
        val categoryNecessaryLogList = ArrayList<CategoryNecessaryLogVO>()
        // The adapter starts empty and is filled by the refresh at the end of this method.
        adapter = CategoryNecessaryLogAdapter(categoryNecessaryLogList, false)
        adapter.addChildClickViewIds(R.id.tv_check_with_no_problem, R.id.tv_check_after_problem, R.id.tv_log_detail)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val vo = adapter.getItem(position) as CategoryNecessaryLogVO
            when (view.id) {
                R.id.tv_check_with_no_problem -> showFinishHintDialog(vo.checkItem)
                R.id.tv_check_after_problem -> startIssueAdd(vo.checkItem)
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 106) {
            if (resultCode == 11) {
                // an issue was added for the item: record it as checked with a problem
                mPresenter.saveCheckItem(task.task_id, area.id, selectedItem!!, 2)
                setResult(Activity.RESULT_OK)
                refresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_category_necessary)
        setToolbarTitleRes(R.string.building_category_necessary)
        initTaskAndArea()
        initRecyclerView()
    }

    override fun refresh() {
        val voList = mPresenter.loadNecessaryLogs(task, area)
        adapter.setNewData(voList.toMutableList())
    }


    /**
     * Only the positive button saves the item with status 1; cancel just closes the dialog.
     * builder.show() displays the dialog, and the shown dialog is passed to VdsAgent together with
     * the builder.
     */
    private fun showFinishHintDialog(checkItem: CheckItem) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hint)
        builder.setMessage(R.string.building_hint_category_must_check_finish)
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            mPresenter.saveCheckItem(task.task_id, area.id, checkItem, 1)
            setResult(Activity.RESULT_OK)
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        VdsAgent.showAlertDialogBuilder(builder, builder.show())
    }

    private fun startIssueAdd(checkItem: CheckItem) {
        IssueAddActivity.startWithCheckItem(this, task.task_id, area.id, checkItem.key, 106)
        // Kept so that onActivityResult knows which item the new issue belongs to.
        selectedItem = checkItem
    }

    /**
     * Returning false leaves statistics enabled for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
