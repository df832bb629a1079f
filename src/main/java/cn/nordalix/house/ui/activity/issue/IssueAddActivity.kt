/*
 * Collects a new issue for one task and area and hands it to IssuePresenter. Launcher always
 * starts the screen for a result with TASK_ID and AREA_ID, optionally adding a check item key or a
 * drawing position. onCreate loads the task and area through the presenter before building the
 * views; pickers opened from those views report back in onActivityResult, which updates the
 * selection fields. saveIssue checks those fields against the task's description rules, packs them
 * into SaveIssueInfo and SaveDescInfo, saves through the presenter and finishes.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssuePresenter
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

/**
 * 新增问题：在任务的一个区域（可带检查项或图纸上的位置）记录问题的分类、描述、照片、语音，以及整改人、抄送人和整改期限。
 * Saved issues go back to the caller with result 11.
 */
class IssueAddActivity : TitleActivity(), IssueActionView {

    /**
     * Every entry point goes through intent(), so TASK_ID and AREA_ID are always present.
     */
    companion object Launcher {
        private const val TASK_ID = "TASK_ID"
        private const val AREA_ID = "AREA_ID"
        private const val CHECK_ITEM_KEY = "CHECK_ITEM_KEY"
        private const val PLAN_AREA_ID = "PLAN_AREA_ID"
        private const val POS_X = "POS_X"
        private const val POS_Y = "POS_Y"
        private const val DRAWING_MD5 = "DRAWING_MD5"

        fun start(activity: Activity, taskId: Long, areaId: Long, requestCode: Int) {
            activity.startActivityForResult(intent(activity, taskId, areaId), requestCode)
        }

        /**
         * CHECK_ITEM_KEY makes onCreate preselect that check item and its category.
         */
        fun startWithCheckItem(activity: Activity, taskId: Long, areaId: Long, checkItemKey: String, requestCode: Int) {
            activity.startActivityForResult(intent(activity, taskId, areaId).putExtra(CHECK_ITEM_KEY, checkItemKey), requestCode)
        }

        /**
         * The issue is marked at (posX, posY) on the drawing drawingMd5 of planAreaId, in the area areaId.
         */
        fun startWithPosition(activity: Activity, taskId: Long, planAreaId: Long, areaId: Long, posX: Int, posY: Int,
                              drawingMd5: String?, requestCode: Int) {
            // PLAN_AREA_ID is only a fallback: onCreate uses it when AREA_ID finds no area.
            val intent = intent(activity, taskId, areaId)
                .putExtra(PLAN_AREA_ID, planAreaId)
                .putExtra(POS_X, posX)
                .putExtra(POS_Y, posY)
                .putExtra(DRAWING_MD5, drawingMd5)
            activity.startActivityForResult(intent, requestCode)
        }

        private fun intent(activity: Activity, taskId: Long, areaId: Long): Intent =
            Intent(activity, IssueAddActivity::class.java).putExtra(TASK_ID, taskId).putExtra(AREA_ID, areaId)
    }

    /**
     * Shared by the photo helper and each FileDirs.getResourceDir call, so new photos and the
     * adapter's urlPrefix use the same tag.
     */
    val sourceTag = "yanfang"
    val hostContext: Context
        get() = this
    /**
     * Public and nullable; every use here goes through ?., so a missing layout skips audio instead
     * of failing.
     */
    var audioLayout: MyMp3LinearLayout? = null
    var memoAudioLayout: MyMp3LinearLayout? = null

    private val presenter = IssuePresenter(this)
    /**
     * Set in onCreate before any view exists; when loading fails, the activity finishes before
     * views and listeners are built, so nothing reads it unset.
     */
    private lateinit var task: HouseTask
    private var area: Area? = null
    /**
     * The current choice; selectCategory keeps the two consistent, and saveIssue needs at least
     * one.
     */
    private var categoryKey: String? = null
    private var checkItemKey: String? = null
    /**
     * The drawing position and md5 stay 0, 0 and null unless the screen came from
     * startWithPosition.
     */
    private var posX = 0
    private var posY = 0
    private var drawingMd5: String? = null
    /**
     * 0 means no lead repairer has been chosen; the repairer picker then receives the text "0".
     */
    private var repairerId = 0L
    /**
     * Follower ids as the picker returned them, empty when none; SqlUtils.parseLongIds reads them
     * for display.
     */
    private var repairerFollowerIds = ""
    /**
     * Deadline in milliseconds, 0 when unset or cleared.
     */
    private var repairTime = 0L

    private lateinit var etDescribe: EditText
    private lateinit var tvCategory: TextView
    private lateinit var tvRepairer: TextView
    private lateinit var tvFollowers: TextView
    private lateinit var tvRepairTime: TextView
    private lateinit var mediaAdapter: MediaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing TASK_ID reads as 0 and is looked up like any other id.
        val loadedTask = presenter.getTask(intent.getLongExtra(TASK_ID, 0))
        if (loadedTask == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            // Returning before setContentView is fine, since the activity is finishing and
            // initViews never runs.
            finish()
            return
        }
        task = loadedTask
        // PLAN_AREA_ID is looked up only when AREA_ID yields null; area stays null if both do.
        area = presenter.getAreaById(intent.getLongExtra(AREA_ID, 0)) ?: presenter.getAreaById(intent.getLongExtra(PLAN_AREA_ID, 0))
        posX = intent.getIntExtra(POS_X, 0)
        posY = intent.getIntExtra(POS_Y, 0)
        drawingMd5 = intent.getStringExtra(DRAWING_MD5)
        setContentView(R.layout.house_activity_issue_add)
        setToolbarTitleRes(R.string.house_add_issue)
        initViews()
        // Must come after initViews, because selectCategory writes tvCategory, a lateinit that
        // throws before it is assigned. An empty key changes nothing.
        intent.getStringExtra(CHECK_ITEM_KEY)?.let { selectCategory(null, it) }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_select_area).text = area?.let { presenter.getProjectName(it.id) }
        tvCategory = findViewById(R.id.tv_select_category)
        // etDescribe is assigned below but only read on click, so the order is harmless; the
        // current keys and the description text go to the picker.
        tvCategory.setOnClickListener {
            HouseDialogHelper.startSelectCategory(this, task.project_id, task.task_id, null, categoryKey, checkItemKey,
                etDescribe.text?.toString())
        }
        etDescribe = findViewById(R.id.et_issue_describe)
        // urlPrefix uses the same getResourceDir arguments as the camera branch of
        // onActivityResult.
        val mediaConfig = MediaConfig().apply {
            addEnabled = true
            editable = true
            urlPrefix = FileDirs.getResourceDir(this@IssueAddActivity, sourceTag, 1, 1)
        }
        mediaAdapter = MediaAdapter(mediaConfig, ArrayList())
        mediaAdapter.actionListener = object : MediaAdapter.MediaActionListener {
            override fun onAddClick(adapter: MediaAdapter) {
                val projectName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(task.project_id)
                // maxPhotoNum is the room left: with maxCount 9 and 4 photos selected, it is 5.
                TakePhotoHelper.startTakePhoto(this@IssueAddActivity, projectName, task.project_id, sourceTag, true,
                    SyncPreferences.getInstance().isAutoSaveTakePicture,
                    maxPhotoNum = mediaConfig.maxCount - adapter.selectedItems.size)
            }

            override fun onDeleteClick(adapter: MediaAdapter, position: Int) {}
        }
        findViewById<RecyclerView>(R.id.rv_issue_photo).apply {
            layoutManager = GridLayoutManager(this@IssueAddActivity, 5)
            adapter = mediaAdapter
        }
        audioLayout = findViewById(R.id.linl_desc_mp3s)
        memoAudioLayout = findViewById(R.id.linl_memo_mp3s)
        // onActivityResult puts results under 134 into audioLayout and those under 135 into
        // memoAudioLayout.
        findViewById<TextView>(R.id.tv_desc_add_audio).setOnClickListener(InitAudioClickListener(this))
        findViewById<TextView>(R.id.tv_memo_add_audio).setOnClickListener(InitAudioMemoClickListener(this))
        tvRepairer = findViewById(R.id.tv_leader_repairer)
        tvRepairer.setOnClickListener {
            // Same picker as for the followers below, apart from the flag, the title and the
            // current selection.
            HouseDialogHelper.startSelectRepairer(this, task.project_id, task.task_id, false,
                getString(R.string.building_leader_repairer), repairerId.toString())
        }
        tvFollowers = findViewById(R.id.tv_repair_followers)
        tvFollowers.setOnClickListener {
            // Sends repairerFollowerIds as it is, an empty string when no followers are chosen.
            HouseDialogHelper.startSelectRepairer(this, task.project_id, task.task_id, true,
                getString(R.string.building_common_repairer), repairerFollowerIds)
        }
        tvRepairTime = findViewById(R.id.tv_repair_time)
        tvRepairTime.setOnClickListener {
            HouseDialogHelper.showSelectDateDialog(this, repairTime, object : SelectDateBottomDialogFragment.DateSelectCallback {
                override fun onSelected(timeInMills: Long) {
                    // A picked date becomes DateUtil.getEndOfDayMillis of it; 0 clears the
                    // deadline without conversion.
                    repairTime = if (timeInMills != 0L) DateUtil.getEndOfDayMillis(timeInMills) else 0L
                    presenter.onIssueChanged(20, repairTime)
                }

                override fun onDismiss() {}
            })
        }
    }

    /**
     * A chosen check item sets its own category.
     */
    private fun selectCategory(category: String?, checkItem: String?) {
        // A non-empty check item wins over category, and categoryKey then comes from the item, or
        // null if loadItem finds none. With both keys empty, nothing changes.
        if (!TextUtils.isEmpty(checkItem)) {
            checkItemKey = checkItem
            categoryKey = HouseCheckItemService.getInstance().loadItem(checkItem)?.category_key
            tvCategory.text = HouseCheckItemService.getInstance().getItemDisplayName(checkItem)
        } else if (!TextUtils.isEmpty(category)) {
            categoryKey = category
            checkItemKey = null
            tvCategory.text = presenter.getIssueTitle(category!!)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_submit_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            saveIssue()
            return true
        }
        // The toolbar up arrow acts like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Needs a category or check item, and what the task's issue_desc_status asks for: 20 text, 30 a photo, 40 both,
     * 50 the task's default text when both are missing, anything else text or a photo. Without a repairer the issue
     * waits for one (20), with one it waits for repair (30).
     */
    private fun saveIssue() {
        // Checked before the description rules, so a missing category is reported first.
        if (TextUtils.isEmpty(categoryKey) && TextUtils.isEmpty(checkItemKey)) {
            ToastUtil.showToast(this, R.string.house_please_select_category)
            return
        }
        // Trimmed, so whitespace-only text counts as empty.
        var desc = etDescribe.text.toString().trim()
        val photos = mediaAdapter.selectedItems
        // A null status is treated as 10, which falls under the text-or-photo rule.
        val descStatus = task.issue_desc_status ?: 10
        // The first match wins: status 40 with neither text nor photo shows the photo hint, and 40
        // with a photo but no text shows the text hint.
        val hint = when {
            (descStatus == 30 || descStatus == 40) && ListUtils.isEmpty(photos) -> R.string.issue_photo_hint
            (descStatus == 20 || descStatus == 40) && desc.isEmpty() -> R.string.building_issue_text_hint
            descStatus !in listOf(20, 30, 40, 50) && desc.isEmpty() && ListUtils.isEmpty(photos) -> R.string.building_issue_or_photo_hint
            else -> 0
        }
        if (hint != 0) {
            ToastUtil.showToast(this, hint)
            return
        }
        // Only status 50 with neither text nor photo takes the default; 50 with just a photo saves
        // an empty description, and a null default also becomes empty.
        if (descStatus == 50 && desc.isEmpty() && ListUtils.isEmpty(photos)) {
            desc = task.issue_default_desc ?: ""
        }
        val saveIssueInfo = SaveIssueInfo()
        saveIssueInfo.task = task
        saveIssueInfo.areaId = area?.id
        saveIssueInfo.categoryKey = categoryKey
        saveIssueInfo.checkItemKey = checkItemKey
        saveIssueInfo.drawingMd5 = drawingMd5
        saveIssueInfo.pos_x = posX
        saveIssueInfo.pos_y = posY
        saveIssueInfo.condition = 0
        saveIssueInfo.repairerId = repairerId
        saveIssueInfo.repairerFollowerIds = repairerFollowerIds
        saveIssueInfo.repairTime = repairTime
        saveIssueInfo.status = presenter.countIssuesByStatus(20, repairerId)
        val saveDescInfo = SaveDescInfo()
        saveDescInfo.desc = desc
        saveDescInfo.photoInfoList = photos
        // Null when a layout is missing, so the presenter may get null rather than an empty list.
        saveDescInfo.audioInfoList = audioLayout?.audioInfoList
        saveDescInfo.addMemoAudioInfoList = memoAudioLayout?.audioInfoList
        presenter.saveIssue(saveIssueInfo, saveDescInfo, emptyList())
        ToastUtil.showFormattedToast(this, getString(R.string.save_success))
        // Runs after the audio lists have been handed to SaveDescInfo.
        stopAllAudio()
        setResult(11)
        finish()
    }

    fun stopAllAudio() {
        audioLayout?.clear()
        memoAudioLayout?.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            102 -> {
                // A missing camera_result stops here. An app-album result may hold several photos,
                // each added in turn; otherwise one photo is converted.
                val cameraResult = data.getParcelableExtra<CameraResult>("camera_result") ?: return
                val dir = FileDirs.getResourceDir(this, sourceTag, 1, 1)
                if (cameraResult.isAppAlbum) {
                    CameraHelper.toPhotoInfoList(this, cameraResult, dir).forEach { mediaAdapter.updateItem(it) }
                } else {
                    mediaAdapter.updateItem(CameraHelper.toPhotoInfo(this, cameraResult, dir))
                }
            }
            103 -> {
                // A missing USER_ID reads as 0, and an unknown user puts the select prompt back in
                // the field.
                repairerId = data.getLongExtra("USER_ID", 0)
                tvRepairer.text = presenter.getUserById(repairerId)?.real_name
                    ?: getString(R.string.building_select_leader_repairer)
            }
            104 -> {
                // Null ids become an empty string; the matching users' names are joined with ";".
                repairerFollowerIds = data.getStringExtra("USER_IDS") ?: ""
                val condition = UserFilterCondition()
                condition.idList = SqlUtils.parseLongIds(repairerFollowerIds)
                tvFollowers.text = presenter.getUsers(condition).joinToString(";") { it.real_name }
            }
            // selectCategory gives the check item precedence when both keys are present.
            129 -> selectCategory(data.getStringExtra("CATEGORY_KEY"), data.getStringExtra("CHECK_ITEM_KEY"))
            // A missing or non-AudioInfo extra is skipped by as?; any audio_text is appended to
            // the description after the audio is added.
            134 -> (data.getSerializableExtra("audio_info") as? AudioInfo)?.let {
                audioLayout?.addAudioInfo(MyMp3LinearLayout.ADD_MODE, it)
                data.getStringExtra("audio_text")?.let { text -> etDescribe.append(text) }
            }
            // Memo audio only; unlike 134, no text is appended.
            135 -> (data.getSerializableExtra("audio_info") as? AudioInfo)?.let {
                memoAudioLayout?.addAudioInfo(MyMp3LinearLayout.ADD_MODE, it)
            }
        }
    }

    /**
     * The loading, refresh, editable and dialog callbacks do nothing here.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMessage(message: String) {
        tvRepairTime.text = message
    }

    override fun setRefreshing(isRefreshing: Boolean) {}

    override fun setEditable(isEditable: Boolean) {}

    override fun dismissDialog() {}

    override fun isStatisticsDisabled(): Boolean = false
}
