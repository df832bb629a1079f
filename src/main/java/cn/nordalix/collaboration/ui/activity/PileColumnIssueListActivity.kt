/*
 * Shows one of four fragments (issue list, process track, building view, elevation) in a single
 * frame, switching between them from the job class's function configuration. Launcher.start packs
 * the ids and category into the intent; onCreate copies them into fields, observes the view
 * model's job-class info and asks it to load. Each emission of that info goes to
 * handleFunctionConfig, which picks the first fragment and wires the toolbar spinner, whose
 * selections are saved per job class and switch fragments through showFragment. The lazy fragment
 * properties read the id fields on first access, so loadIntentExtras must run before any fragment
 * is touched.
 */
package cn.nordalix.collaboration.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.CollaborationIssueViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.entity.condition.PileColumnCategory
import cn.nordalix.collaboration.ui.fragment.BuildingViewFragment
import cn.nordalix.collaboration.ui.fragment.ElevationFragment
import cn.nordalix.collaboration.ui.fragment.IssueListFragment
import cn.nordalix.collaboration.ui.fragment.PileColumnIssueListFragment
import cn.nordalix.collaboration.ui.fragment.TrackFragment
import cn.nordalix.collaboration.ui.widget.SelectIssueModelSpinner
import cn.nordalix.collaboration.ui.widget.UploadTipView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.BaseTitleActivity
import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent

class PileColumnIssueListActivity : BaseTitleActivity() {

    /**
     * These ids stay at the invalid marker until loadIntentExtras copies them from the intent.
     */
    private var pileColumnCategory: PileColumnCategory? = null
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER

    private val issueListViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationIssueViewModel::class.java)
    }

    /**
     * Reuses a fragment already registered under the tag, e.g. after the activity is recreated;
     * the safe cast yields null for a fragment of another type, and a new one is built from the id
     * fields as they stand at first access.
     */
    private val issueListFragment: PileColumnIssueListFragment by lazy {
        supportFragmentManager.findFragmentByTag(IssueListFragment.TAG) as? PileColumnIssueListFragment
            ?: PileColumnIssueListFragment.FACTORY.newInstance(
            jobClsId = jobClsId,
            groupId = groupId,
            projectId = projectId,
            issueGroupId = issueGroupId,
            pileColumnCategory = this@PileColumnIssueListActivity.pileColumnCategory
        )
    }

    /**
     * An absent category gives an empty category key.
     */
    private val elevationFragment: ElevationFragment by lazy {
        supportFragmentManager.findFragmentByTag(ElevationFragment.TAG) as? ElevationFragment
            ?: ElevationFragment.newInstance(
            jobClsId = jobClsId,
            groupId = groupId,
            projectId = projectId,
            issueGrpId = issueGroupId,
            areaId = areaId,
            categoryKey = this@PileColumnIssueListActivity.pileColumnCategory?.key ?: ""
        )
    }

    private val trackFragment: TrackFragment by lazy {
        supportFragmentManager.findFragmentByTag(TrackFragment.TAG) as? TrackFragment
            ?: TrackFragment.newInstance(
            jobClsId = jobClsId, groupId = groupId,
            projectId = projectId, issueGroupId = issueGroupId
        )
    }

    private val buildingViewFragment: BuildingViewFragment by lazy {
        supportFragmentManager.findFragmentByTag(BuildingViewFragment.TAG) as? BuildingViewFragment
            ?: BuildingViewFragment.newInstance(
            jobClsId = jobClsId, groupId = groupId,
            projectId = projectId, issueGroupId = issueGroupId
        )
    }

    /**
     * Replaced in loadIntentExtras by the is_show_issue_list extra, which also defaults to true.
     */
    private var isShowIssueList = true

    /**
     * Null until initIssueModelSpinner runs; handleFunctionConfig builds it again only if it is
     * still null.
     */
    private var issueModelSpinner: SelectIssueModelSpinner? = null

    companion object Launcher {

        fun start(
            context: Context,
            groupId: Long,
            projectId: Long,
            pileColumnCategory: PileColumnCategory,
            issueGroupId: Long?,
            isShowIssueList: Boolean
        ) {
            // The extra keys here must match those read in loadIntentExtras; AREA_ID is not put,
            // so areaId keeps the invalid marker when the screen is opened through start.
            val intent = Intent(context, PileColumnIssueListActivity::class.java).apply {
                putExtra("GROUP_ID", groupId)
                putExtra("PROJECT_ID", projectId)
                // The job class id comes from the shared provider, not from the caller.
                putExtra("job_cls_id", CollaborationJobInfoProvider.getModuleSourceId())
                putExtra("PILE_COLUMN_CATEGORY", pileColumnCategory)
                putExtra("issue_grp_id", issueGroupId)
                putExtra("is_show_issue_list", isShowIssueList)
            }
            context.startActivity(intent)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_issue_list)

        // Extras are read first because the title and spinner need pileColumnCategory.
        loadIntentExtras()
        setupTitleFromCategory()
    }

    private fun loadIntentExtras() {
        jobClsId =
            intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId =
            intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId =
            intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        areaId = intent?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        // The cast is non-nullable, so a missing category extra throws here instead of leaving the
        // field null.
        pileColumnCategory = intent?.getSerializableExtra("PILE_COLUMN_CATEGORY") as PileColumnCategory
        isShowIssueList = intent?.getBooleanExtra("is_show_issue_list", true) ?: true

        // Null values are skipped; each non-null emission runs handleFunctionConfig again and
        // switches the shown fragment.
        issueListViewModel.jobClsInfoLiveData.observe(this, Observer<CollaborationJobClsInfo> {
            it?.let {
                handleFunctionConfig(isShowIssueList, it.function_config)
            }
        })
        // Loading starts only after the observer is attached, so the first result reaches
        // handleFunctionConfig.
        issueListViewModel.loadJobClsInfo(this, this, jobClsId)
    }

    private fun setupTitleFromCategory() {
        setToolbarTitleText(pileColumnCategory?.name)
        initIssueModelSpinner()
    }

    /**
     * An en_name outside these four strings changes no fragment, but the upload tip is still
     * refreshed.
     */
    private fun showFragment(fragmentName: String) {
        when (fragmentName) {
            "appview_list" -> showIssueListView()
            "appview_process" -> showTrackView()
            "appview_building" -> showBuildingView()
            "appview_elevation" -> showElevationView()
        }

        val layIssueList = findViewById<FrameLayout>(R.id.frame_issue_list)
        // Posting to the frame defers the tip refresh until after the queued work on the main
        // thread, which includes the transaction just committed.
        layIssueList?.post {
            initToolbar()
        }
    }

    /**
     * Each show method hides the other three fragments where added, then either adds this one
     * under its tag (so the lazy lookup finds it later) or shows it again; the VdsAgent calls pass
     * the same transaction to the GrowingIO SDK.
     */
    private fun showBuildingView() {
        val transaction = supportFragmentManager.beginTransaction()
        if (issueListFragment.isAdded()) {
            transaction.hide(issueListFragment)
        }
        if (elevationFragment.isAdded()) {
            transaction.hide(elevationFragment)
        }
        if (trackFragment.isAdded()) {
            transaction.hide(trackFragment)
        }
        if (!buildingViewFragment.isAdded()) {
            val tag = BuildingViewFragment.TAG
            transaction.add(R.id.frame_issue_list, buildingViewFragment, tag)
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_issue_list, buildingViewFragment, tag, transaction)
            // commit is asynchronous, so isAdded can still read false until the transaction runs.
            transaction.commit()
        } else {
            transaction.show(buildingViewFragment)
            VdsAgent.onFragmentShow(transaction, buildingViewFragment, transaction)
            transaction.commit()
        }
    }

    /**
     * Same pattern as showBuildingView, with the elevation fragment as the visible one.
     */
    private fun showElevationView() {
        val transaction = supportFragmentManager.beginTransaction()
        if (issueListFragment.isAdded()) {
            transaction.hide(issueListFragment)
        }
        if (trackFragment.isAdded()) {
            transaction.hide(trackFragment)
        }
        if (buildingViewFragment.isAdded()) {
            transaction.hide(buildingViewFragment)
        }
        if (!elevationFragment.isAdded()) {
            val tag = ElevationFragment.TAG
            transaction.add(R.id.frame_issue_list, elevationFragment, tag)
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_issue_list, elevationFragment, tag, transaction)
            transaction.commit()
        } else {
            transaction.show(elevationFragment)
            VdsAgent.onFragmentShow(transaction, elevationFragment, transaction)
            transaction.commit()
        }
    }

    /**
     * Same pattern, with the issue list fragment as the visible one.
     */
    private fun showIssueListView() {
        val transaction = supportFragmentManager.beginTransaction()
        if (elevationFragment.isAdded()) {
            transaction.hide(elevationFragment)
        }
        if (trackFragment.isAdded()) {
            transaction.hide(trackFragment)
        }
        if (buildingViewFragment.isAdded()) {
            transaction.hide(buildingViewFragment)
        }
        if (!issueListFragment.isAdded()) {
            val tag = IssueListFragment.TAG
            transaction.add(R.id.frame_issue_list, issueListFragment, tag)
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_issue_list, issueListFragment, tag, transaction)
            transaction.commit()
        } else {
            transaction.show(issueListFragment)
            VdsAgent.onFragmentShow(transaction, issueListFragment, transaction)
            transaction.commit()
        }
    }

    /**
     * Same pattern, with the track fragment as the visible one.
     */
    private fun showTrackView() {
        val transaction = supportFragmentManager.beginTransaction()
        if (issueListFragment.isAdded()) {
            transaction.hide(issueListFragment)
        }
        if (elevationFragment.isAdded()) {
            transaction.hide(elevationFragment)
        }
        if (buildingViewFragment.isAdded()) {
            transaction.hide(buildingViewFragment)
        }
        if (!trackFragment.isAdded()) {
            val tag = TrackFragment.TAG
            transaction.add(R.id.frame_issue_list, trackFragment, tag)
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_issue_list, trackFragment, tag, transaction)
            transaction.commit()
        } else {
            transaction.show(trackFragment)
            VdsAgent.onFragmentShow(transaction, trackFragment, transaction)
            transaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment the manager holds gets the result, hidden ones included, so each must
        // check the request code itself.
        val fragments = supportFragmentManager.fragments
        fragments?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The tip is refreshed on every resume, with the current ids.
        initToolbar()
    }

    /**
     * Public so the tip can be refreshed from outside this class as well as from showFragment and
     * onResume.
     */
    fun initToolbar() {
        val viewUploadTip = findViewById<UploadTipView>(R.id.view_upload_tip)
        viewUploadTip?.updateReportData(jobClsId, groupId, projectId, issueGroupId)
    }

    private fun handleFunctionConfig(
        isShowIssueList: Boolean,
        functionConfig: List<CollaborationJobClsFunctionConfig>
    ) {
        // With the issue list turned off, neither the spinner nor the config is used and elevation
        // is shown at once.
        if (isShowIssueList) {
            val models = issueListViewModel.getEnabledConfigDetails(functionConfig)
            // No enabled display modes leaves the spinner without a model and falls back to the
            // plain issue list.
            if (ListUtils.isEmpty(models)) {
                showIssueListView()
            } else {
                // The view model chooses the starting mode from jobClsId and the enabled models.
                val showWayDetail = issueListViewModel.getShowWayDetail(jobClsId, models)
                if (issueModelSpinner == null) {
                    initIssueModelSpinner()
                }
                issueModelSpinner?.setModel(showWayDetail)
                // Setting a new listener on each emission replaces the one from earlier config
                // loads.
                issueModelSpinner?.setListener(object :
                    SelectIssueModelSpinner.SelectIssueModelListener {
                    override fun onModelSelected(detail: CollaborationJobClsConfigDetail?) {
                        detail?.run {
                            // The choice is saved as JSON under a key per job class, e.g. jobClsId
                            // 42 gives "collaboration_issue_show_way_42".
                            SharedPrefs.getInstance().putUserString(
                                "collaboration_issue_show_way_" + jobClsId,
                                Gson().toJson(detail)
                            )
                            showFragment(this.en_name)
                        }
                    }

                    override fun onDismiss() {
                    }

                    override fun onIconClicked() {
                        // The drop-down always lists the models from the config emission that set
                        // this listener.
                        issueModelSpinner?.showDropDown(models)
                    }
                })
                // The first fragment follows the starting mode even before the user picks one.
                showFragment(showWayDetail.en_name)
            }
        } else {
            showElevationView()
        }
    }

    private fun initIssueModelSpinner() {
        // Each call makes a new spinner; if toolbar is null the spinner is kept but never attached
        // to the screen.
        issueModelSpinner = SelectIssueModelSpinner(this)
        toolbar?.addView(issueModelSpinner, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
    }

}
