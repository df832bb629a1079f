/*
 * Extends the web view fragment base so that, after its data setup, releasing the back key is
 * consumed by a shared listener instead of reaching the web view.
 */
package cn.nordalix.widget.fragment

import android.view.KeyEvent
import android.view.View

/**
 * 抽象的统计页面
 */
abstract class BaseStatisticsFragment : JsBridgeWebViewFragment() {

    private var cachedViews: HashMap<*, *>? = null

    override fun initData() {
        super.initData()
        clearFileCallback()
    }


    private fun clearFileCallback() {
        // Does nothing while webView is null; key-down events still reach the web view, and only
        // the back key's ACTION_UP is consumed.
        webView?.setOnKeyListener(BackKeyListener)
    }

    private object BackKeyListener : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
            // 消费返回键抬起事件，不交给WebView处理
            return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    fun clearViewCache() {
        cachedViews?.clear()
    }

    companion object

}
