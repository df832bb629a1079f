/*
 * Wraps Android runtime permission requests for camera, audio, location and storage, with one
 * entry point per need that takes a success action and a failure action. Some requests go through
 * RxPermissions, and a small Consumer class routes its single Boolean result. Others go through
 * XXPermissions with a PermissionHintInterceptor carrying hint text, and an OnPermissionCallback
 * class maps the outcome to the actions. On Android 11 and later, storage sends the user to the
 * system all-files-access settings instead of showing a prompt. hasPermission and
 * needStoragePermission only read the current grant state.
 */
package cn.nordalix.bizbase.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import common.base.app.BaseApplication
import cn.nordalix.bizbase.util.permission.PermissionHintInterceptor
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.ToastUtil
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.nordalix.bizbase.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

object PermissionHelper {

    fun hasPermission(activity: Activity, permission: String): Boolean {
        // True only when the permission is granted at this moment. It requests nothing.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun applyCameraAndAudioPermissions(activity: Activity, succeedAction: () -> Unit, failedAction: () -> Unit) {
        val rxPermission = RxPermissions(activity)
        // RxPermissions folds both permissions into one emission, which is true only if camera and
        // audio are both granted.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(CameraAudioConsumer(succeedAction, failedAction))
    }

    fun applyCameraPermission(activity: Activity, succeedAction: () -> Unit, failedAction: () -> Unit) {
        val permissionX = XXPermissions.with(activity)
        permissionX.permission(Manifest.permission.CAMERA)
        permissionX.interceptor(PermissionHintInterceptor("该功能需要获取手机的相机权限。\n为了更好的使用服务请打开相关权限！"))
        permissionX.request(CameraPermissionListener(succeedAction, failedAction))
    }

    fun applyStoragePermission(activity: Activity, succeedAction: () -> Unit, failedAction: () -> Unit) {
        val rxPermission = RxPermissions(activity)
        // On Android 11 and later, broad storage access is granted in settings rather than through
        // a runtime dialog. A toast explains this and the settings screen opens, and neither
        // succeedAction nor failedAction is called in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            ToastUtil.showToastWithDuration(activity, activity.resources.getString(R.string.please_allow_storage_permission), Toast.LENGTH_LONG)
            try {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                // The package: URI targets this app's own entry in the all-files-access list.
                intent.data = Uri.parse("package:" + AppInfoUtil.getPackageName(BaseApplication.getContext()))
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Reached on Android 6 to 10 only when WRITE_EXTERNAL_STORAGE is missing, and it
            // requests read and write together. If write is already granted, or on versions below
            // 6, the method returns without calling either action.
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(StoragePermissionConsumer(succeedAction, failedAction))
        }
    }

    /**
     * Both actions default to no-ops, so callers may request location without reacting to the
     * result.
     */
    fun applyLocationPermissions(activity: Activity, succeedAction: () -> Unit = {}, failedAction: () -> Unit = {}) {
        val permissionX = XXPermissions.with(activity)
        permissionX.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        permissionX.interceptor(PermissionHintInterceptor("该功能需要根据当前位置获取相关数据。\n为了更好的使用服务请打开相关权限！"))
        permissionX.request(LocationPermissionListener(succeedAction, failedAction))
    }

    fun applyRecordAudioPermission(activity: Activity, succeedAction: () -> Unit, failedAction: () -> Unit) {
        val permissionX = XXPermissions.with(activity)
        permissionX.permission(Manifest.permission.RECORD_AUDIO)
        permissionX.interceptor(PermissionHintInterceptor("该功能需要获取手机的录音权限。\n为了更好的使用服务请打开相关权限！"))
        permissionX.request(RecordAudioPermissionListener(succeedAction, failedAction))
    }

    /**
     * Apply multi permissions.
     */
    fun applyAllPermissions(activity: Activity, succeedAction: () -> Unit, failedAction: () -> Unit) {
        // One RxPermissions request covers camera, audio and both location permissions. It yields
        // a single Boolean that is true only when all four are granted.
        val rxPermission = RxPermissions(activity)
        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(AllPermissionsConsumer(succeedAction, failedAction))
    }

    /**
     * 是否需要存储权限
     */
    fun needStoragePermission(activity: Activity): Boolean {
        // The first matching branch wins, so Android 11 and later never check the runtime
        // permissions. Example: on Android 10 with read granted and write denied, the result is
        // true. Below Android 6 the result is always false.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Android 11
                !Environment.isExternalStorageManager()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // Android 6
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            }
            else -> false
        }
    }

    /**
     * Each RxPermissions consumer runs succeedAction on true and failedAction on false. A null
     * emission throws at the non-null assertion before either action runs.
     */
    private class AllPermissionsConsumer internal constructor(private val succeedAction: () -> Unit,
                                                              private val failedAction: () -> Unit) : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(granted: Boolean?) {
            if (java.lang.Boolean.TRUE == granted!!) {
                succeedAction()
            } else {
                failedAction()
            }
        }
    }

    private class CameraAudioConsumer internal constructor(private val succeedAction: () -> Unit,
                                                           private val failedAction: () -> Unit) : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(granted: Boolean?) {
            if (java.lang.Boolean.TRUE == granted!!) {
                succeedAction()
            } else {
                failedAction()
            }
        }
    }

    /**
     * Receives the combined read-and-write result from applyStoragePermission.
     */
    private class StoragePermissionConsumer internal constructor(private val succeedAction: () -> Unit,
                                                                 private val failedAction: () -> Unit) : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(granted: Boolean?) {
            if (java.lang.Boolean.TRUE == granted!!) {
                succeedAction()
            } else {
                failedAction()
            }
        }
    }

    /**
     * succeedAction runs only when allGranted is true, so a partial grant does not count as
     * success. Any call to onDenied runs failedAction.
     */
    private class CameraPermissionListener internal constructor(private val succeedAction: () -> Unit,
                                                                private val failedAction: () -> Unit) : OnPermissionCallback {

        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            failedAction()
        }

        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) succeedAction()
        }
    }

    private class LocationPermissionListener internal constructor(private val succeedAction: () -> Unit,
                                                                  private val failedAction: () -> Unit) : OnPermissionCallback {

        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            failedAction()
        }

        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) succeedAction()
        }
    }

    private class RecordAudioPermissionListener internal constructor(private val succeedAction: () -> Unit,
                                                                     private val failedAction: () -> Unit) : OnPermissionCallback {

        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            failedAction()
        }

        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) succeedAction()
        }
    }
}
