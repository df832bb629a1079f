/*
 * Shows an online preview of a document's model in a JavaScript-bridge web view fragment, taking
 * the page address from the server instead of a local file. The uuid extra and the stored
 * DocumentFile record are both read lazily, so the record is first fetched when initViews sets the
 * title. loadPreviewUrl asks DocumentRequestManager for preview URLs on the io scheduler, handles
 * the reply on the main thread while bound to the activity lifecycle, and loads the first URL. An
 * empty list or an error brings up a dialog that offers a retry or leaves the screen. The single
 * sheet item in the menu fetches the preview URL again and passes it to the share helper.
 */
package cn.nordalix.document.ui.activity.file.online

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.JsBridgeWebViewFragment
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BimOnlineModelActivity : TitleActivity() {

    /**
     * This is resolved on first access, and a missing extra gives an empty string.
     */
    private val fileUuid: String by lazy {
        intent.getStringExtra("DOC_FILE_UUID") ?: ""
    }

    private val documentFile: DocumentFile by lazy {
        val documentFileService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(DocumentFileService::class.java)
        // Throws NullPointerException on first access, in initViews, if no record exists for the
        // uuid.
        documentFileService.findByUuid(fileUuid)!!
    }
    private lateinit var jsBridgeWebViewFragment: JsBridgeWebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_bim_model)
        this.initViews()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.doc_open_or_share_file, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_open_or_share_file) {
            showOpenOrShareDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        setToolbarTitleText(documentFile.file_name)
        // The fragment comes from the layout, and the cast fails if that id holds a fragment of
        // another type.
        jsBridgeWebViewFragment = supportFragmentManager
                .findFragmentById(R.id.frag_js_bridge_webview) as JsBridgeWebViewFragment

        val pbFakeLoadingModel = findViewById<ProgressBar>(R.id.pb_fake_loading_model)
        // The progress bar is hidden at once, and LoadingDialog shows loading progress instead.
        pbFakeLoadingModel.visibility = View.GONE
        loadPreviewUrl()
    }

    private fun showLoadFailedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.doc_get_file_preview_info_failed)
        // Choosing no closes the screen; choosing yes repeats the request, which shows the loading
        // dialog again.
        builder.setNegativeButton(R.string.no) { _, _ -> finish() }
        builder.setPositiveButton(R.string.yes) { _, _ -> loadPreviewUrl() }
        builder.show()
        // The no-network dialog appears in addition to the retry prompt, and only when the device
        // has no usable connection.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this)
        }
    }

    private fun loadPreviewUrl() {
        LoadingDialog.getInstance().show(this)
        DocumentRequestManager.getInstance()
                .getFilePreviewUrl(documentFile, Schedulers.io())
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    LoadingDialog.getInstance().dismiss()
                    // Only the first URL in the list is loaded, and an empty list is treated as a
                    // failure.
                    if (!ListUtils.isEmpty(response.url_list)) {
                        jsBridgeWebViewFragment.loadUrl(response.url_list[0])
                    } else {
                        showLoadFailedDialog()
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // The loading dialog is dismissed before the failure dialog, so it does not
                    // stay on top of it.
                    LoadingDialog.getInstance().dismiss()
                    showLoadFailedDialog()
                })
    }

    private fun showOpenOrShareDialog() {
        val builder = ListIOSBuilder(this)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
                .addItem(R.string.doc_share_model_preview_url)
        builder.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, itemView: View, position: Int) {
                // Position 0 is the only item added, so any other position does nothing.
                if (position == 0) {
                    downloadFile()
                }
            }
        })
        builder.create().show()
    }

    private fun downloadFile() {
        LoadingDialog.getInstance().showWithResource(this, R.string.operating, false)
        // Fetches the preview URL again instead of reusing the one already loaded. A URL is handed
        // to the share helper, while an empty list or an error shows a toast, and the loading
        // dialog is dismissed after either outcome.
        DocumentRequestManager.getInstance()
                .getFilePreviewUrl(documentFile, Schedulers.io())
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (!ListUtils.isEmpty(response.url_list)) {
                        ViewDocumentHelper.shareUrl(this@BimOnlineModelActivity, response.url_list[0])
                    } else {
                        ToastUtil.showFormattedToast(this@BimOnlineModelActivity, getString(R.string.doc_apply_file_preview_url_failed))
                    }
                    LoadingDialog.getInstance().dismiss()
                }, { throwable ->
                    throwable.printStackTrace()
                    ToastUtil.showFormattedToast(this@BimOnlineModelActivity, getString(R.string.doc_apply_file_preview_url_failed))
                    LoadingDialog.getInstance().dismiss()
                })
    }

    companion object {
        fun launch(activity: Activity, fileUuid: String) {
            val intent = Intent(activity, BimOnlineModelActivity::class.java)
            intent.putExtra("DOC_FILE_UUID", fileUuid)
            // Puts the uuid under the same DOC_FILE_UUID key that the lazy fileUuid reads, and
            // starts the screen for a result with request code 9.
            activity.startActivityForResult(intent, 9)
        }
    }
}
