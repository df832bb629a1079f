/*
 * Shows the related issues of one module, filtered by due state through three tabs whose labels
 * carry a count. onCreate reads the module app id and the issue type from the intent and resolves
 * the module, then builds the title, the tabs and the list fragment; with no module the screen
 * closes instead. Selecting a tab sets the fragment's due filter and reloads the counts. The view
 * model's three LiveData counts flow back into the tab labels. The upload tip is refreshed on
 * every resume, and a successful result for request code 5 reloads the counts.
 */
package cn.nordalix.collaboration.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.RelatedIssueCountViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.ui.fragment.RelatedIssueListFragment
import cn.nordalix.collaboration.ui.widget.UploadTipView
import cn.nordalix.widget.activity.BaseTitleActivity
import com.google.android.material.tabs.TabLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

class RelatedIssueListActivity : BaseTitleActivity() {
    private var combineModule: CombineModule? = null
    private lateinit var soonExpiredTab: TabLayout.Tab
    private lateinit var expiredTab: TabLayout.Tab
    private lateinit var allTab: TabLayout.Tab
    /**
     * Defaults to 10 and is overwritten in parseIntentExtras; only 10, 20 and 30 survive
     * normalisation, and any other value becomes 0.
     */
    private var relatedIssueType = 10
    /**
     * Lazy, so it reads relatedIssueType only on first use in initViews, after parseIntentExtras
     * has set it; touching it earlier would build the fragment with the default 10.
     */
    private val relatedIssueListFragment: RelatedIssueListFragment by lazy {
        RelatedIssueListFragment.newInstance(CollaborationJobInfoProvider.getModuleSourceId(), relatedIssueType, 1)
    }
    private val relatedIssueViewModel: RelatedIssueCountViewModel by lazy {
        ViewModelProviders.of(this).get(RelatedIssueCountViewModel::class.java)
    }
    /**
     * Filled from CollaborationJobInfoProvider.getModuleSourceId() in parseIntentExtras and passed
     * to every count load.
     */
    private var currentGroupId: Long = BizConstant.LONG_INVALID_NUMBER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_related_issue)

        CollaborationSyncInitializer.initCollaborationSync(this)
        // The intent must be parsed before initViews, which finishes the activity while
        // combineModule is still null and otherwise creates the lazy fragment from the parsed
        // type.
        parseIntentExtras()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume so the upload tip reflects whichever team is current at that moment.
        initToolbar()
    }

    fun initToolbar() {
        val teamService = ServiceLocator.getInstance()
                .getService(TeamService::class.java)
        // With no current team the tip is updated with the invalid-id sentinel instead.
        val groupId = teamService.currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
        val uploadTipView = this.findViewById<UploadTipView>(R.id.view_upload_tip)
        uploadTipView?.updateReportData(CollaborationJobInfoProvider.getModuleSourceId(), groupId, null, null)
    }

    private fun initViews() {
        if (combineModule == null) {
            // Without a module there is nothing to show, so the screen closes and the tabs and
            // fragment are never set up.
            finish()
        } else {
            setToolbarTitleText(buildTitle())
            // Tabs are set up before the fragment transaction is committed, and commit runs
            // asynchronously, so the tab listener checks isAdded before touching the fragment.
            setupTabs()
            val fragmentTag = RelatedIssueListFragment.TAG
            val transaction = supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_issue_list, relatedIssueListFragment, fragmentTag)
            // Passes the same container, fragment and tag to VdsAgent as the replace above.
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_issue_list, relatedIssueListFragment, fragmentTag, transaction)
            transaction.commit()
        }
    }

    private fun parseIntentExtras() {
        val moduleApp = intent.getLongExtra("MODULE_APP_ID",
                BizConstant.LONG_INVALID_NUMBER)
        combineModule = ServiceLocator.getInstance()
                .getService(ModuleService::class.java)
                .getModuleByAppId(moduleApp)
        relatedIssueType = intent.getIntExtra("RELATED_ISSUE_TYPE",
                10)
        // Example: an extra of 25 becomes 0, which buildTitle turns into an empty suffix.
        relatedIssueType = normalizeIssueType(relatedIssueType)

        currentGroupId = CollaborationJobInfoProvider.getModuleSourceId()
    }

    private fun setupTabs() {
        this.soonExpiredTab = findViewById<TabLayout>(R.id.tab_layout_related_type).newTab().apply {
            text = resources.getText(R.string.collaboration_soon_expired_issue_count)
        }
        findViewById<TabLayout>(R.id.tab_layout_related_type).addTab(soonExpiredTab)
        this.expiredTab = findViewById<TabLayout>(R.id.tab_layout_related_type).newTab().apply {
            text = resources.getText(R.string.collaboration_expired_issue_count)
        }
        findViewById<TabLayout>(R.id.tab_layout_related_type).addTab(expiredTab)
        this.allTab = findViewById<TabLayout>(R.id.tab_layout_related_type).newTab().apply {
            text = resources.getText(R.string.all)
        }
        findViewById<TabLayout>(R.id.tab_layout_related_type).addTab(allTab)

        // The first child of the TabLayout holds the tab views; when it is a LinearLayout,
        // dividers with 16dp padding are drawn between the tabs.
        val tablayout = findViewById<TabLayout>(R.id.tab_layout_related_type).getChildAt(0)
        if (tablayout is LinearLayout) {
            tablayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            tablayout.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.collaboration_layout_tab_divider)
            tablayout.dividerPadding = DensityUtil.dp2px(this, 16f)
        }

        // Added after the three tabs, so the automatic selection of the first tab does not reach
        // it; the first counts are loaded explicitly at the end of this method.
        findViewById<TabLayout>(R.id.tab_layout_related_type).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = tab.position
                    // A selection made before the fragment is attached is dropped, and the counts
                    // are not reloaded for it.
                    if (!relatedIssueListFragment.isAdded) {
                        return
                    }
                    // Tab order is soon expired, expired, all; the filter values differ from the positions
                    when (position) {
                        0 -> relatedIssueListFragment.setDueFilter(1)
                        1 -> relatedIssueListFragment.setDueFilter(2)
                        2 -> relatedIssueListFragment.setDueFilter(0)
                    }
                    loadIssueCount()
                }
            }
        })

        // Each count LiveData uses the same number as the filter value of its tab: 1 is soon
        // expired, 2 expired and 0 all.
        relatedIssueViewModel.relatedCount1.observe(this, Observer<Int> {
            setTabCount(1, it)
        })

        relatedIssueViewModel.relatedCount2.observe(this, Observer<Int> {
            setTabCount(2, it)
        })

        relatedIssueViewModel.relatedCount0.observe(this, Observer<Int> {
            setTabCount(0, it)
        })

        loadIssueCount()
    }

    /**
     * type uses the same filter values as setDueFilter, so 1 updates the soon-expired tab, and
     * values outside 0 to 2 are ignored. Each label is rebuilt from its string resource, so a
     * repeated update replaces the count instead of appending to it; 100 gives "(99+)" and 99
     * gives "(99)".
     */
    private fun setTabCount(type: Int, count: Int) {
        // Counts above 99 show as "(99+)". Otherwise the count is shown in brackets, e.g. 42
        // becomes "(42)".
        val showCount = if (count > 99) {
            "(99+)"
        } else {
            "($count)"
        }
        when (type) {
            0 -> this.allTab.text = resources.getString(R.string.all) + showCount
            1 -> this.soonExpiredTab.text = resources.getString(R.string.collaboration_soon_expired_issue_count) + showCount
            2 -> this.expiredTab.text = resources.getString(R.string.collaboration_expired_issue_count) + showCount
        }
    }

    private fun loadIssueCount() {
        // Uses currentGroupId and the normalised type; the activity itself is passed as both of
        // the first two arguments.
        relatedIssueViewModel.loadRelatedIssueCount(this@RelatedIssueListActivity, this@RelatedIssueListActivity, currentGroupId, relatedIssueType)
    }

    /**
     * Joins the module name and the label for the issue type with a dash: type 20 gives the name,
     * a dash, then the start-with-me label, while type 0 leaves the part after the dash empty.
     */
    private fun buildTitle(): String {
        val appName = when (relatedIssueType) {
            10 -> {
                resources.getString(R.string.collaboration_tab_my_to_do)
            }
            20 -> {
                resources.getString(R.string.collaboration_tab_start_with_me)
            }
            30 -> {
                resources.getString(R.string.collaboration_tab_copy_to_me)
            }
            else -> ""
        }
        return "${combineModule?.name}-$appName"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 5 with RESULT_OK reloads the counts, but every result is still
        // forwarded to all attached fragments below.
        if (requestCode == 5
                && resultCode == RESULT_OK) {
            loadIssueCount()
        }

        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Maps anything other than 10, 20 or 30 to 0, which sends buildTitle into its empty branch.
     */
    private fun normalizeIssueType(type: Int): Int {
        return when (type) {
            10 -> 10
            20 -> 20
            30 -> 30
            else -> 0
        }
    }

    // Turns off the base activity's default behaviour for this screen
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
