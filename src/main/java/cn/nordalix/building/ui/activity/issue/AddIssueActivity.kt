/*
 * Hosts an issue-creation screen. The launcher packs optional task, area, check-item, position,
 * media, description and category values into intent extras. onCreate reads them back into fields,
 * then places a lazily built fragment that takes those fields into the frame. Back press asks for
 * confirmation when the fragment allows saving, and confirming finishes with result code 9.
 * Results from started activities are passed on to every attached fragment.
 */
package cn.nordalix.building.ui.activity.issue

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.R
import cn.nordalix.building.ui.fragment.issue.AddIssueFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant

class AddIssueActivity : BaseTitleActivity() {
    /**
     * Holds the invalid constant until readIntentExtras replaces it with the extra or the same
     * constant.
     */
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    //问题定位信息
    private var issuePosX: Int? = 0
    private var issuePosY: Int? = 0
    //问题定位区域信息
    private var planAreaId: Long? = 0
    private var areaId: Long? = 0
    //问题定位项信息
    private var checkItemKey: String? = null
    private var mediaInfoList: ArrayList<PhotoInfo>? = null
    private var desc: String? = null
    private var categoryCls: Int? = 0
    private var categoryKey: String? = null


    /**
     * Built on first access, which is in addFragment after readIntentExtras, so it gets the values
     * read from the intent; touching it earlier would freeze the field defaults into the fragment.
     */
    private val addIssueFragment by lazy {
        AddIssueFragment.newInstance(
                taskId,
                planAreaId,
                areaId,
                checkItemKey,
                issuePosX,
                issuePosY,
                mediaInfoList,
                desc,
                categoryCls,
                categoryKey
        )
    }

    companion object Launcher {
        @JvmOverloads
        fun start(activity: Activity, requestCode: Int? = null,
                  taskId: Long,
                  planAreaId: Long? = null,
                  areaId: Long? = null,
                  checkItemKey: String? = null,
                  issuePosX: Int? = null,
                  issuePosY: Int? = null,
                  mediaInfoList: ArrayList<PhotoInfo>? = null,
                  desc: String? = null,
                  categoryCls: Int? = null,
                  categoryKey: String? = null
        ) {
            val intent = Intent(activity, AddIssueActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            // Null arguments are left out of the intent, so on read they come back as the invalid
            // constants rather than null; for example, areaId null means no AREA_ID, and
            // readIntentExtras sets areaId to LONG_INVALID_NUMBER.
            planAreaId?.let { intent.putExtra("PLAN_AREA_ID", it) }
            areaId?.let { intent.putExtra("AREA_ID", it) }
            // An empty key is skipped like a null one, so the screen reads checkItemKey as null in
            // both cases.
            if (!TextUtils.isEmpty(checkItemKey)) intent.putExtra("CHECK_ITEM_KEY", checkItemKey)

            issuePosX?.let { intent.putExtra("ISSUE_POS_X", it) }
            issuePosY?.let { intent.putExtra("ISSUE_POS_Y", it) }
            mediaInfoList?.let { intent.putExtra("media_info_array_list", mediaInfoList) }
            desc?.let { intent.putExtra("DESC", desc) }
            categoryCls?.let { intent.putExtra("CATEGORY_CLS", categoryCls) }
            categoryKey?.let { intent.putExtra("CATEGORY_KEY", categoryKey) }

            // With a request code the caller gets this screen's result code back; without one the
            // screen starts with no result delivered.
            requestCode?.let { activity.startActivityForResult(intent, it) } ?: let { activity.startActivity(intent) }
        }
    }

    /**
     * The negative button only closes the dialog, so the user stays on the screen with the issue
     * intact.
     */
    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun readIntentExtras() {
        taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        planAreaId = intent.getLongExtra("PLAN_AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        areaId = intent.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        issuePosX = intent.getIntExtra("ISSUE_POS_X", BizConstant.INTEGER_INVALID_NUMBER)
        issuePosY = intent.getIntExtra("ISSUE_POS_Y", BizConstant.INTEGER_INVALID_NUMBER)

        checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY")

        // The safe cast yields null when the extra is missing or is not an ArrayList.
        mediaInfoList = intent.getSerializableExtra("media_info_array_list") as? ArrayList<PhotoInfo>

        desc = intent.getStringExtra("DESC")
        categoryCls = intent.getIntExtra("CATEGORY_CLS", BizConstant.INTEGER_INVALID_NUMBER)
        categoryKey = intent.getStringExtra("CATEGORY_KEY")
    }

    private fun addFragment() {
        // 显示导航标题
        setToolbarTitleText(resources.getString(R.string.add))

        val transaction = supportFragmentManager.beginTransaction()
        // Replace clears whatever fragment is already in the frame, and the tag lets the fragment
        // be looked up later.
        transaction.replace(R.id.frame_add_issue, addIssueFragment, AddIssueFragment.TAG)
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every attached fragment gets the result before the base class handles it.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onBackPressed() {
        // Unsaved input triggers a confirmation; otherwise the screen closes without setting a
        // result code.
        if (addIssueFragment.isSaveAllowed()) {
            // 问题尚未保存时提示是否取消该项工作
            AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
                    .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        finishWithResult(9)
                    })
                    .setNegativeButton(R.string.cancel, CancelListener)
                    .show()
        } else {
            finish()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_issue)
        readIntentExtras()
        addFragment()

    }

    fun finishWithResult(resultCode: Int) {
        // Pending fragment requests are cancelled before the result is set and the screen closes.
        addIssueFragment.cancelAllRequests()
        setResult(resultCode)
        finish()
    }
}
