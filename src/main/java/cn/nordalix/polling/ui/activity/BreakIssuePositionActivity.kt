/*
 * Records where a broken issue sits in a task area, either by marking a point on the area's plan
 * drawing or, when the area has no drawing, by typing a text description. onCreate gets the area
 * from the presenter and uses its drawing hash to choose a mode, then shows either the plan view
 * or the description field. The plan view writes the confirmed point into posX and posY, and once
 * the plan has loaded it overlays earlier issue positions for the same task and area. The confirm
 * menu action builds the save objects from those coordinates or from the text, hands them to the
 * presenter, and returns result 10 to the caller that used request code 200.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.biz.presenter.issue.IssueBaseView
import cn.nordalix.polling.biz.presenter.issue.IssuePresenter
import cn.nordalix.polling.biz.presenter.issue.IssuePresenterImpl
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.ui.widget.planview.PlanView
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.planview.BasePlanView
import common.base.constant.BaseConstant
import common.base.util.keyboard.KeyboardUtils
import framework.service.core.api.locator.ServiceLocator

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.polling_activity_break_issue_position.*

import java.util.concurrent.TimeUnit

class BreakIssuePositionActivity : LegacyTitleActivity(), IssueBaseView {

    /**
     * Created in initArea during onCreate; onDestroy calls onEvent on it.
     */
    lateinit var mPresenter: IssuePresenter

    private lateinit var mArea: Area

    /**
     * True when the area's drawing_md5 is non-empty; refreshViewState and saveIssue both branch on
     * it to pick plan mode or description mode.
     */
    private var hasDrawing = false

    /**
     * Holds the delayed keyboard-open subscription so onDestroy can dispose it before the timer
     * fires.
     */
    private var mKeyboardTimer: Disposable? = null

    /**
     * Read lazily from the extras that Launcher.start puts in the intent; the string extras below
     * fall back to an empty string when absent.
     */
    private val mTaskInfo: TaskInfoBO by lazy {
        intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
    }

    private val mCategoryKey: String by lazy {
        intent.getStringExtra("CATEGORY_KEY") ?: ""
    }

    private val mIssueUuid: String by lazy {
        intent.getStringExtra("ISSUE_UUID") ?: ""
    }

    /**
     * Last point confirmed on the plan view; if the user never confirms a point, saveIssue stores
     * 0 and 0.
     */
    private var posX = 0
    private var posY = 0

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.polling_activity_break_issue_position)
        setToolbarTitleRes(R.string.polling_mark_issue)

        initArea()
        refreshViewState()
    }

    /**
     * Inflates the confirm action menu, then returns whatever the superclass returns for the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu) =
            menuInflater.inflate(R.menu.menu_confirm_action, menu)
                    .let { super.onCreateOptionsMenu(menu) }

    override fun onDestroy() {
        super.onDestroy()
        mKeyboardTimer?.dispose()
        mPresenter.onEvent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_confirm -> {
                saveIssue()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initArea() {
        mPresenter = IssuePresenterImpl(this)
        // AREA_ID defaults to BaseConstant.LONG_INVALID_NUMBER when the intent lacks it.
        mArea = mPresenter.getArea(intent.getLongExtra("AREA_ID", BaseConstant.LONG_INVALID_NUMBER))

        hasDrawing = mArea.drawing_md5.isNotEmpty()
    }

    private fun refreshViewState() {
        if (hasDrawing) {
            // In plan mode the hint includes the category's whole path name, built from
            // CATEGORY_KEY.
            tv_hint.text = getString(R.string.polling_break_issue_exist_area_hint, mPresenter.getCategoryWholePathName(mCategoryKey))
        } else {
            tv_hint.text = getString(R.string.polling_break_issue_no_area_hint)
        }

        if (hasDrawing) {
            plan_view.visibility = View.VISIBLE
            et_desc.visibility = View.GONE
            initPlanView()
        } else {
            plan_view.visibility = View.GONE
            et_desc.visibility = View.VISIBLE

            // Open the soft keyboard for the description field after 500 ms
            mKeyboardTimer = Completable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Completable.timer emits on RxJava's computation scheduler, so the
                        // keyboard call is posted back onto the view's UI thread.
                        et_desc.post { KeyboardUtils.showSoftInput(et_desc) }
                    }
        }
    }

    private fun initPlanView() {
        val path = mPresenter.getFilePathByMd5(mArea.drawing_md5)
        // If the plan file is not on disk, it shows a toast and returns before any listener is
        // attached or the plan is loaded.
        if (!FileUtils.isRegularFile(path)) {
            ToastUtil.showToast(this, R.string.can_not_find_plan_file)
            return
        }

        plan_view.setOnPositionConfirmListener(object : PlanView.OnPositionConfirmListener {
            // Only the coordinates are kept; positionIsEdited and bmpId are ignored.
            override fun onPositionConfirm(finalPosition: Point, positionIsEdited: Boolean, bmpId: Long?) {
                posX = finalPosition.x
                posY = finalPosition.y
            }
        })

        plan_view.setLoadPlanListener(object : BasePlanView.LoadPlanListener {
            override fun onLoadFailed() {
                ToastUtil.showToast(activityContext, R.string.can_not_find_plan_file)
            }

            override fun onImageError() {
                ToastUtil.showToast(activityContext, R.string.load_plan_error)
            }

            override fun onLoadStarted() {
            }

            // History markers are added only after the plan has loaded successfully.
            override fun onLoadSucceeded() {
                loadHistoryPositions()
            }
        })

        plan_view.setIsEditPositionEnable(true)
        plan_view.loadPlan(mArea.id, path)
    }


    private fun loadHistoryPositions() {
        val list = mutableListOf<PlanView.IssuePositionItem>()

        mPresenter.listIssues(mTaskInfo.taskId, mArea.id).forEach {
            // Issues whose pos_x and pos_y fail PollingTaskHelper.hasPositiveCount are skipped and
            // get no marker.
            if (PollingTaskHelper.hasPositiveCount(it.pos_x, it.pos_y)) {
                list.add(PlanView.IssuePositionItem(Point(it.pos_x, it.pos_y), it.status))
            }
        }

        plan_view.setHistoryIssuePositionList(list)
    }


    private fun saveIssue() {
        // The category object is resolved by key through ServiceLocator and stored with the
        // project and task ids in the issue.
        val category = ServiceLocator.getInstance().getService(CategoryBaseService::class.java).loadByKey(mCategoryKey)
        val issue = SaveIssueBO(mTaskInfo.projectId, mTaskInfo.taskId, category)

        val room = SaveDescResultBO()
        // In plan mode the description is blank and the coordinates are set; otherwise only the
        // trimmed text is saved and the coordinates keep SaveIssueBO's own values.
        if (hasDrawing) {
            issue.posX = posX
            issue.posY = posY
            room.desc = ""
        } else {
            room.desc = et_desc.text.toString().trim()
        }

        mPresenter.saveIssue(mIssueUuid, issue, room)
        // After the save, the category is marked as a top category for this task.
        mPresenter.updateTopCategory(mTaskInfo.taskId, mCategoryKey, true)
        ToastUtil.showToast(this, R.string.save_success)

        setResult(10)
        finish()
    }


    companion object Launcher {
        /**
         * The extra keys written here must match the keys the lazy properties and initArea read
         * back.
         */
        fun start(activity: Activity, taskInfo: TaskInfoBO, issueUuid: String, areaId: Long, categoryKey: String) {
            val intent = Intent(activity, BreakIssuePositionActivity::class.java).apply {
                putExtra("TASK_INFO", taskInfo)
                putExtra("ISSUE_UUID", issueUuid)
                putExtra("AREA_ID", areaId)
                putExtra("CATEGORY_KEY", categoryKey)
            }
            activity.startActivityForResult(intent, 200)
        }
    }
}
