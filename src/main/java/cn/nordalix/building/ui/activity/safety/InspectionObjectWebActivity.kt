/*
 * Shows a rendered inspection object's HTML in the shared WebViewActivity. The launcher passes a
 * title and the page content as extras, and onPrepareView copies them into fields. initToolbar and
 * getHtmlContent then return those fields to the base class. Zooming is turned on and the page is
 * fit to the screen width.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import cn.nordalix.widget.activity.WebViewActivity

class InspectionObjectWebActivity : WebViewActivity() {

    private var title = ""

    /**
     * Holds the HTML content itself, not a key, and is returned by getHtmlContent.
     */
    private var inspectionObjectKey = ""

    /**
     * Returns an empty string until onPrepareView has read the TITLE extra.
     */
    override fun initToolbar(): String? {
        return title
    }

    override fun getHtmlContent(): String? {
        return inspectionObjectKey
    }

    override fun onPrepareView() {
        if (intent != null) {
            title = intent.getStringExtra("TITLE") ?: ""
            inspectionObjectKey = intent.getStringExtra("KEY_INSPECTION_OBJECT") ?: ""
        }
    }

    override fun onInitData() {
        super.onInitData()
        val webSettings = webView.settings
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.displayZoomControls = false
        // With a wide viewport and overview mode, the page opens zoomed out to fit the screen
        // width.
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object InspectionObjectWebLauncher {
        fun start(context: Context, title: String, inspectionObjectPageData: String) {
            val intent = Intent(context, InspectionObjectWebActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("KEY_INSPECTION_OBJECT", inspectionObjectPageData)
            context.startActivity(intent)
        }
    }
}
