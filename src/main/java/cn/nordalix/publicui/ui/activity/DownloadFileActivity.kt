/*
 * Shows one document's download state and lets the user start, retry or cancel the download, or
 * share or open the file. start puts the document and a target directory into the intent. onCreate
 * reads them while registering LiveData observers, then wires the click handlers. Each state
 * observer hides every child of the root layout and reveals one panel: not started, in progress,
 * failed or succeeded. The initial panel comes from posting true to downloadCancelled, and on
 * Wi-Fi the download is started at once by clicking the not-started view.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.publicui.R
import cn.nordalix.publicui.vm.FileDownloadViewModel
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog

import com.aries.ui.widget.action.sheet.UIActionSheetDialog

class DownloadFileActivity : TitleActivity() {

    /**
     * Obtained through ViewModelProviders for this activity, so the same instance outlives
     * configuration changes while the activity is alive.
     */
    private val viewModel: FileDownloadViewModel by lazy {
        ViewModelProviders.of(this).get(FileDownloadViewModel::class.java)
    }

    /**
     * Null when the intent carried no document; the click handlers then never start a download,
     * and the share and open helpers receive null.
     */
    private var documentInfo: DocumentFileInfo? = null
    /**
     * Assigned in observeViewModel, which must run before initViews reads it; empty when the
     * intent has no PATH extra.
     */
    private lateinit var dirPath: String

    private fun showOpenOrShareMenu() {
        val dialog = UIActionSheetDialog.ListBuilder(this@DownloadFileActivity)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
                .addItem(R.string.doc_share_title)
                .addItem(R.string.doc_open_file_by_other_app)
        // Positions follow the addItem order above, so 0 is share and 1 is open with another app.
        dialog.setOnItemClickListener(UIActionSheetDialog.OnItemClickListener { _, _, pos ->
            when (pos) {
                // The helper reports through the callback: true shows the loading dialog with the
                // given message resource, and false dismisses it.
                0 -> AppendedFileHelper.shareFile(this@DownloadFileActivity, documentInfo) { isLoading: Boolean, messageRes: Int ->
                    if (isLoading) {
                        LoadingDialog.getInstance().showWithResource(this, messageRes, false)
                    } else {
                        LoadingDialog.getInstance().dismiss()
                    }
                }
                1 -> AppendedFileHelper.openFileByOtherApp(this@DownloadFileActivity, documentInfo) { isLoading: Boolean, messageRes: Int ->
                    if (isLoading) {
                        LoadingDialog.getInstance().showWithResource(this, messageRes, false)
                    } else {
                        LoadingDialog.getInstance().dismiss()
                    }
                }
            }
        })
        dialog.create().show()
    }

    /**
     * The caller started this screen with request code 127 (see start), so RESULT_OK tells it the
     * file was downloaded.
     */
    private fun finishWithResultOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Every state view is a direct child of rl_download_root, so hiding all children clears the
     * previous state before one panel is shown.
     */
    private fun hideAllChildViews() {
        findViewById<RelativeLayout>(R.id.rl_download_root)?.run {
            val childCount = childCount
            for (i in 0 until childCount) {
                getChildAt(i).visibility = View.GONE
            }
        }
    }

    private fun observeViewModel() {
        // Extras are read here because observeViewModel runs before initViews in onCreate.
        documentInfo = intent.extras?.getSerializable("DOCUMENT") as? DocumentFileInfo
        dirPath = intent.getStringExtra("PATH") ?: ""

        // On success the activity finishes right away with RESULT_OK, so the succeeded text is
        // visible only briefly, alongside the toast.
        viewModel.downloadSuccess.observe(this, Observer { result ->
            if (result) {
                hideAllChildViews()
                findViewById<TextView>(R.id.tv_download_succeed)?.visibility = View.VISIBLE
                finishWithResultOk()
                ToastUtil.showToast(this, R.string.download_succed)
            }
        })

        viewModel.progressPercent.observe(this, Observer { progressPercent ->
            hideAllChildViews()
            findViewById<LinearLayout>(R.id.ll_download_ing_root)?.visibility = View.VISIBLE
            // The value is treated as a 0 to 1 fraction that is scaled and truncated, so 0.427
            // becomes progress 42.
            findViewById<ProgressBar>(R.id.pb_download)?.progress = (progressPercent * 100).toInt()
        })

        // Null or empty hints are ignored, so the last shown text stays.
        viewModel.progressHint.observe(this, Observer { progressHint ->
            if (!TextUtils.isEmpty(progressHint)) {
                findViewById<TextView>(R.id.tv_download_progress)?.text = progressHint
            }
        })

        // The failed view is also the retry button set up in initViews.
        viewModel.downloadError.observe(this, Observer { result ->
            if (result) {
                hideAllChildViews()
                findViewById<TextView>(R.id.tv_download_failed)?.visibility = View.VISIBLE
            }
        })

        viewModel.downloadCancelled.observe(this, Observer { result ->
            if (result) {
                hideAllChildViews()
                findViewById<TextView>(R.id.tv_download_not_yet)?.visibility = View.VISIBLE
            }
        })
    }

    private fun initViews() {
        setToolbarTitleText(documentInfo?.file_name ?: "")
        // The not-started view starts the download, and it is also clicked in code below when on
        // Wi-Fi.
        findViewById<TextView>(R.id.tv_download_not_yet)?.setOnClickListener {
            documentInfo?.let {
                viewModel.startDownload(this@DownloadFileActivity, it, dirPath)
            }
        }
        // tapping the progress area cancels the running download
        findViewById<LinearLayout>(R.id.ll_download_ing_root)?.setOnClickListener {
            viewModel.cancelDownload()
        }
        findViewById<TextView>(R.id.tv_download_failed)?.setOnClickListener {
            documentInfo?.let {
                viewModel.startDownload(this@DownloadFileActivity, it, dirPath)
            }
        }
        // postValue delivers later on the main thread, so the not-started panel appears through
        // the downloadCancelled observer after this method returns.
        viewModel.downloadCancelled.postValue(true)
        // On Wi-Fi the download starts without a tap; on other networks the user must tap the
        // not-started view.
        if (NetworkUtil.isWifiNetwork(this)) {
            findViewById<TextView>(R.id.tv_download_not_yet)?.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_file)
        // This order matters because observeViewModel fills documentInfo and dirPath, which
        // initViews and its click handlers read.
        observeViewModel()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.doc_open_or_share_file, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes, so clearDownloads is called even though
        // the view model itself outlives them.
        viewModel.clearDownloads()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the item from doc_open_or_share_file opens the share or open sheet; other items go
        // to the base class.
        return if (item.itemId == R.id.action_open_or_share_file) {
            showOpenOrShareMenu()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object Launcher {

        /**
         * A null document is left out of the bundle, and the activity then cannot start a
         * download.
         */
        fun start(activity: Activity, documentInfo: DocumentFileInfo?, dirPath: String) {
            val intent = Intent(activity, DownloadFileActivity::class.java)
            val bundle = Bundle()
            documentInfo?.let {
                bundle.putSerializable("DOCUMENT", it)
            }
            bundle.putString("PATH", dirPath)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 127)
        }
    }
}
