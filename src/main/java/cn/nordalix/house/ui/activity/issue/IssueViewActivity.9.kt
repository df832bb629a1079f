package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.presenter.issue.IssuePresenter
import cn.nordalix.house.biz.service.HouseAreaService
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.ui.adapter.IssueDescAdapter
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import framework.service.core.api.locator.ServiceLocator

/**
 * 问题编辑页面
 */
class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    private lateinit var originalIssue: HouseIssue

    private lateinit var  task: HouseTask
    private var mIssueId: Long = 0 //当前登录用户id
    private var issueType: Int? = null //问题类型
    private var categoryKey: String? = null //问题的分类key
    private var mIssueStatus: Int = 0 //问题状态
    private var drawingArea: Area? = null //上级图纸区域
    private var area: Area? = null //当前区域
    private var checkItemKey: String? = null //关联的检查项key
    private var repairerId: Long = 0 //默认整改人的userId
    private lateinit var repairerFollowerIds: String //抄送人的userId
    private var repairTime: Long = 0 //默认整改时间
    private var condition: Int = 0 //问题状况
    private var posX: Int = 0 //图纸定位问题在图上的位置 x
    private var posY: Int = 0 //图纸定位问题在图上的位置 y
    private var drawingMd5: String? = null //问题位置对应的图纸的md5
    private var issueReason: Long? = null //问题原因
    private var issueReasonDetail: String? = null //问题原因detail
    private var issueSuggest: String? = null //问题处理建议
    private var potentialRisk: String? = null //潜在风险
    private var preventiveActionDetail: String? = null //预控措施
    private var refundStatus: Int? = null //退回状态

    private var optionsMenu: Menu? = null

    private val activityTag = ""

    private var refundId: Long? = 0

    private lateinit var presenter: IssueDataProvider

    private var touchListeners: Set<TouchListener>? = null

    private var changed = false //为true时在onResume中刷新描述和图片列表

    private lateinit var settingService: SettingService

    private lateinit var issueList: List<HouseIssue>

    private lateinit var rvDesc: RecyclerView
    private lateinit var issueDescAdapter: IssueDescAdapter
    private var mediaAdapter: MediaAdapter? = null

    private var rgIssueCondition: RadioGroup? = null //问题状况的RadioGroup

    fun setIssueList(issueList: List<HouseIssue>) {
        this.issueList = issueList
    }

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTitle = "移动验房-App-问题详情页"
        AnalyticsHelper.instance.startEvent("EDIT_ISSUE_FIX_DURATION")
        AnalyticsHelper.instance.startEvent("EDIT_ISSUE_APPROVE_DURATION")
        presenter = IssuePresenter(this)

        val intent = getIntent()
        mIssueId = UserPreferences.getInstance().userId
        settingService = ServiceLocator.getInstance().getService(SettingService::class.java)

        fragmentManager
        touchListeners = null

        val issueUuid = intent.getStringExtra("ISSUE_UUID")
        // If the issue can't be loaded, the page shows an error and closes before any lateinit
        // field is assigned. The return keeps the rest of onCreate from touching originalIssue.
        val notEditedIssue = IssueService2.getInstance().loadIssue(issueUuid)
        if (notEditedIssue == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        } else {
            originalIssue = notEditedIssue
        }

        val taskId = originalIssue.task_id
        // The task gets the same early exit as the issue. After this point both originalIssue and
        // task are assigned.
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

        // The drawing area is the parent of the issue's area. It stays null when the area itself
        // isn't found.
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

        // The layout is inflated only after both loads succeed, so an early finish never builds
        // the views.
        setContentView(R.layout.house_activity_issue_view)
        initViews()

        refreshUiByState()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_submit_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The issue cache is prepared only when the activity is destroyed without finishing, for
        // example on a configuration change. A normal close skips it.
        if (!this.isFinishing) {
            presenter.prepareIssueCache(this)
        }
        super.onDestroy()
    }

    /**
     * Submit and home return true. Any other item is passed to super.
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

    override fun onResume() {
        super.onResume()
        // This marks the activity itself as the current tag, replacing a dialog's tag set while it
        // was shown.
        val tag = TAG
        setCurFragmentTag(tag)
        // The flag is cleared before refreshing, so each change triggers only one refresh of the
        // description and media lists.
        if (changed) {
            changed = false
            issueDescAdapter.notifyDataSetChanged()
            mediaAdapter?.notifyDataSetChanged()
        }
    }

    private fun updateAudioMemoIcon(audioNum: Int) {
        val audioMemoIcon = this.findViewById<ImageView>(R.id.iv_audio_memo_icon)
        if (audioNum > 0) {
            audioMemoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_memo_color))
        } else {
            audioMemoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_issue_audio_memo))
        }
    }

    private fun showApproveDialog(isApprove: Boolean) {
        // Repeated fast taps are dropped so the dialog isn't opened twice.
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
            // The dialog requires at least one of text or photo before it can be saved.
            isTextOrPhotoRequiredOne = true
        }

        showDescDialogFragment(args, inputConfig, object : DescDialogFragment.SaveDescCallback {
            override fun onDescSaved(saveDescInfo: SaveDescInfo) {
                // The status becomes 50 when approved and 30 otherwise. It is set before saveIssue
                // so that the save carries it.
                this@IssueViewActivity.mIssueStatus = if (isApprove) 50 else 30
                saveIssue(saveDescInfo)
            }

            // While the dialog is showing, its tag is the current fragment tag. onResume of the
            // activity switches it back to TAG.
            override fun onResume() {
                this@IssueViewActivity.setCurFragmentTag(DescDialogFragment.TAG)
            }
        })
    }

    override fun hideLoading() {
        //刷新
        rvDesc.post(object : Runnable {
            override fun run() {
                issueDescAdapter.notifyDataSetChanged()
            }
        })
        mediaAdapter?.let {
            // The media list is rebuilt from the issue's current md5 list, not patched in place.
            it.replaceData(presenter.getPhotoInfos(originalIssue.compatMediaMd5List))
        }
    }

    private fun updateIssuePosition(area: Area) {
        val point: Point
        // An area whose type is in the task's area types and that has its own drawing uses that
        // drawing's size. Any other area uses the center of the parent's drawing.
        if (task.areaTypeList.contains(area.type) && !TextUtils.isEmpty(area.drawing_md5)) {
            point = HouseAreaService.getInstance().getDrawingSize(area)
        } else {
            // This is the index of drawingMd5 in the parent's drawing list. If the md5 is empty or
            // not found, it stays 0. The last match wins. With list [a, b, c] and drawingMd5 b,
            // the index is 1.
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
            point = HouseAreaService.getInstance().getAreaCenter(this.area!!.id!!, drawingIndex,
                    false, task.task_id, originalIssue.category_cls)
        }
        // The issue's stored position is overwritten with the computed point.
        posX = point.x
        posY = point.y
    }

    /**
     * 增加分类视图
     */
    private fun addCategoryViews(container: LinearLayout) {
        val categoryList = presenter.getCategoryLabels(task.project_id, task.root_category_key)
        categoryList?.forEach { categoryNode ->
            val parent = LayoutInflater.from(this).inflate(R.layout.house_layout_add_issue_category_type, null)
            val tvCategoryName = parent.findViewById<TextView>(R.id.tv_category_name)
            val tvCategoryTypeResult = parent.findViewById<TextView>(R.id.tv_category_type_result)
            val ivCategoryTypeIcon = parent.findViewById<ImageView>(R.id.iv_category_type_icon)
            tvCategoryName.text = categoryNode.name
            // A label is looked up only when a check item is set. Without one, the result text
            // stays hidden.
            if (!TextUtils.isEmpty(checkItemKey)) {
                val standardCategory = presenter.getCategoryLabelMap(checkItemKey, categoryNode.id)
                // An empty label name counts as no label, and the plain icon is shown.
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

    companion object Launcher {

        private val TAG = IssueViewActivity::class.java.simpleName

        /**
         * A null requestCode starts the activity without expecting a result. Otherwise the caller
         * gets a result under that code.
         */
        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            requestCode?.let {
                activity.startActivityForResult(intent, it)
            } ?: activity.startActivity(intent)
        }
    }

}
