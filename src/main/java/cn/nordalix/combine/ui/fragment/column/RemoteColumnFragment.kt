/*
 * A web column that loads the URL from the ARG_URL_KEY argument, shows the toolbar, and makes the
 * back key step back through the web view's history before letting the host handle it.
 */
package cn.nordalix.combine.ui.fragment.column

import android.view.KeyEvent
import android.view.View
import cn.nordalix.widget.fragment.JsBridgeWebViewFragment
import com.github.lzyzsd.jsbridge.BridgeWebView

class RemoteColumnFragment : JsBridgeWebViewFragment() {

    override fun initData() {
        webView?.run {
            // With no URL, nothing is loaded, but the toolbar and key listener are still set.
            arguments?.getString("ARG_URL_KEY")?.let {
                loadUrl(it)
            }

            setShowToolbar(true)
            setOnKeyListener(BackKeyListener(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class BackKeyListener(webView: BridgeWebView) : View.OnKeyListener {

        private val webView: BridgeWebView = webView

        /**
         * Only a back key-down is consumed, and only when there is history to go back to; every
         * other key or action returns false so the host handles it.
         */
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            }
            return false
        }
    }

    companion object
}
