/*
 * Shows one inspection issue, loaded by the uuid passed to start, and lets the user edit it and
 * move it to another status, then writes the result back through the presenter. onCreate loads the
 * issue and its task, copies the editable values into activity fields, inflates the layout, then
 * runs initViews and refreshUiByState. Pickers and dialogs change those fields, either through
 * onActivityResult or through fragment callbacks. Each save path ends in submitDesc, which gathers
 * audio and any changed description or photos, then saveIssue builds a SaveIssueInfo from the
 * fields, saves it and finishes with result 10. mIssueStatus is both the status on screen and the
 * status that gets saved, so each status dialog sets it before submitting.
 */
package cn.nordalix.house.ui.activity.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.BundleKey
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.helper.PointValuePopup
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.presenter.issue.IssuePresenter
import cn.nordalix.house.biz.service.HouseAssignUserLogService
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.service.CommonIssueService
import cn.nordalix.house.biz.service.HouseFixingPresetService
import cn.nordalix.house.biz.service.HouseAreaService
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.HouseProjCustomSettingService
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.issue.IssueFieldIdentityDef
import cn.nordalix.house.domain.issue.IssueOperateItem
import cn.nordalix.house.domain.issue.IssueStatus
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.house.ui.activity.description.CustomDescriptionActivity
import cn.nordalix.house.ui.adapter.IssueDescAdapter
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.house.ui.fragment.PlanLayerDialogFragment
import cn.nordalix.house.widget.IssueOperateSpinner
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import common.base.constant.BizConstant
import framework.service.core.api.locator.ServiceLocator
import java.util.ArrayList
import kotlinx.android.synthetic.main.house_activity_issue_view.*
import java.util.Calendar
import java.util.Date

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    /**
     * Set through setRefreshing by the presenter; onResume clears it and refreshes the description
     * list and the photo adapter once.
     */
    private var changed = false
    /**
     * The issue as loaded in onCreate. It is the baseline that hasAnyFieldChanged,
     * hasDescOrMediaChanged and collectDescChanges compare the edited fields against, and it
     * supplies the uuid, task id and sync flag.
     */
    private lateinit var originalIssue: HouseIssue
    private lateinit var task: HouseTask
    /**
     * onCreate fills this with the current user's id, not an issue id. It is compared with
     * repairer ids and passed to TaskRoleHelper as the user whose roles are checked.
     */
    private var mIssueId: Long = 0
    private var issueType: Int? = null
    private var categoryKey: String? = null
    private var drawingArea: Area? = null
    private var area: Area? = null
    private var checkItemKey: String? = null
    /**
     * 0 means no leader repairer: afterSelectLeaderRepair then shows the prompt text, and
     * hasAnyFieldChanged treats 0 as equal to a null original repairer_id.
     */
    private var repairerId: Long = 0
    /**
     * Repair follower ids as one string, which SqlUtils.parseLongIds turns into ids. An empty or
     * null string means no followers.
     */
    private var repairerFollowerIds: String? = ""
    /**
     * Rectification deadline in millis; 0 means unset. The date picker stores the end of the
     * chosen day, and saveIssue() refuses to submit while this is 0.
     */
    private var repairTime: Long = 0
    /**
     * 1, 2 or 3 from the condition radio buttons; 0 when none is chosen. hasAnyFieldChanged treats
     * 0 as equal to a null original.
     */
    private var condition: Int = 0
    /**
     * Issue position on the drawing. selectArea resets it to 0,0; the plan layer callbacks and
     * updateIssuePosition set it. afterSelectDrawing checks it with
     * HouseIssueHelper.eitherPositive.
     */
    private var posX: Int = 0
    private var posY: Int = 0
    /**
     * Md5 of the drawing that posX/posY refer to. saveIssue writes it only when it is not empty.
     */
    private var drawingMd5: String? = null
    private var issueReason: Long? = null
    private var issueReasonDetail: String? = null
    /**
     * Written into SaveIssueInfo on save. The refund dialog sets it to 1 together with refundId.
     */
    private var refundStatus : Int? = 0
    private var refundId : Long? = null
    /**
     * Memo audios already attached to the issue logs when the screen opened; collectAddedAudio
     * treats any memo audio not in this list as newly added.
     */
    private val audioInfoList = ArrayList<AudioInfo>()
    /**
     * Rebuilt by collectAddedAudio from the memo audio layout, then passed to the save as
     * addMemoAudioInfoList.
     */
    private val addMemoAudioList = ArrayList<AudioInfo>()
    /**
     * Cleared by collectAddedAudio and passed as deleteMemoAudioInfoList. saveIssue() also counts
     * it when deciding whether memo audio changed.
     */
    private val audioInfoListFixed = ArrayList<AudioInfo>()
    private lateinit var ivIssueDesc: ImageView
    private lateinit var rvDesc: RecyclerView
    private lateinit var tvSelectArea: TextView
    private lateinit var tvSelectCategory: TextView
    private lateinit var rgIssueCondition: RadioGroup
    private lateinit var etIssueDescribe: EditText
    /**
     * Created in onCreate before anything else runs; every database read and write on this screen
     * goes through it.
     */
    private lateinit var presenter: IssueDataProvider
    /**
     * Used as the resource directory name when camera results are turned into PhotoInfo objects in
     * onActivityResult.
     */
    val tag = "yanfang"
    private var settingService: SettingService? = null
    /**
     * Overwritten in onCreate with the stored status. Dialogs set it to the target status before
     * calling submitDesc.
     */
    private var mIssueStatus = 30
    /**
     * saveIssue() sets this to true only when no field changed but memo audio did; it is passed to
     * setOnlyModifyMemoAudio.
     */
    private var mIsOffline = false
    /**
     * Set once a category or check item is picked, and passed to setModifyCheckItem on save.
     */
    private var categoryChanged: Boolean = false
    /**
     * Kept from onCreateOptionsMenu so onPrepareOptionsPanel can hide the submit item.
     */
    private var optionsMenu: Menu? = null
    /**
     * Null when initPhotoAndDesc hides the photo row. All readers use ?. or fall back to an empty
     * list.
     */
    private var mediaAdapter: MediaAdapter? = null
    private lateinit var tvTileResult: TextView
    /**
     * Extra issue positions picked on the plan layer besides the first one. afterSelectDrawing
     * shows 1 + its size as the mark count, and the list is passed to presenter.saveIssue.
     */
    private var issueList: MutableList<HouseIssue> = mutableListOf()
    private var issueSuggest: String? = null
    private var potentialRisk: String? = null
    private var preventiveActionDetail: String? = null
    /**
     * Which screen gets the next activity result: TAG means this activity; a fragment tag means
     * that fragment, as set from the dialogs' onResume callbacks.
     */
    private var curFragmentTag : String = ""
    /**
     * Every listener in this set sees each touch event before normal dispatch. onCreate sets it to
     * null, and dispatchTouchEvent skips a null or empty set.
     */
    private var touchListeners: MutableSet<TouchListener>? = null
    private lateinit var layoutVoice: LinearLayout
    private lateinit var issuePhotoView: ImageView
    private lateinit var rvAudio: RecyclerView
    private lateinit var layoutAudio: LinearLayout
    lateinit var linlDescMp3s: MyMp3LinearLayout
    lateinit var linlMemoMp3s: MyMp3LinearLayout
    private lateinit var tvAudioTip: TextView
    private lateinit var tvLeaderRepairer: TextView
    private lateinit var tvRepairFollowers: TextView
    private lateinit var tvRepairTime: TextView
    private lateinit var imageDialLeaderRepairers: ImageView
    private lateinit var imageDialRepairFollow: ImageView
    private lateinit var issueDescAdapter: IssueDescAdapter

    /**
     * Binds the area row and the drawing row. Each is either wired to its picker or hidden,
     * depending on the project's field visibility for that field.
     */
    private fun initAreaViews() {
        tvSelectArea = findViewById(R.id.tv_select_area)
        area?.let {
            // With no area this is skipped and the layout's own text stays.
            tvSelectArea.text = presenter.getProjectName(it.id)
        }

        // 区域字段是否显示
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 4)) {
            // The picker's choice comes back through selectArea, which updates the text, the
            // position and the repairer presets.
            tvSelectArea.setOnClickListener {
                showAreaPicker()
            }
        } else {
            tvSelectArea.visibility = View.GONE
        }

        // Must be assigned before afterSelectDrawing runs, since that method writes this view.
        tvTileResult = findViewById(R.id.tv_tile_result)
        // 图纸字段是否显示
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 5)) {
            tvTileResult.setOnClickListener {
                showPlanLayerDialog()
            }
            // Sets the drawing text and icon for the position loaded in onCreate. This happens
            // only when the drawing field is visible.
            afterSelectDrawing()
        } else {
            findViewById<LinearLayout>(R.id.layout_drawing).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the check item label container. It clears it, adds the category type row when field
     * 11 is visible, then adds one row per category label. It runs again after a new category is
     * picked, and removeAllViews keeps those rows from being added twice.
     */
    private fun initCustomCheckItemLabel() {
        val layoutCustomCheckItemLabel = findViewById<LinearLayout>(R.id.layout_custom_check_item_label)
        val isFieldVisibleCustomCheckItemLabel = HouseIssueService.getInstance().isFieldVisible(task.project_id, 11)

        layoutCustomCheckItemLabel.visibility = View.VISIBLE
        layoutCustomCheckItemLabel.removeAllViews()
        if (isFieldVisibleCustomCheckItemLabel) {
            addCategoryView(layoutCustomCheckItemLabel)
        }
        addCategoryViews(layoutCustomCheckItemLabel)
    }

    /**
     * Shows the current category or check item name with its last "-" part in bold black. It also
     * wires the category picker and the check item detail icon.
     */
    private fun initCategoryViews() {
        tvSelectCategory = findViewById(R.id.tv_select_category)

        var checkItemNameShow = ""

        // A check item key of "-1" is handled like a missing key, so the name falls back to the
        // category title.
        if (!TextUtils.isEmpty(checkItemKey) && checkItemKey != "-1") {
            if (HouseCheckItemService.getInstance().loadItem(checkItemKey) != null) {
                checkItemNameShow = HouseCheckItemService.getInstance().getItemDisplayName(checkItemKey)
            }
        } else if (!TextUtils.isEmpty(categoryKey)) {
            // The !! holds because the branch runs only when categoryKey is not empty.
            val issueTypeDef = presenter.getCategory(categoryKey!!)
            val issueType = issueTypeDef.key
            checkItemNameShow = presenter.getIssueTitle(issueType).orEmpty()
        }

        // For "Wall-Crack", texts is [Wall, Crack] and range is 5, so only "Crack" becomes bold
        // and black.
        val texts = checkItemNameShow.split("-")
        // lastIndexOf returns the last place the last part's text appears, so the styled range
        // starts there. An empty name gives range 0 and an empty span.
        val range = checkItemNameShow.lastIndexOf(texts.last())
        if (range != -1) {
            val textDescription = SpannableString(checkItemNameShow)
            textDescription.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.black)),
                    range, textDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textDescription.setSpan(StyleSpan(Typeface.BOLD),
                    range, textDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The text is cleared first so that append puts the spannable in place of the old
            // text.
            tvSelectCategory.text = ""
            tvSelectCategory.append(textDescription)
        } else {
            tvSelectCategory.text = checkItemNameShow
        }

        // 分类字段是否显示
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 1)) {
            // The picker gets the issue uuids for the current area class, the current keys and the
            // typed description. Its result returns as the CATEGORY_KEY and CHECK_ITEM_KEY extras
            // that onActivityResult reads.
            tvSelectCategory.setOnClickListener {
                val selectedAreaId = area?.area_class_id
                val selectedIssueIdList = presenter.getIssueUuids(selectedAreaId, task.task_id)

                HouseDialogHelper.startSelectCategory(this,
                        task.project_id,
                        task.task_id,
                        if (selectedIssueIdList != null) ArrayList(selectedIssueIdList) else null,
                        categoryKey,
                        checkItemKey,
                        etIssueDescribe.text?.toString())
            }
        } else {
            // With the category field hidden, the whole category row goes away, not just its click
            // handler.
            findViewById<LinearLayout>(R.id.layout_select_category).visibility = View.GONE
        }

        // Shows the check item's detail. Fast repeat taps and a missing or unknown check item do
        // nothing.
        findViewById<ImageView>(R.id.iv_show_category_info).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(checkItemKey)) {
                return@setOnClickListener
            }
            val checkItem = HouseCheckItemService.getInstance().loadItem(checkItemKey)
            if (checkItem != null) {
                DescPhotoHelper.showCheckItemDetail(this, checkItem)
            }
        }

    }

    /**
     * Opens the photo and description sheet used to close the issue. On submit it sets the status
     * to 70 and saves through submitDesc.
     */
    private fun showCloseIssueDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.house_close_issue_dialog_title)
        val hint = getString(R.string.house_close_issue_dialog_input_hint)
        // The same resource directory that the photo adapter uses as its url prefix.
        val path = FileDirs.getResourceDir(this, "yanfang", 1, 1)
        val bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("HINT", hint)
        bundle.putInt("camera_feature", 3)
        bundle.putString("PATH", path)
        bundle.putLong("PROJECT_ID", originalIssue.project_id)
        val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
        bundle.putString("PROJECT_NAME", projectService.getProjectName(originalIssue.project_id))
        bundle.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture())
        bundle.putBoolean("is_support_skip_diy_option", true)
        bundle.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        // Preset phrases the user can pick instead of typing a reason.
        val quickDesArray = this.resources.getStringArray(R.array.house_issue_cancel_quick_desc)
        bundle.putStringArray("desc_quick_selection_array", quickDesArray)
        val addDescAndPhotoDialogFragment = AddDescAndPhotoDialogFragment.newInstance(bundle,
                object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                    override fun onSubmit(desc: String, mediaInfoList: List<PhotoInfo>) {
                        val saveDescInfo = SaveDescInfo()
                        saveDescInfo.desc = desc
                        saveDescInfo.photoInfoList = mediaInfoList
                        // 关闭问题后的状态
                        mIssueStatus = 70
                        // The sheet's text and photos go into the SaveDescInfo, which is then
                        // merged with any changed base description or photos.
                        submitDesc(saveDescInfo)
                    }

                    // Sending activity results to this sheet lets its camera and audio results
                    // reach it instead of this activity.
                    override fun onResume() {
                        setCurFragmentTag(AddDescAndPhotoDialogFragment.TAG)
                    }
                })
        addDescAndPhotoDialogFragment.show(supportFragmentManager, AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Return dialog: text is required and photos are off. On save it clears the repair assignment,
     * sets status 20 and records the current user as refundId with refund status 1.
     */
    private fun showRefundDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("HINT", getString(R.string.building_refund_title))
        val config = DescDialogFragment.InputConfig()
        config.isTextRequired = true
        config.photoEnabled = false
        config.projectId = task.project_id
        showDescDialogFragment(bundle, config,
                object : DescDialogFragment.SaveDescCallback {
                    override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                        // 退回时清空整改人信息
                        repairerId = 0L
                        repairerFollowerIds = ""
                        repairTime = 0L
                        // saveIssue replaces this with presenter.countIssuesByStatus(status,
                        // repairerId) before writing. With repairerId now 0, that is the pair it
                        // receives.
                        mIssueStatus = 20
                        refundStatus = 1
                        refundId = UserPreferences.getInstance().userId
                        submitDesc(saveDescInfo)
                    }

                    override fun onResume() {
                        setCurFragmentTag(DescDialogFragment.TAG)
                    }
                }
        )
    }

    /**
     * Finish repair dialog, configured by HouseDialogHelper.buildRepairDescConfig for the task.
     */
    private fun showFixDurationDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("DESC", getString(R.string.building_already_finish_repair))
        val repairDescConfig = HouseDialogHelper.buildRepairDescConfig(task)
        showDescDialogFragment(bundle, repairDescConfig,
                object : DescDialogFragment.SaveDescCallback {
                    override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                        // A task whose process_type is 2 moves to status 90; every other task,
                        // including one with a null process_type, moves to 50.
                        mIssueStatus = if (task.process_type != null && task.process_type == 2) 90 else 50
                        // Closes the timing event that onCreate started for this screen.
                        AnalyticsHelper.endEvent(this@IssueViewActivity, "EDIT_ISSUE_FIX_DURATION")
                        submitDesc(saveDescInfo)
                    }

                    override fun onResume() {
                        setCurFragmentTag(DescDialogFragment.TAG)
                    }
                }
        )
    }

    /**
     * 根据状态改变View
     */
    private fun initViewStatus(issue : HouseIssue) {
        // Switches the condition group and the category detail by IssueStatus. New issues keep the
        // category detail and preselect rb_is_cond_new when the conditions field is visible. The
        // fixed or closed group checks rb_is_cond_has. Review, to-complete and cancel hide the
        // group. It reads rgIssueCondition and tvSelectArea, so it needs initIssueCondition and
        // initAreaViews to have run.
        when (issue.status) {
            IssueStatus.NEW.issueStatus -> {
                rgIssueCondition.visibility = View.VISIBLE
                tvSelectArea.isEnabled = true
                if(HouseIssueService.getInstance().isFieldVisible(task.project_id, IssueFieldIdentityDef.CONDITIONS)){
                    rgIssueCondition.check(R.id.rb_is_cond_new)
                }
                rgIssueCondition.isEnabled = true
            }
            IssueStatus.FIXED.issueStatus, IssueStatus.RECTIFY.issueStatus, IssueStatus.ASSIGNED_REPAIR.issueStatus,
            IssueStatus.CLOSED.issueStatus, IssueStatus.FINISHED.issueStatus -> {
                findViewById<View>(R.id.ll_category_detail).visibility=View.GONE
                rgIssueCondition.check(R.id.rb_is_cond_has)
                rgIssueCondition.visibility = View.VISIBLE
                tvSelectArea.isEnabled = true
            }
            IssueStatus.REVIEW.issueStatus, IssueStatus.TO_COMPLETE.issueStatus, IssueStatus.CANCEL.issueStatus -> {
                findViewById<View>(R.id.ll_category_detail).visibility=View.GONE
                rgIssueCondition.check(R.id.rb_is_cond_new)
                rgIssueCondition.visibility = View.GONE
            }
            else -> {
                findViewById<View>(R.id.ll_category_detail).visibility=View.GONE
                rgIssueCondition.visibility = View.VISIBLE
                rgIssueCondition.check(R.id.rb_is_cond_new)
                tvSelectArea.isEnabled = true
            }
        }
    }

    /**
     * Stores the id only. The leader repairer row is redrawn separately by
     * afterSelectLeaderRepair.
     */
    fun setRepairerId(repairerId: Long) {
        this.repairerId = repairerId
    }

    /**
     * The date picker callback calls this and then afterSelectRepairTime to refresh the row.
     */
    fun setRepairTime(repairTime: Long) {
        this.repairTime = repairTime
    }

    /**
     * Implemented by views that need raw touch events. dispatchTouchEvent ignores the returned
     * Boolean, so a listener cannot consume an event.
     */
    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    fun setRefundId(change: Long?) {
        refundId = change
    }

    fun setRefundStatus(change: Int?) {
        refundStatus = change
    }

    companion object {
        /**
         * curFragmentTag equal to this means the activity itself, not a fragment, receives
         * activity results.
         */
        private val TAG = IssueViewActivity::class.java.simpleName

        /**
         * With a requestCode the caller gets this screen's result code: 9 when left, 10 when
         * saved, 12 when deleted. With null it just starts the screen.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            requestCode?.also { reqCode -> activity.startActivityForResult(intent, reqCode) }
                    ?: run { activity.startActivity(intent) }
        }
    }

    /**
     * Wires the condition radio group when field 10 is visible; otherwise the whole condition
     * layout is hidden.
     */
    private fun initIssueCondition() {

        val layoutIssueCondition = findViewById<LinearLayout>(R.id.layout_issue_condition)
        rgIssueCondition = findViewById(R.id.rg_issue_condition)
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 10)) {
            // Maps the three condition buttons to 1, 2 and 3. Any other checked id leaves
            // condition as it was.
            rgIssueCondition.setOnCheckedChangeListener { radioGroup, i ->
                if (radioGroup!!.id == R.id.rg_issue_condition) {
                    if (i == R.id.rb_condition_1) {
                        condition = 1
                    } else if (i == R.id.rb_condition_2) {
                        condition = 2
                    } else if (i == R.id.rb_condition_3) {
                        condition = 3
                    }
                }
            }
            // Restores the stored condition by checking its button. This fires the listener, which
            // sets the same value again. 0 or any value outside 1 to 3 checks nothing.
            when (condition) {
                1 -> {
                    condition = 1;
                    rgIssueCondition.check(R.id.rb_condition_1)
                }
                2 -> {
                    condition = 2;
                    rgIssueCondition.check(R.id.rb_condition_2)
                }
                3 -> {
                    condition = 3;
                    rgIssueCondition.check(R.id.rb_condition_3)
                }
            }
        } else {
            layoutIssueCondition.visibility = View.GONE
        }
    }

    /**
     * Adds one clickable row per project custom setting, such as the issue reason, suggestion,
     * risk and preventive action. Nothing is shown when the project has none.
     */
    private fun initCustomSettings() {
        val projectCustomSettingList = presenter.getProjectCustomSettings(task.project_id)
        if (projectCustomSettingList.isEmpty()) {
            return
        }
        val layoutCustomSetting = findViewById<LinearLayout>(R.id.layout_custom_setting)
        layoutCustomSetting.visibility = View.VISIBLE
        layoutCustomSetting.removeAllViews()
        for (setting in projectCustomSettingList) {
            val item = LayoutInflater.from(this).inflate(R.layout.house_item_custom_setting, null)
            val tvTitle = item.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = setting.value
            // The setting id is the view tag, so showCustomSettingMsg can find this row with
            // findViewWithTag later.
            item.tag = setting.id
            item.setOnClickListener {
                // Opens the editor with the current text. The reason row also passes the chosen
                // reason category id. A setting key not listed here makes the row do nothing.
                when (setting.s_key) {
                    "PROJ_ISSUE_SUGGEST_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, issueSuggest, null)
                    }
                    "PROJ_POTENTIAL_RISK_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, potentialRisk, null)
                    }
                    "PROJ_ISSUE_REASON_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, issueReasonDetail, issueReason)
                    }
                    "PROJ_PREVENTIVE_ACTION_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, preventiveActionDetail, null)
                    }
                }
            }
            layoutCustomSetting.addView(item)
            // Shows the current value under the row. For the reason row it shows
            // HouseProjCustomSettingService's display value built from the reason id and its
            // detail.
            when (setting.s_key) {
                "PROJ_ISSUE_SUGGEST_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), issueSuggest)
                }
                "PROJ_POTENTIAL_RISK_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), potentialRisk)
                }
                "PROJ_ISSUE_REASON_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), HouseProjCustomSettingService.getInstance().getDisplayValue(issueReason, issueReasonDetail))
                }
                "PROJ_PREVENTIVE_ACTION_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), preventiveActionDetail)
                }
            }
        }
    }

    /**
     * Builds the list of repair and description logs with their photos and audio.
     */
    private fun initDescList() {
        val repairReportLogList = presenter.getRepairLogs(originalIssue.uuid)
        // Before the adapter is built, the log uuids that the presenter derives from the issue's
        // attachment md5 list and these logs are deleted through the presenter. This happens only
        // when the list is not empty and a network is available.
        val descLogUuidList = presenter.getLogUuids(originalIssue.attachment_md5_list, repairReportLogList)
        if (!ListUtils.isEmpty(descLogUuidList) && NetworkUtil.isNetworkAvailable(this)) {
            presenter.deleteByUuids(descLogUuidList)
        }
        issueDescAdapter = IssueDescAdapter(this, repairReportLogList)
        // The gallery opens on the whole list of photos across all logs, at the tapped photo's
        // index in that list. The toast covers a row whose photos have not loaded yet.
        issueDescAdapter.setPhotoClickListener(object : IssueDescAdapter.PhotoClickListener {
            override fun onPhotoClick(log: HouseIssueLog, mediaAdapter: MediaAdapter, position: Int) {
                if (!ListUtils.isEmpty(mediaAdapter.selectedItems)) {
                    val media = mediaAdapter.selectedItems[position]
                    val photo = media as PhotoInfo
                    val photoList = issueDescAdapter.allPhotos
                    // indexOf gives -1 when the photo is not in the combined list; that -1 is
                    // passed on unchanged.
                    val currentPosition = photoList.indexOf(photo)
                    // The index goes in as openCamera's second argument, which openCamera passes
                    // to openMediaGallery.
                    this@IssueViewActivity.openCamera(false, currentPosition, photoList)
                } else {
                    ToastUtil.showFormattedToast(this@IssueViewActivity, getString(R.string.loading_photo_failed))
                }
            }
        })
        issueDescAdapter.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
            override fun onPlay() {
                // playDescAudio calls clear on every audio layout on the screen.
                playDescAudio()
            }

            override fun onDelete() {
            }
        })
        issueDescAdapter.setMediaCallback(object : MediaAdapter.MediaLoadListener {
            override fun onLoaded(mediaInfo: PhotoInfo) {
                // Each photo that finishes loading is passed to presenter.addPhoto.
                presenter.addPhoto(this@IssueViewActivity, mediaInfo)
            }

            override fun onLoadFailed(url: String, throwable: Throwable) {
                throwable.printStackTrace()
            }
        })
        rvDesc = findViewById<RecyclerView>(R.id.rv_desc)
        rvDesc.layoutManager = LinearLayoutManager(this)
        rvDesc.adapter = issueDescAdapter
    }

    private fun showIssueId() {
        val tvIssueId = findViewById<TextView>(R.id.tv_issue_id)
        // A null issue id formats as an empty string rather than "null".
        val id = String.format(resources.getString(R.string.house_issue_id), originalIssue.id?.toString().orEmpty())
        tvIssueId.text = id
    }

    /**
     * Sets up the memo audio row when field 6 is visible and fills it with the memo audios from
     * the issue's logs.
     */
    private fun initMemoAudio() {
        val tvAddAudioMemo = findViewById<TextView>(R.id.tv_memo_add_audio)
        linlMemoMp3s = findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s)
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 6)) {
            // Adding a memo audio goes through IssueMemoAudioClickListener; the recorded audio
            // returns in onActivityResult as audio_info and is added in ADD_MODE.
            tvAddAudioMemo.setOnClickListener(IssueMemoAudioClickListener(this))
            linlMemoMp3s.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
                override fun onDelete() {
                    // After a delete, the icon follows the remaining count: colored above 0, plain
                    // at 0.
                    updateAudioMemoIcon(linlMemoMp3s.getSize())
                }

                override fun onPlay() {
                    playDescAudio()
                }
            })
        } else {
            val llayoutMemo = findViewById<View>(R.id.ll_audio_memo)
            llayoutMemo.visibility = View.GONE
        }
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 6)) {
            // Show the memo audios already attached to the issue logs
            val issueLogs = presenter.getIssueLogs(originalIssue.uuid)
            var audioCount = 0
            // With no logs, 0..-1 is an empty range and the loop does not run.
            for (i in 0..(issueLogs.size - 1)) {
                val log = issueLogs[i]
                val memoList = log.memo_audio_md5_list
                if (TextUtils.isEmpty(memoList)) {
                    continue
                }
                // Logs with no file resource for their memo md5 list are skipped, and audioCount
                // does not advance, so the next audio takes the same slot.
                val memoFileResource = presenter.getFileResource(memoList)
                if (memoFileResource != null) {
                    val audioInfo = AudioInfo()
                    audioInfo.path = memoFileResource.getPath()
                    audioInfo.md5 = memoFileResource.getMd5()
                    // Marked as synced, and also put in audioInfoList, so collectAddedAudio does
                    // not treat these as new.
                    audioInfo.isSyncFlag = true
                    audioInfo.createTime = log.client_create_at
                    linlMemoMp3s.addAudioInfo(audioCount, audioInfo)
                    audioInfoList.add(audioInfo)
                    audioCount++
                }
            }
        }
    }

    /**
     * Builds the operations allowed for the issue's status and the current user's roles
     * and binds them to the operation buttons.
     */
    private fun initOperateButtons() {
        // Field 2 decides the supplement description button, and statuses 60 and 70 never show it.
        if (HouseIssueService.getInstance().isFieldVisible(task.project_id, 2)
                && mIssueStatus != 60 && mIssueStatus != 70) {
            tv_oper_supplement_desc.visibility = View.VISIBLE
            tv_oper_supplement_desc.setOnClickListener {
                showDescDialog()
            }
        }
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        // Only an issue that HouseIssueHelper reports as not synced can be deleted here.
        if (HouseIssueHelper.getInstance().isNotSynced(originalIssue)) {
            tvDelete.setOnClickListener {
                showDeleteConfirmDialog()
            }
        } else {
            tvDelete.visibility = View.GONE
        }

        // Items are added in a fixed order: the first two go on the two buttons and the rest go
        // into a spinner.
        val operateItemList = ArrayList<IssueOperateItem>()
        when (mIssueStatus) {
            // Status 30 can offer finish repair to the leader repairer or a follower, return to
            // the leader repairer with refund permission, part repair to a listed follower, and
            // both audit items when all three approval checks pass.
            30 -> {
                if (ObjectUtil.isEqual(mIssueId, repairerId)
                        || TaskRoleHelper.getInstance().canFollowRepair(mIssueId, task.task_id, repairerFollowerIds)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.building_finish_repair), View.OnClickListener { showFixDurationDialog() }))
                }
                if (mIssueId == repairerId && TaskRoleHelper.getInstance().canRepairerRefund(mIssueId, task.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.building_refund_issue), View.OnClickListener { showRefundDialog() }))
                }

                if (TaskRoleHelper.getInstance().isUserInSettingList(mIssueId, repairerFollowerIds)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_part_repair), View.OnClickListener { showFinishResponsibleDialog() }))
                }

                if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, task.task_id, originalIssue.sender_id)
                        && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, originalIssue.repairer_id, repairerFollowerIds, task.task_id)
                        && TaskRoleHelper.getInstance().hasDirectApprovePermission(mIssueId, task.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showDescDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showDescDialog(false) }))
                }
            }
            // Status 90 offers confirm pass and confirm not pass when the presenter reports issue
            // logs for this task, then both audit items under the same three checks as status 30.
            90 -> {
                if (presenter.hasIssueLogs(task.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.confirm_pass_issue), View.OnClickListener { showApproveDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.confirm_not_pass_issue), View.OnClickListener { showApproveDialog(false) }))
                }
                if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, task.task_id, originalIssue.sender_id)
                        && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, originalIssue.repairer_id, repairerFollowerIds, task.task_id)
                        && TaskRoleHelper.getInstance().hasDirectApprovePermission(mIssueId, task.task_id)) {
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showDescDialog(true) }))
                    operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showDescDialog(false) }))
                }
            }
            // Status 50 needs only the first two approval checks; the direct approve permission is
            // not checked here.
            50 -> if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, task.task_id, originalIssue.sender_id)
                    && TaskRoleHelper.getInstance().canAssignWithSetting(mIssueId, originalIssue.repairer_id, repairerFollowerIds, task.task_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_pass), View.OnClickListener { showDescDialog(true) }))
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_not_pass), View.OnClickListener { showDescDialog(false) }))
            }
            // Status 60 offers only the withdraw item, which sets status 80 on save.
            60 -> if (TaskRoleHelper.getInstance().canApproveForUser(mIssueId, task.task_id, originalIssue.sender_id) && TaskRoleHelper.getInstance().isCheckerWithdrawAllowed(task.task_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_audit_withdraw), View.OnClickListener { showWithdrawReasonDialog() }))
            }
            // Status 20 offers only cancel, which opens the close dialog that saves status 70. Any
            // other status adds no item.
            20 -> if (TaskRoleHelper.getInstance().canCancelTask(mIssueId, task.task_id, originalIssue.sender_id)) {
                operateItemList.add(IssueOperateItem(getString(R.string.house_cancel_issue), View.OnClickListener { showCloseIssueDialog() }))
            }
        }

        // With four items, item 0 goes on tv_oper, item 1 on tv_oper1, and items 2 and 3 go into
        // the spinner.
        if (operateItemList.size >= 1) {
            tv_oper.visibility = View.VISIBLE
            tv_oper.text = operateItemList[0].name
            tv_oper.setOnClickListener(operateItemList[0].clickListener)
            if (operateItemList.size >= 2) {
                val tvOper1 = findViewById<View>(R.id.tv_oper1) as TextView
                tvOper1.visibility = View.VISIBLE
                tvOper1.text = operateItemList[1].name
                tvOper1.setOnClickListener(operateItemList[1].clickListener)
            }
        }

        // Operations beyond the first two go into a spinner
        if (operateItemList.size > 2) {
            val issueOperateSpinner = IssueOperateSpinner(this)
            val spinnerData = ArrayList<String>()
            for (issueOperateItem in operateItemList.subList(2, operateItemList.size)) {
                spinnerData.add(issueOperateItem.name)
            }
            // The spinner shows only the names of items from index 2 on; the list handed to its
            // listener below is the full list.
            issueOperateSpinner.setData(ArrayList<Any>(spinnerData))
            issueOperateSpinner.setDefaultWidth(false)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.NO_GRAVITY
            ll_more_issue_operation?.addView(issueOperateSpinner, params)

            // OperateItemSelectListener gets the full item list and the spinner.
            issueOperateSpinner.setOnOperationSpinnerListener(OperateItemSelectListener(operateItemList, issueOperateSpinner))
        }

        // The bar is hidden when neither the supplement button nor the first operation button is
        // shown; only these two views decide it.
        if (tv_oper_supplement_desc.visibility != View.VISIBLE && tv_oper.visibility != View.VISIBLE) {
            house_layout_view_issue_operation.visibility = View.GONE
        }
    }

    /**
     * Builds the photo grid, the text description and the audio description row. canModify from
     * the presenter decides whether each can be edited.
     */
    private fun initPhotoAndDesc() {
        layoutAudio = findViewById(R.id.layout_main_add_photo)
        rvAudio = findViewById(R.id.rv_issue_photo)
        issuePhotoView = findViewById(R.id.iv_issue_photo)
        val compatMediaList = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val canModify = presenter.canModifyIssue(
            task.task_id, originalIssue.status, originalIssue.sender_id)
        // With no photos and no right to modify, the photo section has nothing to show, so it is
        // hidden and mediaAdapter stays null.
        if (ListUtils.isEmpty(compatMediaList) && !canModify) {
            rvAudio.visibility = View.GONE
            layoutAudio.visibility = View.GONE
        } else {
            val mediaConfig = MediaConfig().apply {
                // Adding and editing photos follow canModify, so a read-only issue still shows its
                // photos.
                addEnabled = canModify
                editable = canModify
                urlPrefix = FileDirs.getResourceDir(this@IssueViewActivity, "yanfang", 1, 1)
            }
            mediaAdapter = MediaAdapter(mediaConfig, compatMediaList).apply {
                this.selectListener = object : MediaAdapter.MediaSelectListener {
                    override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                        if (ListUtils.isEmpty(mediaAdapter?.selectedItems)) {
                            ToastUtil.showFormattedToast(this@IssueViewActivity, getString(R.string.loading_photo_failed))
                        } else {
                            // indexOf on the item at position gives the first equal item's index,
                            // which equals position unless an equal photo appears earlier. A null
                            // adapter gives -1.
                            val realPosition = mediaAdapter?.run {
                                selectedItems?.indexOf(selectedItems?.get(position))
                            } ?: -1
                            openCamera(false, realPosition, mediaAdapter!!.selectedItems)
                        }
                    }
                }
            }.apply {
                actionListener = object : MediaAdapter.MediaActionListener {
                    override fun onAddClick(mediaAdapter: MediaAdapter) {
                        val projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .navigation(ProjectService::class.java)
                                .getProjectName(task.project_id)
                        // The shot limit is what is left of the adapter's maxCount: with maxCount
                        // 9 and 3 photos selected, 6 more can be taken.
                        val availCount =
                                mediaConfig.maxCount - mediaAdapter.selectedItems.size
                        TakePhotoHelper.startTakePhoto(this@IssueViewActivity,
                                projectName,
                                task.project_id,
                                "yanfang",
                                true,
                                SyncPreferences.getInstance().isAutoSaveTakePicture,
                                maxPhotoNum = availCount)
                    }

                    override fun onDeleteClick(mediaAdapter: MediaAdapter, position: Int) {
                        // Refreshes the row icon after a delete, in case the last photo was
                        // removed.
                        updatePhotoIcon()
                    }
                }
            }
            // Five photos per row.
            rvAudio.layoutManager = GridLayoutManager(this, 5)
            rvAudio.adapter = mediaAdapter
            rvAudio.visibility = View.VISIBLE
            layoutAudio.visibility = View.VISIBLE
            updatePhotoIcon()
        }
        etIssueDescribe = findViewById(R.id.et_issue_describe)
        ivIssueDesc = findViewById(R.id.iv_issue_desc)
        // The text stays visible but read-only when the issue cannot be modified.
        etIssueDescribe.isEnabled = canModify
        etIssueDescribe.setText(originalIssue.content)
        ivIssueDesc.setImageResource(if (TextUtils.isEmpty(originalIssue.content)) {
            R.mipmap.ic_issue_desc
        } else {
            R.mipmap.ic_issue_desc_color
        })
        // Keeps the description icon colored while there is text and plain when the field is
        // empty.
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
        linlDescMp3s = findViewById(R.id.linl_desc_mp3s)
        tvAudioTip = findViewById(R.id.tv_desc_add_audio)
        // field 3 governs the audio description row
        if (canModify && HouseIssueService.getInstance().isFieldVisible(task.project_id, 3)
        ) {
            // The audio description row is shown only when the issue can be modified and field 3
            // is visible.
            layoutVoice.visibility = View.VISIBLE
            tvAudioTip.setOnClickListener(IssuePhotoAndDescClickListener(this))
            linlDescMp3s.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
                override fun onDelete() {
                    // updateAudioIcon always sets the colored icon, whatever number of audios
                    // remains.
                    updateAudioIcon()
                }

                override fun onPlay() {
                    playDescAudio()
                }

            })
        } else {
            layoutVoice.visibility = View.GONE
        }
    }

    /**
     * Wires the leader repairer, follower and deadline rows, each shown or hidden by its own field
     * visibility. The two dial icons are handled in onClick.
     */
    private fun initRepairInfo() {
        tvLeaderRepairer = findViewById(R.id.tv_leader_repairer)
        tvRepairFollowers = findViewById(R.id.tv_repair_followers)
        tvRepairTime = findViewById(R.id.tv_repair_time)
        imageDialLeaderRepairers = findViewById(R.id.image_dial_leader_repairers)
        imageDialRepairFollow = findViewById(R.id.image_dial_repair_follow)
        imageDialLeaderRepairers.setOnClickListener(this)
        imageDialRepairFollow.setOnClickListener(this)

        // field 7 governs the leader repairer row
        if (HouseIssueService.getInstance().isFieldVisible(
                task.project_id, 7)
        ) {
            tvLeaderRepairer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val role = getString(R.string.building_leader_repairer)
                    // false asks for a single leader repairer; the current id is passed so the
                    // picker can mark it. The result is read from USER_ID in onActivityResult.
                    HouseDialogHelper.startSelectRepairer(this@IssueViewActivity,
                            task.project_id,
                            task.task_id,
                            false,
                            role,
                            repairerId.toString())
                }
            })
            // The row text is filled only when the loaded issue already has a repairer; otherwise
            // the layout's default text stays.
            if (HouseIssueHelper.getInstance().hasRepairer(originalIssue)) {
                afterSelectLeaderRepair()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_leader_repairer).visibility = View.GONE
        }

        // field 8 governs the repair followers row
        if (HouseIssueService.getInstance().isFieldVisible(
                task.project_id, 8)
        ) {
            tvRepairFollowers.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val role = getString(R.string.building_common_repairer)
                    // true asks for several followers; the result is read from USER_IDS in
                    // onActivityResult.
                    HouseDialogHelper.startSelectRepairer(this@IssueViewActivity,
                            task.project_id,
                            task.task_id,
                            true,
                            role,
                            repairerFollowerIds.orEmpty())
                }
            })
            if (HouseIssueHelper.getInstance().hasRepairerFollowers(originalIssue)) {
                afterSelectRepairFollowers()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_repair_followers).visibility = View.GONE
        }

        // field 9 governs the repair time row
        if (HouseIssueService.getInstance().isFieldVisible(
                task.project_id, 9)
        ) {
            tvRepairTime.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    HouseDialogHelper.showSelectDateDialog(
                            this@IssueViewActivity,
                            repairTime,
                            object : SelectDateBottomDialogFragment.DateSelectCallback {
                        override fun onSelected(timeInMills: Long) {
                            // A picked day is stored as the end of that day, so the deadline
                            // covers the whole day. A 0 result stays 0 and clears the deadline.
                            val tmpTime = if (timeInMills != 0L) DateUtil.getEndOfDayMillis(
                                    timeInMills) else timeInMills
                            setRepairTime(tmpTime)
                            afterSelectRepairTime()
                        }

                        override fun onDismiss() { }
                    })
                }
            })

            // afterSelectRepairTime writes tvRepairTime only when the time is 0. For a stored
            // deadline, presenter.onIssueChanged is called with the status and time;
            // IssueActionView's showMessage and setEditable are this screen's methods that write
            // and color that view.
            if (HouseIssueHelper.getInstance().hasPlanEndOn(originalIssue)) {
                presenter.onIssueChanged(mIssueStatus, repairTime)
                afterSelectRepairTime()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_repair_time).visibility = View.GONE
        }
    }


    /**
     * Sets up the toolbar, then picks the title and background by status. Status 10 shows record,
     * 20 wait_appoint, 30 wait_repair, 90 repaired_wait_confirm, 50 wait_audit, 60 pass_audit and
     * 70 had_cancel. Any other status keeps the layout's own title and background.
     */
    private fun updateStatusBackground() {
        StatusBarHelper.setTranslucentStatus(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinator_layout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        when (mIssueStatus) {
            10 -> {
                // The same drawable is used for the collapsing toolbar and the coordinator layout,
                // so both show one status color.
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
     * Order matters because of lateinit views. initRepairInfo assigns the dial icons and text
     * views that afterSelectLeaderRepair writes, and initPhotoAndDesc assigns etIssueDescribe and
     * linlDescMp3s. refreshUiByState, which runs after this, reads tvSelectCategory, tvSelectArea
     * and rgIssueCondition. Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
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
     * Submit from the menu. It checks the required inputs, then saves only when something changed;
     * otherwise it leaves with result 9.
     */
    private fun saveIssue() {
        val descBakUp = originalIssue.content
        val issueTextDesc = etIssueDescribe.getText().toString().trim()
        // Once the issue has a description, it cannot be cleared to blank; whitespace-only text
        // counts as blank after trim.
        if (!TextUtils.isEmpty(descBakUp) && issueTextDesc.length == 0) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.building_issue_text_hint))
            return
        }

        // A deadline is required on every submit, whatever the status.
        if (repairTime == 0L) {
            ToastUtil.showFormattedToast(this, "请填写整改期限！")
            return
        }
        // Rebuilds addMemoAudioList before it is checked below.
        collectAddedAudio()
        val descChanged = hasAnyFieldChanged()
        val hasMemoAudio = !(addMemoAudioList.isEmpty() && audioInfoListFixed.isEmpty())
        // For example, with only a new memo audio recorded, descChanged is false and hasMemoAudio
        // is true, so the save is marked as memo-audio-only.
        mIsOffline = !descChanged && hasMemoAudio
        if (descChanged || hasMemoAudio) {
            // An empty SaveDescInfo: the save carries the edited fields and any base description
            // or photo changes that submitDesc adds.
            submitDesc(SaveDescInfo())
        } else {
            // nothing to submit
            finishWithResult(9)
        }
    }

    /**
     * Locks rows the current user may not change for the current status, by making views
     * unclickable or disabled. It runs once after initViews.
     */
    private fun refreshUiByState() {
        val disableCategory = { tvSelectCategory.setClickable(false) }
        val disableArea = { tvSelectArea.setClickable(false) }
        val disableRepairInfo = {
            tvLeaderRepairer.setClickable(false)
            tvRepairFollowers.setClickable(false)
            tvRepairTime.setClickable(false)
        }
        val disableCondition = {
            for (i in 0 until rgIssueCondition.childCount) {
                (rgIssueCondition.getChildAt(i)).isEnabled = false
            }
        }
        val disableOtherSettings = {
            val layout_custom_setting = findViewById<LinearLayout>(R.id.layout_custom_setting)
            for (j in 0 until layout_custom_setting.childCount) {
                (layout_custom_setting.getChildAt(j)).isClickable = false
            }
            Unit
        }
        // Three inputs decide the locks for statuses 20 and 30: whether the user can reassign,
        // whether the issue is not synced yet, and whether the presenter lets the user modify it.
        val canReassign = TaskRoleHelper.getInstance().canReassign(mIssueId, task.task_id, originalIssue.sender_id)
        val isNotSynced = HouseIssueHelper.getInstance().isNotSynced(originalIssue)
        val canModifyIssue: Boolean = presenter.canModifyIssue(task.task_id, originalIssue.status, originalIssue.sender_id)
        when (mIssueStatus) {
            30,
            20 -> {
                // The category stays editable for an unsynced issue, or for a user who can
                // reassign or modify.
                if (!isNotSynced && !canReassign && !canModifyIssue) {
                    disableCategory()
                }
                // The area needs an unsynced issue or modify rights; reassign rights alone do not
                // unlock it.
                if (!isNotSynced && !canModifyIssue) {
                    disableArea()
                }
                val ll_leader_repairer = findViewById<LinearLayout>(R.id.ll_leader_repairer)
                val ll_repair_followers = findViewById<LinearLayout>(R.id.ll_repair_followers)
                val ll_ll_repair_time = findViewById<LinearLayout>(R.id.ll_repair_time)
                // TaskRoleHelper returns a code for how much of the repair info this user may
                // change. Only codes 4 and 2 lock anything; other codes leave all three rows
                // editable.
                val fieldStatus = TaskRoleHelper.getInstance().getIssueStatus(originalIssue, mIssueId, repairerFollowerIds)
                when (fieldStatus) {
                    // all repair info locked
                    4 -> {
                        // Locked rows are tinted gainsboro, and clicks are turned off as well.
                        ll_leader_repairer.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        ll_repair_followers.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        ll_ll_repair_time.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        disableRepairInfo()
                    }

                    // only leader repairer and repair time locked
                    2 -> {
                        ll_leader_repairer.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        tvLeaderRepairer.setClickable(false)

                        ll_ll_repair_time.setBackgroundColor(resources.getColor(R.color.gainsboro))
                        tvRepairTime.setClickable(false)
                    }
                }
            }

            // Status 10 locks category, area and condition and hides the whole repair section.
            10 -> {
                disableCategory()
                disableArea()
                disableCondition()
                val layout_repair = findViewById<LinearLayout>(R.id.layout_repair)
                layout_repair.visibility = View.GONE
            }

            // These four statuses lock every editable row, including the custom setting rows.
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
     * Both saveIssue() and submitDesc call this first, so the memo lists always match what the
     * layout holds at save time.
     */
    private fun collectAddedAudio() {
        addMemoAudioList.clear() // 清空
        audioInfoListFixed.clear() // 清空
        val listAudioInfo = linlMemoMp3s.getAudioInfoList() //获取MyMp3Layout中的音频
        if (!ListUtils.isEmpty(listAudioInfo)) { //找出不在原数组里的新加音频,添加进队列
            for (audioInfo in listAudioInfo) {
                if (!audioInfoList.contains(audioInfo)) {
                    addMemoAudioList.add(audioInfo)
                }
            }
        }
    }

    /**
     * Lists the child areas of the drawing area, or of the area found by the issue's area path.
     * Picking one calls selectArea.
     */
    private fun showAreaPicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        var parentArea: Area? = drawingArea ?: presenter.getAreaByUuid(originalIssue.getArea_path_and_id())
        // Neither source gave an area, so there is nothing to list.
        if (parentArea == null) {
            ToastUtil.showToast(this, R.string.no_area_info)
            return
        }
        val areaFilterCondition = AreaFilterCondition()
        areaFilterCondition.setFatherId(parentArea.getId())
        val areaList = presenter.getAreas(areaFilterCondition).toMutableList()
        val nameArray: Array<String?>
        // An area with no children offers itself as the only choice, so the dialog is never empty.
        if (areaList.isEmpty()) {
            nameArray = arrayOf(parentArea.getName())
            areaList.add(parentArea)
        } else {
            nameArray = Array(areaList.size, init = { i -> areaList[i].getName() })
        }
        var builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(null)
        builder.setItems(nameArray, DialogInterface.OnClickListener { dialog, which ->
            val area = areaList[which]
            selectArea(area)
            dialog.dismiss()
        })
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        var dialog = builder.create()
        val listView = dialog.listView
        listView.setDrawSelectorOnTop(true)
        dialog.show()
    }

    /**
     * Opens the plan layer for marking the issue's position. It first checks in turn for an area,
     * a drawing md5, a thumbnail file and a non-zero image size, and shows a specific toast when
     * any is missing.
     */
    private fun showPlanLayerDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        var tempArea = drawingArea ?: presenter.getAreaByUuid(originalIssue.area_path_and_id)

        if (tempArea == null) {
            ToastUtil.showFormattedToast(this,
                    this.getString(R.string.building_no_area_info))
            return
        }

        // Reloaded by id so the drawing_md5 checked next is the stored value.
        tempArea = presenter.getAreaById(tempArea.id)

        if (tempArea == null || TextUtils.isEmpty(tempArea.drawing_md5)) {
            ToastUtil.showToast(this,
                    R.string.building_no_plan)
            return
        }

        val file = presenter.getThumbnailPath(tempArea.drawing_md5)

        if (!FileUtils.isRegularFile(file)) {
            ToastUtil.showToast(this,
                    R.string.building_can_not_find_plan_file)
            return
        }
        val houseTaskId = task.task_id
        val modifiable = presenter.canModifyIssue(houseTaskId, originalIssue.status,
                originalIssue.sender_id)
        // An unsynced issue can always be marked; a synced one only when the presenter allows
        // modifying it.
        val isModifyIssue = !originalIssue.sync_flag || modifiable
        val point = BitmapUtils.getImageSize(file)
        // A width or height of 0 means the image size could not be read.
        if (point.x == 0 || point.y == 0) {
            ToastUtil.showToast(this,
                    R.string.building_load_plan_error)
            return
        }
        val planLayerDialogFragment = PlanLayerDialogFragment.newInstanceWithListener(
                houseTaskId.toString(), task.category_cls, isModifyIssue, tempArea,
                mIssueStatus, posX, posY, drawingMd5, object : PlanLayerDialogFragment.PlanOperationListener {
            override fun onIssueSelected(issue: HouseIssue) {
                // A single pick drops any extra positions from an earlier multi-pick.
                issueList.clear()
                restoreIssuePosition(issue, issueList)
            }

            override fun onIssuesSelected(issues: List<HouseIssue>) {
                // 取第一个
                val firstIssue = issues[0]
                // 剩余者
                this@IssueViewActivity.setIssueList(ArrayList(issues.subList(1, issues.size)))
                // issueList already holds the remaining issues here, because setIssueList ran just
                // above.
                restoreIssuePosition(firstIssue, issueList)
            }
        }, area?.id, issueList, false)

        val fragmentManager = supportFragmentManager
        planLayerDialogFragment.show(fragmentManager, PlanLayerDialogFragment.TAG)
        // Also reports the shown dialog to VdsAgent.
        VdsAgent.showDialogFragment(planLayerDialogFragment, fragmentManager, PlanLayerDialogFragment.TAG)
    }

    /**
     * Despite the name, this calls clear on the desc and memo audio layouts and on each visible
     * desc audio layout in the list rows. Every audio view's play listener calls it. Only rows
     * currently attached to rvDesc are reached.
     */
    fun playDescAudio() {
        linlDescMp3s.clear()
        linlMemoMp3s.clear()
        for (i in 0 until rvDesc.childCount) {
            val linlDescMp3s = rvDesc.getChildAt(i).findViewById<MyMp3LinearLayout>(R.id.linl_desc_mp3s)
            if (linlDescMp3s.visibility == View.VISIBLE) {
                linlDescMp3s.clear()
            }
        }
    }

    /**
     * Sets the drawing row's text and icon from the current position, the sync flag and the
     * drawing area.
     */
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
            // The count is the main position plus the extras: two extra issues show "(3)".
            tvTileResult.append("(" + (1 + issueList.size) + ")")
            updateIssueDrawingIcon(true)
        } else {
            // An unmarked synced issue says it is not marked, while an unsynced one asks the user
            // to mark it.
            if (originalIssue.sync_flag) {
                //已经编辑过的现场问题标题应是未在图纸标记
                tvTileResult.text = this.resources.getString(R.string.house_issue_not_mark_drawing)
            } else {
                tvTileResult.text = this.getString(R.string.building_please_mark)
            }
        }
        // This check runs last, so a drawing area without a drawing md5 overrides both texts above
        // with "no plan".
        if (drawingArea != null) {
            if (TextUtils.isEmpty((drawingArea as Area).drawing_md5)) {
                tvTileResult.text = this.resources.getString(R.string.building_no_plan)
            }
        }
    }

    /**
     * Redraws the leader repairer row from repairerId and, when it can, logs the pick as an
     * often-used repairer.
     */
    private fun afterSelectLeaderRepair() {
        fun updateLeaderRepairerIcon(hasRepairer: Boolean) {
            if (hasRepairer) {
                this.findViewById<ImageView>(R.id.iv_repairer_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repairer_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repairer_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repairer))
            }
        }
        if (repairerId == 0L) {
            tvLeaderRepairer.text = this.getString(R.string.building_select_leader_repairer)
            imageDialLeaderRepairers.visibility = View.GONE
            updateLeaderRepairerIcon(false)
        } else {
            // An id with no matching user leaves the row as it was, with no log.
            val repairer = presenter.getUserById(repairerId) ?: return
            tvLeaderRepairer.text = repairer.real_name
            imageDialLeaderRepairers.visibility = View.VISIBLE
            updateLeaderRepairerIcon(true)
            // The usage log needs an area, a category and a check item; without them the row is
            // still updated.
            if (this.area == null || TextUtils.isEmpty(categoryKey) || TextUtils.isEmpty(checkItemKey)) {
                return
            }

            //将该用户记录到常用责任人中
            val buildingId: Long = area!!.rootBuildingId
            // Logged only when HouseFixingPresetService already holds this user for the building and
            // check item.
            val is_contains = HouseFixingPresetService.getInstance().containsUser(buildingId, checkItemKey.orEmpty(), repairerId)
            if (is_contains) {
                HouseAssignUserLogService.getInstance().saveUserLog(buildingId, categoryKey.orEmpty(), checkItemKey.orEmpty(), repairerId)
            }
        }
    }

    /**
     * Shows the followers' real names joined by ";", for example "A;B", or the prompt text when
     * there are none.
     */
    private fun afterSelectRepairFollowers() {
        fun updateFollowerIcon(hasSelected: Boolean) {
            if (hasSelected) {
                this.findViewById<ImageView>(R.id.iv_repair_follower_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_follower_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repair_follower_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_follower))
            }
        }
        if (TextUtils.isEmpty(repairerFollowerIds)) {
            tvRepairFollowers.text = this.getString(R.string.building_select_common_repairer)
            imageDialRepairFollow.visibility = View.GONE
            updateFollowerIcon(false)
        } else {
            val condition = UserFilterCondition()
            condition.idList = SqlUtils.parseLongIds(repairerFollowerIds)
            val followerStr = presenter.getUsers(condition)
                    .joinToString(";") { it.real_name }
            // When none of the ids matches a user, the joined text is empty and the row keeps its
            // previous text and icon.
            if (!TextUtils.isEmpty(followerStr)) {
                tvRepairFollowers.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(tvRepairFollowers, View.VISIBLE)
                tvRepairFollowers.text = followerStr
                imageDialRepairFollow.visibility = View.VISIBLE
                updateFollowerIcon(true)
            }
        }
    }

    /**
     * Updates the deadline icon. At 0 it resets the text and color; otherwise it hands the time to
     * presenter.onIssueChanged.
     */
    private fun afterSelectRepairTime() {
        fun updateRepairTimeIcon(hasRepairTime: Boolean) {
            if (hasRepairTime) {
                this.findViewById<ImageView>(R.id.iv_repair_time_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_time_color))
            } else {
                this.findViewById<ImageView>(R.id.iv_repair_time_icon).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_repair_time))
            }
        }
        if (repairTime == 0L) {
            updateRepairTimeIcon(false)
            tvRepairTime.text = this.getString(R.string.building_corrective_time)
            tvRepairTime.setTextColor(ContextCompat.getColor(this, R.color.primary_text_color))
        } else {
            updateRepairTimeIcon(true)
            presenter.onIssueChanged(mIssueStatus, repairTime)
        }
    }

    /**
     * After an area or category change, fills in the preset leader repairer and deadline for the
     * building and check item. It needs a check item, a category and an area.
     */
    private fun updateRepairerAndPlanEndOn() {
        if (TextUtils.isEmpty(checkItemKey) || TextUtils.isEmpty(categoryKey) || area == null) {
            return
        }
        val rootBuildingId = area!!.rootBuildingId
        val preferredUser = HouseFixingPresetService.getInstance().getPreferredUser(
            task.task_id, rootBuildingId, checkItemKey
        )
        // A preset user becomes the leader repairer and keeps any current deadline. With no
        // preset, both the repairer and the deadline are cleared.
        if (preferredUser != null) {
            // 有责任人
            repairerId = preferredUser.id
            afterSelectLeaderRepair()
        } else {
            repairerId = 0
            afterSelectLeaderRepair()
            repairTime = 0
            afterSelectRepairTime()
        }
        // A returned -1 means no preset day count, so the deadline set above stays as it is.
        val days = HouseFixingPresetService.getInstance().getDays(rootBuildingId, checkItemKey)
        if (days != -1) {
            // Counted from the end of today by server time: with days = 3, the deadline is the end
            // of the day three days later.
            val endOfDayMillis = DateUtil.getEndOfDayMillis(
                Date(ServerTimeHelper.getServerTimeMillis()).time
            )
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endOfDayMillis
            calendar.add(Calendar.DATE, days)
            repairTime = calendar.timeInMillis
            // Only the presenter is told here; the deadline icon is not refreshed.
            presenter.onIssueChanged(mIssueStatus, repairTime)
        }
    }

    /**
     * Sets the colored icon whether audio was added or deleted.
     */
    private fun updateAudioIcon() {
        findViewById<ImageView>(R.id.iv_audio_icon).setImageDrawable(
            ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_color)
        )
    }

    /**
     * A null adapter counts as no photos, giving the plain icon.
     */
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
        // Text counts as changed when a non-empty original differs, or when an empty original now
        // has text. A null original with an empty field is no change.
        val content = originalIssue.content
        val info = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val landDes = etIssueDescribe.text.toString()
        if (!TextUtils.isEmpty(content) && content != landDes
            || TextUtils.isEmpty(content) && !TextUtils.isEmpty(landDes)
        ) {
            return true
        }
        val selectedPhotoList = mediaAdapter?.selectedItems ?: arrayListOf()
        // Both containsAll checks make this an unordered comparison: reordering photos is no
        // change, while adding or removing one is.
        return !selectedPhotoList.containsAll(info) || !info.containsAll(selectedPhotoList)
    }

    /**
     * 判断所有字段是否有更改过
     */
    private fun hasAnyFieldChanged(): Boolean {
        // The locals shadow the fields with the issue's stored values, so each this.x below is the
        // edited value. The first difference returns true.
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
        // A null stored repairer matches an edited id of 0; any other difference counts.
        if (repairerId != null && repairerId != this.repairerId) {
            return true
        }
        if (repairerId == null && this.repairerId != 0L) {
            return true
        }
        // Follower id strings are compared through SqlUtils.isSameIdList, not as plain text.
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
        // An edited area of null never counts as a change; an area counts when the stored id is
        // null or different.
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
        // The five detail fields are compared only when the stored value is not null.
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
        // Any audio in the description audio layout counts as a change.
        if (linlDescMp3s.size > 0) {
            return true
        }
        return preventiveActionDetail != null && preventiveActionDetail != this.preventiveActionDetail
    }

    /**
     * Asks for confirmation, then deletes the issue as the current user, updates the area's issue
     * data with flag 1 and leaves with result 12.
     */
    private fun showDeleteConfirmDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.building_confirm_delete_issue))
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Reports the click to VdsAgent before the real work.
                VdsAgent.onClick(this, dialog, which)
                HouseIssueService.getInstance()
                    .deleteIssue(originalIssue.uuid, UserPreferences.getInstance().userId)
                presenter.updateAreaOfIssue(
                    task.task_id, area, originalIssue.uuid,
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

    /**
     * Supplement description: neither text nor photo is required, and audio follows field 3. The
     * status is not changed, so the save keeps the current status after countIssuesByStatus.
     */
    private fun showDescDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("CATEGORY_KEY", categoryKey)
        bundle.putString("CHECK_ITEM_KEY", checkItemKey)
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.openDescSelectPage = true
        inputConfig.isTextRequired = false
        inputConfig.isPhotoRequired = false
        inputConfig.audioEnable =
            HouseIssueService.getInstance().isFieldVisible(task.project_id, 3)
        inputConfig.projectId = task.project_id
        showDescDialogFragment(
            bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    submitDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            }
        )
    }

    /**
     * Partial repair: the default input config with only the project id set. The status is left
     * unchanged before submitting.
     */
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
                    submitDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            })
    }

    /**
     * Withdraw after approval: a reason is required, and the save sets status 80.
     */
    private fun showWithdrawReasonDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.house_audit_withdraw_reason_input)
        val bundle = Bundle()
        bundle.putString("HINT", title)
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.isTextRequired = true
        inputConfig.projectId = task.project_id
        showDescDialogFragment(
            bundle,
            inputConfig,
            object : DescDialogFragment.SaveDescCallback {
                override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                    mIssueStatus = 80
                    submitDesc(saveDescInfo)
                }

                override fun onResume() {
                    setCurFragmentTag(DescDialogFragment.TAG)
                }
            }
        )
    }

    /**
     * Registered listeners see every event first; their return value is ignored, so the event
     * always continues to the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchListeners != null && !touchListeners!!.isEmpty()) {
            for (listener in touchListeners!!) {
                listener.onTouch(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getIssueList(): List<HouseIssue>? {
        return issueList
    }

    /**
     * Results go first to the dialog fragment named by curFragmentTag when it exists. Only
     * RESULT_OK results reach the handlers below, keyed by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (curFragmentTag != TAG) {
            val fragment = supportFragmentManager.findFragmentByTag(curFragmentTag)
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data)
                return
            }
        }

        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // The app album can return several photos and the camera one. Any speech-to-text from
            // the camera is appended to the description with the cursor at the end.
            102 -> {
                // 当前相机为相册时返回多图信息
                val cameraResult = data?.getParcelableExtra<CameraResult>("camera_result")
                if (cameraResult != null) {
                    val resDir = FileDirs.getResourceDir(this, tag, 1, 1)
                    if (cameraResult.isAppAlbum) {
                        val photoInfoList = CameraHelper.toPhotoInfoList(this, cameraResult, resDir)
                        photoInfoList.map { mediaAdapter?.updateItem(it) }
                    } else {
                        val photoInfo = CameraHelper.toPhotoInfo(this, cameraResult, resDir)
                        mediaAdapter?.updateItem(photoInfo)
                    }
                    updatePhotoIcon()
                    if (!TextUtils.isEmpty(cameraResult.auditToText)) {
                        etIssueDescribe.append(cameraResult.auditToText)
                        etIssueDescribe.setSelection(etIssueDescribe.text.length)
                    }
                }
            }

            103 -> {
                // A missing USER_ID gives 0, which afterSelectLeaderRepair shows as no repairer.
                repairerId = data!!.getLongExtra("USER_ID", 0)

                afterSelectLeaderRepair()

                // After a new leader repairer is picked, the followers are rebuilt by the
                // presenter from the current ids and the issue's stored repairer id.
                repairerFollowerIds = presenter.buildIssueLabel(
                        task.task_id, repairerFollowerIds.orEmpty(), originalIssue
                        .repairer_id)

                afterSelectRepairFollowers()
            }

            104 -> {
                val userIds = data!!.getStringExtra("USER_IDS") ?: ""
                // A missing or empty USER_IDS clears the followers.
                repairerFollowerIds = if (userIds.length > 0) userIds else ""
                afterSelectRepairFollowers()
            }

            135 -> {
                val audioInfo: Any? = data?.getSerializableExtra("audio_info")
                if (audioInfo is AudioInfo) {
                    // A recorded memo audio is added in ADD_MODE, and the icon follows the new
                    // count.
                    linlMemoMp3s.addAudioInfo(MyMp3LinearLayout.ADD_MODE, audioInfo)
                    updateAudioMemoIcon(linlMemoMp3s.size)
                }
            }

            134 -> {
                val audioInfo: Any? = data?.getSerializableExtra("audio_info")
                if (audioInfo is AudioInfo) {
                    linlDescMp3s.addAudioInfo(MyMp3LinearLayout.ADD_MODE, audioInfo)
                    updateAudioIcon()
                }
                // Speech-to-text from the recording is appended to the description, and the cursor
                // moves to the end.
                val convertResult = data?.getStringExtra("audio_text")
                if (convertResult != null) {
                    etIssueDescribe.append(convertResult)
                    etIssueDescribe.setSelection(etIssueDescribe.text.length)
                }
            }

            129 -> {
                categoryKey = data!!.getStringExtra("CATEGORY_KEY")
                checkItemKey = data.getStringExtra("CHECK_ITEM_KEY")
                val title: String
                if (!TextUtils.isEmpty(checkItemKey)) {
                    val checkItem = HouseCheckItemService.getInstance().loadItem(checkItemKey)
                    // A picked check item replaces the returned category key with the check item's
                    // own category.
                    categoryKey = checkItem.category_key
                    title = HouseCheckItemService.getInstance().getItemDisplayName(checkItemKey)
                } else {
                    title = presenter.getIssueTitle(categoryKey!!).orEmpty()
                }
                val split = title.split("-")
                // For "Wall-Crack", the last part "Crack" starts at 5, so that part is made bold
                // and black.
                val startIndex = title.indexOf(split[split.size - 1], 0)
                if (startIndex != -1) {
                    val sp: Spannable = SpannableString(title)
                    sp.setSpan(ForegroundColorSpan(resources.getColor(
                            R.color.black)), startIndex, sp.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sp.setSpan(StyleSpan(Typeface.BOLD), startIndex, sp.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvSelectCategory.text = ""
                    tvSelectCategory.append(sp)
                } else {
                    tvSelectCategory.text = title
                }
                // The label rows depend on the check item, so they are rebuilt for the new one.
                initCustomCheckItemLabel()
                // Only an unsynced issue drops its followers when the category changes.
                if (!originalIssue.sync_flag) {
                    repairerFollowerIds = ""
                    afterSelectRepairFollowers()
                }
                // Refreshes the preset repairer and deadline for the new check item before the
                // change is flagged.
                updateRepairerAndPlanEndOn()
                categoryChanged = true
            }

            16 -> {
                // The setting id picks which of the four custom values the returned DESC goes
                // into, and then the row text is refreshed. An unknown id changes nothing.
                val projCustomSettingId = data!!.getLongExtra("PROJECT_CUSTOM_SETTING_ID",
                        BizConstant.LONG_INVALID_NUMBER)
                val projCustomSetting = HouseProjCustomSettingService.getInstance()
                        .loadSetting(projCustomSettingId)
                if (projCustomSetting != null) {
                    when (projCustomSetting.s_key) {
                        "PROJ_ISSUE_REASON_NAME" -> {
                            // The reason also stores the chosen category id, with
                            // LONG_INVALID_NUMBER when it is missing.
                            issueReason = data.getLongExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", BizConstant.LONG_INVALID_NUMBER)
                            issueReasonDetail = data.getStringExtra("DESC")
                            showCustomSettingMsg(projCustomSettingId, HouseProjCustomSettingService.getInstance()
                                    .getDisplayValue(issueReason, issueReasonDetail))
                        }
                        "PROJ_PREVENTIVE_ACTION_NAME" -> {
                            preventiveActionDetail = data.getStringExtra("DESC")
                            showCustomSettingMsg(projCustomSettingId, preventiveActionDetail)
                        }
                        "PROJ_ISSUE_SUGGEST_NAME" -> {
                            issueSuggest = data.getStringExtra("DESC")
                            showCustomSettingMsg(projCustomSettingId, issueSuggest)
                        }
                        "PROJ_POTENTIAL_RISK_NAME" -> {
                            potentialRisk = data.getStringExtra("DESC")
                            showCustomSettingMsg(projCustomSettingId, potentialRisk)
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves at once with result 9 when nothing changed; otherwise asks before dropping the edits.
     */
    override fun onBackPressed() {
        if (!hasAnyFieldChanged()) {
            finishWithResult(9)
            return
        }

        AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).run {
            setTitle(R.string.hint)
            setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
            setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finishWithResult(9)
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Handles home and the two dial icons.
     */
    override fun onClick(v: View) {
        when (v.id) {
            android.R.id.home -> onBackPressed()
            R.id.image_dial_leader_repairers -> {
                val user = presenter.getUserById(repairerId)
                // An unknown leader repairer does nothing, and one without a mobile number shows a
                // toast instead of the dial dialog.
                if (user == null) {
                    return
                }

                if (TextUtils.isEmpty(user.mobile)) {
                    ToastUtil.showToast(this@IssueViewActivity,
                            R.string.house_dial_phone_empty)
                    return
                }

                HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity, user.mobile)
            }
            R.id.image_dial_repair_follow -> {
                val userCondition = UserFilterCondition()
                userCondition.idList = SqlUtils.parseLongIds(repairerFollowerIds)
                val userList = presenter.getUsers(userCondition)
                // With several followers the user picks one from a popup; with one, the dial
                // dialog opens directly; with none, nothing happens.
                if (userList.size > 1) {
                    PointValuePopup.showValuePopup(this@IssueViewActivity,
                            findViewById<CoordinatorLayout>(R.id.coordinator_layout), userList, object : PointValuePopup.OnValueSelectedListener {
                        override fun onValueSelected(user: User) {
                            if (TextUtils.isEmpty(user.mobile)) {
                                ToastUtil.showToast(this@IssueViewActivity,
                                        R.string.house_dial_phone_empty)
                                return
                            }
                            HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity,
                                    user.mobile)
                        }
                    })
                } else {
                    if (userList.isNotEmpty()) {
                        if (TextUtils.isEmpty(userList[0].mobile)) {
                            ToastUtil.showToast(this@IssueViewActivity,
                                    R.string.house_dial_phone_empty)
                            return
                        }
                        HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity,
                                userList[0].mobile)
                    }
                }
            }
        }
    }

    fun setIssueList(issueList: List<HouseIssue>) {
        // Stores a new mutable copy, so later changes to the caller's list do not show up here.
        this.issueList = issueList.toMutableList()
    }

    /**
     * Loads the issue by ISSUE_UUID and its task, copies their values into fields, then builds the
     * views. A missing issue or task shows a toast and finishes before setContentView, so no view
     * code runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle("移动验房-App-问题详情页")
        // These timing events end in the finish-repair dialog and the approve dialog.
        AnalyticsHelper.startEvent("EDIT_ISSUE_FIX_DURATION")
        AnalyticsHelper.startEvent("EDIT_ISSUE_APPROVE_DURATION")
        presenter = IssuePresenter(this)

        val intent = getIntent()
        // mIssueId holds the current user's id from here on.
        mIssueId = UserPreferences.getInstance().userId
        settingService = ServiceLocator.getInstance().getService(SettingService::class.java)

        fragmentManager
        touchListeners = null

        val issueUuid = intent.getStringExtra("ISSUE_UUID")
        val notEditedIssue = HouseIssueService.getInstance().loadIssue(issueUuid)
        if (notEditedIssue == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        } else {
            originalIssue = notEditedIssue
        }

        val taskId = originalIssue.task_id
        val houseTask = presenter.getTask(taskId)
        if (houseTask == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        } else {
            task = houseTask
        }

        categoryKey = originalIssue.category_key
        checkItemKey = originalIssue.check_item_key
        mIssueStatus = originalIssue.status
        condition = originalIssue.condition
        repairerId = originalIssue.repairer_id
        repairerFollowerIds = originalIssue.repairer_follower_ids
        repairTime = originalIssue.plan_end_on
        posX = originalIssue.pos_x
        posY = originalIssue.pos_y
        drawingMd5 = originalIssue.drawing_md5
        issueType = originalIssue.type

        //图纸下的区域
        area = presenter.getAreaById(originalIssue.area_id)

        area?.let {
            //图纸
            drawingArea = presenter.getAreaById(it.father_id)
        }

        //问题的根原因
        issueReason = originalIssue.detail.issue_reason
        issueReasonDetail = originalIssue.detail.issue_reason_detail
        //问题处理建议
        issueSuggest = originalIssue.detail.issue_suggest
        //潜在风险
        potentialRisk = originalIssue.detail.potential_risk
        //预控措施
        preventiveActionDetail = originalIssue.detail.preventive_action_detail
        refundStatus = originalIssue.refund_status
        refundId = originalIssue.refund_id

        // The layout must be inflated before initViews, since every findViewById and synthetic
        // view access needs it.
        setContentView(R.layout.house_activity_issue_view)
        initViews()

        // Runs after initViews because it disables views that initViews assigns and fills.
        refreshUiByState()

    }

    /**
     * The menu is stored so onPrepareOptionsPanel can hide submit for statuses 60 and 70.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_submit_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * When the activity is destroyed without finishing, as on a configuration change, the
     * presenter is asked to prepare its issue cache.
     */
    override fun onDestroy() {
        if (!this.isFinishing) {
            presenter.prepareIssueCache(this)
        }
        super.onDestroy()
    }

    /**
     * Submit goes through saveIssue(), which checks the inputs; home goes through onBackPressed
     * and its unsaved-changes prompt.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_submit) {
            saveIssue()
        } else if (itemId == android.R.id.home) {
            onBackPressed()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Coming back to the front means no dialog owns activity results any more, so results go to
     * this activity again.
     */
    override fun onResume() {
        super.onResume()
        val tag = TAG
        setCurFragmentTag(tag)
        // Refreshes the lists once when the presenter flagged a change while the screen was in the
        // background.
        if (changed) {
            changed = false
            issueDescAdapter.notifyDataSetChanged()
            mediaAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Colored when at least one memo audio is present, plain at 0.
     */
    private fun updateAudioMemoIcon(audioNum: Int) {
        val audioMemoIcon = this.findViewById<ImageView>(R.id.iv_audio_memo_icon)
        if (audioNum > 0) {
            audioMemoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_memo_color))
        } else {
            audioMemoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_memo))
        }
    }

    /**
     * Confirm dialog for status 90: needs text or a photo. Pass sets status 50 and fail sets 30
     * before saving.
     */
    private fun showApproveDialog(isApprove: Boolean) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val args = Bundle()
        if (isApprove) {
            args.putString("DESC", getString(R.string.confirm_pass_issue_hint))
        } else {
            args.putString("DESC", getString(R.string.confirm_not_pass_issue_hint))
        }
        val inputConfig = DescDialogFragment.InputConfig().apply {
            isTextOrPhotoRequiredOne = true
        }

        showDescDialogFragment(args, inputConfig, object : DescDialogFragment.SaveDescCallback {
            override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                this@IssueViewActivity.mIssueStatus = if (isApprove) 50 else 30
                submitDesc(saveDescInfo)
            }

            override fun onResume() {
                this@IssueViewActivity.setCurFragmentTag(DescDialogFragment.TAG)
            }
        })
    }

    /**
     * The list refresh is posted to rvDesc so it runs after the current layout pass. The photos
     * are reloaded from the issue's stored md5 list.
     */
    override fun hideLoading() {
        //刷新
        rvDesc.post(object : Runnable {
            override fun run() {
                issueDescAdapter.notifyDataSetChanged()
            }
        })
        mediaAdapter?.let {
            it.replaceData(presenter.getPhotoInfos(originalIssue.compatMediaMd5List))
        }
    }

    /**
     * Sets posX/posY for a new area. An area whose type is in the task's list and that has its own
     * drawing uses the drawing size. Any other area uses the area centre on the matching drawing
     * of its father.
     */
    private fun updateIssuePosition(area: Area) {
        val point: Point
        if (task.areaTypeList.contains(area.type) && !TextUtils.isEmpty(area.drawing_md5)) {
            point = HouseAreaService.getInstance().getDrawingSize(area)
        } else {
            // The index of drawingMd5 in the father's drawing list, defaulting to 0. With [a, b,
            // c] and drawingMd5 b, it is 1. The last match wins when md5s repeat.
            var drawingIndex = 0
            if (!TextUtils.isEmpty(drawingMd5)) {
                val drawingArea = presenter.getAreaById(area.father_id)
                if (drawingArea?.compatDrawingMD5List != null) {
                    for (i in drawingArea.compatDrawingMD5List.indices) {
                        if (drawingArea.compatDrawingMD5List[i] == drawingMd5) {
                            drawingIndex = i
                        }
                    }
                }
            }
            // Uses this.area rather than the parameter; selectArea sets this.area to the new area
            // before calling here.
            point = HouseAreaService.getInstance().getAreaCenter(this.area!!.id!!, drawingIndex,
                    false, task.task_id, originalIssue.category_cls)
        }
        posX = point.x
        posY = point.y
    }

    /**
     * 增加分类视图
     */
    private fun addCategoryViews(container: LinearLayout) {
        // Adds one row per category label of the project's root category. A row shows its label
        // name and colored icon only when the check item maps a non-empty label name to that
        // category.
        val categoryList = presenter.getCategoryLabels(task.project_id, task.root_category_key)
        categoryList?.forEach { categoryNode ->
            val parent = LayoutInflater.from(this).inflate(R.layout.house_layout_add_issue_category_type, null)
            val tvCategoryName = parent.findViewById<TextView>(R.id.tv_category_name)
            val tvCategoryTypeResult = parent.findViewById<TextView>(R.id.tv_category_type_result)
            val ivCategoryTypeIcon = parent.findViewById<ImageView>(R.id.iv_category_type_icon)
            tvCategoryName.text = categoryNode.name
            if (!TextUtils.isEmpty(checkItemKey)) {
                val standardCategory = presenter.getCategoryLabelMap(checkItemKey!!, categoryNode.id)
                if (!TextUtils.isEmpty(standardCategory?.label_name)) {
                    tvCategoryTypeResult.visibility = View.VISIBLE
                    tvCategoryTypeResult.text = standardCategory?.label_name ?: ""
                    ivCategoryTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_category_type_color))
                } else {
                    tvCategoryTypeResult.visibility = View.GONE
                    tvCategoryTypeResult.text = ""
                    ivCategoryTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_category_type))
                }
            } else {
                tvCategoryTypeResult.visibility = View.GONE
                ivCategoryTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.house_ic_issue_category_type))
            }
            container.addView(parent)
        }
    }

    /**
     * Called from each dialog's onResume so activity results reach the open dialog; onResume of
     * this activity sets it back to TAG.
     */
    fun setCurFragmentTag(mCurFragmentTag: String) {
        this.curFragmentTag = mCurFragmentTag
    }

    /**
     * Audit dialog: pass sets status 60 and ends the approve timing event; fail sets 30. Both save
     * through submitDesc.
     */
    private fun showDescDialog(approve: Boolean) {
        val fragmentManager = supportFragmentManager
        HouseDialogHelper.showAddDescDialog(
            this,
            fragmentManager,
            task.project_id,
            approve,
            task.task_id,
            object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                override fun onSubmit(desc: String, mediaInfoList: List<PhotoInfo>) {
                    val info = SaveDescInfo()
                    info.desc = desc
                    info.photoInfoList = mediaInfoList

                    if (approve) {
                        AnalyticsHelper.endEvent(this@IssueViewActivity, "EDIT_ISSUE_APPROVE_DURATION")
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
     * Stops audio by clearing the audio layouts before finishing. The result codes used are 9 for
     * leaving, 10 for a save and 12 for a delete.
     */
    private fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        playDescAudio()
        this.finish()
    }

    /**
     * Runs whenever the panel is prepared, so the submit item follows mIssueStatus at that time.
     * It is only ever hidden here, never shown again.
     */
    @SuppressLint("RestrictedApi")

    override fun onPrepareOptionsPanel(view: View?, menu: Menu): Boolean {
        // 状态为60、70时隐藏提交按钮
        if (mIssueStatus == 60 || mIssueStatus == 70) {
            // This assumes optionsMenu has been assigned before the status can reach 60 or 70.
            optionsMenu!!.findItem(R.id.action_submit).isVisible = false
        }
        return super.onPrepareOptionsPanel(view, menu)
    }

    /**
     * Adds the category type row: the check item's type id is looked up through the presenter, and
     * its name is shown with the colored icon. With no check item or no type, the plain icon and
     * no result are shown.
     */
    private fun addCategoryView(ll: LinearLayout) {
        val categoryType: CategoryType? = if (!TextUtils.isEmpty(checkItemKey)) {
            val categoryTypeId = HouseCheckItemService.getInstance().loadItem(checkItemKey)?.ci_type_id
            presenter.getCategoryType(categoryTypeId)
        } else null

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
     * Adds to the given info whatever differs from the stored issue: the new text as baseDesc, the
     * photo list as basePhotoInfoList and any description audio. It then saves.
     */
    private fun collectDescChanges(info: SaveDescInfo? = null) {
        val descInfo = info ?: SaveDescInfo()
        //添加描述
        val originalContent = originalIssue.content
        val latestDesc = etIssueDescribe.text.toString()
        if (latestDesc != originalContent) {
            descInfo.baseDesc = latestDesc
        }

        //添加图片
        val originalPhotoInfoList = presenter.getPhotoInfos(originalIssue.compatMediaMd5List)
        val latestPhotoInfoList = mediaAdapter?.selectedItems ?: ArrayList()
        // A plain list equality, so a reordered photo list also counts here, unlike in
        // hasDescOrMediaChanged.
        if (latestPhotoInfoList != originalPhotoInfoList) {
            descInfo.basePhotoInfoList = latestPhotoInfoList
        }

        //添加语音
        if (linlDescMp3s.size > 0) {
            descInfo.audioInfoList = linlDescMp3s.audioInfoList
        }
        saveIssue(descInfo)
    }

    /**
     * Opens the gallery for the given photos starting at the passed index; an empty or null list
     * does nothing.
     */
    fun openCamera(removeFlag: Boolean, maxPhotoNum: Int, mediaInfoList: ArrayList<PhotoInfo>) {
        if (!ListUtils.isEmpty(mediaInfoList)) {
            CameraHelper.openMediaGallery(this@IssueViewActivity,
                    maxPhotoNum,
                    mediaInfoList)
        }
    }

    /**
     * Shows the shared description dialog with its callback set before show, so onResume and the
     * save reach this activity.
     */
    private fun showDescDialogFragment(bundle: Bundle, config: DescDialogFragment.InputConfig, callback: DescDialogFragment.SaveDescCallback) {
        DescDialogFragment.newInstance(bundle, config).also { it.callback = callback }.show(supportFragmentManager, DescDialogFragment.TAG)
    }

    /**
     * 选中区域
     */
    private fun selectArea(area: Area) {
        //area为选中的区域；mSelectArea为原区域
        if (this.area == null || this.area!!.id != area.id) {
            // Only a real area change resets the position and the extra issues and picks the new
            // drawing. Picking the same area again just refreshes the text, position and presets
            // below.
            posX = 0
            posY = 0
            this.area = area
            issueList.clear()

            // An area with its own drawing uses it directly. Otherwise the father's drawing is
            // used, and drawingMd5 comes from the father's list at the last non-empty location
            // index within range. With locations ["", "x", "y"] and three md5s, index 2 is used.
            if (!TextUtils.isEmpty(area.drawing_md5)) {//当前区域存在图纸
                drawingArea = area
                drawingMd5 = area.drawing_md5
            } else {
                val fatherArea = presenter.getAreaById(area.father_id)
                if (fatherArea != null && !TextUtils.isEmpty(fatherArea.drawing_md5)) {//父区域存在图纸，则在父区域的图纸上标注位置
                    drawingArea = fatherArea
                    area.getCompatLocationList(task.task_id, originalIssue.category_cls).forEachIndexed { i, location ->
                        if (!TextUtils.isEmpty(location)) {
                            if (fatherArea.compatDrawingMD5List.size > i) {
                                drawingMd5 = fatherArea.compatDrawingMD5List[i]
                            }
                        }
                    }
                }
            }
        }
        tvSelectArea.text = presenter.getProjectName(area.id)
        tvSelectArea.setTextColor(this.resources.getColor(R.color.second_text_color))
        // The project setting is compared with the string resource for yes, so the position is
        // recomputed only when position marking is on.
        if (settingService!!.getSettingValue(task.project_id, "PROJ_ISSUE_POSITION_MARK") == this.getString(R.string.yes)) {//若项目开启了问题位置标注，则更新问题位置
            updateIssuePosition(area)
        }
        updateRepairerAndPlanEndOn()

        afterSelectDrawing()
    }

    private fun showCustomSettingMsg(customSettingUuid: Long, customSettingMsg: String?) {
        // Finds the custom setting row by its id tag; with no such row nothing happens. Empty text
        // hides the message line.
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

    /**
     * Takes area, position and drawing from the picked issue, then lists the extra issues' area
     * names after it, separated by ";".
     */
    private fun restoreIssuePosition(issuePosition: HouseIssue, list: List<HouseIssue>) {
        area = issuePosition.area_id.run {
            presenter.getAreaById(this)
        }
        posX = issuePosition.pos_x
        posY = issuePosition.pos_y
        drawingMd5 = issuePosition.drawing_md5

        // The area name is written before afterSelectDrawing, and the extra names are appended
        // after it, so the text reads "main;extra1;extra2".
        tvSelectArea.text = presenter.getProjectName(area!!.id)
        afterSelectDrawing()
        list.forEach { oneMultiIssuePosition ->
            tvSelectArea.append(";")
            tvSelectArea.append(presenter.getProjectName(oneMultiIssuePosition.area_id))
        }

        updateRepairerAndPlanEndOn()
    }

    /**
     * The presenter's editable flag only changes the color of the deadline text.
     */
    override fun setEditable(editable: Boolean) {
        if (editable) {
            tvRepairTime.setTextColor(this.resources.getColor(R.color.high_line_color))
        } else {
            tvRepairTime.setTextColor(this.resources.getColor(R.color.second_text_color))
        }
    }

    /**
     * Messages from the presenter are shown in the deadline row, replacing its text.
     */
    override fun showMessage(text: String) {
        this.tvRepairTime.text = text
    }

    /**
     * Builds the SaveIssueInfo from the edited fields and saves it with the description info and
     * the extra positions. It then shows a toast and leaves with result 10.
     */
    private fun saveIssue(info: SaveDescInfo) {
        // The status passed in is replaced by what the presenter computes from it and the leader
        // repairer id, and that value is the one saved.
        mIssueStatus = presenter.countIssuesByStatus(mIssueStatus, repairerId)
        val saveIssueInfo = SaveIssueInfo()
        saveIssueInfo.setUuid(originalIssue.uuid)
        saveIssueInfo.setTask(task)
        saveIssueInfo.setCategoryKey(categoryKey)
        saveIssueInfo.setCheckItemKey(checkItemKey)
        saveIssueInfo.setRepairerId(repairerId)
        saveIssueInfo.setRepairerFollowerIds(repairerFollowerIds)
        saveIssueInfo.setRepairTime(repairTime)
        saveIssueInfo.setStatus(mIssueStatus)
        // A null area leaves the area id unset, and an empty drawing md5 is not written.
        if (area != null) {
            saveIssueInfo.setAreaId(area!!.id)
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
        saveIssueInfo.setOnlyModifyMemoAudio(mIsOffline!!)
        saveIssueInfo.setModifyCheckItem(categoryChanged)
        saveIssueInfo.setRefund_status(refundStatus)
        saveIssueInfo.setRefund_id(refundId)

        // The memo lists from the last collectAddedAudio go into the description info.
        info.let {
            it.addMemoAudioInfoList = addMemoAudioList
            it.deleteMemoAudioInfoList = audioInfoListFixed
        }
        if (!TextUtils.isEmpty(checkItemKey)) {
            // With a check item, the description text is recorded for it through
            // CommonIssueService.
            CommonIssueService.getInstance().recordDesc(checkItemKey!!, info.desc)
        }
        presenter.saveIssue(saveIssueInfo, info, issueList)
        ToastUtil.showFormattedToast(this, getString(R.string.save_success))

        finishWithResult(10)
    }

    /**
     * Shared end of every save path. When the description or photos changed, collectDescChanges
     * adds them and then saves; otherwise info is saved as given.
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
     * Only sets the flag; onResume does the refresh later.
     */
    override fun setRefreshing(refreshing: Boolean) {
        this.changed = refreshing
    }

    override fun dismissDialog() {
        LoadingDialog.getInstance().dismiss()
    }

    /**
     * One shared LoadingDialog instance, shown on this activity and dismissed by dismissDialog.
     */
    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun isStatisticsDisabled(): Boolean = false
}
