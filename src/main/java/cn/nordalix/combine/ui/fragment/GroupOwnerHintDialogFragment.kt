/*
 * Shows a modal with no title, a transparent window background and no cancel on back or outside
 * touch, offering to open the trial center or to close. The go button runs openTrialCenter and
 * then dismisses, and the wait text only dismisses. openTrialCenter checks that the selected
 * organization's project lists the trial_center app and that a module exists for that app name. It
 * then routes to the trial center activity, and on arrival records the jump, stores the target app
 * name and id, and reports the entrance. A failed check or a lost route shows a toast instead.
 */
package cn.nordalix.combine.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.ModuleJumpService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.facade.callback.NavCallback

class GroupOwnerHintDialogFragment : DialogFragment() {

    /**
     * Resolved through ARouter when the fragment is constructed; openTrialCenter uses it to map
     * app ids to app names and to find the module for moduleName.
     */
    private val moduleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java)

    private val moduleJumpService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleJumpService::class.java)

    private val moduleName = "trial_center"

    /**
     * Passed to both CombineModuleUtil.getMenuCodeByEvent and reportModuleEntrance, so the
     * recorded jump and the reported entrance carry the same source.
     */
    private val sourceTag = "自主注册首页弹窗"

    companion object {
        private val TAG: String = GroupOwnerHintDialogFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(): GroupOwnerHintDialogFragment {
            return GroupOwnerHintDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested here, before DialogFragment installs the returned view as dialog content,
        // because window features must be requested before content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both flags off, the back key and outside touches do nothing, so only the two click
        // handlers below close the dialog.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)

        val rootView = LayoutInflater.from(context).inflate(R.layout.combine_dialog_fragment_group_owner_hint, container, false)
        rootView.findViewById<Button>(R.id.btn_go_to_see).setOnClickListener {
            openTrialCenter()
            dialog?.dismiss()
        }
        rootView.findViewById<TextView>(R.id.tv_wait).setOnClickListener {
            dialog?.dismiss()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openTrialCenter() {
        val moduleTitle = OrganizationHelper.getSelectedOrganization()
        val appIds = moduleTitle?.project?.app_ids
        // pkg is non-null only when the project's app ids map to an app named moduleName; a null
        // or empty list short-circuits to null without calling the service.
        val pkg = if (appIds == null || appIds.isEmpty()) null else {
            moduleService.getAppNamesByAppIds(appIds).firstOrNull { it == moduleName }
        }
        val combineModule = moduleService.getModuleByAppName(moduleName)

        // All three lookups must succeed; if any is null, no navigation is attempted and the
        // no-trial-center tip is shown.
        if (moduleTitle != null && pkg != null && combineModule != null) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/combine/activity/trial_center")
                    .navigation(activity, object : NavCallback() {
                        override fun onLost(postcard: com.alibaba.android.arouter.facade.Postcard) {
                            super.onLost(postcard)
                            ToastUtil.showToast(activity, R.string.combine_module_can_not_find)
                        }

                        override fun onArrival(postcard: com.alibaba.android.arouter.facade.Postcard) {
                            // Runs only when the route was found, so a lost route records no jump
                            // and reports no entrance.
                            moduleJumpService.recordJump(combineModule, CombineModuleUtil.getMenuCodeByEvent(sourceTag))
                            postcard.extras?.let { bundle ->
                                bundle.getString("MODULE_APP_NAME")?.let {
                                    SyncPreferences.getInstance().userCurrModuleAppName = it
                                }
                                // Bundle.getLong returns 0 when MODULE_APP_ID is absent, so the
                                // stored app id becomes 0, while a missing app name leaves the
                                // stored name unchanged.
                                SyncPreferences.getInstance().userCurrModuleAppId = bundle.getLong("MODULE_APP_ID")
                            }
                            CombineModuleUtil.reportModuleEntrance(
                                    moduleTitle.teamId,
                                    moduleTitle.projectId,
                                    combineModule,
                                    sourceTag
                            )
                        }

                    })
        } else {
            ToastUtil.showToast(context, R.string.combine_group_owner_hint_no_trial_center_tip)
        }
    }
}
