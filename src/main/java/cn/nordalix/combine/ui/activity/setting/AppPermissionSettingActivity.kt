/*
 * Lists five permission rows, each with a title, a description and whether the app currently holds
 * that permission, and sends taps to the system settings screens where the user can change them.
 * initToolbar refills the shared modules list in place. setupRecyclerView hands that list to the
 * adapter once from onCreate. onResume refills it and tells the adapter to redraw, so grants
 * changed in settings show on return. Rows whose title contains the storage literal try the
 * all-files-access screen first and fall back to the app details screen.
 */
package cn.nordalix.combine.ui.activity.setting

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.app.BaseApplication
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.AppPermissionAdapter
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.combine_activity_app_app_permission_setting.*

class AppPermissionSettingActivity : TitleActivity() {

    // One row: title and desc are fixed text, while isChecked is a var holding the grant state
    // read when the list was last built.
    class PermissionModule(val title: String, val desc: String, var isChecked: Boolean)

    // Starts as an adapter over an empty list, so the property always holds an adapter;
    // setupRecyclerView replaces it with one built over modules.
    private var adapter: AppPermissionAdapter = AppPermissionAdapter(ArrayList())
    // The list object itself never changes; it is cleared and refilled in place rather than
    // reassigned.
    private val modules = ArrayList<PermissionModule>()

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Clears modules, then appends five rows in a fixed order: storage, camera, microphone, fine
    // location, call phone. Storage state is the negation of
    // PermissionHelper.needStoragePermission, and the others compare checkSelfPermission with
    // PERMISSION_GRANTED. Because of the clear, repeated calls still leave five rows. It returns
    // the same list instance.
    private fun initToolbar(): ArrayList<PermissionModule> {
        modules.clear()
        // 存储权限
        val hasStoragePermission = !PermissionHelper.needStoragePermission(this)
        // 相机权限
        val hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        // 麦克风权限
        val hasAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        // 定位权限
        val hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // 拨打电话权限
        val hasCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        // The order of these add calls sets the adapter positions that the click listener
        // receives.
        modules.add(
            PermissionModule(
                "\u5b58\u50a8\u7a7a\u95f4\u4fe1\u606f",
                "\u5e2e\u52a9\u7ba1\u7406\u73b0\u573a\u7167\u7247\u3001\u95ee\u9898\u8bb0\u5f55\u3001\u6570\u636e\u540c\u6b65\u7b49\u529f\u80fd\uff0c\u5173\u95ed\u540e\u5c06\u4e0d\u80fd\u4f7f\u7528\u5bf9\u5e94",
                hasStoragePermission
            )
        )
        modules.add(
            PermissionModule(
                "\u97f3\u89c6\u9891\u4fe1\u606f\uff08\u6444\u50cf\u5934\uff09",
                "\u5e2e\u52a9\u4f60\u7ba1\u7406\u3001\u6388\u6743\u901a\u8fc7\u5f55\u5236\u3001\u62cd\u6444\u7b49\u65b9\u5f0f\u624b\u6536\u96c6\u97f3\u89c6\u9891\u4fe1\u606f\uff0c\u5173\u95ed\u540e\uff0c\u5c06\u4e0d\u80fd\u91c7\u96c6\u97f3\u89c6\u9891\u4fe1\u606f",
                hasCameraPermission
            )
        )
        modules.add(
            PermissionModule(
                "\u97f3\u89c6\u9891\u4fe1\u606f\uff08\u9ea6\u514b\u98ce\uff09",
                "\u5e2e\u52a9\u5b9e\u65f6\u8fdb\u884c\u8bed\u97f3\u8f6c\u5199\uff0c\u5173\u95ed\u540e\uff0c\u5c06\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd",
                hasAudioPermission
            )
        )
        modules.add(
            PermissionModule(
                "\u7cbe\u786e\u4f4d\u7f6e\u4fe1\u606f",
                "\u8bb0\u5f55\u5f53\u524d\u4e0a\u62a5\u4fe1\u606f\u4f4d\u7f6e\uff0c\u5173\u95ed\u540e\u5c06\u4e0d\u80fd\u540c\u6b65\u5f53\u524d\u95ee\u9898\u4e0a\u62a5\u4f4d\u7f6e",
                hasLocationPermission
            )
        )
        modules.add(
            PermissionModule(
                "\u62e8\u6253\u7535\u8bdd",
                "\u5e2e\u52a9\u4f60\u5feb\u901f\u8054\u7cfb\u76f8\u5173\u8d23\u4efb\u4eba\uff0c\u5173\u95ed\u540e\uff0c\u5c06\u4e0d\u80fd\u4ece\u5e94\u7528\u5185\u76f4\u63a5\u62e8\u6253\u7535\u8bdd",
                hasCallPermission
            )
        )
        return modules
    }

    private fun setupRecyclerView() {
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.enableLastDivider()
        adapter = AppPermissionAdapter(initToolbar())
        val footView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null, false)
        adapter.setEmptyView(footView)
        // The tapped item is cast back to PermissionModule; rows are told apart by their title
        // text, not by position.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val itemData = adapter.getItem(position) as PermissionModule
            // TextUtils.indexOf returns -1 when the literal is absent, so only titles containing
            // it take the all-files-access branch; every other row opens the app details screen.
            if (TextUtils.indexOf(itemData.title, "存储") > -1) {
                // If no activity handles the all-files-access intent, startActivity throws
                // ActivityNotFoundException and the catch opens the app details screen instead.
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // Gives the intent the "package:<name>" URI built from AppInfoUtil's package
                    // name for the application context.
                    intent.data = Uri.parse("package:" + AppInfoUtil.getPackageName(BaseApplication.getContext()))
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    //如果没有找到跳转到应用详情页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Uri.fromParts builds the same "package:<name>" form, here from this
                    // activity's own packageName.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }

            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        })

        rv_list.addItemDecoration(dividerItemDecoration)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already false while the base class's onCreate
        // runs.
        trackingEnabled = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_app_app_permission_setting)
        setToolbarTitleRes(R.string.app_permission_setting)
        // Called after setContentView, because rv_list comes from the layout inflated there.
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Refills modules with fresh grant checks after the user comes back from system settings,
        // then tells the adapter to redraw its rows.
        adapter?.let {
            initToolbar()
            it.notifyDataSetChanged()
        }
    }
}
