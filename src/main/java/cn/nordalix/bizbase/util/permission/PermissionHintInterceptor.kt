package cn.nordalix.bizbase.util.permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

/**
 * Tells the user why the permissions are needed before Android asks for them; declining the hint
 * counts as a denial.
 */
class PermissionHintInterceptor(private val hint: String) : IPermissionInterceptor {

    override fun launchPermissionRequest(activity: Activity, allPermissions: List<String>, callback: OnPermissionCallback?) {
        AlertDialog.Builder(activity)
            .setMessage(hint)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                super.launchPermissionRequest(activity, allPermissions, callback)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                callback?.onDenied(allPermissions, false)
            }
            .show()
    }
}
