/*
 * Builds the "my settings" screen as two menu lists plus a header, and turns taps into preference
 * writes, sync-service commands, dialogs and activity launches. initView runs after the view is
 * created, and again after a data wipe, so every adapter and switch is rebuilt from the current
 * SyncPreferences state. The auto-sync switches first store their flag in SyncPreferences, then
 * ask the sync service through SyncConnection to reschedule or cancel work. Clearing data runs on
 * an AsyncTask and then announces a ClearDataEvent on RxBus. The view binding exists only between
 * onCreateView and onDestroyView, so late callbacks must check it before touching views.
 */
package cn.nordalix.combine.ui.fragment

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.define.UserCenterService
import cn.nordalix.bizcore.util.AppUpdateChecker
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.combine.R
import cn.nordalix.combine.binding.MySettingBinding
import cn.nordalix.combine.biz.presenter.todo.TodoIssueHelper
import cn.nordalix.combine.biz.util.SyncTaskHelper
import cn.nordalix.combine.entity.ClearDataEvent
import cn.nordalix.combine.ui.activity.SettingHomeActivity
import cn.nordalix.combine.ui.activity.setting.AboutUsSettingActivity
import cn.nordalix.combine.ui.activity.setting.AccountSettingActivity
import cn.nordalix.combine.ui.activity.setting.AppPermissionSettingActivity
import cn.nordalix.combine.ui.activity.setting.HelpAndFeedbackActivity
import cn.nordalix.combine.ui.activity.setting.ModuleSelect4FileSettingActivity
import cn.nordalix.combine.ui.activity.setting.ModuleSelect4SyncRuleActivity
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.adapter.SettingMenuAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.fragment.CustomDialogFragment
import cn.nordalix.widget.image.AppDownloadDialog
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList

class MySettingFragment : BaseFragment() {

    /**
     * Holds the binding only while the view exists. It is set in onCreateView and nulled in
     * onDestroyView.
     */
    private var binding: MySettingBinding? = null
    /**
     * Non-null accessor for use inside the view lifecycle. Reading it after onDestroyView throws,
     * because binding is null then.
     */
    private val viewBinding: MySettingBinding
        get() = binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = MySettingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // The binding is dropped so the fragment does not keep the destroyed view hierarchy. The
        // clear-data callback checks this null to skip its view rebuild.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Re-runs the full setup so both lists take fresh adapters whose items are re-read from the
     * preferences, for example after all data has been removed.
     */
    private fun reinitViews() {
        initView()
    }

    private fun initView() {
        initHeadBar()
        initDataManagerList()
        initAboutUsList()

        viewBinding.tvLogout.setOnClickListener {
            showLogoutDialog()
        }
    }

    private fun initHeadBar() {
        val layoutParams = viewBinding.viewStatusBarSpace.layoutParams
        // If the spacer has no layout params yet, the safe call skips this step and the spacer
        // keeps its inflated height.
        layoutParams?.height = StatusBarHelper.getStatusBarHeight(activity!!)

        viewBinding.tvSettingTitle.text = resources.getString(R.string.hello_to, UserPreferences.getInstance().displayName)

        viewBinding.tvAccountSetting.setOnClickListener {
            context?.run {
                AccountSettingActivity.start(this)
            }
        }

        viewBinding.tvHomePageSetting.setOnClickListener {
            // The home-page settings screen is started for a result, with the host activity as the
            // receiver.
            SettingHomeActivity.startForResult(activity!!)
        }

        viewBinding.tvHelpAndFeedback.setOnClickListener {
            context?.run {
                HelpAndFeedbackActivity.start(this)
            }
        }

        viewBinding.tvAppQrCode.setOnClickListener {
            AppDownloadDialog.showDownloadDialog(activity!!, hostActivity.getString(R.string.app_download_url))
        }

        viewBinding.tvScanCode.setOnClickListener {
            // The scan starts only once camera permission is granted. If it is refused, a toast
            // asks the user to allow it, and no scan is started.
            PermissionHelper.applyCameraPermission(
                    hostActivity,
                    {
                        com.google.zxing.integration.android.IntentIntegrator(hostActivity).initiateScan()
                    },
                    {
                        ToastUtil.showToast(
                                hostActivity,
                                R.string.please_allow_relate_permission
                        )
                    }
            )
        }
    }

    private fun initDataManagerList() {
        val menuItemIds = intArrayOf(
                R.string.menu_remove_all_data,
                R.string.menu_auto_sync_by_wifi,
                R.string.menu_auto_sync_by_mobile_network,
                R.string.take_picture_auto_save,
                R.string.auto_sync_rule,
                R.string.photo_download_setting,
                R.string.app_permission_setting
        )
        val settingItems = ArrayList<SettingMenuAdapter.Item>()
        // The entries appear in the order of menuItemIds. With seven ids, the list has seven rows,
        // and row 1 is the Wi-Fi sync switch.
        for (titleRes in menuItemIds) {
            val item = SettingMenuAdapter.Item()
            item.titleRes = titleRes
            // Only these three entries get a switch, seeded from SyncPreferences. Every other entry
            // hides its arrow.
            if (item.titleRes == R.string.menu_auto_sync_by_wifi) {
                item.isCheckable = true
                item.isChecked = SyncPreferences.getInstance().isAutoSyncByWifi
            } else if (item.titleRes == R.string.menu_auto_sync_by_mobile_network) {
                item.isCheckable = true
                item.isChecked = SyncPreferences.getInstance().isAutoSyncByMobileNetwork
            } else if (item.titleRes == R.string.take_picture_auto_save) {
                item.isCheckable = true
                item.isChecked = SyncPreferences.getInstance().isAutoSaveTakePicture
            } else {
                item.isArrowHidden = true
            }
            settingItems.add(item)
        }

        val adapter = SettingMenuAdapter(activity, settingItems)
        viewBinding.lvDataManager.adapter = adapter

        // Clicks dispatch on the item's titleRes, not on its position, so reordering menuItemIds
        // does not break the handling.
        viewBinding.lvDataManager.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)

            when (item.titleRes) {
                R.string.menu_remove_all_data -> {
                    showCleanDataDialog()
                }
                R.string.menu_auto_sync_by_wifi -> {
                    adapter.toggleItem(position)
                    // isChecked is read after toggleItem. The value stored is therefore whatever
                    // state toggleItem leaves on this item.
                    updateEnableAutoSync(item.isChecked)
                }
                R.string.menu_auto_sync_by_mobile_network -> {
                    // The branch follows the stored preference. Turning mobile sync off happens at
                    // once. Turning it on waits for confirmation in a dialog, and the switch flips
                    // only when the user confirms.
                    if (SyncPreferences.getInstance().isAutoSyncByMobileNetwork) {
                        adapter.toggleItem(position)
                        updateAutoSyncByMobileNetwork(false)
                    } else {
                        showMobileNetworkSyncDialog(adapter, position)
                    }
                }
                R.string.take_picture_auto_save -> {
                    adapter.toggleItem(position)
                    // The stored flag is inverted separately from the adapter toggle. Both start
                    // from the same preference value at init, so they stay in step as long as
                    // every change goes through this click.
                    SyncPreferences.getInstance().isAutoSaveTakePicture = !SyncPreferences.getInstance().isAutoSaveTakePicture
                }
                R.string.auto_sync_rule -> {
                    startActivity(Intent(hostActivity, ModuleSelect4SyncRuleActivity::class.java))
                }
                R.string.photo_download_setting -> {
                    startActivity(Intent(hostActivity, ModuleSelect4FileSettingActivity::class.java))
                }
                R.string.app_permission_setting -> {
                    startActivity(Intent(hostActivity, AppPermissionSettingActivity::class.java))
                }
            }
        }
    }

    private fun initAboutUsList() {
        val enterpriseName = ServerConfigHelper.getFixedEnterpriseName(hostActivity)
        // Declared nullable, but both branches assign it before the loop.
        var menuItemIds: IntArray?
        // the about-us entry is left out when hidden by config or for special enterprises
        if (isAboutUsHidden() || ServerConfigHelper.isSpecialEnterprise(enterpriseName)) {
            menuItemIds = intArrayOf(
                    R.string.menu_version_update
            )
        } else {
            menuItemIds = intArrayOf(
                    R.string.menu_about_zhijiancloud,
                    R.string.menu_version_update
            )
        }
        val settingItems = ArrayList<SettingMenuAdapter.Item>()
        // For a special enterprise, the list holds only the version entry. Position 0 is then the
        // update row, which is why clicks below compare titleRes.
        for (titleRes in menuItemIds) {
            val item = SettingMenuAdapter.Item()
            item.titleRes = titleRes
            if (item.titleRes == R.string.menu_version_update) {
                // A null or empty version name becomes an empty subtitle, so the row shows no
                // stale text.
                var version = AppInfoUtil.getVersionName(context)
                if (TextUtils.isEmpty(version)) {
                    version = ""
                }
                item.subtitle = version
                // isNewVersion flags the row when AppUpdateChecker already reports a newer
                // version.
                item.isNewVersion = AppUpdateChecker.hasNewVersion()
            } else {
                item.isArrowHidden = true
            }
            settingItems.add(item)
        }

        val adapter = SettingMenuAdapter(activity, settingItems)
        viewBinding.lvAboutUs.adapter = adapter
        viewBinding.lvAboutUs.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = adapter.getItem(position)
                if (item.titleRes == R.string.menu_about_zhijiancloud) {
                    AboutUsSettingActivity.start(activity!!)
                } else if (item.titleRes == R.string.menu_version_update) {
                    // Reading this property runs its getter, and that getter starts
                    // AppUpdateChecker.checkForUpdate for the host activity.
                    pageName
                }
            }
        }
    }

    private fun isAboutUsHidden(): Boolean {
        return resources.getBoolean(R.bool.combine_is_hide_about_us_layout)
    }

    private fun showCleanDataDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(hostActivity.getString(R.string.dialog_title_clean_up_all_data))
        // The message resource is parsed as HTML, so it can hold markup such as emphasis.
        builder.setMessage(Html.fromHtml(getString(R.string.dialog_message_clean_up_all_data)))
        builder.setPositiveButton(
                R.string.ok
        ) { _, _ ->
            object : AsyncTask<Void, Int, Boolean>() {
                // The wipe runs off the main thread through the UserService that ARouter resolves.
                // Its return value is not used by onPostExecute.
                override fun doInBackground(vararg params: Void): Boolean? {
                    ARouter.getInstance().navigation(UserService::class.java).clearAllData()
                    return null
                }

                override fun onPreExecute() {
                    LoadingDialog.getInstance().showWithResource(activity, R.string.removeing_data, false)
                    super.onPreExecute()
                }

                override fun onPostExecute(aBoolean: Boolean?) {
                    // Listeners are told about the wipe first, and then the views, if still present,
                    // are rebuilt from the cleared settings.
                    RxBus.getInstance().post(ClearDataEvent())
                    // The task can finish after the view has been destroyed. Without this check,
                    // reinitViews would reach the binding accessor and throw.
                    if (binding != null) {
                        reinitViews()
                    }
                    // The loading dialog is dismissed last, so it covers the event post and the
                    // rebuild.
                    LoadingDialog.getInstance().dismiss()
                    super.onPostExecute(aBoolean)
                }
            }.execute()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(cn.nordalix.widget.R.string.hint)
        builder.setMessage(cn.nordalix.widget.R.string.dialog_logout_hint_message)
        builder.setPositiveButton(
                cn.nordalix.widget.R.string.ok
        ) { _, _ ->
            TodoIssueHelper.stopTodoSync(hostActivity)
            SyncTaskHelper.stopSyncTasks(hostActivity, 0)
            ARouter.getInstance().navigation(UserCenterService::class.java).openUserCenter(hostActivity)
        }
        builder.setNegativeButton(cn.nordalix.widget.R.string.cancel, null)
        builder.show()
    }

    private fun showMobileNetworkSyncDialog(adapter: SettingMenuAdapter, position: Int) {
        val dialogFragment = CustomDialogFragment.newInstance(
                context,
                "",
                getString(R.string.open_mobile_network_sync)
        )
        dialogFragment.setDialogListener(object : CustomDialogFragment.DialogListener {

            override fun onCancel() {}

            override fun onConfirm() {
                // The switch flips and the preference turns on only here, so cancelling or
                // dismissing the dialog leaves both unchanged.
                adapter.toggleItem(position)
                updateAutoSyncByMobileNetwork(true)
            }

            override fun onDismiss() {}
        })
        // Without a fragment manager, the dialog is not shown and the setting stays off.
        fragmentManager?.let {
            dialogFragment.show(it, TAG)
        }
    }

    private fun updateAutoSyncByMobileNetwork(enable: Boolean) {
        // The flag is written first, then the sync service is told to apply a fresh scheduled
        // config built by SyncPlanFactory.
        SyncPreferences.getInstance().isAutoSyncByMobileNetwork = enable
        SyncConnection.runInSyncService(hostActivity) {
            setScheduledConfig(SyncPlanFactory.createScheduledConfig())
        }
    }

    private fun updateEnableAutoSync(enable: Boolean) {
        SyncPreferences.getInstance().isAutoSyncByWifi = enable
        if (enable) {
            SyncConnection.runInSyncService(hostActivity) {
                schedulePlan(
                        SyncPlanFactory.createTodoPlan(),
                        0,
                        1800L,
                        1800L
                )
            }
        } else {
            SyncConnection.runInSyncService(hostActivity) { cancelTasks() }
        }
    }

    /**
     * A Unit-typed property whose getter has a side effect: each read starts an update check with
     * false as the second argument.
     */
    private val pageName: Unit
        get() {
            AppUpdateChecker.checkForUpdate(this.activity, false)
        }

    companion object {
        /**
         * The simple class name serves as the fragment tag for the mobile-network confirmation
         * dialog. getTag returns the same value.
         */
        val TAG: String = MySettingFragment::class.java.simpleName
        fun getTag() = TAG
    }
}
