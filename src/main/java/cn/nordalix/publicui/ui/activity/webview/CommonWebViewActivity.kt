/*
 * Opens a URL passed in the launch extras in the shared web view screen, with JavaScript and DOM
 * storage enabled. onCreate reads the extras before calling the superclass, so the URL, title and
 * progress flag are ready when the base class asks for them.
 */
package cn.nordalix.publicui.ui.activity.webview

import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.widget.activity.WebViewActivity
import common.base.util.log.Logger

class CommonWebViewActivity : WebViewActivity() {

    private lateinit var url: String

    private var title: String? = null
    private var showProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the activity starts with no extras; a missing COMMON_URL becomes an empty
        // string.
        intent?.extras!!.let {
            url = it.getString("COMMON_URL", "")
            Logger.log("common webView url:$url")
            title = it.getString("TITLE")
            showProgress = it.getBoolean("SHOW_PROGRESS", false)
        }
        setLoadOnStart(showProgress)
        super.onCreate(savedInstanceState)

    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun initToolbar(): String {
        return if (!TextUtils.isEmpty(title)) title!! else ""
    }

    override fun getUrl(): String {
        return url
    }

    override fun onInitData() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
    }


}
