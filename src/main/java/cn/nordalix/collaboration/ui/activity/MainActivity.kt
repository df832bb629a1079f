/*
 * Reads a project id from the launch intent, asks MainViewModel to sync job classification info
 * for it, and builds the screen from what the view model publishes through LiveData. The loading
 * flag shows or hides a shared loading dialog. Each selectionValid emission leads to one of three
 * outcomes: a no-network dialog that finishes the activity, a reload prompt, or a title, tabs and
 * toolbar icon built from selectedJobClsInfo. Activity results are passed on to the pager's
 * primary fragment.
 */
package cn.nordalix.collaboration.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.MainViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.ui.fragment.GroupListFragment
import cn.nordalix.collaboration.ui.fragment.LogListFragment
import cn.nordalix.collaboration.ui.fragment.StatisticsMainFragment
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.tooltip.TooltipHelper
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.collaboration_activity_main.*

class MainActivity : BaseTitleActivity() {

    // Added to the toolbar in setupViews and kept GONE until a selection with a non-empty
    // scene_desc_url arrives; being lateinit, it must not be touched before setupViews runs.
    private lateinit var jobClsSceneDescImageView: ImageView
    // Stays LONG_INVALID_NUMBER when the intent has no PROJECT_ID, and is passed to the sync call
    // unchecked.
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    // Null until the first valid selection builds the tabs; while null, onActivityResult forwards
    // nothing.
    private var pagerAdapter: DynamicFragmentPagerAdapter? = null
    private val mainViewModel by lazy { ViewModelProviders.of(this).get(MainViewModel::class.java) }

    // Set to true only when the scene tooltip is actually posted, and never reset here.
    var sceneDescShown = false

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    // "Yes" repeats the sync with the same arguments as setupViews, and "No" finishes the
    // activity; touches outside the dialog do not dismiss it.
    private fun showReloadDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.collaboration_reload_project_job_cls_setting_hint)
            setPositiveButton(R.string.yes) { _, _ ->
                mainViewModel.syncJobClsInfo(this@MainActivity, this@MainActivity, projectId, CollaborationJobInfoProvider.getModuleSourceId())
            }
            setNegativeButton(R.string.no) { _, _ ->
                finish()
            }
        }.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    // A skipId of 1 gives two tabs and passes skipId to GroupListFragment; any other value gives
    // three tabs, including statistics. Each call makes a new adapter that replaces the old one,
    // and setupWithViewPager rebuilds the tabs from the adapter's titles.
    private fun setupTabs(skipId: Int) {
        val adapter = DynamicFragmentPagerAdapter(supportFragmentManager)
        if (skipId == 1) {
            adapter.addFragment(GroupListFragment.newInstance(skipId),
                    getString(R.string.collaboration_main_tab_group))
            adapter.addFragment(LogListFragment.newInstance(), getString(R.string.collaboration_main_tab_log))
        } else {
            adapter.addFragment(GroupListFragment.newInstance(),
                    getString(R.string.collaboration_main_tab_group))
            adapter.addFragment(LogListFragment.newInstance(), getString(R.string.collaboration_main_tab_log))
            adapter.addFragment(StatisticsMainFragment.newInstance(),
                    getString(R.string.collaboration_main_tab_statistics))
        }
        pagerAdapter = adapter
        vp_fragments.adapter = adapter
        tab_layout_main.setupWithViewPager(vp_fragments)
    }

    private fun readProjectIdFromIntent() {
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private fun setupTabDividers() {
        // 设置 Tab Divider
        val tabLayout = tab_layout_main.getChildAt(0)
        // The tab strip is the TabLayout's first child; dividers are drawn only between tabs, with
        // 16dp padding.
        if (tabLayout is LinearLayout) {
            tabLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            tabLayout.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.collaboration_layout_tab_divider)
            tabLayout.dividerPadding = DensityUtil.dp2px(this, 16f)
        }
    }

    private fun setupViews() {
        setToolbarTitleText("")
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close_white)

        jobClsSceneDescImageView = ImageView(this).apply {
            setImageResource(R.mipmap.collaboration_job_cls_scene_desc)
            visibility = View.GONE
            setOnClickListener {
                mainViewModel.selectedJobClsInfo.value?.let {
                    // 给场景说明链接附加登录 token
                    val token = if (it.scene_desc_url.contains("?")) {
                        "${it.scene_desc_url.substringBefore("?")}?token=${UserPreferences.getInstance().token}&${it.scene_desc_url.substringAfter("?")}"
                    } else {
                        "${it.scene_desc_url}?token=${UserPreferences.getInstance().token}"
                    }
                    val bundle = Bundle()
                    bundle.putString("COMMON_URL", token)
                    bundle.putBoolean("SHOW_PROGRESS", true)
                    ARouter.getInstance().build("/publicui/activity/jsbridge_webview").apply {
                        with(bundle)
                        // The result for request code 8 comes back through onActivityResult, which
                        // forwards it to the current tab's fragment.
                        navigation(this@MainActivity, 8)
                    }
                }
            }
        }

        toolbar.addView(jobClsSceneDescImageView, Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT,
                Gravity.LEFT).apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.base_common_gap_4)
        })


        mainViewModel.loading.observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // The network is checked first on every emission, so without a network the no-network
        // dialog appears even when status is true.
        mainViewModel.selectionValid.observe(this, Observer { status ->
            if (!NetworkUtil.isNetworkAvailable(this)) {
                AlertDialogs.showNoNetworkDialogWithListener(this, DialogInterface.OnClickListener { _, _ -> finish() })
            } else if (!status) {
                showReloadDialog()
            } else {
                // A valid status with no selected info does nothing.
                mainViewModel.selectedJobClsInfo.value?.let {
                    setToolbarTitleText(it.name)
                    // Every valid emission rebuilds the tabs from the current skip_id.
                    setupTabs(it.skip_id)
                    if (!it.scene_desc_url.isNullOrEmpty()) {
                        jobClsSceneDescImageView.visibility = View.VISIBLE
                        if (!TooltipHelper.isTooltipShown(1010)) {
                            // Posting waits until the icon has been laid out, so the tooltip can
                            // anchor to it.
                            jobClsSceneDescImageView.post {
                                sceneDescShown = true
                                TooltipHelper.showTooltip(1010, jobClsSceneDescImageView, R.string.collaboration_job_cls_scene_desc_hint)
                            }
                        }
                    }
                }
            }
        })

        // This single sync per setupViews call starts the flow; its results reach the observers
        // registered above.
        mainViewModel.syncJobClsInfo(this, this, projectId, CollaborationJobInfoProvider.getModuleSourceId())
        setupTabDividers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding goes only to the fragment the adapter reports as primary, so other tabs never
        // see results.
        pagerAdapter?.getPrimaryFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews uses the synthetic views vp_fragments,
        // tab_layout_main and toolbar.
        setContentView(R.layout.collaboration_activity_main)
        CollaborationSyncInitializer.initCollaborationSync(this)
        // The project id must be read before setupViews, because the sync there sends projectId.
        readProjectIdFromIntent()
        setupViews()
    }
}
