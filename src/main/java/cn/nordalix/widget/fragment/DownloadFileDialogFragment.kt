/*
 * Shows a dialog the user cannot cancel, which downloads one file to a given path and reports
 * where the file was saved. newInstance puts the title, URL and save path into the arguments and
 * sets the callback on the instance. onCreateDialog reads them back, builds the dialog and starts
 * downloadFile. The download runs on the io scheduler, is observed on the main thread and is bound
 * to this fragment's lifecycle. On completion the callback gets the last disk path seen and the
 * dialog dismisses itself; on error a toast is shown and the dialog dismisses without calling
 * back.
 */
package cn.nordalix.widget.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizcore.helper.GrowingIoPropsHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.network.entity.HttpDownloadResult
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.R
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import framework.base.http.HttpFacade
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DownloadFileDialogFragment : DialogFragment() {

    private lateinit var title: String
    private lateinit var downloadURL: String
    private lateinit var savePath: String
    /**
     * Set only by newInstance and not kept in the arguments bundle. The safe calls below let it be
     * null.
     */
    private var listener: DownloadCallback? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var progressTextView: TextView


    companion object {
        val TAG: String = DownloadFileDialogFragment::class.java.simpleName
        fun getTagName() = TAG
        fun newInstance(title: String, downloadURL: String, savePath: String, uploadCallback: DownloadCallback?) =
                DownloadFileDialogFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("KEY_TITLE_NAME", title)
                    bundle.putString("KEY_DOWNLOAD_URL", downloadURL)
                    bundle.putString("KEY_SAVE_PATH", savePath)
                    arguments = bundle
                    listener = uploadCallback
                }
    }

    private fun downloadFile() {
        val httpFacade = HttpFacade(UserPreferences.getDefaultHost(), GrowingIoPropsHelper.getAppInfoMap(context))
        val observable = httpFacade.download(downloadURL, savePath, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Holds the latest non-null diskPath from onNext. If no result carries a path, it stays
        // empty, and onDownloadFinished then receives that empty string.
        var result: String
        result = ""
        observable.bindToLifecycle(this).subscribe(object : Observer<HttpDownloadResult> {
            override fun onComplete() {
                listener?.onDownloadFinished(result)
                dismiss()
            }

            override fun onNext(t: HttpDownloadResult) {
                // keep the last known path when a progress update carries none
                t.diskPath?.let { result = it }
            }

            // On failure the callback is not invoked, so callers hear only about downloads that
            // complete.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                ToastUtil.showToast(activity, R.string.download_error_please_try_again_later)
                dismiss()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // These fields must be filled before downloadFile runs, because it reads downloadURL and
        // savePath. A missing argument becomes an empty string rather than null.
        title = arguments!!.getString("KEY_TITLE_NAME") ?: ""
        downloadURL = arguments!!.getString("KEY_DOWNLOAD_URL") ?: ""
        savePath = arguments!!.getString("KEY_SAVE_PATH") ?: ""
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.fragment_download_file_dialog, null)
        progressBar = dialogView.findViewById(R.id.pb_download)
        progressTextView = dialogView.findViewById(R.id.tv_download)
        progressTextView.text = title
        val dialogBuilder = AlertDialog.Builder(activity!!)
        dialogBuilder.setView(dialogView)
        val dlg = dialogBuilder.create()
        // With setCanceledOnTouchOutside below, neither the back key nor a tap outside closes the
        // dialog. Only the observer's dismiss calls close it.
        isCancelable = false
        dlg.setCanceledOnTouchOutside(false)
        downloadFile()
        return dlg
    }

    interface DownloadCallback {
        fun onDownloadFinished(downloadPath: String)
    }
}
