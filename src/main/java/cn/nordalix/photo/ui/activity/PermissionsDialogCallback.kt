/*
 * Handles the settings dialog for CameraActivity2. Choosing settings requests all permissions;
 * cancelling closes the activity.
 */
package cn.nordalix.photo.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.widget.CaptureButton
import cn.nordalix.photo.ui.widget.mark.NotInterceptTouchCameraView
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs

class PermissionsDialogCallback(private val activity: CameraActivity2) : AlertDialogs.SettingCallback {
    override fun onSettingClicked() {
        PermissionHelper.applyAllPermissions(
            activity,
            {
                // First callback passed to applyAllPermissions: restarts the activity's timer.
                activity.resetTimer()
            }, {
                // Both camera and audio permissions are needed to bind the camera view to the
                // activity's lifecycle. Otherwise the capture button is set finished, a toast
                // explains the need, and the app's system settings page opens.
                if (PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)
                    && PermissionHelper.hasPermission(activity, Manifest.permission.RECORD_AUDIO)
                ) {
                    activity.findViewById<NotInterceptTouchCameraView>(R.id.camera_view).setLifecycleOwner(activity)
                } else {
                    activity.findViewById<CaptureButton>(R.id.view_capture_button).setFinished()
                    ToastUtil.showToast(activity, R.string.please_allow_camera_and_record_audio_location_permission)
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", activity.packageName, null)
                    })
                }
            }
        )
    }

    override fun onCancelled() {
        // Cancelling the dialog closes the camera screen.
        activity.finish()
    }
}
