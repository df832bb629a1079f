package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.FixingPresetService2
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.util.Calendar
import java.util.Date

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {
    private var issueReason: Long? = null
    private var issueReasonDetail: String? = null
    private lateinit var presenter: IssueDataProvider
    private var issueSuggest: String? = null
    private val tag: String = ""
    private var mIssueStatus: Int = 0
    private var mIsOffline: Boolean? = null
    private var potentialRisk: String? = null
    private var touchListeners: MutableSet<TouchListener>? = null
    private var preventiveActionDetail: String? = null
    private var issueList: List<HouseIssue>? = null

    private var optionsMenu: Menu? = null
    private lateinit var etIssueDescribe: EditText
    private lateinit var issuePhotoView: ImageView
    private var tvSelectArea: TextView? = null
    private var tvTileResult: TextView? = null
    private var mediaAdapter: MediaAdapter? = null
    private lateinit var descMp3Layout: MyMp3LinearLayout
    private lateinit var originalIssue: HouseIssue
    private lateinit var task: HouseTask
    private var categoryKey: String? = null
    private var checkItemKey: String? = null
    private var drawingArea: Area? = null
    private var area: Area? = null
    private var condition: Int = 0
    private var posX: Int = 0
    private var posY: Int = 0
    private var drawingMd5: String? = null
    private var repairerId: Long = 0
    private var repairerFollowerIds: String? = null
    private var repairTime: Long = 0

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    companion object {
        fun start(activity: Activity, issueUuid: String, requestCodeIssueView: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
                .putExtra("ISSUE_UUID", issueUuid)
            // With no request code the screen is started without a result coming back to the
            // caller.
            if (requestCodeIssueView != null) {
                activity.startActivityForResult(intent, requestCodeIssueView)
            } else {
                activity.startActivity(intent)
            }
        }
    }


    /**
     * Fills the repairer and deadline from the fixing preset for the chosen building and check
     * item; does nothing until check item, category and area are all set.
     */
    private fun updateRepairerAndPlanEndOn() {
        if (TextUtils.isEmpty(checkItemKey) || TextUtils.isEmpty(categoryKey) || area == null) {
            return
        }
        val rootBuildingId = area!!.rootBuildingId
        val preferredUser = FixingPresetService2.getInstance().getPreferredUser(
            task.task_id, rootBuildingId, checkItemKey
        )
        if (preferredUser != null) {
            // 有责任人
            repairerId = preferredUser.id
            resumeTracking()
        } else {
            // With no preset user the repairer becomes 0, the same value hasAnyFieldChanged treats
            // as matching a null repairer_id.
            repairerId = 0
            resumeTracking()
            // The old deadline is cleared with the repairer; a preset day count below may set it
            // again.
            repairTime = 0
            updateRepairTimeView()
        }
        val days = FixingPresetService2.getInstance().getDays2(rootBuildingId, checkItemKey)
        // -1 means no preset day count, so repairTime stays as it is, which keeps the earlier
        // deadline when a preferred user was found.
        if (days != -1) {
            // The deadline is the end of today by server time plus the preset days; with days = 3
            // it is the end of the day three days after today, independent of the device clock.
            val endOfDayMillis = DateUtil.getEndOfDayMillis(
                Date(ServerTimeHelper.getServerTimeMillis()).time
            )
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endOfDayMillis
            calendar.add(Calendar.DATE, days)
            repairTime = calendar.timeInMillis
            // The presenter gets the new deadline together with the current status.
            presenter.updateIssueCount(mIssueStatus, repairTime)
        }
    }


    private fun updateAudioIcon() {
        findViewById<ImageView>(R.id.iv_audio_icon).setImageDrawable(
            ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_color)
        )
    }

    private fun updatePhotoIcon() {
        val selectedItems = mediaAdapter?.selectedItems
        val photoSelected = !ListUtils.isEmpty(selectedItems)
        issuePhotoView.setImageResource(
            if (photoSelected) R.mipmap.ic_issue_photo_color else R.mipmap.ic_issue_photo
        )
    }

    /**
     * 只对描述和附件更变做非法校验，其余问题状态排列等不做非法校验判断
     */
    private fun hasDescOrMediaChanged(): Boolean {
        val content = originalIssue.content
        val info = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val landDes = etIssueDescribe.text.toString()
        // An empty original and an empty input count as equal, so null content against "" is no
        // change.
        if (!TextUtils.isEmpty(content) && content != landDes
            || TextUtils.isEmpty(content) && !TextUtils.isEmpty(landDes)
        ) {
            return true
        }
        val selectedPhotoList = mediaAdapter?.selectedItems ?: arrayListOf()
        // Checking containsAll both ways compares the lists as sets, so order and repeats of the
        // same photo are ignored.
        return !selectedPhotoList.containsAll(info) || !info.containsAll(selectedPhotoList)
    }

    /**
     * 判断所有字段是否有更改过
     */
    private fun hasAnyFieldChanged(): Boolean {
        // These locals shadow the fields with the stored issue's values; the edited values are
        // reached through this.
        val content = originalIssue.content
        val info = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val repairerId = originalIssue.repairer_id
        val repairerFollowerIds = originalIssue.repairer_follower_ids
        val planEndOn = originalIssue.plan_end_on
        val categoryKey = originalIssue.category_key
        val checkItemKey = originalIssue.check_item_key
        val areaId = originalIssue.area_id
        val condition = originalIssue.condition
        val posX = originalIssue.pos_x
        val posY = originalIssue.pos_y
        val issueReason = originalIssue.detail.issue_reason
        val issueReasonDetail = originalIssue.detail.issue_reason_detail
        val issueSuggest = originalIssue.detail.issue_suggest
        val potentialRisk = originalIssue.detail.potential_risk
        val preventiveActionDetail = originalIssue.detail.preventive_action_detail

        // 文字描述
        val landDesc = etIssueDescribe.text.toString()
        if (!TextUtils.isEmpty(content) && content != landDesc
            || TextUtils.isEmpty(content) && !TextUtils.isEmpty(landDesc)
        ) {
            return true
        }
        // 照片变化
        val photoList = mediaAdapter?.selectedItems ?: arrayListOf()
        if (!photoList.containsAll(info) || !info.containsAll(photoList)) {
            return true
        }
        // A null repairer_id, plan_end_on, condition or position on the stored issue matches a
        // current value of 0 and nothing else, so 0 stands for unset here.
        if (repairerId != null && repairerId != this.repairerId) {
            return true
        }
        if (repairerId == null && this.repairerId != 0L) {
            return true
        }
        if (!SqlUtils.isSameIdList(this.repairerFollowerIds, repairerFollowerIds)) {
            return true
        }
        if (planEndOn != null && planEndOn != this.repairTime) {
            return true
        }
        if (planEndOn == null && this.repairTime != 0L) {
            return true
        }
        if (!ObjectUtil.isEqual(this.categoryKey, categoryKey)) {
            return true
        }
        if (!ObjectUtil.isEqual(this.checkItemKey, checkItemKey)) {
            return true
        }
        // A current area of null never counts as a change, even when the stored issue has an area.
        if (areaId != null && area != null && areaId != area!!.id) {
            return true
        }
        if (areaId == null && area != null) {
            return true
        }
        if (condition != null && condition != this.condition) {
            return true
        }
        if (condition == null && this.condition != 0) {
            return true
        }
        if (posX != null && posX != this.posX) {
            return true
        }
        if (posX == null && this.posX != 0) {
            return true
        }
        if (posY != null && posY != this.posY) {
            return true
        }
        if (posY == null && this.posY != 0) {
            return true
        }
        // For reason, reason detail, suggestion, risk and preventive action, a null stored value
        // counts as unchanged whatever is entered now.
        if (issueReason != null && issueReason != this.issueReason) {
            return true
        }
        if (issueReasonDetail != null && issueReasonDetail != this.issueReasonDetail) {
            return true
        }
        if (issueSuggest != null && issueSuggest != this.issueSuggest) {
            return true
        }
        if (potentialRisk != null && potentialRisk != this.potentialRisk) {
            return true
        }
        // Any recorded audio clip counts as a change, because stored audio is not compared at all.
        if (descMp3Layout.size > 0) {
            return true
        }
        return preventiveActionDetail != null && preventiveActionDetail != this.preventiveActionDetail
    }

    private fun showDeleteConfirmDialog() {
        // Taps inside the throttle window are dropped so a quick double tap cannot open two
        // dialogs.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.building_confirm_delete_issue))
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                // The issue is deleted first, then its area is refreshed, and only then does the
                // screen close with result 12 for the caller.
                IssueService2.getInstance()
                    .deleteIssue(originalIssue.uuid, UserPreferences.getInstance().userId)
                presenter.updateAreaOfIssue(
                    task.task_id, selectedArea, taskUuid,
                    1
                )
                dialog.dismiss()
                ToastUtil.showFormattedToast(
                    this@IssueViewActivity,
                    getString(R.string.building_delete_issue_success)
                )
                finishWithResult(12)
            }
        })
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
        VdsAgent.showDialog(dialog)
    }


    private fun showDescDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("CATEGORY_KEY", categoryKey)
        bundle.putString("CHECK_ITEM_KEY", checkItemKey)
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.openDescSelectPage = true
        inputConfig.textRequired = false
        inputConfig.photoRequired = false
        // Audio input is offered only when the project's field visibility setting allows it.
        inputConfig.isAudioEnable =
            IssueService2.getInstance().isFieldVisible(task.project_id, 3)
        inputConfig.projectId = task.project_id
        showDescDialogFragment(
            bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    saveDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            }
        )
    }

    private fun showFinishResponsibleDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString(
            "DESC",
            getString(R.string.building_already_finish_responsible_part)
        )
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.projectId = task.project_id
        showDescDialogFragment(
            bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    saveDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            })
    }

    private fun showWithdrawReasonDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.house_audit_withdraw_reason_input)
        val bundle = Bundle()
        bundle.putString("HINT", title)
        val inputConfig = DescDialogFragment.InputConfig()
        // Unlike the other description dialogs, this one needs typed text before it can be saved.
        inputConfig.textRequired = true
        inputConfig.projectId = task.project_id
        showDescDialogFragment(
            bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    // The status is set before saveDesc so the save runs with status 80 rather
                    // than the previous one.
                    mIssueStatus = 80
                    saveDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            }
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchListeners != null && !touchListeners!!.isEmpty()) {
            // Every listener sees each event before normal dispatch; their return values are
            // ignored, so no listener can consume an event.
            for (listener in touchListeners!!) {
                listener.onTouch(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getIssueList(): List<HouseIssue>? {
        return issueList
    }


}
