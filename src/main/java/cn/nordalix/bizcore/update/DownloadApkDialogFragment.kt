/*
 * Dialog that downloads one APK version to ApkUpdater's path, shows its percent, and hands the
 * file to the installer when the download completes. newInstance stores the version and URL as
 * arguments. onCreateDialog reads them, binds the progress views and starts the download. Results
 * arrive on the main thread and are bound to the fragment's lifecycle. Either completion or an
 * error dismisses the dialog.
 */
package cn.nordalix.bizcore.update

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizcore.R
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.network.entity.HttpDownloadResult
import cn.nordalix.util.common.ToastUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import framework.base.http.HttpFacade
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DownloadApkDialogFragment : DialogFragment() {
    lateinit var versionName: String
    lateinit var downloadURL: String
    lateinit var progressBar: ProgressBar
    lateinit var progressTextView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs the bundle built by newInstance, and a missing key becomes an empty string.
        arguments!!.run {
            versionName = getString("KEY_VERSION_NAME") ?: ""
            downloadURL = getString("KEY_DOWNLOAD_URL") ?: ""
        }

        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_download_file, null)
        progressBar = contentView.findViewById(R.id.pb_download)
        progressTextView = contentView.findViewById(R.id.tv_download_progress)

        val dialog = AlertDialog.Builder(activity!!).apply {
            setTitle(R.string.downloading)
            setView(contentView)
        }.create().apply {
            // The user cannot close the dialog while the download runs, so only onComplete or
            // onError dismisses it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // Starts only after the lateinit views are assigned, because renderProgress writes to
        // them.
        downloadApk()

        return dialog
    }

    private fun downloadApk() {
        // Holds the last non-null diskPath from onNext, and onComplete reads it.
        var apkPath = ""

        // Writes to the versioned path from ApkUpdater on the io scheduler.
        HttpFacade(UserPreferences.getDefaultHost(), GrowingIoPropsHelper.getAppInfoMap(context)).download(downloadURL, ApkUpdater.getApkPath(versionName), Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : Observer<HttpDownloadResult> {
                    override fun onSubscribe(disposable: Disposable) {}

                    override fun onNext(downloadResult: HttpDownloadResult) {
                        downloadResult.diskPath?.run {
                            apkPath = this
                        }
                        // Scaled to a fraction here and back in renderProgress, so a percent of 42
                        // gives 0.42 and then 42.
                        renderProgress(downloadResult.percent / 100.0)
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                        // Shows a toast and closes the dialog without installing anything.
                        ToastUtil.showToast(activity, R.string.download_error_please_try_again_later)
                        dismiss()
                    }

                    override fun onComplete() {
                        // Installs only while the fragment is still attached to an activity.
                        activity?.let { ApkUpdater.installApk(it, apkPath) }
                        dismiss()
                    }
                })
    }

    private fun renderProgress(percent: Double) {
        // toInt truncates, so 0.427 shows as 42.
        val progress = (percent * 100).toInt()
        progressBar.progress = progress
        progressTextView.text = "$progress%"
    }

    companion object {
        private val TAG = DownloadApkDialogFragment::class.java.simpleName
        /**
         * ApkUpdater.showUpdateDialog passes this tag to the fragment manager.
         */
        val tag: String
            get() = TAG

        fun newInstance(versionName: String, downloadURL: String): DownloadApkDialogFragment =
                DownloadApkDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_VERSION_NAME", versionName)
                        putString("KEY_DOWNLOAD_URL", downloadURL)
                    }
                }
    }
}
