/*
 * Opens a screen for adding a pile column issue. Its launcher packs identifiers, two categories
 * and a JSON list of check items into an Intent. initData unpacks them into fields. initView then
 * hosts an AddPileColumnIssueFragment built from those fields. Back presses ask the fragment
 * whether anything is unsaved, and the activity asks for confirmation before it closes.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.condition.PileColumnCategory
import cn.nordalix.collaboration.ui.fragment.AddPileColumnIssueFragment
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant

/**
 * 添加桩柱问题入口
 */
class AddPileColumnIssueActivity : BaseTitleActivity() {

    /**
     * Each id starts at the invalid sentinel and keeps that value unless initData finds the extra
     * in the intent.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER

    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    private var areaIds: LongArray? = null

    // 问题添加时携带的媒体信息
    private var mediaInfoList: ArrayList<PhotoInfo>? = null

    // 分类 Key
    private var categoryKey = ""

    private var checkItemKey = ""

    private var pileColumnCategory: PileColumnCategory? = null

    private var processesCategory: PileColumnCategory? = null

    // 添加桩柱问题界面
    private val addIssueFragment by lazy {
        AddPileColumnIssueFragment.newInstance(jobClsId, groupId, projectId, issueGroupId, issueType,
                areaId, pileColumnCategory, processesCategory, checkItemKey, areaIds, mediaInfoList)
    }

    /**
     * Returns true unconditionally for this base class hook.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_add_issue)
        // initData must run before initView, because the lazy fragment reads the fields initData
        // sets.
        initData()
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to every attached fragment before the activity handles it. This way
        // the add-issue fragment also sees results of requests routed through this activity.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initData() {
        // Each read falls back to the sentinel when the intent or the extra is absent.
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueType = intent?.getIntExtra("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER

        areaId = intent?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        areaIds = intent?.getLongArrayExtra("AREA_IDS")
        // Missing strings become "", so later blank checks never see null.
        categoryKey = intent?.getStringExtra("CATEGORY_KEY") ?: ""
        // start stores the check item list here as JSON, so this field holds that JSON text rather
        // than a single key.
        checkItemKey = intent?.getStringExtra("CHECK_ITEM_KEY") ?: ""

        // The success callback does nothing. On denial, a toast asks the user to allow camera and
        // audio.
        PermissionHelper.applyAllPermissions(this, {}, {
            ToastUtil.showToast(this, R.string.please_allow_camera_and_record_audio_permission)
        })

        pileColumnCategory = intent?.getSerializableExtra("PILE_COLUMN_CATEGORY") as PileColumnCategory
        processesCategory = intent?.getSerializableExtra("PROCESSES_PILE_COLUMN_CATEGORY") as PileColumnCategory

        // If no key came in, the key falls back to the pile column category. For example, an
        // intent without CATEGORY_KEY but with a category whose key is "A" leaves categoryKey as
        // "A".
        if (pileColumnCategory != null && StringUtil.isBlank(categoryKey)) {
            categoryKey = pileColumnCategory!!.key
        }

        // This is read only if the caller put it in the extras. start does not add it.
        mediaInfoList = intent?.extras?.getParcelableArrayList("media_info_array_list")
    }

    private fun initView() {
        setToolbarTitleText(resources.getString(R.string.collaboration_issue_add))
        // The tag lets the fragment be found by name in the fragment manager.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_add_issue, addIssueFragment, AddPileColumnIssueFragment.TAG)
                .commit()
    }

    override fun onBackPressed() {
        // With nothing unsaved, the activity closes immediately without a dialog.
        if (!addIssueFragment.hasUnsavedData()) {
            finish()
            return
        }
        // Only the positive button finishes the activity. Cancel just closes the dialog and keeps
        // the input.
        AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).apply {
            setTitle(R.string.hint)
            setMessage(getString(R.string.collaboration_add_issue_clear_tip))
            setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    companion object Launcher {
        /**
         * The required values are always written. areaId, categoryKey and areaIds are written only
         * when non-null, so initData falls back to the sentinel, null or "" for them.
         */
        fun start(activity: Activity, pileColumnCategory: PileColumnCategory, checkItemInfoList: List<CheckItemInfo>,
                  processesCategory: PileColumnCategory, jobClsId: Long, groupId: Long, projectId: Long,
                  issueGroupId: Long, issueType: Int, areaId: Long? = null, categoryKey: String? = null, areaIds: LongArray? = null) {
            Intent(activity, AddPileColumnIssueActivity::class.java).apply {
                putExtra("job_cls_id", jobClsId)
                putExtra("GROUP_ID", groupId)
                putExtra("PROJECT_ID", projectId)
                putExtra("issue_grp_id", issueGroupId)
                putExtra("ISSUE_TYPE", issueType)
                putExtra("PILE_COLUMN_CATEGORY", pileColumnCategory)
                putExtra("PROCESSES_PILE_COLUMN_CATEGORY", processesCategory)
                putExtra("CHECK_ITEM_KEY", JsonUtils.toJson(checkItemInfoList))
                areaId?.let {
                    putExtra("AREA_ID", it)
                }
                categoryKey?.let {
                    putExtra("CATEGORY_KEY", it)
                }
                areaIds?.let {
                    putExtra("AREA_IDS", it)
                }
                // Started for a result with request code 106, so the calling activity receives the
                // outcome in its own onActivityResult.
                activity.startActivityForResult(this, 106)
            }
        }
    }

}
