/*
 * Lists the category paths under one root category of a polling task. From it the user can open a
 * leaf's check results or set the check status of many leaves at once. The task info and the root
 * category key arrive as intent extras written by start. The task and the root category are then
 * looked up lazily through the presenter, so the presenter must exist before anything touches
 * them. The presenter loads the paths and hands them back through showCategoryPaths. The batch
 * actions write statuses through the presenter and then reload the whole list.
 */
package cn.nordalix.polling.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.polling.R
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.category.CategoryPathPresenter
import cn.nordalix.polling.category.CategoryPathPresenterImpl
import cn.nordalix.polling.category.CategoryPathView
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.category.adapter.CategoryPathAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog

import kotlinx.android.synthetic.main.polling_activity_category_leaf.*

class CategoryLeafActivity : LegacyTitleActivity(), CategoryPathView {

    // Read from the extra that start writes; if the extra is missing or of another type, the cast
    // throws on first access.
    private val mTaskInfo by lazy {
        val taskInfo = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        taskInfo
    }

    // Resolved on first use through mPresenter, so it must not be read before onCreate assigns the
    // presenter.
    private val mTask by lazy {
        mPresenter.getTask(mTaskInfo.taskId)
    }

    private val mRootCategory by lazy {
        // A missing extra falls back to an empty key, which is passed to the presenter unchanged.
        val categoryKey = intent.getStringExtra("CATEGORY_KEY") ?: ""
        mPresenter.getCategoryByKey(categoryKey)
    }

    // True while the batch button bar is shown; leaf clicks are ignored in this mode.
    private var mBatchMode: Boolean = false

    // Kept from onCreateOptionsMenu so that setBatchMode can retitle the batch item later.
    private lateinit var mMenu: Menu

    // Row whose leaf was opened in the check-result screen; -1 means none, and onStart refreshes
    // that row and resets this to -1.
    private var mPendingPosition: Int = -1

    private lateinit var mAdapter: CategoryPathAdapter

    lateinit var mPresenter: CategoryPathPresenter

    private fun showSelectCategoryHint() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hint)
        builder.setMessage(R.string.polling_please_select_category)
        // The shared listener only dismisses, so the hint has no other effect.
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        builder.show()
    }

    // Switches the menu item title between cancel and batch, shows or hides the ll_batch bar, and
    // passes the mode to the adapter's editable flag.
    private fun setBatchMode(batchMode: Boolean) {
        val batchMI = mMenu.findItem(R.id.action_batch) as MenuItem
        if (batchMode) {
            mBatchMode = true
            batchMI.setTitle(getString(R.string.cancel))
            val llBatch = findViewById<LinearLayout>(R.id.ll_batch)
            llBatch.visibility = View.VISIBLE
        } else {
            mBatchMode = false
            batchMI.setTitle(getString(R.string.batch))
            val llBatch = findViewById<LinearLayout>(R.id.ll_batch)
            llBatch.visibility = View.GONE
        }
        mAdapter.setEditable(mBatchMode)
    }

    // Rebuilds a single row instead of reloading the list. The row's leaf categories and its
    // father category go to the presenter, which builds a fresh path VO that replaces the row in
    // place.
    private fun refreshPathItem(position: Int) {
        val pathVO = mAdapter.getItem(position)!!
        val fatherCategory = pathVO.fatherCategory
        val leafVOList = pathVO.categoryLeafs
        val children = mutableListOf<Category>()
        for (leafVO in leafVOList) {
            children.add(leafVO.category)
        }

        val lastPathVO = mPresenter.buildPathVO(mTask.id, fatherCategory, children)
        mAdapter.setData(position, lastPathVO)
    }

    private fun reloadCheckResults() {
        mPresenter.loadLeafCategories(mTaskInfo.taskId, mRootCategory.key)
    }

    // Check result status: 1 is a full mark, 0 is no need to check
    private fun batchFullMark(checkResultList: List<PollingCategoryCheckResult>) {
        // An empty selection only shows the select-category hint and writes nothing.
        if (checkResultList.isEmpty()) {
            showSelectCategoryHint()
            return
        }

        // Results already at 1 need no write; for example, statuses [1, 0, -1] leave only the 0
        // and -1 entries.
        val notFullCheckResultList = mutableListOf<PollingCategoryCheckResult>()
        for (checkResult in checkResultList) {
            if (checkResult.status != 1) {
                notFullCheckResultList.add(checkResult)
            }
        }

        // If every selected result is already 1, nothing is written, but the success toast still
        // shows.
        if (notFullCheckResultList.isNotEmpty()) {
            // Only -1 and 0 may be raised to a full mark. Any other status aborts the whole batch
            // with a hint before anything is written.
            val legalStatusList: MutableList<Int> = mutableListOf()
            legalStatusList.add(-1)
            legalStatusList.add(0)
            for (checkResult in notFullCheckResultList) {
                if (!legalStatusList.contains(checkResult.status)) {
                    val hint = getString(R.string.polling_hint_batch_full_mark)
                    showHint(hint)
                    return
                }
            }

            val categoryKeyList: MutableList<String> = mutableListOf()
            for (checkResult in notFullCheckResultList) {
                categoryKeyList.add(checkResult.category_key)
            }
            // A single presenter call writes status 1 for all collected keys.
            mPresenter.checkCategories(mTaskInfo.taskId, categoryKeyList, 1)
        }

        // Leaves batch mode and reloads from the presenter so the rows show the new statuses.
        ToastUtil.showToast(this, R.string.do_successfully)
        setBatchMode(false)
        reloadCheckResults()
    }

    // Works like batchFullMark but targets status 0, and only -1 may change. For example, [0, -1]
    // writes 0 for the -1 entry, while [0, 1] shows the hint and writes nothing.
    private fun batchNoNeedCheck(checkResultList: List<PollingCategoryCheckResult>) {
        if (checkResultList.isEmpty()) {
            showSelectCategoryHint()
            return
        }

        val noNeedCheckResultList = mutableListOf<PollingCategoryCheckResult>()
        for (checkResult in checkResultList) {
            if (checkResult.status != 0) {
                noNeedCheckResultList.add(checkResult)
            }
        }

        if (noNeedCheckResultList.isNotEmpty()) {
            for (checkResult in noNeedCheckResultList) {
                if (checkResult.status != -1) {
                    val hint = getString(R.string.polling_hint_batch_no_need_check)
                    showHint(hint)
                    return
                }
            }

            val categoryKeyList: MutableList<String> = mutableListOf()
            for (checkResult in noNeedCheckResultList) {
                categoryKeyList.add(checkResult.category_key)
            }
            mPresenter.checkCategories(mTaskInfo.taskId, categoryKeyList, 0)
        }

        ToastUtil.showToast(this, R.string.do_successfully)
        setBatchMode(false)
        reloadCheckResults()
    }

    private fun initViews() {
        setToolbarTitleText(mRootCategory.name)
        val pathShowVOList: MutableList<CategoryPathShowVO> = mutableListOf()
        // The adapter starts empty; its rows arrive later through showCategoryPaths.
        mAdapter = CategoryPathAdapter(this, pathShowVOList, object : CategoryClickListener {
            override fun onLeafClicked(vo: CategoryLeafShowVO, position: Int) {
                if (mBatchMode) {
                    return
                }

                // Remembered so that onStart can refresh just this row once the check-result
                // screen closes.
                mPendingPosition = position
                CategoryCheckResultActivity.start(activityContext, mTaskInfo, vo.category.key)
            }

            override fun onPathClicked(vo: CategoryPathShowVO, position: Int) {

            }
        })
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        // Both buttons pass the adapter's current check results to the matching batch action.
        btn_full_mark.setOnClickListener { batchFullMark(mAdapter.getCheckResults()) }
        btn_no_need_check.setOnClickListener { batchNoNeedCheck(mAdapter.getCheckResults()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_category_leaf)
        // Must come before initViews and reloadCheckResults, because the lazy task and root
        // category lookups go through mPresenter.
        mPresenter = CategoryPathPresenterImpl(this)
        initViews()
        reloadCheckResults()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mMenu = menu
        // The menu is stored even when canCheck fails, but the batch item is then never inflated,
        // so only users the presenter allows to check can enter batch mode.
        if (mPresenter.canCheck(mTask, mRootCategory.key, mTaskInfo.roleList)) {
            menuInflater.inflate(R.menu.polling_menu_batch_action, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_batch -> {
                setBatchMode(!mBatchMode)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on first launch, where the -1 value skips the refresh.
        if (mPendingPosition >= 0) {
            refreshPathItem(mPendingPosition)
            mPendingPosition = -1
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    // Presenter callback that replaces the adapter's whole list.
    override fun showCategoryPaths(result: List<CategoryPathShowVO>) {
        mAdapter.setList(result)
    }

    private fun showHint(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hint)
        builder.setMessage(message)
        // A null listener still closes the dialog when the button is clicked, as is the default
        // for AlertDialog buttons.
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    companion object ActivityLauncher {
        /**
         * These extra keys must match the ones read by mTaskInfo and mRootCategory.
         */
        fun start(context: Context, taskInfo: TaskInfoBO, categoryKey: String) {
            val intent = Intent(context, CategoryLeafActivity::class.java)
            intent.putExtra("TASK_INFO", taskInfo)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            context.startActivity(intent)
        }
    }
}
