package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.BundleKey
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.dataobject.house.IssueRemark
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.CheckItemService2
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.house.domain.issue.IssueFieldIdentityDef
import cn.nordalix.house.domain.issue.IssueStatus
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.house.ui.fragment.AddDescFragment
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.nordalix.audiorecordsdk.domain.AudioInfo

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    private var changed = false
    private lateinit var originalIssue: HouseIssue
    private lateinit var task: HouseTask
    private var mIssueId: Long = 0
    private var issueType: Int? = null
    private var categoryKey: String? = null
    private var drawingArea: Area? = null
    private var area: Area? = null
    private var checkItemKey: String? = null
    private var repairerId: Long = 0
    private var repairerFollowerIds: String? = ""
    private var repairTime: Long = 0
    private var condition: Int = 0

    private var posX: Int = 0
    private var posY: Int = 0

    private var drawingMd5: String? = null
    private var issueReason: Long? = null
    private var issueReasonDetail: String? = null

    private var refundStatus : Int? = 0
    private var refundId : Long? = null

    private val audioInfoList = ArrayList<AudioInfo>()
    private val addMemoAudioList = ArrayList<AudioInfo>()
    private val audioInfoListFixed = ArrayList<AudioInfo>()

    private lateinit var ivIssueDesc: ImageView
    private lateinit var rvDesc: RecyclerView
    private lateinit var tvSelectArea: TextView
    private lateinit var tvSelectCategory: TextView
    private lateinit var rgIssueCondition: RadioGroup
    private lateinit var etIssueDescribe: EditText

    private lateinit var presenter: IssueDataProvider

    private val tag = "yanfang"
    private var settingService: SettingService? = null

    private var mIssueStatus = 30
    private var repairerFollowerIdsText: String? = ""
    private var mIsOffline = false
    private var categoryChanged: Boolean = false
    private var optionsMenu: Menu? = null
    private var mediaAdapter: MediaAdapter? = null

    private lateinit var tvTileResult: TextView
    private var issueList: MutableList<HouseIssue> = mutableListOf()
    private var issueSuggest: String? = null
    private var potentialRisk: String? = null
    private var preventiveActionDetail: String? = null
    private var curFragmentTag : String = ""
    private var viewCache : HashMap<Int, View>? = null
    private var touchListeners: Set<TouchListener>? = null

    private fun initAreaViews() {
        tvSelectArea = findViewById(R.id.tv_select_area)
        area?.let {
            tvSelectArea.text = presenter.getProjectName(it.id)
        }

        // 区域字段是否显示
        if (IssueService2.getInstance().isFieldVisible(task.project_id, 4)) {
            // The area view is wired only when field 4 is visible for the project. Otherwise it is
            // hidden.
            tvSelectArea.setOnClickListener {
                refresh()
            }
        } else {
            tvSelectArea.visibility = View.GONE
        }

        tvTileResult = findViewById(R.id.tv_tile_result)
        // 图纸字段是否显示
        if (IssueService2.getInstance().isFieldVisible(task.project_id, 5)) {
            tvTileResult.setOnClickListener {
                reportPageView()
            }
            // Called once at setup and again on every tap of the drawing result.
            reportPageView()
        } else {
            findViewById<LinearLayout>(R.id.layout_drawing).visibility = View.GONE
        }
    }

    private fun initCustomCheckItemLabel() {
        val layoutCustomCheckItemLabel = findViewById<LinearLayout>(R.id.layout_custom_check_item_label)
        val isFieldVisibleCustomCheckItemLabel = IssueService2.getInstance().isFieldVisible(task.project_id, 11)

        layoutCustomCheckItemLabel.visibility = View.VISIBLE
        // Clearing first keeps repeated calls from stacking labels. The plain label is added only
        // when field 11 is visible, while the bold label below is always added.
        layoutCustomCheckItemLabel.removeAllViews()
        if (isFieldVisibleCustomCheckItemLabel) {
            addCategoryView(layoutCustomCheckItemLabel)
        }
        addCategoryViews(layoutCustomCheckItemLabel)
    }

    private fun initCategoryViews() {
        tvSelectCategory = findViewById(R.id.tv_select_category)

        var checkItemNameShow = ""

        // A check item key of "-1" counts as having no check item, so the title falls back to the
        // category.
        if (!TextUtils.isEmpty(checkItemKey) && checkItemKey != "-1") {
            if (CheckItemService2.getInstance().loadItem(checkItemKey) != null) {
                checkItemNameShow = CheckItemService2.getInstance().getItemDisplayName(checkItemKey)
            }
        } else if (!TextUtils.isEmpty(categoryKey)) {
            // categoryKey was checked as non-empty just above.
            val issueTypeDef = presenter.getCategory(categoryKey!!)
            val issueType = issueTypeDef.key
            checkItemNameShow = presenter.getIssueTitle(issueType)
        }

        // Bolds and blackens only the text after the last "-". For "A-B-C" the parts are
        // ["A","B","C"], the range is 4, and only "C" is styled. A name with no "-" is styled as a
        // whole.
        val texts = checkItemNameShow.split("-")
        // indexOf returns the first place the last part's text appears, so the styled range starts
        // there. An empty name gives range 0 and an empty span.
        val range = checkItemNameShow.indexOf(texts.last())
        if (range != -1) {
            val textDescription = SpannableString(checkItemNameShow)
            textDescription.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.black)),
                    range, textDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textDescription.setSpan(StyleSpan(Typeface.BOLD),
                    range, textDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // Clearing and then appending puts the styled SpannableString into the view, replacing
            // any earlier title.
            tvSelectCategory.text = ""
            tvSelectCategory.append(textDescription)
        } else {
            tvSelectCategory.text = checkItemNameShow
        }

        // 分类字段是否显示
        if (IssueService2.getInstance().isFieldVisible(task.project_id, 1)) {
            tvSelectCategory.setOnClickListener {
                // Null when no area is set. The lookup then runs without an area class.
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
            findViewById<LinearLayout>(R.id.layout_select_category).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_show_category_info).setOnClickListener {
            // Throttled so a double tap does not open the detail twice.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // Without a check item key there is no detail to show.
            if (TextUtils.isEmpty(checkItemKey)) {
                return@setOnClickListener
            }
            val checkItem = CheckItemService2.getInstance().loadItem(checkItemKey)
            if (checkItem != null) {
                DescPhotoHelper.showCheckItemDetail(this, checkItem)
            }
        }

    }

    private fun showCloseIssueDialog() {
        // Throttled so a double tap does not open two dialogs.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.house_close_issue_dialog_title)
        val hint = getString(R.string.house_close_issue_dialog_input_hint)
        val path = FileDirs.getResourceDir(this, "yanfang", 1, 1)
        val bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("HINT", hint)
        bundle.putInt("camera_feature", 3)
        bundle.putString("PATH", path)
        bundle.putLong("PROJECT_ID", originalIssue.project_id)
        val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
        bundle.putString("PROJECT_NAME", projectService.getProjectName(originalIssue.project_id))
        // The dialog follows the user's setting for saving taken photos to the album.
        bundle.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture())
        bundle.putBoolean("is_support_skip_diy_option", true)
        bundle.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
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
                        saveDesc(saveDescInfo)
                    }

                    override fun onResume() {
                        // Records the visible dialog so onBackPressed can tell which fragment is
                        // on top.
                        setCurFragmentTag(AddDescAndPhotoDialogFragment.TAG)
                    }
                })
        addDescAndPhotoDialogFragment.show(supportFragmentManager, AddDescAndPhotoDialogFragment.TAG)
    }

    private fun showRefundDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("HINT", getString(R.string.building_refund_title))
        val config = DescDialogFragment.InputConfig()
        // A refund requires a description, and photos are turned off.
        config.descRequired = true
        config.photoEnabled = false
        config.projectId = task.project_id
        showDescDialogFragment(bundle, config,
                object : DescDialogFragment.SaveDescCallback {
                    override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                        // 退回时清空整改人信息
                        repairerId = 0L
                        repairerFollowerIds = ""
                        repairTime = 0L
                        mIssueStatus = 20
                        refundStatus = 1
                        refundId = UserPreferences.getInstance().userId
                        saveDesc(saveDescInfo)
                    }

                    override fun onResume() {
                        setCurFragmentTag(DescDialogFragment.TAG)
                    }
                }
        )
    }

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
                        // Status is 90 only when process_type is exactly 2. A null or any other
                        // process_type gives 50.
                        mIssueStatus = if (task.process_type != null && task.process_type == 2) 90 else 50
                        AnalyticsHelper.endEvent(this@IssueViewActivity, "EDIT_ISSUE_FIX_DURATION")
                        saveDesc(saveDescInfo)
                    }

                    override fun onResume() {
                        setCurFragmentTag(DescDialogFragment.TAG)
                    }
                }
        )
    }

    override fun showAddIssueRemarkUI() {

    }

    override fun setIssueZoneView(area: String) {
        tvSelectArea.text = area
    }

    override fun setIssueCategoryView(category: String) {
        tvSelectCategory.text = category
    }

    override fun isOfflineIssue(offline: Boolean) {
        mIsOffline = offline
    }

    override fun setIssueRemarkList(data: MutableList<IssueRemark>) {
        // Maps each remark's issue_remark_id, truncated to Int, to a placeholder View. The `!!`
        // throws if any remark has no id, and remarks sharing an id keep only the last entry. For
        // example, ids 5 and 7 give {5: View, 7: View}.
        viewCache = Array(data.size){data.elementAt(it).issue_remark_id!!.toInt() to View(this)}.toMap(HashMap())
        issueDescAdapter.setNewData(data)
        issueDescAdapter.notifyDataSetChanged()
        floatRvScrollToBottom()
    }

    private fun floatRvScrollToBottom(){
        //滑动到底部
        val layoutManager = rvDesc.layoutManager
        // Scrolls to the last index, e.g. position 2 when there are 3 remarks.
        layoutManager?.scrollToPosition(issueDescAdapter.itemCount - 1)
    }

    override fun setPhotoList(list : List<PhotoInfo>) {
        mediaAdapter?.setData(list)
    }

    override fun addPhotos(photoInfoList: MutableList<PhotoInfo>) {
        mediaAdapter?.addPhotoList(photoInfoList)
    }

    /**
     * curFragmentTag is only set by the dialogs' onResume callbacks, and popping does not change
     * it. Both checks below therefore see the same value.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            if (curFragmentTag == AddDescFragment::class.java.simpleName) {
                // The adapter is dropped before the pop, so later setPhotoList/addPhotos calls do
                // nothing until it is assigned again.
                mediaAdapter = null
            }

            supportFragmentManager.popBackStackImmediate()

            if (curFragmentTag == AddDescFragment::class.java.simpleName) {
                //回到编辑界面
                etIssueDescribe.requestFocus()
                findViewById<View>(R.id.ll_category_detail).visibility = View.GONE
            }
        }
        // This runs even after a back-stack entry was popped above, so one back press does both.
        super.onBackPressed()
    }

    override fun setOriginIssue(issue: HouseIssue) {
        originalIssue = issue
    }

    /**
     * 根据状态改变View
     */
    override fun initViewStatus(issue : HouseIssue) {
        when (issue.status) {
            IssueStatus.NEW.issueStatus -> {
                rgIssueCondition.visibility = View.VISIBLE
                tvSelectArea.isEnabled = true
                // For a new issue the "new" condition is preselected only when the conditions
                // field is visible for the project. The group itself is shown either way.
                if(IssueService2.getInstance().isFieldVisible(task.project_id, IssueFieldIdentityDef.CONDITIONS)){
                    rgIssueCondition.check(R.id.rb_is_cond_new)
                }
                rgIssueCondition.isEnabled = true
            }
            IssueStatus.FIXED.issueStatus, IssueStatus.RECTIFY.issueStatus, IssueStatus.ASSIGNED_REPAIR.issueStatus,
            IssueStatus.CLOSED.issueStatus, IssueStatus.FINISHED.issueStatus -> {
                findViewById<View>(R.id.ll_category_detail).visibility=View.GONE
                // The statuses in this branch always preselect the "has" condition.
                rgIssueCondition.check(R.id.rb_is_cond_has)
                rgIssueCondition.visibility = View.VISIBLE
                tvSelectArea.isEnabled = true
            }
            // These statuses hide the condition group and leave the area view's enabled state
            // untouched.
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

    override fun getPresenter(): IssueDataProvider {
        return presenter
    }

    override fun getEtIssueDescribe(): EditText {
        return etIssueDescribe
    }

    override fun getIssueUuid(): String? {
        return originalIssue.issue_uuid
    }

    override fun getTaskUuid(): String? {
        return task.task_uuid
    }

    override fun setStatus(status: Int) {
        mIssueStatus = status
    }

    override fun setRepairerId(repairerId: Long) {
        this.repairerId = repairerId
    }

    override fun setRepairerFollowerIds(repairerFollowerIdsText: String?) {
        this.repairerFollowerIdsText = repairerFollowerIdsText
    }

    override fun setRepairTime(repairTime: Long) {
        this.repairTime = repairTime
    }

    fun addCategoryView(categoryContainerView: LinearLayout) {
        val checkItemsLabel = TextView(this)

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val leftLayoutMarginHorizontal = 10
        val rightLayoutMarginHorizontal = 10
        paddingHorizontal(checkItemsLabel, leftLayoutMarginHorizontal.toFloat(), rightLayoutMarginHorizontal.toFloat())
        params.setMargins(1, 2, 1, 1)
        checkItemsLabel.layoutParams = params
        checkItemsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_333333))
        checkItemsLabel.setPadding(0, 10, 0, 10)
        (checkItemsLabel.layoutParams as LinearLayout.LayoutParams).weight = 2.0f

        categoryContainerView.addView(checkItemsLabel)
    }

    /**
     * 设置TextView的左和右padding内边距
     */
    private fun paddingHorizontal(textView: TextView, leftPadding: Float, rightPadding: Float): TextView {
        // Only left and right change; top and bottom keep the view's current padding.
        textView.setPadding(leftPadding.toInt(), textView.paddingTop, rightPadding.toInt(), textView.paddingBottom)
        return textView
    }

    private fun addCategoryViews(categoryContainerView: LinearLayout) {
        val checkItemsLabel = TextView(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The import hint appears only when drawing, category, check item and area are all empty.
        // Otherwise the label stays blank.
        if (drawingMd5.isNullOrEmpty() && categoryKey.isNullOrEmpty() && checkItemKey.isNullOrEmpty() && area == null) {
            checkItemsLabel.text = getString(R.string.house_please_optimize_import_project)
        }
        val style: Int = R.style.LabelTextBold

        if( checkItemsLabel.id == View.NO_ID){
            // A newly created TextView has NO_ID, so this always runs here. The id is 100 plus the
            // current child count, e.g. 101 when the container already holds one child.
            checkItemsLabel.id  = 100 + categoryContainerView.childCount
        }
        // The text appearance is applied first, so the gray color set next replaces the style's
        // color.
        checkItemsLabel.setTextAppearance(this, style)
        checkItemsLabel.setTextColor(resources.getColor(R.color.gray_aaaaaa))
        params.setMargins(1, 2, 1, 1)
        checkItemsLabel.layoutParams = params
        checkItemsLabel.gravity = Gravity.CENTER
        (checkItemsLabel.layoutParams as LinearLayout.LayoutParams).weight = 2.0f
        categoryContainerView.addView(checkItemsLabel)
    }

    override fun setRefundResult(i: Int) {
        setResultOk()
    }

    /**
     * The result carrying the issue uuid is set before onBackPressed so the caller receives it
     * when this screen closes.
     */
    private fun setResultOk() {
        mRefreshResult = true
        val intent = Intent()
        intent.putExtra(BundleKey.HANDLED_ISSUE_UUID, originalIssue.issue_uuid)
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }
    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    fun setRefundId(change: Long?) {
        refundId = change
    }

    fun setRefundStatus(change: Int?) {
        refundStatus = change
    }
    fun showDescDialogFragment(bundle: Bundle, config: DescDialogFragment.InputConfig, callback: DescDialogFragment.SaveDescCallback) {
        val descDialogFragment = DescDialogFragment.newInstance(bundle, config, callback)
        // showNow commits at once, so the fragment is attached before this method returns.
        descDialogFragment.showNow(supportFragmentManager,DescDialogFragment.TAG)
    }

    fun setCurFragmentTag(tag:String) {
        curFragmentTag = tag
    }

    companion object {
        private val TAG = IssueViewActivity::class.java.simpleName

        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            // With a request code the caller gets a result back. With null the activity is started
            // plainly and no result is delivered.
            requestCode?.also { reqCode -> activity.startActivityForResult(intent, reqCode) }
                    ?: run { activity.startActivity(intent) }
        }
    }


}
