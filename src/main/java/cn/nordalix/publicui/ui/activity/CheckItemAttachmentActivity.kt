/*
 * Shows a check item's name, description and photo attachments as rendered HTML in a WebView,
 * inside a window that closes on an outside touch. If the caller passes a DESC_AND_PHOTO list, it
 * is rendered at once. Otherwise the view model's loading and attachment LiveData are observed
 * before loadAttachmentInfo is called, and each attachment result is rendered the same way.
 * loadContent builds the HTML, loads it and hands a progress bar to LoadingChromeClient.
 */
package cn.nordalix.publicui.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo
import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.CheckItemAttachmentRenderer
import cn.nordalix.publicui.vm.CheckItemViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_category_attachment.*

class CheckItemAttachmentActivity : AppCompatActivity() {

    private var name: String = ""
    private var desc: String = ""
    private var checkItemKey: String = ""
    private var descAndPhotoList: ArrayList<ShowDescAndPhotoInfo>? = null
    private var contentView: View? = null

    private val checkItemViewModel: CheckItemViewModel by lazy {
        ViewModelProviders.of(this).get(CheckItemViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_attachment)
        setFinishOnTouchOutside(true)
        initViews()
    }

    private fun initViews() {
        // Passing ll_content as the root attaches the dialog layout to it and returns that root,
        // so the later findViewById calls search the attached layout.
        contentView = layoutInflater.inflate(R.layout.layout_dialog_show_desc_and_photo, ll_content)
        this.name = intent.getStringExtra("NAME") ?: ""
        this.desc = intent.getStringExtra("DESC") ?: ""
        this.descAndPhotoList = intent.getParcelableArrayListExtra<ShowDescAndPhotoInfo>("DESC_AND_PHOTO")

        this.checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY") ?: ""

        if (!ListUtils.isEmpty(descAndPhotoList)) {
            loadContent(this.descAndPhotoList!!)
        } else {
            checkItemViewModel.loadingLiveData.observe(this, Observer<Boolean> { isLoading ->
                if (isLoading) {
                    LoadingDialog.getInstance().show(this)
                } else {
                    LoadingDialog.getInstance().dismiss()
                }
            })
            checkItemViewModel.attachmentsLiveData.observe(this, Observer<ArrayList<ShowDescAndPhotoInfo>> { attachments ->
                //有描述或照片附件则直接显示，否则在描述为空时使用无描述信息
                if (!ListUtils.isEmpty(attachments)) {
                    loadContent(attachments)
                } else {
                    // With no attachments, an empty description falls back to the no-description
                    // text so the page still has something to show; the empty list is rendered
                    // anyway.
                    desc = if (!TextUtils.isEmpty(desc)) desc else resources.getString(R.string.no_check_item_description)
                    loadContent(attachments)//加载为空的附件
                }
            })
            checkItemViewModel.loadAttachmentInfo(this, checkItemKey, this)
        }

        val tvClose = contentView?.findViewById<View>(R.id.tv_close) as TextView
        tvClose.setOnClickListener { finish() }
    }

    private fun loadContent(descAndPhotoList: ArrayList<ShowDescAndPhotoInfo>) {
        val wvContent = contentView?.findViewById<View>(R.id.wv_content) as WebView
        //加载内容
        val content = CheckItemAttachmentRenderer.renderAttachment(
                this,
                name,
                desc,
                descAndPhotoList)
        // HTML is loaded only when the renderer returns non-empty text, with an empty base URL and
        // UTF-8 encoding.
        if (content != null && !TextUtils.isEmpty(content)) { //html
            wvContent.loadDataWithBaseURL("", content, "text/html", "utf-8", "")
            val webSettings = wvContent.settings
            // Zoom works with gestures but without on-screen controls, and the wide viewport with
            // overview mode fits the page to the view width.
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.useWideViewPort = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webSettings.setLoadWithOverviewMode(true)
        }
        val pb = contentView?.findViewById<View>(R.id.pb_webview_loading) as ProgressBar
        // The bar is shown before the chrome client is attached; the client hides it when progress
        // reaches 100 and shows it again for any lower value.
        pb.visibility = View.VISIBLE
        wvContent.setWebChromeClient(LoadingChromeClient(pb))
        if (!ListUtils.isEmpty(descAndPhotoList)) {
            fixWebViewHeight(wvContent)
        }
    }

    private fun fixWebViewHeight(webView: WebView) {
        // The height is set to MATCH_PARENT only on API level 19 and below, and only when there
        // are attachments.
        if (Build.VERSION.SDK_INT <= 19) {
            val layoutParams = webView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    internal class LoadingChromeClient(private val bar: ProgressBar) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                bar.visibility = View.GONE
            } else {
                if (View.GONE == bar.visibility) {
                    bar.visibility = View.VISIBLE
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }
}
