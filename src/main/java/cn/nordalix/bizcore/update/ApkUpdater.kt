/*
 * Builds the local path for a downloaded update APK, opens the download dialog, launches the
 * system installer for a finished file and wipes the APK directory. DownloadApkDialogFragment
 * writes to getApkPath and then calls installApk, and UpdateChecker calls clearApkCache. Every
 * failure is printed and swallowed, so no method throws to its caller.
 */
package cn.nordalix.bizcore.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.FileProviderHelper
import cn.nordalix.bizbase.util.showWithAllowingStateLoss
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.FileUtils
import common.base.app.BaseApplication
import java.io.File

object ApkUpdater {
    /**
     * Joins package name and version, then replaces every dot, so "com.example.app" with "2.1.0"
     * gives "com_example_app_2_1_0.apk".
     */
    private fun buildApkFileName(versionName: String) =
            (AppInfoUtil.getPackageName(BaseApplication.getContext()) + "_" + versionName).replace(".", "_") + ".apk"

    /**
     * The directory and the file name are joined directly, with no separator added here.
     */
    fun getApkPath(versionName: String): String =
            FileDirs.getApkDir(BaseApplication.getContext()) + buildApkFileName(versionName)

    fun showUpdateDialog(activity: FragmentActivity, versionName: String, downloadURL: String) {
        val downloadApkDialogFragment = DownloadApkDialogFragment.newInstance(versionName, downloadURL)
        downloadApkDialogFragment.showWithAllowingStateLoss(activity.supportFragmentManager, DownloadApkDialogFragment.tag)
    }

    fun installApk(activity: Activity, apkPath: String) {
        try {
            val intent = buildInstallIntent(activity, File(apkPath))
            // The installer starts only when the intent was built and at least one activity can
            // handle it, so a missing installer does nothing.
            if (intent != null && activity.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun buildInstallIntent(context: Context, file: File): Intent? {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From Android N on, the file goes through FileProvider as a content URI with read
            // permission granted; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                val contentUri = FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file)

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            return intent
        } catch (e: Exception) {
            e.printStackTrace()
            // A null result makes installApk skip the launch.
            return null
        }

    }

    fun clearApkCache() {
        try {
            // Deletes the whole APK directory, which removes every version downloaded before.
            FileUtils.deleteRecursively(File(FileDirs.getApkDir(BaseApplication.getContext())))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
