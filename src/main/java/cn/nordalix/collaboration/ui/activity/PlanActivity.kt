/*
 * Shows a plan drawing on which the user picks an issue position, then returns that position to
 * the caller. startPlanActivity puts the flags, drawing hash and optional coordinates into the
 * Intent and starts this screen for a result with request code 1. onCreate calls initToolbar
 * before setupPlanView because initToolbar reads those extras into the fields that setupPlanView
 * needs. Picking a spot sends pos_x and pos_y back with RESULT_OK and closes the screen.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.IssuePosition
import cn.nordalix.collaboration.ui.widget.PlanView
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.planview.BasePlanView
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.collaboration_activity_plan.*

class PlanActivity : BaseTitleActivity() {

    private var isEditable = false
    private var posX: Int = 0
    private var posY: Int = 0
    private var drawingMd5 = ""
    private var projectId = BizConstant.LONG_INVALID_NUMBER

    companion object LAUNCHER {
        /**
         * A null drawingMd5, posX or posY is not put into the Intent, so initToolbar falls back to
         * an empty string or 0 for it.
         */
        fun startPlanActivity(activity: Activity, isEditable: Boolean, projectId: Long, drawingMd5: String?, posX: Int?, posY: Int?) {
            val intent = Intent(activity, PlanActivity::class.java)
            intent.putExtra("is_editable", isEditable)
            drawingMd5?.let { intent.putExtra("drawing_md5", drawingMd5) }
            intent.putExtra("PROJECT_ID", projectId)
            posX?.let { intent.putExtra("pos_x", posX) }
            posY?.let { intent.putExtra("pos_y", posY) }
            activity.startActivityForResult(intent, 1)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_plan)

        initToolbar()
        setupPlanView()
    }

    private fun initToolbar() {
        // These keys must match the ones written in startPlanActivity, including the upper-case
        // PROJECT_ID.
        isEditable = intent.getBooleanExtra("is_editable", false)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        drawingMd5 = intent.getStringExtra("drawing_md5") ?: ""
        posX = intent.getIntExtra("pos_x", 0)
        posY = intent.getIntExtra("pos_y", 0)
    }

    private fun setupPlanView() {
        setToolbarTitleRes(R.string.collaboration_plan_position)
        pv_plan.setAddAndEditIssueEnable(isEditable)

        // 选择新位置或新位置都进入监听
        pv_plan.setOnAddOrEditIssueListener(object : PlanView.OnAddOrEditIssueListener {
            // Runs both when a new position is chosen and when an existing one is moved. Before
            // the coordinates are returned, the plan is cut down to this single pin.
            override fun onAddOrEdit(position: IssuePosition, isAdd: Boolean) {
                pv_plan.setOnlyOnePinPosition(position)

                val intent = Intent()
                intent.putExtra("pos_x", position.pos_x)
                intent.putExtra("pos_y", position.pos_y)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // 0 stands for no coordinate here, so a pin is placed only when both values are non-zero.
        // For example, (0, 120) places no pin.
        if (posX != 0 && posY != 0) {
            val position = IssuePosition()
            position.pos_x = posX
            position.pos_y = posY
            val issuePositionList = arrayListOf<IssuePosition>()
            issuePositionList.add(position)
            pv_plan.setIssueList(issuePositionList)
        }
        loadDrawing(drawingMd5)
    }

    private fun loadDrawing(drawingMd5: String) {
        // Each of the three terminal callbacks below dismisses this dialog. onLoadStarted leaves
        // it showing.
        LoadingDialog.getInstance().showWithResource(this, R.string.loading, true)
        pv_plan.setLoadPlanListener(object : BasePlanView.LoadPlanListener {
            override fun onLoadStarted() {
            }

            override fun onLoadSucceeded() {
                LoadingDialog.getInstance().dismiss()
            }

            override fun onLoadFailed() {
                LoadingDialog.getInstance().dismiss()
            }

            override fun onImageError() {
                ToastUtil.showToast(this@PlanActivity, R.string.loading_photo_failed)
                LoadingDialog.getInstance().dismiss()
            }
        })
        // The load listener is set above, before this call starts loading the drawing by its hash.
        pv_plan.loadImageSize(drawingMd5)
    }


}
