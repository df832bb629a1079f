/*
 * Builds the screen for adding a new issue to a polling task category: it reads the task,
 * category, optional area and position from the launching Intent, then binds them into a
 * data-bound layout where the user adds text, photos, audio clips, a condition level, repairers
 * and a repair date. Most working state lives in fields inherited from IssueBaseActivity
 * (selectedArea, issueLevel, userId, userIds, planDate, pointX, pointY, etAddDesc, photoAdapter).
 * The refresh and selection overrides read those fields and re-tint the matching card icons. The
 * save action runs validateAndSave, then createAudioDialog, which passes two BOs to the presenter;
 * onRefresh shows a toast and finishes with a result.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.polling.PollingConstants
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.databinding.IssueLayoutBinding
import cn.nordalix.polling.entity.bo.issue.SaveDescBO
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.adapter.IssueConditionAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.fragment.AudioRecordDialogFragment
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

import common.base.constant.BizConstant

class AddIssueActivity : IssueBaseActivity() {

    /**
     * Assigned in onCreate; every view lookup below goes through its cards, so nothing may touch
     * it before setContentView.
     */
    private lateinit var mBinding: IssueLayoutBinding
    /**
     * Condition labels for the category; null or empty hides the condition card.
     */
    private var conditionList: List<String>? = null
    /**
     * Resolved on first use through mBinding, so it must not be read before onCreate has inflated
     * the binding.
     */
    private val linl_desc_mp3s by lazy { mBinding.cardDesc.findViewById(R.id.linl_desc_mp3s) as MyMp3LinearLayout }

    override fun isStatisticsDisabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent, and its root then becomes the content view.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.polling_activity_add_issue, null, false)
        setContentView(mBinding.root)
        // Must precede initView, because initView reads category.key and task.id, which are only
        // set here.
        loadIntentData()
        initView()
    }

    private fun loadIntentData() {
        // The non-null cast throws if TASK_INFO is missing, so every caller has to supply it;
        // start does.
        val taskInfo = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        roleList = taskInfo.roleList
        task = presenter.getTask(taskInfo.taskId)
        // A missing CATEGORY_KEY extra becomes an empty string before the category lookup.
        category = presenter.getCategoryByKey(intent.getStringExtra("CATEGORY_KEY") ?: "")
        // Starts with no repair date, so onDateSelected shows the placeholder text until a date is
        // picked.
        planDate = 0L
        val areaId = intent.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        // AREA_ID is optional; start never puts it, so screens opened through start leave
        // selectedArea and planArea unset.
        if (areaId != BizConstant.LONG_INVALID_NUMBER) {
            selectedArea = presenter.getAreaById(areaId)
            planArea = selectedArea
        }
        // POSITION is also absent when launched through start, so pointX and pointY fall back to
        // 0.
        val position = intent.getParcelableExtra<Point>("POSITION")
        pointX = position?.x ?: 0
        pointY = position?.y ?: 0
    }

    private fun initView() {
        setToolbarTitleRes(R.string.polling_reduce)
        mBinding.setPresenter(presenter)
        mBinding.setDescription(category.key)
        // selected is true when the zone already has an issue; validateAndSave then insists on an
        // area.
        mBinding.selected = presenter.hasIssueInZone(task.id, category.key)
        // These refresh calls only touch the binding and card icons, so they can run before
        // etAddDesc is assigned further down.
        refreshPointView()
        refreshPlanView()
        onUserSelected()
        onRepairersSelected()
        onDateSelected()
        val ivArea = mBinding.cardCategory.findViewById(R.id.iv_category) as ImageView
        var srcDrawable = ivArea.drawable
        tintDrawable(srcDrawable, true)
        initPhotoAdapter()
        val rvPhoto = mBinding.cardDesc.findViewById(R.id.rv_add_photo) as RecyclerView
        // Photos are laid out in a five-column grid.
        rvPhoto.layoutManager = GridLayoutManager(this, 5)
        rvPhoto.adapter = photoAdapter
        etAddDesc = mBinding.cardDesc.findViewById(R.id.et_add_desc) as ClearableEditText
        // Any keystroke re-runs initToolbar so the description icon tint follows whether text
        // exists.
        etAddDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                initToolbar()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        val tvDescAddAudio = mBinding.cardDesc.findViewById(R.id.tv_desc_add_audio) as TextView
        audioRecordDialog.setListener(object : AudioRecordDialogFragment.RecordResultListener {
            override fun onRecordComplete(audioInfo: AudioInfo) {
                // A finished recording is inserted at index 0, so the newest clip is listed first.
                linl_desc_mp3s.addAudioInfo(0, audioInfo)
                initToolbar()
            }
        })
        tvDescAddAudio.setOnClickListener {
            // The first lambda runs when record-audio permission is granted and the second when it
            // is refused.
            PermissionHelper.applyRecordAudioPermission(this@AddIssueActivity,
                {
                    val maxNum = PollingConstants.DEFAULT_INT_VALUE
                    // Blocks recording once the clip count reaches the limit; for example, with a
                    // limit of 3 and 3 clips only the toast appears.
                    if (linl_desc_mp3s.size >= maxNum) {
                        ToastUtil.showFormattedToast(this@AddIssueActivity, getString(R.string.polling_reach_max_audio_num, maxNum))
                    } else {
                        // Skips show when the dialog is already on screen, so a double tap cannot
                        // add the fragment twice.
                        if (audioRecordDialog.dialog == null || !audioRecordDialog.dialog!!.isShowing) {
                            audioRecordDialog.show(fragmentManager, AudioRecordDialogFragment.TAG)
                            // setupViews clears linl_desc_mp3s, so opening the recorder also
                            // removes clips that are already listed.
                            setupViews()
                        }
                    }
                },
                {
                    ToastUtil.showToast(this@AddIssueActivity, R.string.no_audio_record_permission)
                })
        }
        linl_desc_mp3s.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
            override fun onDelete() {
                initToolbar()
            }

            override fun onPlay() {
                // Playing a clip also calls setupViews, which empties the clip list.
                setupViews()
            }
        })
        // First tint of the description icon, once etAddDesc and photoAdapter both exist.
        initToolbar()
        conditionList = presenter.listPhotoPaths(category.key)
        if (ListUtils.isEmpty(conditionList)) {
            mBinding.cardCondition.visibility = View.GONE
            // With no conditions to pick, issueLevel gets a fixed non-null value so
            // validateAndSave does not reject the issue for a missing level.
            issueLevel = BizConstant.NO_ISSUE_LEVEL
        } else {
            val ivCondition = mBinding.cardCondition.findViewById<ImageView>(R.id.iv_condition)
            val conditionHintDrawable = ivCondition.drawable
            val rvCondition = mBinding.cardCondition.findViewById(R.id.rv_condition) as RecyclerView
            (rvCondition.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val adapter = IssueConditionAdapter(conditionList)
            rvCondition.layoutManager = LinearLayoutManager(this)
            rvCondition.addItemDecoration(DividerItemDecoration(activityContext, DividerItemDecoration.defaultOrientation))
            rvCondition.adapter = adapter
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, itemView: View, itemPosition: Int) {
                    // Ignores taps that ClickThrottle reports as too fast, so rapid taps don't
                    // change the selection repeatedly.
                    if (ClickThrottle.isFastClick()) {
                        return
                    }
                    adapter.setSelectedPosition(itemPosition)
                    // The level stored is the tapped row's zero-based position in conditionList.
                    issueLevel = itemPosition
                    tintDrawable(conditionHintDrawable, true)
                }
            })
            // With one condition it is preselected as level 0. With several, the hint stays
            // untinted and issueLevel stays unset until the user taps one.
            if (conditionList!!.size == 1) {
                issueLevel = 0
                adapter.setSelectedPosition(0)
                tintDrawable(conditionHintDrawable, true)
            } else {
                tintDrawable(conditionHintDrawable, false)
            }
        }
        val ivToLocation = mBinding.cardArea.findViewById(R.id.iv_area) as ImageView
        srcDrawable = ivToLocation.drawable
        // The area and tile icons start untinted; refreshPlanView and refreshPointView tint them
        // once values exist.
        tintDrawable(srcDrawable, false)
        mBinding.cardArea.setOnClickListener {
            selectAreas()
        }
        val ivPoint = mBinding.cardArea.findViewById(R.id.iv_tile) as ImageView
        srcDrawable = ivPoint.drawable
        tintDrawable(srcDrawable, false)
        mBinding.cardArea.findViewById<LinearLayout>(R.id.ll_plan).setOnClickListener { openPlanLayer(true) }
        mBinding.cardRepair.findViewById<LinearLayout>(R.id.ll_leader_repairer).setOnClickListener { selectRepairer() }
        mBinding.cardRepair.findViewById<LinearLayout>(R.id.ll_repairer).setOnClickListener { selectRepairers() }
        mBinding.cardRepair.findViewById<LinearLayout>(R.id.ll_repair_time).setOnClickListener { pickDate() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only action_done is handled here and reports the event as consumed; other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_done -> {
            validateAndSave()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun validateAndSave() {
        val desc = etAddDesc.text.toString()
        val photoURIs = photoAdapter.selectedItems
        // Any one of text, a selected photo or an audio clip counts as content. The text is not
        // trimmed, so whitespace alone passes.
        var hasContent = !TextUtils.isEmpty(desc) || !ListUtils.isEmpty(photoURIs) || hasDescAudio()
        // A missing condition level counts as no content. For example, with a photo added but none
        // of several conditions picked, the toast still appears.
        if (issueLevel == null) {
            hasContent = false
        }
        var isValidPlanInfo = true
        // When the zone already has an issue, an area must be chosen before saving.
        if (mBinding.selected && selectedArea == null) {
            isValidPlanInfo = false
        }
        if (!hasContent || !isValidPlanInfo) {
            ToastUtil.showFormattedToast(this@AddIssueActivity, getString(R.string.please_input_need_content))
        } else {
            createAudioDialog()
        }
    }

    /**
     * Copies the inherited selection fields into the BO from buildSaveIssueBO, gathers description
     * text, photos and clips into a SaveDescBO, and hands both to presenter.saveIssueDesc.
     */
    private fun createAudioDialog() {
        val bo = buildSaveIssueBO()
        bo.apply {
            area = if (selectedArea != null) selectedArea else null
            repairerId = userId
            repairerFollowerIds = userIds
            repairTime = planDate
            condition = issueLevel
            posX = pointX
            posY = pointY
            zoneUuid = descSource
            zoneResultUuid = sourceName
        }
        val descBo = SaveDescBO()
        descBo.apply {
            desc = etAddDesc.text.toString()
            photoInfoList = photoAdapter.selectedItems
            audioInfoList = linl_desc_mp3s.audioInfoList
        }
        presenter.saveIssueDesc(bo, descBo)
    }

    /**
     * Returns true on the first field the user has filled in, checked in order. Here the text is
     * trimmed, so "   " counts as unsaved input here but as content in validateAndSave.
     */
    override fun hasUnsavedIssue(): Boolean {
        val desc = etAddDesc.text.toString()
        return when {
            !TextUtils.isEmpty(desc.trim()) -> true
            !ListUtils.isEmpty(photoAdapter.selectedItems) -> true
            hasDescAudio() -> true
            selectedArea != null -> true
            issueLevel != null -> true
            PollingTaskHelper.isValidId(userId) -> true
            PollingTaskHelper.hasPlanNodes(userIds) -> true
            PollingTaskHelper.isValidId(planDate) -> true
            else -> PollingTaskHelper.hasPositiveCount(pointX, pointY)
        }
    }

    override fun onRefresh() {
        ToastUtil.showFormattedToast(this, getString(R.string.save_successfully))
        // Closes the screen with result code 11 after the success toast.
        finishWithResult(11)
    }

    override fun refreshPlanView() {
        // Does nothing without an area, so the icon keeps its current tint when selectedArea is
        // null.
        if (selectedArea != null) {
            // The binding's timestamp variable receives the area id.
            mBinding.setTimestamp(selectedArea!!.id)
            val ivArea = mBinding.cardArea.findViewById(R.id.iv_area) as ImageView
            val srcDrawable = ivArea.drawable
            tintDrawable(srcDrawable, true)
        }
    }

    override fun onDateSelected() {
        val repairTimeStr = PollingTaskHelper.formatRepairTime(this, planDate, planLayerId)
        // An empty formatted time, such as when no date is set, shows the placeholder text.
        val result = if (TextUtils.isEmpty(repairTimeStr)) {
            getString(R.string.please_select)
        } else {
            repairTimeStr
        }
        val tvRepairTime = mBinding.cardRepair.findViewById(R.id.tv_repair_time_result) as TextView
        tvRepairTime.text = result
        // A date that isDueSoon reports as near is drawn in the highlight color; any other value
        // uses the secondary text color.
        if (PollingTaskHelper.isDueSoon(planDate)) {
            tvRepairTime.setTextColor(ContextCompat.getColor(this, R.color.highlight))
        } else {
            tvRepairTime.setTextColor(ContextCompat.getColor(this, R.color.second_text_color))
        }
        val ivRepairTime = mBinding.cardRepair.findViewById<ImageView>(R.id.iv_repair_time)
        val srcDrawable = ivRepairTime.drawable
        // The icon tint follows whether a formatted time exists, not the raw planDate.
        tintDrawable(srcDrawable, !TextUtils.isEmpty(repairTimeStr))
    }

    override fun onUserSelected() {
        val hasRepairer = PollingTaskHelper.isValidId(userId)
        var result: String
        result = if (hasRepairer) {
            // The single repairer id is turned into a string before the display-path lookup.
            presenter.getDisplayPath(userId.toString())
        } else {
            getString(R.string.please_select)
        }
        val tvRepairerName = mBinding.cardRepair.findViewById<TextView>(R.id.tv_repair_manager_result)
        tvRepairerName.text = result
        val ivRepairerName = mBinding.cardRepair.findViewById<ImageView>(R.id.iv_leader_person)
        val srcDrawable = ivRepairerName.drawable
        tintDrawable(srcDrawable, hasRepairer)
    }

    override fun onRepairersSelected() {
        // Same pattern as onUserSelected, but for the list of follower ids in userIds.
        val hasRepairers = PollingTaskHelper.hasPlanNodes(userIds)
        var result: String
        result = if (hasRepairers) {
            presenter.getDisplayPath(userIds)
        } else {
            getString(R.string.please_select)
        }
        val tvRepairers = mBinding.cardRepair.findViewById<TextView>(R.id.tv_repairer_result)
        tvRepairers.text = result
        val ivRepairers = mBinding.cardRepair.findViewById<ImageView>(R.id.iv_repairer_person)
        val srcDrawable = ivRepairers.drawable
        tintDrawable(srcDrawable, hasRepairers)
    }

    override fun refreshPointView() {
        // pointX is bound to the hit count and pointY to the score.
        mBinding.setHitCount(pointX)
        mBinding.setScore(pointY)
        val hasPoint = PollingTaskHelper.hasPositiveCount(pointX, pointY)
        val ivPoint = mBinding.cardArea.findViewById(R.id.iv_tile) as ImageView
        val srcDrawable = ivPoint.drawable
        tintDrawable(srcDrawable, hasPoint)
    }

    /**
     * Despite the name, this only re-tints the description card icon, using the same content test
     * as validateAndSave.
     */
    override fun initToolbar() {
        val desc = etAddDesc.text.toString()
        val photoURIs = photoAdapter.selectedItems
        var hasDesc = false
        if (!TextUtils.isEmpty(desc) || !ListUtils.isEmpty(photoURIs) || hasDescAudio()) {
            hasDesc = true
        }
        val ivDesc = mBinding.cardDesc.findViewById<ImageView>(R.id.iv_description)
        val srcDrawable = ivDesc.drawable
        tintDrawable(srcDrawable, hasDesc)
    }

    override fun setupViews() {
        // Empties the clip list; called when the recorder opens and when a clip is played.
        linl_desc_mp3s.clear()
    }

    /**
     * Photo changes re-check description content, like text edits and audio changes do.
     */
    override fun onPhotoChanged() {
        initToolbar()
    }

    private fun hasDescAudio() =
            linl_desc_mp3s.size > 0

    companion object {

        fun start(
                activity: Activity,
                taskInfo: TaskInfoBO,
                categoryKey: String,
                requestCode: Int?
        ) {
            val intent = Intent(activity, AddIssueActivity::class.java)
            intent.putExtra("TASK_INFO", taskInfo)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            // startActivityForResult returns Unit, so the elvis branch runs only when requestCode
            // is null, and then the activity starts without expecting a result.
            requestCode?.let {
                activity.startActivityForResult(intent, it)
            } ?: activity.startActivity(intent)
        }
    }
}
