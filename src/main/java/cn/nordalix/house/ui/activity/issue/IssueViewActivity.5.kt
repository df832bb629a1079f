package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.ui.adapter.IssueDescAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.util.ArrayList

class IssueViewActivity : BaseActivity(), View.OnClickListener, IssueActionView {

    private lateinit var mPresenter: IssueDataProvider

    private var refundId: Long? = null
    private lateinit var settingService: SettingService

    private lateinit var rg_issue_condition: RadioGroup
    private lateinit var tv_leader_repairer: TextView
    private lateinit var tvRepairFollowers: TextView
    private var repairerFollowerIds: String? = null
    private lateinit var tv_repair_time: TextView
    private lateinit var rvDesc: androidx.recyclerview.widget.RecyclerView
    private lateinit var issueDescAdapter: IssueDescAdapter
    private var changed = false

    private lateinit var mOriginalIssue: HouseIssue
    private var mIssueId: Long = 0
    private var mIssueStatus: Int = 0
    private var drawingArea: Area? = null
    private var repairTime: Long = 0

    private var mIsOffline: Boolean? = null
    private var categoryChanged = false

    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var et_issue_describe: EditText
    private lateinit var mTask: HouseTask
    private lateinit var issueList: List<HouseIssue>
    private lateinit var linl_memo_mp3s: MyMp3LinearLayout
    private var drawingMd5: String? = null
    /**
     * Audio already present. collectAddedAudio() treats anything in the layout that is not here as
     * newly added.
     */
    private val audioInfoList = ArrayList<AudioInfo>()
    private val addMemoAudioList = ArrayList<AudioInfo>()
    private val audioInfoListFixed = ArrayList<AudioInfo>()

    companion object {
        private val TAG = IssueViewActivity::class.java.simpleName

        // A null requestCode starts the screen without a result, so the caller's onActivityResult
        // is not called.
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Both the collapsing toolbar and the coordinator get the same drawable, so the header and
     * page background match. A status with no branch keeps the layout's default title and
     * background.
     */
    private fun updateStatusBackground() {
        StatusBarHelper.setTranslucentStatus(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Assumes the toolbar found above exists, or setSupportActionBar leaves no action bar and
        // this throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinator_layout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        // Each known status code picks its own title string and background drawable.
        when (mIssueStatus) {
            10 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_record)
                collapsingToolbarLayout.title = resources.getString(R.string.record)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            20 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_appoint)
                collapsingToolbarLayout.title = resources.getString(R.string.wait_appoint)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            30 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_repair)
                collapsingToolbarLayout.title = resources.getString(R.string.wait_repair)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            90 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_repaired_wait_confirm)
                collapsingToolbarLayout.title = resources.getString(R.string.repaired_wait_confirm)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            50 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_wait_audit)
                collapsingToolbarLayout.title = resources.getString(R.string.wait_audit)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            60 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_pass_audit)
                collapsingToolbarLayout.title = resources.getString(R.string.pass_audit)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }

            70 -> {
                val drawable = resources.getDrawable(R.drawable.bg_issue_status_cancel)
                collapsingToolbarLayout.title = resources.getString(R.string.had_cancel)
                collapsingToolbarLayout.background = drawable
                coordinator_layout.background = drawable
            }
        }
    }

    /**
     * Header styling and field setup read state such as mIssueStatus, which must be loaded before
     * this runs.
     */
    private fun initViews() {
        initMemoAudio()
        updateStatusBackground()
        initDescList()
        initRepairInfo()
        initAreaViews()
        initCategoryViews()
        initCustomCheckItemLabel()
        showIssueId()
        initIssueCondition()
        initCustomSettings()
        initOperateButtons()
        initPhotoAndDesc()
    }

    /**
     * Checks run in order, and any failure returns before anything is collected or submitted.
     * collectAddedAudio() must run before hasMemoAudio is computed, because it clears and refills
     * the audio lists.
     */
    private fun saveIssue() {
        val descBakUp = mOriginalIssue.content
        val issueTextDesc = et_issue_describe.getText().toString().trim()
        // Clearing the description is refused only when the issue already had text. An issue that
        // started empty may still be saved with no text.
        if (!TextUtils.isEmpty(descBakUp) && issueTextDesc.length == 0) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.building_issue_text_hint))
            return
        }

        // A repairTime of 0 means no deadline has been chosen, so saving stops here.
        if (repairTime == 0L) {
            ToastUtil.showFormattedToast(this, "请填写整改期限！")
            return
        }
        collectAddedAudio()
        val descChanged = hasAnyFieldChanged()
        val hasMemoAudio = !(addMemoAudioList.isEmpty() && audioInfoListFixed.isEmpty())
        // mIsOffline is true only when audio is the sole change. For example, descChanged = false
        // with one new clip gives true, while descChanged = true gives false whatever the audio.
        mIsOffline = !descChanged && hasMemoAudio
        if (descChanged || hasMemoAudio) {
            submitDesc()
        } else {
            // nothing to submit
            finishWithResult(9)
        }
    }

    /**
     * Field locking depends on mIssueStatus. A status not listed below leaves every field
     * editable.
     */
    private fun refreshUiByState() {
        val disableCategory = { tvSelectCategory.setClickable(false) }
        val disableArea = { tvSelectArea.setClickable(false) }
        val disableRepairInfo = {
            tv_leader_repairer.setClickable(false)
            tvRepairFollowers.setClickable(false)
            tv_repair_time.setClickable(false)
        }
        val disableCondition = {
            for (i in 0 until rg_issue_condition.childCount) {
                (rg_issue_condition.getChildAt(i)).isEnabled = false
            }
        }
        val disableOtherSettings = {
            val layout_custom_setting = findViewById<LinearLayout>(R.id.layout_custom_setting)
            for (j in 0 until layout_custom_setting.childCount) {
                (layout_custom_setting.getChildAt(j)).isClickable = false
            }
            Unit
        }
        // All three permission checks are computed up front, although only the 20/30 branch reads
        // them.
        val canReassign = TaskRoleHelper.getInstance().canReassign(mIssueId, mTask.task_id, mOriginalIssue.sender_id)
        val isNotSynced = HouseIssueHelper.getInstance().isNotSynced(mOriginalIssue)
        val canModifyIssue: Boolean = mPresenter.canModifyIssue(mTask.task_id, mOriginalIssue.status, mOriginalIssue.sender_id)
        when (mIssueStatus) {
            30,
            20 -> {
                // For 20/30, category stays editable while the issue is unsynced or the user may
                // reassign or modify it. Area ignores reassign and depends only on sync state and
                // modify rights.
                if (!isNotSynced && !canReassign && !canModifyIssue) {
                    disableCategory()
                }
                if (!isNotSynced && !canModifyIssue) {
                    disableArea()
                }
                val ll_leader_repairer = findViewById<LinearLayout>(R.id.ll_leader_repairer)
                val ll_repair_followers = findViewById<LinearLayout>(R.id.ll_repair_followers)
                val ll_ll_repair_time = findViewById<LinearLayout>(R.id.ll_repair_time)
                val fieldStatus = TaskRoleHelper.getInstance().getIssueStatus(mOriginalIssue, mIssueId, repairerFollowerIds)
                // Only field states 4 and 2 lock anything. Any other value leaves the repair
                // leader, followers and deadline editable.
                when (fieldStatus) {
                    // all repair info locked
                    4 -> {
                        ll_leader_repairer.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        ll_repair_followers.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        ll_ll_repair_time.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        disableRepairInfo()
                    }

                    // only leader repairer and repair time locked
                    2 -> {
                        ll_leader_repairer.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        tv_leader_repairer.setClickable(false)

                        ll_ll_repair_time.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        tv_repair_time.setClickable(false)
                    }
                }
            }

            // For status 10 the repair section is hidden entirely rather than just made
            // unclickable.
            10 -> {
                disableCategory()
                disableArea()
                disableCondition()
                val layout_repair = findViewById<LinearLayout>(R.id.layout_repair)
                layout_repair.visibility = View.GONE
            }

            // These statuses lock every editable group, including the custom settings.
            70,
            90,
            60,
            50 -> {
                disableCategory()
                disableArea()
                disableRepairInfo()
                disableCondition()
                disableOtherSettings()
            }
        }
    }

    /**
     * Both result lists are cleared first, so repeated saves do not pile up entries. An audio
     * counts as new only if audioInfoList does not contain it, which is judged by AudioInfo
     * equality.
     */
    private fun collectAddedAudio() {
        addMemoAudioList.clear() // 清空
        audioInfoListFixed.clear() // 清空
        val listAudioInfo = linl_memo_mp3s.getAudioInfoList() //获取MyMp3Layout中的音频
        if (!ListUtils.isEmpty(listAudioInfo)) { //找出不在原数组里的新加音频,添加进队列
            for (audioInfo in listAudioInfo) {
                if (!audioInfoList.contains(audioInfo)) {
                    addMemoAudioList.add(audioInfo)
                }
            }
        }
    }

    /**
     * Throttled so a double tap cannot open two dialogs.
     */
    private fun showAreaPicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // A drawing-selected area takes priority. Otherwise the area is looked up from the issue's
        // stored path, and without either one the picker does not open.
        var parentArea: Area? = drawingArea ?: mPresenter.getAreaByUuid(mOriginalIssue.getArea_path_and_id())
        if (parentArea == null) {
            ToastUtil.showToast(this, R.string.no_area_info)
            return
        }
        val areaFilterCondition = AreaFilterCondition()
        areaFilterCondition.setFatherId(parentArea.getId())
        val areaList = mPresenter.getAreas(areaFilterCondition).toMutableList()
        val nameArray: Array<String?>
        // When the parent has no children, the parent itself is offered, so the list is never
        // empty.
        if (areaList.isEmpty()) {
            nameArray = arrayOf(parentArea.getName())
            areaList.add(parentArea)
        } else {
            nameArray = Array(areaList.size, init = { i -> areaList[i].getName() })
        }
        var builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(null)
        // nameArray and areaList share indices, so which maps straight to the chosen Area.
        builder.setItems(nameArray, DialogInterface.OnClickListener { dialog, which ->
            val area = areaList[which]
            updateArea(area)
            dialog.dismiss()
        })
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        var dialog = builder.create()
        val listView = dialog.listView
        // Draws the press highlight above each row's content.
        listView.setDrawSelectorOnTop(true)
        dialog.show()
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

}
