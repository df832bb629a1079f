package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

/**
 * This screen shows one house issue: its media, text and audio description, and repair assignment.
 * Editing is allowed only when the presenter grants it for this task, status and sender.
 */
class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    private var mediaAdapter: MediaAdapter? = null

    private lateinit var layoutVoice: LinearLayout
    private lateinit var issuePhotoView: ImageView
    private lateinit var rvAudio: RecyclerView
    private lateinit var layoutAudio: LinearLayout

    private lateinit var descMp3Layout: MyMp3LinearLayout
    private lateinit var etIssueDescribe: EditText

    private lateinit var tvTileResult: TextView
    private lateinit var ivIssueDesc: ImageView
    private lateinit var tvAudioTip: TextView

    private lateinit var tvLeaderRepairer: TextView
    private lateinit var tvRepairFollowers: TextView
    private lateinit var tvRepairTime: TextView

    private var optionsMenu: Menu? = null

    private lateinit var tvSelectCategory: TextView

    private var mIssueStatus: Int = 0
    private lateinit var task: HouseTask
    private lateinit var originalIssue: HouseIssue
    private lateinit var presenter: IssueDataProvider

    private var repairerId: Long = 0L
    private var checkItemKey: String? = null
    private var repairerFollowerIds: String? = null
    private var repairTime: Long = 0L
    private var curFragmentTag: String? = null

    private var posX: Int = 0

    private lateinit var imageDialLeaderRepairers: ImageView
    private lateinit var imageDialRepairFollow: ImageView

    private var touchListeners: MutableSet<TouchListener>? = null

    companion object Launcher {
        /**
         * With a null requestCode the screen starts without returning a result to the caller.
         * Otherwise the caller gets onActivityResult with that code.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            // The receiving side has to read the extra under this exact key.
            intent.putExtra("ISSUE_UUID", issueUuid)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    /**
     * This reads presenter, task and originalIssue, so those lateinit fields must be set before it
     * runs. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private fun initPhotoAndDesc() {
        layoutAudio = findViewById(R.id.layout_main_add_photo)
        rvAudio = findViewById(R.id.rv_issue_photo)
        issuePhotoView = findViewById(R.id.iv_issue_photo)
        val compatMediaList = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val canModify = presenter.canModifyIssue(
            task.task_id, originalIssue.status, originalIssue.sender_id)
        // The photo section is hidden only when there is no media and the user cannot modify the
        // issue. An editable issue keeps it visible so photos can be added.
        if (ListUtils.isEmpty(compatMediaList) && !canModify) {
            rvAudio.visibility = View.GONE
            layoutAudio.visibility = View.GONE
        } else {
            val mediaConfig = MediaConfig().apply {
                // Both adding and editing follow the same permission that enables the description
                // field.
                isAddEnabled = canModify
                isEditable = canModify
                urlPrefix = FileDirs.getResourceDir(this@IssueViewActivity, "yanfang", 1, 1)
            }
            mediaAdapter = MediaAdapter(mediaConfig, compatMediaList).apply {
                this.selectListener = object : MediaAdapter.MediaSelectListener {
                    override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                        // With no selected items, nothing can be opened, so a toast is shown and
                        // the camera is not started.
                        if (ListUtils.isEmpty(mediaAdapter?.selectedItems)) {
                            ToastUtil.showFormattedToast(this@IssueViewActivity, getString(R.string.loading_photo_failed))
                        } else {
                            // The position is turned into an index by looking up the item at that
                            // position. If the list holds equal items, indexOf returns the first
                            // match, so the result can be lower than the position. It falls back
                            // to -1 when the adapter is null.
                            val realPosition = mediaAdapter?.run {
                                selectedItems?.indexOf(selectedItems?.get(position))
                            } ?: -1
                            openCamera(false, realPosition, mediaAdapter!!.selectedItems)
                        }
                    }
                }
            }.apply {
                setActionListener(object : MediaAdapter.MediaActionListener {
                    override fun onAddClick(mediaAdapter: MediaAdapter) {
                        val projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .navigation(ProjectService::class.java)
                                .getProjectName(task.project_id)
                        // Room left for new media is the configured maximum minus what is already
                        // selected. With a maximum of 9 and 4 selected, the camera is allowed 5
                        // more.
                        val availCount =
                                mediaConfig.maxCount - mediaAdapter.selectedItems.size
                        TakePhotoHelper.startTakePhoto(this@IssueViewActivity,
                                projectName,
                                task.project_id,
                                topicName = "yanfang",
                                isMuti = true,
                                isCrop = SyncPreferences.getInstance().isAutoSaveTakePicture,
                                attach_max_count = availCount,
                                isWriteWatermark = true,
                                isSaveLabel = true)
                    }

                    override fun onDeleteClick(mediaAdapter: MediaAdapter, position: Int) {
                        onMediaDeleted()
                    }
                })
            }
            // Media is laid out five per row.
            rvAudio.layoutManager = GridLayoutManager(this, 5)
            rvAudio.adapter = mediaAdapter
            rvAudio.visibility = View.VISIBLE
            layoutAudio.visibility = View.VISIBLE
            updatePhotoIcon()
        }
        etIssueDescribe = findViewById(R.id.et_issue_describe)
        ivIssueDesc = findViewById(R.id.iv_issue_desc)
        // The description is still filled from the issue when editing is off. Only input is
        // blocked.
        etIssueDescribe.isEnabled = canModify
        etIssueDescribe.setText(originalIssue.content)
        // The icon is set once from the stored content. The watcher below keeps it in step with
        // later edits: coloured when there is text, plain when it is empty.
        ivIssueDesc.setImageResource(if (TextUtils.isEmpty(originalIssue.content)) {
            R.mipmap.ic_issue_desc
        } else {
            R.mipmap.ic_issue_desc_color
        })
        etIssueDescribe.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    ivIssueDesc.setImageResource(R.mipmap.ic_issue_desc)
                } else {
                    ivIssueDesc.setImageResource(R.mipmap.ic_issue_desc_color)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        layoutVoice = findViewById(R.id.ll_audio)
        descMp3Layout = findViewById(R.id.linl_desc_mp3s)
        tvAudioTip = findViewById(R.id.tv_desc_add_audio)
        // field 3 governs the audio description row
        if (canModify && IssueService2.getInstance().isFieldVisible(task.project_id, 3)
        ) {
            layoutVoice.visibility = View.VISIBLE
            tvAudioTip.setOnClickListener(AudioTipClickListener(this))
            descMp3Layout.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
                override fun onDelete() {
                    onAudioDeleted()
                }

                override fun onPlay() {
                    playDescAudio()
                }

            })
        } else {
            // Audio description is shown only if the issue can be modified and the project enables
            // field 3.
            layoutVoice.visibility = View.GONE
        }
    }

    private fun initRepairInfo() {
        tvLeaderRepairer = findViewById(R.id.tv_leader_repairer)
        tvRepairFollowers = findViewById(R.id.tv_repair_followers)
        tvRepairTime = findViewById(R.id.tv_repair_time)
        imageDialLeaderRepairers = findViewById(R.id.image_dial_leader_repairers)
        imageDialRepairFollow = findViewById(R.id.image_dial_repair_follow)
        imageDialLeaderRepairers.setOnClickListener(this)
        // The two dial icons share this activity's onClick, so it must tell them apart by view.
        imageDialRepairFollow.setOnClickListener(this)

        // field 7 governs the leader repairer row
        if (IssueService2.getInstance().isFieldVisible(
                task.project_id, 7)
        ) {
            // The leader and follower rows use the same picker. They pass false and true
            // respectively as the fourth argument.
            tvLeaderRepairer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val role = getString(R.string.building_leader_repairer)
                    HouseDialogHelper.startSelectRepairer(this@IssueViewActivity,
                            task.project_id,
                            task.task_id,
                            false,
                            role,
                            areaId.toString())
                }
            })
            if (HouseIssueHelper.getInstance().hasRepairer(originalIssue)) {
                resumeTracking()
            }
        } else {
            // When the project hides this field, the whole row is removed, not only its click
            // handler.
            findViewById<LinearLayout>(R.id.ll_leader_repairer).visibility = View.GONE
        }

        // field 8 governs the repair followers row
        if (IssueService2.getInstance().isFieldVisible(
                task.project_id, 8)
        ) {
            tvRepairFollowers.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val role = getString(R.string.building_common_repairer)
                    HouseDialogHelper.startSelectRepairer(this@IssueViewActivity,
                            task.project_id,
                            task.task_id,
                            true,
                            role,
                            categoryName)
                }
            })
            if (HouseIssueHelper.getInstance().hasRepairerFollowers(originalIssue)) {
                markPageStart()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_repair_followers).visibility = View.GONE
        }

        // field 9 governs the repair time row
        if (IssueService2.getInstance().isFieldVisible(
                task.project_id, 9)
        ) {
            tvRepairTime.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    HouseDialogHelper.showSelectDateDialog(
                            this@IssueViewActivity,
                            categoryId,
                            object : SelectDateBottomDialogFragment.DateSelectCallback {
                        override fun onSelected(timeInMills: Long) {
                            // Zero means no date was picked and is passed through unchanged. Any
                            // other value is moved to the end of its day, so a pick made at 09:30
                            // on some day stores that day's last millisecond.
                            val tmpTime = if (timeInMills != 0L) DateUtil.getEndOfDayMillis(
                                    timeInMills) else timeInMills
                            setRepairTime(tmpTime)
                            refreshDetail()
                        }

                        override fun onDismiss() { }
                    })
                }
            })

            // The count and the repair time row are refreshed only when the issue already has a
            // planned end date.
            if (HouseIssueHelper.getInstance().hasPlanEndOn(originalIssue)) {
                presenter.updateIssueCount(mIssueStatus, repairTime)
                updateRepairTimeView()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_repair_time).visibility = View.GONE
        }
    }
}
