/*
 * Opens a screen for creating an issue. The static start() writes the ids, the issue type and the
 * optional area and category extras, and onCreate reads them in readIntentExtras. initFragment
 * then builds AddIssueFragment from those values through a lazy property, so the reading must
 * happen first. Reading the extras also requests camera and audio permissions and shows a toast if
 * they are refused. Activity results go to every attached fragment, and Back asks the fragment
 * about unsaved data, showing a confirmation dialog before it closes the screen.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.fragment.AddIssueFragment
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant
import java.util.ArrayList

class AddIssueActivity : BaseTitleActivity() {

    private var jobClsId = BizConstant.LONG_INVALID_NUMBER
    private var groupId = BizConstant.LONG_INVALID_NUMBER
    private var projectId = BizConstant.LONG_INVALID_NUMBER
    private var issueGroupId = BizConstant.LONG_INVALID_NUMBER
    private var issueType = BizConstant.INTEGER_INVALID_NUMBER
    private var areaId = BizConstant.LONG_INVALID_NUMBER
    /**
     * These fields stay null, empty or invalid when the caller leaves out the matching extras.
     * start() writes them only for non-null arguments.
     */
    private var areaIds: LongArray? = null;
    private var categoryKey: String = ""
    /**
     * This list is read from "media_info_array_list", which start() never writes, so it is null
     * for screens opened through start().
     */
    private var mediaInfoList: ArrayList<PhotoInfo>? = null


    /**
     * Created on first access with the field values of that moment. readIntentExtras must run
     * before initFragment or onBackPressed touches it.
     */
    private val addIssueFragment: AddIssueFragment by lazy {
        AddIssueFragment.newInstance(jobClsId, groupId, projectId, issueGroupId, issueType, areaId, categoryKey, areaIds, mediaInfoList)
    }

    override fun isStatisticsDisabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_add_issue)
        readIntentExtras()
        initFragment()
    }

    private fun readIntentExtras () {
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueType = intent?.getIntExtra("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        areaId = intent?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER

        // getLongArrayExtra returns null when the key is absent, and areaIds then stays null.
        areaIds = intent?.getLongArrayExtra("AREA_IDS")
        categoryKey = intent?.getStringExtra("CATEGORY_KEY") ?: ""

        mediaInfoList = intent?.extras?.getParcelableArrayList("media_info_array_list")

        // Ask for the camera and audio permissions; show a hint when they are denied
        PermissionHelper.applyCameraAndAudioPermissions(this, {}) {
            ToastUtil.showToast(this, R.string.please_allow_camera_and_record_audio_permission)
        }
    }

    private fun initFragment() {
        val title = resources.getString(R.string.collaboration_issue_add)
        setToolbarTitleText(title)
        // There is no tag check here. On recreation, replace swaps any restored fragment for a new
        // one built from the intent extras.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.frame_add_issue, addIssueFragment, AddIssueFragment.TAG)
                .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so finish() is the only path that leaves the screen.
     */
    override fun onBackPressed() {
        if (addIssueFragment.hasUnsavedData()) {
            val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            builder.setTitle(R.string.hint)
            builder.setMessage(getString(R.string.collaboration_add_issue_clear_tip))
            // Confirming closes the screen and drops the entered data. Cancel only dismisses the
            // dialog and leaves the user on the screen.
            builder.setPositiveButton(R.string.ok
            ) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * areaId, categoryKey and areaIds default to null and are then left out of the intent. The
         * activity then falls back to the invalid marker, an empty string and null.
         */
        fun start(activity: Activity, jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long,  issueType: Int ,
                  areaId: Long? = null, categoryKey: String? = null, areaIds: LongArray? = null) {
            val intent = Intent(activity, AddIssueActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("issue_grp_id", issueGroupId)
            intent.putExtra("ISSUE_TYPE", issueType)
            areaId?.let {
                intent.putExtra("AREA_ID", areaId)
            }
            categoryKey?.let{
                intent.putExtra("CATEGORY_KEY", categoryKey)
            }
            areaIds?.let {
                intent.putExtra("AREA_IDS", areaIds)
            }
            // The starting activity receives the result under request code 106.
            activity.startActivityForResult(intent, 106)
        }
    }
}
