/*
 * Opens the house module's pickers and input dialogs from an Activity or FragmentActivity. The
 * category, repairer, checker and area pickers are started through ARouter routes with a Bundle of
 * options and a request code, so their results come back to the caller's onActivityResult. Most
 * entry points first call ClickThrottle.isFastClick and return silently on a rapid repeat tap.
 * Task lookups go through TaskService. The two status helpers turn a task's desc-status code into
 * the photo-required and text-required flags used by both showAddDescDialog and
 * buildRepairDescConfig.
 */
package cn.nordalix.house.biz.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.issue.util.getRootCategoryList
import cn.nordalix.house.ui.activity.description.IssueDescriptionActivity
import cn.nordalix.house.ui.fragment.DescDialogFragment
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

object HouseDialogHelper {
    /**
     * True for 20 or 40 and false for null, because && binds tighter than || and each side is a
     * null-checked equality; used as the text-required rule.
     */
    fun isStatus20Or40(status: Int?): Boolean {
        return status != null && 20 == status || status != null && 40 == status
    }

    /**
     * True for 30 or 40 and false for null; used as the photo-required rule, so status 40 makes
     * both photo and text required.
     */
    fun isStatus30Or40(status: Int?): Boolean {
        return status != null && 30 == status || status != null && 40 == status
    }

    fun startSelectCategory(activity: Activity,
                            projectId: Long, taskId: Long,
                            checkItemKeyList: ArrayList<String>?,
                            currentCategoryKey: String?,
                            currentCheckItemKey: String?,
                            categoryKeyListChoseIssueRecently: String?) {
        // A repeated tap inside ClickThrottle's window returns without opening anything, so the
        // caller gets no result for it either.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Requires the task to exist locally; a null from getTaskById throws at the !! operator.
        val task = ARouter.getInstance().navigation(TaskService::class.java).getTaskById(taskId)!!
        val rootCategoryList = task.getRootCategoryList()
        // Bundle.putStringArrayList needs an ArrayList, so the mapped root category keys are
        // copied into one.
        val categoryKeyList = ArrayList(rootCategoryList.map { it.key })

        val selectCategoryHelperData = Bundle()
        selectCategoryHelperData.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", categoryKeyList)
        // The filter is only set for a non-empty list; otherwise the picker gets no
        // FILTER_CHECK_ITEM_KEY_LIST at all.
        if (!ListUtils.isEmpty(checkItemKeyList)) {
            selectCategoryHelperData.putStringArrayList("FILTER_CHECK_ITEM_KEY_LIST", checkItemKeyList)
        }
        selectCategoryHelperData.putBoolean("IS_SELECT_LEAF_ONLY", true)
        selectCategoryHelperData.putBoolean("is_show_recent_use", true)
        selectCategoryHelperData.putBoolean("IS_SHOW_CASCADE_SELECT", true)
        val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)
        selectCategoryHelperData.putBoolean("IS_SHOW_GUESS_YOU_WANT", moduleService.hasCategoryRecognitionModule())
        // Null or empty preselection values are left out of the Bundle rather than stored as
        // blanks.
        if (!TextUtils.isEmpty(currentCategoryKey)) {
            selectCategoryHelperData.putString("CATEGORY_KEY", currentCategoryKey)
        }
        if (!TextUtils.isEmpty(currentCheckItemKey)) {
            selectCategoryHelperData.putString("CHECK_ITEM_KEY", currentCheckItemKey)
        }
        if (!TextUtils.isEmpty(categoryKeyListChoseIssueRecently)) {
            selectCategoryHelperData.putString("GUESS_YOU_WANT_TEXT", categoryKeyListChoseIssueRecently)
        }
        //设置最近使用之key
        val key = "yanfang" + projectId + taskId
        selectCategoryHelperData.putString("recent_use_store_key", key)
        // The picker's result returns to the activity with request code 129.
        ARouter.getInstance().build("/publicui/activity/select_single_category")
                .with(selectCategoryHelperData)
                .navigation(activity, 129)
    }

    /**
     * Preselects dbPersonId and, when present, textPersonId through one SelectPersonTagInfo with
     * an empty tag; historyRepairerId goes into USER_IDS unchanged.
     */
    fun startSelectRepairer(activity: Activity, dbPersonId: Long, textPersonId: Long?, isSelectMultiple: Boolean, title: String = "", historyRepairerId: String = "") {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val selectPersonTagInfoList = ArrayList<SelectPersonTagInfo>()
        val idList = ArrayList<String>().apply {
            add(dbPersonId.toString())
            if (textPersonId != null) {
                add(textPersonId.toString())
            }
        }
        selectPersonTagInfoList.add(SelectPersonTagInfo("", idList))

        val extra = Bundle()
        extra.putString("USER_IDS", historyRepairerId)
        extra.putBoolean("IS_MULTIPLE", isSelectMultiple)
        extra.putString("NAME", title)
        // This route path is the only Bundle value that differs from startSelectChecker.
        extra.putString("PATH", "/house/service/select/repairer")
        extra.putSerializable("LIST", selectPersonTagInfoList)
        // Multi-select returns with 104 and single-select with 103; startSelectChecker uses the
        // same two codes.
        val requestCode = if (isSelectMultiple) 104 else 103
        ARouter.getInstance().build("/publicui/activity/select_person")
                .with(extra)
                .navigation(activity, requestCode)
    }

    /**
     * Builds the same Bundle as startSelectRepairer except for the checker PATH, and title and
     * historyRepairerId have no defaults here.
     */
    fun startSelectChecker(activity: Activity, dbPersonId: Long, textPersonId: Long?, isSelectMultiple: Boolean, title: String, historyRepairerId: String) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val selectPersonTagInfoList = ArrayList<SelectPersonTagInfo>()
        val idList = ArrayList<String>().apply {
            add(dbPersonId.toString())
            if (textPersonId != null) {
                add(textPersonId.toString())
            }
        }
        selectPersonTagInfoList.add(SelectPersonTagInfo("", idList))

        val extra = Bundle()
        extra.putString("USER_IDS", historyRepairerId)
        extra.putBoolean("IS_MULTIPLE", isSelectMultiple)
        extra.putString("NAME", title)
        extra.putString("PATH", "/house/service/select/checker")
        extra.putSerializable("LIST", selectPersonTagInfoList)
        val requestCode = if (isSelectMultiple) 104 else 103
        ARouter.getInstance().build("/publicui/activity/select_person")
                .with(extra)
                .navigation(activity, requestCode)
    }

    fun startSelectArea(activity: Activity, areaId: Long) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val extra = Bundle()
        // Non-leaf areas may be picked, and no search bar is shown.
        extra.putBoolean("IS_SELECT_LEAF_ONLY", false)
        extra.putBoolean("IS_SHOW_SEARCH_BAR", false)
        extra.putString("SERVICE_PATH", "/house/service/select/issue_area")
        extra.putString("NAME", activity.getString(R.string.issue_area))
        // areaId travels in a nested QUERY_ARGS Bundle rather than at the top level; the result
        // arrives with request code 131.
        val pathArgs = Bundle()
        pathArgs.putLong("AREA_ID", areaId)
        extra.putBundle("QUERY_ARGS", pathArgs)
        ARouter.getInstance().build("/publicui/activity/select_area")
                .with(extra)
                .navigation(activity, 131)
    }

    /**
     * Shows the number as the message with no title; the negative button only dismisses, and the
     * positive one opens the dialer with the number.
     */
    fun showDialPhoneDialog(context: Context, phone: String) {
        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(null)
        builder.setMessage(phone)
        builder.setNegativeButton(R.string.cancel, DismissClickListener)
        builder.setPositiveButton(R.string.house_dial_phone_positive, DialPhoneClickListener(phone, context))
        val dialog = builder.create()
        dialog.show()
        VdsAgent.showDialog(dialog)
    }

    /**
     * A single stateless object, so one instance serves every dialog that uses it.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        @Instrumented
        override fun onClick(dialog: DialogInterface, which: Int) {
            VdsAgent.onClick(this, dialog, which)
            dialog.dismiss()
        }
    }

    /**
     * Keeps the number and context until the button is tapped; ACTION_DIAL only prefills the
     * dialer and does not place the call itself.
     */
    private class DialPhoneClickListener(private val phone: String, private val context: Context) : DialogInterface.OnClickListener {
        @Instrumented
        override fun onClick(dialog: DialogInterface, which: Int) {
            VdsAgent.onClick(this, dialog, which)
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phone")
            intent.data = data
            context.startActivity(intent)
            // The dialog is dismissed only after startActivity has returned.
            dialog.dismiss()
        }
    }

    fun showSelectDateDialog(activity: FragmentActivity, selectDate: Long, listener: SelectDateBottomDialogFragment.DateSelectCallback) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val selectDateBottomDialogFragment = SelectDateBottomDialogFragment(selectDate, listener)
        val transaction = activity.supportFragmentManager.beginTransaction()
        val tag = SelectDateBottomDialogFragment.TAG
        // show(transaction, tag) is evaluated as an argument, so the fragment is committed before
        // VdsAgent.showDialogFragment receives its return value.
        VdsAgent.showDialogFragment(selectDateBottomDialogFragment, transaction, tag,
                selectDateBottomDialogFragment.show(transaction, tag))
    }

    fun showIssueDescription(activity: FragmentActivity, historyText: String, categroyItem: String?, categroyArea: String?) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Apart from the click throttle, this is the same as calling
        // IssueDescriptionActivity.start directly.
        IssueDescriptionActivity.start(activity, historyText, categroyItem, categroyArea)
    }

    fun showAddDescDialog(context: Context,
                          fragmentManager: FragmentManager,
                          projectId: Long,
                          isAuditPass: Boolean,
                          taskId: Long,
                          listener: AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        // For a pass, TITLE and DESC carry the same string; for a fail, they carry two different
        // strings.
        var desc = if (isAuditPass) context.getString(R.string.building_pass_the_audit) else context.getString(R.string.building_not_pass_audit)
        val hint = if (isAuditPass) context.getString(R.string.building_pass_the_audit) else context.getString(R.string.house_issue_not_pass_audit_desc_1)
        val photoDir = FileDirs.getResourceDir(context, "yanfang", 1, 1)
        // Unlike startSelectCategory, a missing task is tolerated here and only skips the
        // requirement flags below.
        val task = ARouter.getInstance().navigation(TaskService::class.java).getTaskById(taskId)

        val extra = Bundle()
        extra.putString("TITLE", desc)
        extra.putString("DESC", hint)
        extra.putInt("camera_feature", 3)
        extra.putString("PATH", photoDir)
        extra.putLong("PROJECT_ID", projectId)
        extra.putString("PROJECT_NAME", ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId))
        extra.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
        extra.putBoolean("is_support_skip_diy_option", true)

        // Status codes map as 10 text-or-photo, 20 text, 30 photo and 40 both; any other code
        // writes all three flags as false, and 50 also supplies approve_default_desc for empty
        // input.
        if (task != null) {
            extra.putBoolean("IS_PHOTO_REQUIRED", isStatus30Or40(task.approve_desc_status))
            extra.putBoolean("IS_DESC_REQUIRED", isStatus20Or40(task.approve_desc_status))
            extra.putBoolean("is_desc_or_photo_required_one", task.approve_desc_status == 10)
            if (task.approve_desc_status == 50) {
                extra.putString("default_desc_when_input_empty", task.approve_default_desc)
            }
        }
        extra.putString("MODULE_APP_NAME", "yanfang")
        extra.putBoolean("IS_SUPPORT_AUDIO_TO_TEXT", true)
        if (!isAuditPass) {
            //不通过，需要显示快捷选项
            val quickDescArray = context.resources.getStringArray(R.array.house_issue_audit_quick_desc)
            extra.putStringArray("desc_quick_selection_array", quickDescArray)
        }

        val dialog = AddDescAndPhotoDialogFragment.newInstance(extra, listener)
        // Shown through fragmentManager under AddDescAndPhotoDialogFragment.TAG, then passed to
        // VdsAgent with the same tag.
        dialog.show(fragmentManager, AddDescAndPhotoDialogFragment.TAG)
        VdsAgent.showDialogFragment(dialog, fragmentManager, AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * Applies the same status mapping as showAddDescDialog to repair_desc_status, with 50 setting
     * the default description, and returns a new InputConfig without changing the task.
     */
    fun buildRepairDescConfig(task: HouseTask): DescDialogFragment.InputConfig {
        val inputConfig = DescDialogFragment.InputConfig()
        inputConfig.isPhotoRequired = isStatus30Or40(task.repair_desc_status)
        inputConfig.isTextRequired = isStatus20Or40(task.repair_desc_status)
        inputConfig.isTextOrPhotoRequiredOne = task.repair_desc_status == 10
        if (task.repair_desc_status == 50) {
            inputConfig.defaultDescWhenInputEmpty = task.repair_default_desc
        }
        inputConfig.projectId = task.project_id
        return inputConfig
    }
}
