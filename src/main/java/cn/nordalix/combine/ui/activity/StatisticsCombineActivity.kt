/*
 * Hosts a statistics web page inside a CommonWebViewFragment and wraps it in a toolbar with close,
 * refresh and title views. onCreate first builds the page URL from the service host and the user
 * token, and then initView creates or reuses the fragment and fills the toolbar. The fragment
 * receives the group, team and project ids through callback properties, and each id is resolved
 * lazily from the current team or from intent extras. Title changes reported by the web view
 * update the custom title text. The home button steps back through web history before it leaves
 * the page.
 */
package cn.nordalix.combine.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.combine.R
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import constant.biz.util.page.PageCloseHelper

class StatisticsCombineActivity : BaseTitleActivity(), CommonWebViewFragment.StatisticsFragmentCallback,
        BaseJsBridgeWebViewFragment.TitleListener {

    /**
     * Resolved through ARouter when the activity is constructed; the lazy group and team ids below
     * read from it.
     */
    private val teamService: TeamService = ARouter.getInstance().navigation(TeamService::class.java)

    /**
     * The id of the team currently selected in TeamService, or LONG_INVALID_NUMBER when there is
     * none; computed once, on first read.
     */
    private val mGroupId by lazy {
        teamService.currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * Taken from the TEAM_ID extra but kept only when TeamService returns a team for it that is
     * not a group; an extra naming a group, or an unknown id, yields LONG_INVALID_NUMBER.
     */
    private val mTeamId by lazy {
        val tmpId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        val team = teamService.getTeamById(tmpId)
        when {
            team == null || team.isGroup -> BizConstant.LONG_INVALID_NUMBER
            else -> tmpId
        }
    }

    private val mProjectId by lazy {
        intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * Filled once by buildStatUrl in onCreate and read by initView only when a new fragment has to
     * be created.
     */
    private val statUrl = StringBuilder()
    /**
     * Starts with the activity title and is later replaced by onTitleChanged; it is created on
     * first access, which initView triggers when it adds the view to the toolbar.
     */
    private val customTitleTextView by lazy {
        TextView(this).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(cn.nordalix.publicui.R.dimen.base_text_size_20))
            setTextColor(resources.getColor(cn.nordalix.publicui.R.color.white))
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    private lateinit var webViewFragment: CommonWebViewFragment

    override fun isStatisticsDisabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_statistics_combine)
        buildStatUrl()
        initView()
    }

    /**
     * Appends the host, the statistics page path with the user token, a literal %1$s and the
     * no_top_bar flag; this must run before initView, which hands the finished string to the
     * fragment.
     */
    private fun buildStatUrl() {
        statUrl.append(ServerConfigHelper.getServiceHost())
        statUrl.append(String.format("/public/app3/setting/statistics_module.html?token=%1\$s", UserPreferences.getInstance().token))
        statUrl.append("%1\$s")
        statUrl.append("&no_top_bar=1") // 去掉统计页面自带的 top bar
    }

    private fun initView() {
        setToolbarTitleText("")
        // After a recreation the fragment manager already holds the fragment, so it is reused
        // rather than added a second time; only a fresh start builds one from statUrl.
        webViewFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CommonWebViewFragment
                ?: CommonWebViewFragment.newInstance(statUrl.toString()).also {
                    supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
                }

        // 默认返回按钮是返回，而不是关闭
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        // 关闭按钮
        val closeImageView by lazy {
            ImageView(this).apply {
                setImageResource(cn.nordalix.publicui.R.drawable.ic_toolbar_close_white)
            }
        }
        // The close view is added with no gravity, so the toolbar lays it out at its start;
        // tapping it runs the page-close hook and then finishes the activity.
        toolbar.addView(closeImageView, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT))
        closeImageView.setOnClickListener {
            PageCloseHelper.onPageClose(this, null)
            finish()
        }

        // 刷新按钮
        val refreshImageView by lazy {
            ImageView(this).apply {
                setImageResource(cn.nordalix.publicui.R.drawable.ic_toolbar_refresh)
            }
        }
        // Right gravity places the refresh view at the end of the toolbar, with a right margin
        // taken from base_common_gap_16.
        Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT).apply {
            rightMargin = resources.getDimensionPixelSize(R.dimen.base_common_gap_16)
            toolbar.addView(refreshImageView, this)
        }
        // The safe call means a tap does nothing while the fragment has no web view yet.
        refreshImageView.setOnClickListener { webViewFragment.webView?.reload() }

        // The title view is added after the close view, offset from it by the base_common_gap_8
        // left margin.
        Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = resources.getDimensionPixelSize(cn.nordalix.publicui.R.dimen.base_common_gap_8)
            toolbar.addView(customTitleTextView, this)
        }
    }

    override val groupId: Long get() = mGroupId

    override val teamId: Long get() = mTeamId

    override val projectId: Long get() = mProjectId

    override fun openHome() {

    }

    override fun refreshPage() {

    }

    override fun closePage() {

    }

    override fun openStatistics() {

    }

    /**
     * Home first goes back within the web view history, and only when there is nothing to go back
     * to does it fall back to onBackPressed; both branches report the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (webViewFragment.webView?.canGoBack() == true) {
                    webViewFragment.webView?.goBack()
                } else {
                    onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onTitleChanged(title: String) {
        customTitleTextView.text = title
    }

    /**
     * Passes the result on to every fragment the manager holds, so the web view fragment also sees
     * results for requests it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments?.map {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
