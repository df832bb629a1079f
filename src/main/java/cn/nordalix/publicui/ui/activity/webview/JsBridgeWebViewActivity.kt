/*
 * Shows a web page inside a fragment under a custom toolbar with a back arrow, a close icon, a
 * refresh icon and a single-line title. onCreate reads the ids, URL, optional POST body, title and
 * fixed-title flag from the intent, then builds the toolbar before attaching the fragment. The
 * hardware back key, the home arrow and system back all go through navigateBack, which walks the
 * web history and closes the screen only when no history is left. Activity results reach every
 * attached fragment.
 */
package cn.nordalix.publicui.ui.activity.webview

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment
import common.base.constant.BizConstant.LONG_INVALID_NUMBER
import common.base.util.keyboard.KeyboardUtils

class JsBridgeWebViewActivity : BaseTitleActivity(), BaseJsBridgeWebViewFragment.TitleListener, CommonWebViewFragment.StatisticsFragmentCallback {

    /**
     * Built on first use, which happens in initToolbar's setToolbarTitleText call, so it starts
     * with the title that onCreate stored.
     */
    private val customTitleTextView: TextView by lazy {
        TextView(this).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.base_text_size_20))
            setTextColor(resources.getColor(R.color.white))
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    private lateinit var webViewFragment: CommonWebViewFragment
    override var groupId = LONG_INVALID_NUMBER
    override var teamId = LONG_INVALID_NUMBER
    override var projectId = LONG_INVALID_NUMBER
    private var commonUrl: String = ""
    private var postDataBytes: ByteArray? = null
    private var title: String = ""
    private var titleFixed: Boolean = false

    /**
     * Hides the soft keyboard first, so it does not linger after the activity finishes.
     */
    private fun finishFromClose() {
        KeyboardUtils.hideSoftInput(this, window.decorView)
        finish()
    }

    /**
     * Example: after loading page A and then page B, the first back shows A and the second
     * finishes. If webView is null, the check is not true, so the activity finishes.
     */
    private fun navigateBack() {
        if (webViewFragment.webView?.canGoBack() == true) {
            webViewFragment.webView?.goBack()
        } else {
            finishFromClose()
        }
    }

    private fun initToolbar() {
        setToolbarTitleText(title)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        val closeImageView: ImageView by lazy {
            ImageView(this).apply {
                setImageResource(R.drawable.ic_toolbar_close_white)
            }
        }
        toolbar.addView(closeImageView, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        closeImageView.setOnClickListener {
            finishFromClose()
        }

        val refreshImageView: ImageView by lazy {
            ImageView(this).apply {
                setImageResource(R.drawable.ic_toolbar_refresh)
            }
        }
        refreshImageView.setOnClickListener {
            webViewFragment.webView?.reload()
        }
        // Gravity.RIGHT pins refresh to the toolbar's trailing side, and the margin keeps it off
        // the edge.
        val refreshParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT)
        refreshParams.rightMargin = resources.getDimensionPixelSize(R.dimen.base_common_gap_16)
        toolbar.addView(refreshImageView, refreshParams)

        val titleParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.leftMargin = resources.getDimensionPixelSize(R.dimen.base_common_gap_8)
        // The title view is added after the close icon, so it follows that icon in the toolbar.
        toolbar.addView(customTitleTextView, titleParams)
        toolbar.setBackgroundColor(resources.getColor(R.color.base_theme_primary))
    }

    private fun attachWebViewFragment() {
        // A non-null POST body selects the factory that takes the bytes; otherwise only the URL is
        // passed. replace swaps out any fragment already in the container.
        webViewFragment = postDataBytes?.let {
            CommonWebViewFragment.newInstance(commonUrl, it)
        } ?: CommonWebViewFragment.newInstance(commonUrl)
        supportFragmentManager.beginTransaction().replace(R.id.frag_web_view, webViewFragment).commit()
    }

    override fun openStatistics() {
        resetToolbarStyle()
    }

    override fun closePage() {
        resetActionBar()
    }

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * When the intent asked for a fixed title, titles reported by the page are ignored and the
     * intent title stays.
     */
    override fun onTitleChanged(title: String) {
        if (!titleFixed) {
            setToolbarTitleText(title)
        }
    }

    override fun openHome() {
        // No Implementation
    }

    override fun refreshPage() {
    }

    override fun isImmersiveEnabled(): Boolean = false

    /**
     * Clears the base toolbar title so only the custom TextView shows text; a null argument leaves
     * that view empty.
     */
    override fun setToolbarTitleText(mightBeTitleText: String?) {
        super.setToolbarTitleText("")
        customTitleTextView.text = mightBeTitleText
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment gets the result after the base handling, so the web fragment sees results
        // it requested.
        supportFragmentManager.fragments?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_js_bridge_webview)
        // Missing extras fall back to LONG_INVALID_NUMBER or an empty string.
        groupId = intent?.getLongExtra("GROUP_ID", LONG_INVALID_NUMBER) ?: LONG_INVALID_NUMBER
        teamId = intent?.getLongExtra("TEAM_ID", LONG_INVALID_NUMBER) ?: LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", LONG_INVALID_NUMBER) ?: LONG_INVALID_NUMBER
        commonUrl = intent?.getStringExtra("COMMON_URL") ?: ""
        postDataBytes = intent?.getByteArrayExtra("POST_DATA_BYTE_ARRAY")
        title = intent?.getStringExtra("TITLE") ?: ""
        // Unlike the lines above, this one assumes the intent is non-null.
        titleFixed = intent!!.getBooleanExtra("IS_TITLE_FIXED", false)
        // The toolbar must exist before the fragment can report titles through onTitleChanged.
        initToolbar()
        attachWebViewFragment()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so the default handling never finishes the activity and
        // skips the web history.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(); true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow follows the same history-aware back path.
        return if (item.itemId == android.R.id.home) {
            onBackPressed(); true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
