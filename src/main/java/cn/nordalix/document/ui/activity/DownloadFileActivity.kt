/*
 * Shows the download state of one document file, looked up by the uuid passed in the intent, and
 * drives a DownloadPresenter that reports back through the DownloadView callbacks. onCreate loads
 * the file and its formatted size before binding the views, because the click handlers and the
 * progress label read both. Each state callback hides every child of the root layout and then
 * shows the view for the new state. On Wi-Fi the download starts without a tap. A successful
 * download sets RESULT_OK and closes the screen for the caller that started it for a result.
 */
package cn.nordalix.document.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.util.Pair

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.file.download.DownloadPresenter
import cn.nordalix.document.file.download.DownloadPresenterImpl
import cn.nordalix.document.file.download.DownloadView
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.NumberFormatter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.doc_activity_download_file.*

class DownloadFileActivity: TitleActivity(), DownloadView {
    private lateinit var documentFile: DocumentFile
    // Holds the file size split in two parts: first is the number that the progress label scales
    // by the progress, and second is the unit text appended after the total.
    private lateinit var fileSizePair: Pair<Float, String>
    lateinit var mPresenter: DownloadPresenter

    companion object {
        /**
         * Starts the screen for a result, so the caller learns that a download succeeded through
         * the RESULT_OK set in finishWithResult.
         */
        fun start(activity: Activity, fileUuid: String) {
            val intent = Intent(activity, DownloadFileActivity::class.java)
            intent.putExtra("DOC_FILE_UUID", fileUuid)
            activity.startActivityForResult(intent, 3)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_download_file)
        initData()
        initViews()
    }

    private fun initData() {
        mPresenter = DownloadPresenterImpl(this)
        // A missing extra becomes an empty uuid. The lookup below asserts non-null, so a uuid with
        // no stored file throws here, during onCreate.
        val uuid = intent.getStringExtra("DOC_FILE_UUID") ?: ""
        documentFile = ARouter.getInstance().navigation(DocumentFileService::class.java).findByUuid(uuid)!!
        fileSizePair = DocumentOpenHelper.formatFileSize(documentFile.file_size)
    }

    private fun initViews() {
        setToolbarTitleText(documentFile.file_name)
        tv_download_not_yet.setOnClickListener {
            mPresenter.download(this@DownloadFileActivity, documentFile)
        }
        // Tapping anywhere on the in-progress area cancels the running download.
        ll_download_ing_root.setOnClickListener {
            mPresenter.cancel()
        }
        tv_download_failed.setOnClickListener {
            mPresenter.download(this@DownloadFileActivity, documentFile)
        }

        // Puts the screen into the not-yet-downloaded state first, so both the automatic start
        // below and a manual tap begin from it.
        onDownloadCancel()
        // Start downloading right away when on Wi-Fi
        if (NetworkUtil.isWifiNetwork(this)) {
            // performClick runs the same listener as a tap, so automatic and manual starts share
            // one code path.
            tv_download_not_yet.performClick()
        }
    }

    private fun hideAllViews() {
        (0 until rl_download_root.childCount).forEach { rl_download_root.getChildAt(it).visibility = View.GONE }
    }

    override fun onDownloadStart() {
        hideAllViews()
        ll_download_ing_root.visibility = View.VISIBLE
        // Resets the bar and the label to 0% and zero of the total size.
        onProgress(0.0)
    }

    override fun onDownloadCancel() {
        hideAllViews()
        tv_download_not_yet.visibility = View.VISIBLE
    }

    override fun onDownloadError() {
        hideAllViews()
        tv_download_failed.visibility = View.VISIBLE
    }

    override fun onDownloadSuccess() {
        hideAllViews()
        tv_download_succeed.visibility = View.VISIBLE
        finishWithResult()
        ToastUtil.showToast(this, R.string.doc_file_download_succeed_toast_hint)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter react to the screen being destroyed.
        mPresenter.onEvent()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // progress is a fraction of the whole. For example, 0.25 with a size pair of (12.0, "MB")
    // gives percent 25 and the label 25%( + formatted 3.0 + / + formatted 12.0 + MB).
    override fun onProgress(progress: Double) {
        // toInt truncates, so 0.999 shows as 99 rather than 100.
        val percent = (progress * 100).toInt()
        pb_download.progress = percent
        tv_download_progress.text = StringBuilder().run {
            append(percent)
            append("%(")
            // Each apply returns fileSizePair itself, so the chained blocks all read the same pair
            // and append in order: the downloaded size, a slash, the total, then the unit.
            fileSizePair.apply {
                append(NumberFormatter.formatOneDecimal(first!! * progress))
            }.apply {
                append("/")
            }.apply {
                append(NumberFormatter.formatOneDecimal(first.toDouble()))
            }.apply {
                append(second)
            }
            append(")")
            toString()
        }
    }
}
