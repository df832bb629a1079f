package cn.nordalix.house.ui.activity.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.CheckItemService2
import cn.nordalix.house.biz.service.CommonIssueService
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.media.MediaAdapter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.util.ArrayList

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    companion object {
        private const val ISSUE_UUID = "ISSUE_UUID"

        /**
         * With a null requestCode the activity is started plainly, and no result reaches the
         * caller.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra(ISSUE_UUID, issueUuid)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private lateinit var tv_repair_time: TextView
    private lateinit var tvLeaderRepairer: TextView
    private lateinit var tv_select_area: TextView
    private lateinit var et_issue_describe: EditText
    private lateinit var mPresenter: IssueDataProvider
    private lateinit var drawingArea: Area
    private var mSelectArea: Area? = null
    private lateinit var mTask: HouseTask
    private lateinit var mOriginalIssue: HouseIssue
    private var changed = false
    private var mediaAdapter: MediaAdapter? = null
    private val audioInfoListFixed = ArrayList<AudioInfo>()
    private val addMemoAudioList = ArrayList<AudioInfo>()
    private var mGroupMenu: Menu? = null
    private var curFragmentTag: String? = null
    private var repairTime: Long = 0
    private var repairerId: Long = 0
    private var repairerFollowerIds: String? = null
    private var issueType: Int? = null
    private var categoryKey: String? = null
    private var categoryChanged = false
    private var checkItemKey: String? = null
    private var issueList: MutableList<HouseIssue> = ArrayList()
    private lateinit var linl_desc_mp3s: MyMp3LinearLayout
    private var condition: Int = 0
    private var mIssueStatus = 0
    private var posX: Int = 0
    private var posY: Int = 0
    private var drawingMd5: String? = null
    private var mIsOffline: Boolean? = null

    private var settingService: SettingService? = null
    private var issueReason: Long? = null
    private var issueReasonDetail: String? = null
    private var issueSuggest: String? = null

    private var potentialRisk: String? = null
    private var preventiveActionDetail: String? = null
    private var refundId: Long? = null
    private var refundStatus: Int? = null

    fun setCurFragmentTag(mCurFragmentTag: String) {
        this.curFragmentTag = mCurFragmentTag
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    private fun showDescDialog(approve: Boolean) {
        val fragmentManager = supportFragmentManager
        HouseDialogHelper.showAddDescDialog(
            this,
            fragmentManager,
            mTask.project_id,
            approve,
            mTask.task_id,
            object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                override fun onSubmit(desc: String, mediaInfoList: List<PhotoInfo>) {
                    val info = SaveDescInfo()
                    info.desc = desc
                    info.photoInfoList = mediaInfoList

                    if (approve) {
                        AnalyticsHelper.endEvent(this@IssueViewActivity, "EDIT_ISSUE_APPROVE_DURATION")
                        // The approve path records status 60, which onPrepareOptionsPanel treats
                        // as a reason to hide the submit action.
                        mIssueStatus = 60
                    } else {
                        mIssueStatus = 30
                    }

                    submitDesc(info)
                }

                override fun onResume() {
                    setCurFragmentTag(AddDescAndPhotoDialogFragment.TAG)
                }
            }
        )
    }

    /**
     * Playback is stopped before finish so audio does not keep running after the screen closes.
     */
    private fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        stopMp3Playback()
        this.finish()
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(view: View?, menu: Menu): Boolean {
        // 状态为60、70时隐藏提交按钮
        if (mIssueStatus == 60 || mIssueStatus == 70) {
            // This assumes mGroupMenu has been assigned before the status can reach 60 or 70.
            mGroupMenu!!.findItem(R.id.action_submit).isVisible = false
        }
        return super.onPrepareOptionsPanel(view, menu)
    }

    private fun addCategoryView(ll: LinearLayout) {
        // Without a check item key there is no category type, so the plain icon is shown and the
        // result text is hidden.
        val categoryType: CategoryType? = if (!TextUtils.isEmpty(checkItemKey)) {
            val categoryTypeId = CheckItemService2.getInstance().loadItem(checkItemKey)?.ci_type_id
            mPresenter.getCategoryType(categoryTypeId)
        } else null

        // Inflating with a null parent means the root's layout_ attributes are not applied.
        val category = LayoutInflater.from(this).inflate(R.layout.house_layout_add_issue_category_type, null)
        val tvName = category.findViewById<TextView>(R.id.tv_category_name)
        val ivCategoryTypeIcon = category.findViewById<ImageView>(R.id.iv_category_type_icon)
        val tvResult = category.findViewById<TextView>(R.id.tv_category_type_result)

        tvName.text = this.resources.getString(R.string.house_issue_category_type)
        if (categoryType == null) {
            ivCategoryTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_category_type))
            tvResult.visibility = View.GONE
        } else {
            ivCategoryTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_category_type_color))
            tvResult.visibility = View.VISIBLE
            tvResult.text = categoryType.name
        }
        ll.addView(category)
    }

    /**
     * Only the description and photos that differ from the original issue are written into the
     * info; unchanged ones are left as they were. Audio is attached only when the recording layout
     * has at least one child.
     */
    private fun collectDescChanges(info: SaveDescInfo? = null) {
        val descInfo = info ?: SaveDescInfo()
        //添加描述
        val originalContent = mOriginalIssue.content
        val latestDesc = et_issue_describe.text.toString()
        if (latestDesc != originalContent) {
            descInfo.baseDesc = latestDesc
        }

        //添加图片
        val originalPhotoInfoList = mPresenter.getPhotoInfos(mOriginalIssue.compatMediaMd5List)
        val latestPhotoInfoList = mediaAdapter?.selectedItems ?: ArrayList()
        // List equality compares elements pairwise in order, so the same photos in a different
        // order also count as a change.
        if (latestPhotoInfoList != originalPhotoInfoList) {
            descInfo.basePhotoInfoList = latestPhotoInfoList
        }

        //添加语音
        if (linl_desc_mp3s.size > 0) {
            descInfo.audioInfoList = linl_desc_mp3s.audioInfoList
        }
        saveIssue(descInfo)
    }

    fun openCamera(removeFlag: Boolean, maxPhotoNum: Int, mediaInfoList: ArrayList<PhotoInfo>) {
        // An empty media list opens nothing.
        if (!ListUtils.isEmpty(mediaInfoList)) {
            CameraHelper.openMediaGallery(this@IssueViewActivity,
                    maxPhotoNum,
                    mediaInfoList)
        }
    }

    private fun showDescDialogFragment(bundle: Bundle, config: DescDialogFragment.InputConfig, callback: DescDialogFragment.SaveDescCallback) {
        DescDialogFragment.newInstance(bundle, config).also { it.callback = callback }.show(supportFragmentManager, DescDialogFragment.tag())
    }

    /**
     * 选中区域
     */
    private fun selectArea(area: Area) {
        //area为选中的区域；mSelectArea为原区域
        if (mSelectArea == null || mSelectArea!!.id != area.id) {
            posX = 0
            posY = 0
            mSelectArea = area
            issueList.clear()

            if (!TextUtils.isEmpty(area.drawing_md5)) {//当前区域存在图纸
                drawingArea = area
                drawingMd5 = area.drawing_md5
            } else {
                // If neither the area nor its father has a drawing, drawingArea and drawingMd5
                // keep their previous values.
                val fatherArea = mPresenter.getAreaById(area.father_id)
                if (fatherArea != null && !TextUtils.isEmpty(fatherArea.drawing_md5)) {//父区域存在图纸，则在父区域的图纸上标注位置
                    drawingArea = fatherArea
                    // The last non-empty location whose index exists in the father's drawing list
                    // wins. For locations ["", "a", "b"] and two father drawings, index 1 is used
                    // and index 2 is skipped.
                    area.getCompatLocationList(mTask.task_id, mOriginalIssue.category_cls).forEachIndexed { i, location ->
                        if (!TextUtils.isEmpty(location)) {
                            if (fatherArea.compatDrawingMD5List.size > i) {
                                drawingMd5 = fatherArea.compatDrawingMD5List[i]
                            }
                        }
                    }
                }
            }
        }
        tv_select_area.text = mPresenter.getProjectName(area.id)
        tv_select_area.setTextColor(this.resources.getColor(R.color.second_text_color))
        // The project setting is compared against the localized "yes" string, so the stored value
        // must match that resource text.
        if (settingService!!.getSettingValue(mTask.project_id, "PROJ_ISSUE_POSITION_MARK") == this.getString(R.string.yes)) {//若项目开启了问题位置标注，则更新问题位置
            updateIssuePosition(area)
        }
        updateRepairerAndPlanEndOn()

        reportPageView()
    }

    private fun showCustomSettingMsg(customSettingUuid: Long, customSettingMsg: String?) {
        findViewById<LinearLayout>(R.id.layout_custom_setting)
            .findViewWithTag<View>(customSettingUuid)?.run {
                findViewById<TextView>(R.id.tv_msg).run {
                    if (!TextUtils.isEmpty(customSettingMsg)) {
                        visibility = View.VISIBLE
                        text = customSettingMsg
                    } else {
                        visibility = View.GONE
                    }
                }
            }
    }

    private fun restoreIssuePosition(issuePosition: HouseIssue, list: List<HouseIssue>) {
        mSelectArea = issuePosition.area_id.run {
            mPresenter.getAreaById(this)
        }
        posX = issuePosition.pos_x
        posY = issuePosition.pos_y
        drawingMd5 = issuePosition.drawing_md5

        // The issue's area_id must resolve to an existing area, otherwise the !! throws.
        tv_select_area.text = mPresenter.getProjectName(mSelectArea!!.id)
        reportPageView()
        // Each extra position's area name is appended after a ";" separator.
        list.forEach { oneMultiIssuePosition ->
            tv_select_area.append(";")
            tv_select_area.append(mPresenter.getProjectName(oneMultiIssuePosition.area_id))
        }

        updateRepairerAndPlanEndOn()
    }

    override fun setEditable(editable: Boolean) {
        if (editable) {
            tv_repair_time.setTextColor(this.resources.getColor(R.color.high_line_color))
        } else {
            tv_repair_time.setTextColor(this.resources.getColor(R.color.second_text_color))
        }
    }

    override fun showMessage(text: String) {
        // Presenter messages are shown in the repair time field.
        this.tv_repair_time.text = text
    }

    private fun saveIssue(info: SaveDescInfo) {
        // The status chosen in the dialog (60 or 30) is not saved directly; it is replaced by
        // whatever countIssuesByStatus returns for it and the current repairer.
        mIssueStatus = mPresenter.countIssuesByStatus(mIssueStatus, repairerId)
        val saveIssueInfo = SaveIssueInfo()
        saveIssueInfo.setUuid(mOriginalIssue.uuid)
        saveIssueInfo.setTask(mTask)
        saveIssueInfo.setCategoryKey(categoryKey)
        saveIssueInfo.setCheckItemKey(checkItemKey)
        saveIssueInfo.setRepairerId(repairerId)
        saveIssueInfo.setRepairerFollowerIds(repairerFollowerIds)
        saveIssueInfo.setRepairTime(repairTime)
        saveIssueInfo.setStatus(mIssueStatus)
        // The area id is set only when an area is selected, and the drawing md5 only when it is
        // non-empty. Otherwise SaveIssueInfo keeps its own defaults.
        if (mSelectArea != null) {
            saveIssueInfo.setAreaId(mSelectArea!!.id)
        }
        saveIssueInfo.setType(issueType)
        saveIssueInfo.setCondition(condition)
        saveIssueInfo.setPos_x(posX)
        saveIssueInfo.setPos_y(posY)
        if (!TextUtils.isEmpty(drawingMd5)) {
            saveIssueInfo.setDrawingMd5(drawingMd5)
        }
        saveIssueInfo.setIssue_reason(issueReason)
        saveIssueInfo.setIssue_reason_detail(issueReasonDetail)
        saveIssueInfo.setIssue_suggest(issueSuggest)
        saveIssueInfo.setPotential_risk(potentialRisk)
        saveIssueInfo.setPreventive_action_detail(preventiveActionDetail)
        // mIsOffline must be set before any save, because it is unwrapped with !!.
        saveIssueInfo.setOnlyModifyMemoAudio(mIsOffline!!)
        saveIssueInfo.setModifyCheckItem(categoryChanged)
        saveIssueInfo.setRefund_status(refundStatus)
        saveIssueInfo.setRefund_id(refundId)

        // Newly recorded memos are passed as additions, and audioInfoListFixed is passed as the
        // deletion list.
        info.let {
            it.addMemoAudioInfoList = addMemoAudioList
            it.deleteMemoAudioInfoList = audioInfoListFixed
        }
        // The description is recorded for reuse only when a check item is known.
        if (!TextUtils.isEmpty(checkItemKey)) {
            CommonIssueService.getInstance().recordDesc(checkItemKey!!, info.desc)
        }
        mPresenter.saveIssue(saveIssueInfo, info, issueList)
        ToastUtil.showFormattedToast(this, getString(R.string.save_success))

        // Result code 10 goes back to a caller that used a request code. finishWithResult also
        // stops audio playback before closing.
        finishWithResult(10)
    }

    /**
     * Added audio is gathered first so addMemoAudioList is current when saveIssue copies it. Both
     * branches end in exactly one saveIssue call.
     */
    private fun submitDesc(info: SaveDescInfo) {
        collectAddedAudio()

        if (hasDescOrMediaChanged()) {
            collectDescChanges(info)
        } else {
            saveIssue(info)
        }
    }

    /**
     * The refreshing state is stored as the changed flag.
     */
    override fun setRefreshing(refreshing: Boolean) {
        this.changed = refreshing
    }

    override fun dismissDialog() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun isStatisticsDisabled(): Boolean = false
}
