/*
 * Shows a checkable list of photo download options for one module and saves each toggle to
 * SyncPreferences under the module app name. Whether the module is in
 * ModuleAppNames.getSecondaryModuleAppNames decides if an extra option for photos older than three
 * months is offered. Each row's checked state is loaded from preferences when the list is built; a
 * tap flips the row through the adapter and then persists the new state. Turning the main photo
 * download off also clears the module's logs through FileDownloadService and switches the
 * three-month option off with it.
 */
package cn.nordalix.combine.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.file.FileDownloadService
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.SettingMenuAdapter
import cn.nordalix.widget.listview.NoScrollListView
import com.alibaba.android.arouter.launcher.ARouter

class SyncFileSettingActivity : TitleActivity() {
    companion object {
        /**
         * Puts the two extras under the same keys the lazy properties read, so the screen gets its
         * title and preference key.
         */
        fun start(context: Context, appName: String, name: String) {
            val intent = Intent(context, SyncFileSettingActivity::class.java)
            intent.putExtra("MODULE_APP_NAME", appName)
            intent.putExtra("NAME", name)
            context.startActivity(intent)
        }
    }

    private val moduleAppName: String by lazy { intent.getStringExtra("MODULE_APP_NAME") }
    private val moduleName: String by lazy { intent.getStringExtra("NAME") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_sync_file_setting)
        setToolbarTitleText(moduleName)
        initMenu()
    }

    private fun initMenu() {
        // 获取需要显示的条目
        val menuNames: IntArray = if (ModuleAppNames.getSecondaryModuleAppNames().contains(moduleAppName)) {
            intArrayOf(
                R.string.menu_download_issue_photo,
                R.string.menu_download_issue_photo_before_three_month,
                R.string.building_load_pass_audit_issue_photo
            )
        } else {
            intArrayOf(
                R.string.menu_download_issue_photo,
                R.string.building_load_pass_audit_issue_photo
            )
        }
        val lstAppSystemMenu: MutableList<SettingMenuAdapter.Item> = ArrayList()
        // Every title in menuNames matches one of the three checks below, so each row is
        // checkable.
        for (nameId in menuNames) {
            val item = SettingMenuAdapter.Item()
            item.setTitleRes(nameId)
            if (nameId == R.string.menu_download_issue_photo) {
                item.setCheckable(true)
                item.setChecked(SyncPreferences.getInstance().isCombineDownloadPhoto(moduleAppName))
            }
            if (nameId == R.string.building_load_pass_audit_issue_photo) {
                item.setCheckable(true)
                item.setChecked(SyncPreferences.getInstance().getCombineDownloadPassAuditPhoto(moduleAppName))
            }
            if (nameId == R.string.menu_download_issue_photo_before_three_month) {
                item.setCheckable(true)
                item.setChecked(SyncPreferences.getInstance().getCombineDownloadBeforeThreeMonthPhoto(moduleAppName))
            }
            lstAppSystemMenu.add(item)
        }
        val adapter = SettingMenuAdapter(this, lstAppSystemMenu)
        findViewById<ListView>(R.id.lv_app_system).adapter = adapter
        // Wired on the same view found above, under the same id.
        findViewById<NoScrollListView>(R.id.lv_app_system).onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            adapter.toggleItem(position)
            val menu: SettingMenuAdapter.Item = adapter.getItem(position)
            when {
                menu.getTitleRes() == R.string.menu_download_issue_photo -> {
                    SyncPreferences.getInstance().setCombineDownloadPhoto(moduleAppName, menu.isChecked())
                    //关闭照片同步后，删除日志
                    if (!menu.isChecked()) {
                        ARouter.getInstance().navigation(FileDownloadService::class.java).deleteAppLogs(moduleAppName)
                        //关闭三个月以前的照片
                        lstAppSystemMenu.find { it.getTitleRes() == R.string.menu_download_issue_photo_before_three_month }?.let {
                            it.setChecked(false)
                            SyncPreferences.getInstance().setCombineDownloadBeforeThreeMonthPhoto(moduleAppName, false)
                        }
                    }
                }
                // This option is stored independently; only turning off the main photo option
                // touches another row.
                menu.getTitleRes() == R.string.building_load_pass_audit_issue_photo ->
                    SyncPreferences.getInstance().setCombineDownloadPassAuditPhoto(moduleAppName, menu.isChecked())
                menu.getTitleRes() == R.string.menu_download_issue_photo_before_three_month ->
                    SyncPreferences.getInstance().setCombineDownloadBeforeThreeMonthPhoto(moduleAppName, menu.isChecked())
            }
        }
    }

    /**
     * Reports false for the base activity's statistics check.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
