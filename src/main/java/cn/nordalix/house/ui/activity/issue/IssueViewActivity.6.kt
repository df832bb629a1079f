package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.AssignUserLogService2
import cn.nordalix.house.biz.service.FixingPresetService2
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.ui.adapter.IssueDescAdapter
import cn.nordalix.house.ui.fragment.PlanLayerDialogFragment
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    private lateinit var tvTileResult: TextView
    private lateinit var tvLeaderRepairer: TextView
    private lateinit var tvRepairFollowers: TextView
    private lateinit var tvRepairTime: TextView
    private lateinit var issueDescAdapter: IssueDescAdapter
    private lateinit var rvDesc: RecyclerView
    private lateinit var imageDialLeaderRepairers: ImageView
    private lateinit var imageDialRepairFollow: ImageView
    private lateinit var etIssueDescribe: EditText
    private lateinit var ivIssueDesc: ImageView
    private lateinit var descMp3Layout: MyMp3LinearLayout
    private lateinit var linlMemoMp3s: MyMp3LinearLayout
    private lateinit var originalIssue: HouseIssue
    private lateinit var task: HouseTask

    private var categoryKey: String? = null
    private var drawingArea: Area? = null

    private var area: Area? = null
    private var checkItemKey: String? = null
    private var repairerId: Long = 0
    private var repairerFollowerIds: String? = null
    private var repairTime: Long = 0
    private var mIssueStatus: Int = 0
    private var drawingMd5: String? = null
    private var issueReason: Long? = null
    private var potentialRisk: String? = null
    private var issueSuggest: String? = null
    private var preventiveActionDetail: String? = null
    private var mIsOffline: Boolean? = null
    private var refundStatus: Int? = null

    private lateinit var presenter: IssueDataProvider

    private var condition = -1
    private var posX: Int = 0
    private var posY: Int = 0
    private var issueList: List<HouseIssue> = ArrayList()
    private val tag = ""

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    companion object {
        /**
         * The issue is passed under "ISSUE_UUID". A null requestCode starts without expecting a
         * result; otherwise the result returns to the caller with that code.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent: Intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode.toInt())
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private fun showPlanLayerDialog() {
        // Repeated taps inside the ClickThrottle window are ignored.
        if (ClickThrottle.isFastClick()) {
            return
        }

        // The issue's stored area is the fallback when no drawing area was picked. Either way it
        // is re-read by id below, so the drawing_md5 check uses the row the presenter returns for
        // that id.
        var tempArea = drawingArea ?: presenter.getAreaByUuid(originalIssue.area_path_and_id)

        if (tempArea == null) {
            ToastUtil.showFormattedToast(this,
                    this.getString(R.string.building_no_area_info))
            return
        }

        tempArea = presenter.getAreaById(tempArea.id)

        if (tempArea == null || TextUtils.isEmpty(tempArea.drawing_md5)) {
            ToastUtil.showToast(this,
                    R.string.building_no_plan)
            return
        }

        val file = presenter.getThumbnailPath(tempArea.drawing_md5)

        // The plan thumbnail must exist as a regular file before its size is read.
        if (!FileUtils.isRegularFile(file)) {
            ToastUtil.showToast(this,
                    R.string.building_can_not_find_plan_file)
            return
        }
        val houseTaskId = task.task_id
        val modifiable = presenter.canModifyIssue(houseTaskId, originalIssue.status,
                originalIssue.sender_id)
        // An issue with sync_flag false can always be edited on the plan. Once synced, editing
        // depends on canModifyIssue for this task, status and sender.
        val isModifyIssue = !originalIssue.sync_flag || modifiable
        val point = BitmapUtils.getImageSize(file)
        // A zero width or height means the thumbnail could not be measured, so the dialog is not
        // opened.
        if (point.x == 0 || point.y == 0) {
            ToastUtil.showToast(this,
                    R.string.building_load_plan_error)
            return
        }
        val planLayerDialogFragment = PlanLayerDialogFragment.newInstanceWithListener(
                houseTaskId.toString(), task.category_cls, isModifyIssue, tempArea,
                mIssueStatus, posX, posY, drawingMd5, object : PlanLayerDialogFragment.PlanOperationListener {
            override fun onIssueSelected(issue: HouseIssue) {
                pauseTracking().clear()
                loadIssueDesc(this@IssueViewActivity, issue, pauseTracking())
            }

            // Expects a non-empty list. The first issue is shown and the rest go into issueList,
            // which afterSelectDrawing counts as 1 + issueList.size.
            override fun onIssuesSelected(issues: List<HouseIssue>) {
                // 取第一个
                val firstIssue = issues[0]
                // 剩余者
                this@IssueViewActivity.setIssueList(ArrayList(issues.subList(1, issues.size)))
                loadIssueDesc(this@IssueViewActivity, firstIssue, pauseTracking())
            }
        }, area?.id, issueList, false)

        val fragmentManager = supportFragmentManager
        planLayerDialogFragment.show(fragmentManager, PlanLayerDialogFragment.TAG)
        // Reports the dialog to the GrowingIO agent. Showing it is done by the line above.
        VdsAgent.showDialogFragment(planLayerDialogFragment, fragmentManager, PlanLayerDialogFragment.TAG)
    }

    private fun stopMp3Playback() {
        descMp3Layout.clear()
        linlMemoMp3s.clear()
        // Only rows currently laid out in rvDesc are children, so only their visible MP3 layouts
        // are cleared.
        for (i in 0 until rvDesc.childCount) {
            val linlDescMp3s = rvDesc.getChildAt(i).findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s)
            if (linlDescMp3s.visibility == View.VISIBLE) {
                linlDescMp3s.clear()
            }
        }
    }

    private fun afterSelectDrawing() {
        fun updateIssueDrawingIcon(isDrawing: Boolean) {
            if (isDrawing) {
                this.findViewById<ImageView>(R.id.iv_drawing_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_drawing_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_drawing_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_drawing))
            }
        }
        // 问题已在图纸上标记位置
        if (HouseIssueHelper.getInstance().eitherPositive(posX, posY)) {
            tvTileResult.text = this.resources.getString(R.string.house_issue_mark_drawing)
            tvTileResult.append("(" + (1 + issueList.size) + ")")
            updateIssueDrawingIcon(true)
        } else {
            // For an issue with sync_flag true the title says it is not marked, rather than asking
            // the user to mark it.
            if (originalIssue.sync_flag) {
                //已经编辑过的现场问题标题应是未在图纸标记
                tvTileResult.text = this.resources.getString(R.string.house_issue_not_mark_drawing)
            } else {
                tvTileResult.text = this.getString(R.string.building_please_mark)
            }
        }
        // Checked last so that an area without a drawing overrides whichever title was set above.
        if (drawingArea != null) {
            if (TextUtils.isEmpty((drawingArea as Area).drawing_md5)) {
                tvTileResult.text = this.resources.getString(R.string.building_no_plan)
            }
        }
    }

    private fun afterSelectLeaderRepair() {
        fun updateLeaderRepairerIcon(hasRepairer: Boolean) {
            if (hasRepairer) {
                this.findViewById<ImageView>(R.id.iv_repairer_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repairer_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repairer_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repairer))
            }
        }
        // 0 means no leader repairer is selected.
        if (repairerId == 0L) {
            tvLeaderRepairer.text = this.getString(R.string.building_select_leader_repairer)
            imageDialLeaderRepairers.visibility = View.GONE
            updateLeaderRepairerIcon(false)
        } else {
            // If the user cannot be found, the label, dial button and icon keep their previous
            // state.
            val repairer = presenter.getUserById(repairerId) ?: return
            tvLeaderRepairer.text = repairer.real_name
            imageDialLeaderRepairers.visibility = View.VISIBLE
            updateLeaderRepairerIcon(true)
            // The log entry needs area, category and check item. Without any of them only the
            // display is updated.
            if (this.area == null || TextUtils.isEmpty(categoryKey) || TextUtils.isEmpty(checkItemKey)) {
                return
            }

            //将该用户记录到常用责任人中
            val buildingId: Long = area!!.rootBuildingId
            // Logged only when FixingPresetService2 already holds this user for the building and
            // check item.
            val is_contains = FixingPresetService2.getInstance().containsUser(buildingId, checkItemKey.orEmpty(), repairerId)
            if (is_contains) {
                AssignUserLogService2.getInstance().saveUserLog(buildingId, categoryKey.orEmpty(), checkItemKey.orEmpty(), repairerId)
            }
        }
    }

    private fun afterSelectRepairFollowers() {
        fun updateFollowerIcon(hasSelected: Boolean) {
            if (hasSelected) {
                this.findViewById<ImageView>(R.id.iv_repair_follower_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_follower_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repair_follower_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_follower))
            }
        }
        // repairerFollowerIds is parsed by SqlUtils.parseLongIds and the matching users' names are
        // joined with ";".
        if (TextUtils.isEmpty(repairerFollowerIds)) {
            tvRepairFollowers.text = this.getString(R.string.building_select_common_repairer)
            imageDialRepairFollow.visibility = View.GONE
            updateFollowerIcon(false)
        } else {
            val condition = UserFilterCondition()
            condition.idList = SqlUtils.parseLongIds(repairerFollowerIds)
            val followerStr = presenter.getUsers(condition)
                    .joinToString(";") { it.real_name }
            // If none of the ids resolve to a user, the views keep their previous text and
            // visibility.
            if (!TextUtils.isEmpty(followerStr)) {
                tvRepairFollowers.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(tvRepairFollowers, View.VISIBLE)
                tvRepairFollowers.text = followerStr
                imageDialRepairFollow.visibility = View.VISIBLE
                updateFollowerIcon(true)
            }
        }
    }

    private fun afterSelectRepairTime() {
        fun updateRepairTimeIcon(hasRepairTime: Boolean) {
            if (hasRepairTime) {
                this.findViewById<ImageView>(R.id.iv_repair_time_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_time_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repair_time_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_time))
            }
        }
        // 0 means no repair time. Only then are the text and colour reset here; otherwise the
        // presenter's updateIssueCount takes over.
        if (repairTime == 0L) {
            updateRepairTimeIcon(false)
            tvRepairTime.text = this.getString(R.string.building_corrective_time)
            tvRepairTime.setTextColor(ContextCompat.getColor(this, R.color.primary_text_color))
        } else {
            updateRepairTimeIcon(true)
            presenter.updateIssueCount(mIssueStatus, repairTime)
        }
    }
}
