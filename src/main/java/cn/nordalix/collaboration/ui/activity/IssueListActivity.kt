/*
 * Shows a job class's issues in one of four fragments that take turns in frame_issue_list, with
 * toolbar spinners for the issue group and the display mode. onCreate reads ids from the launching
 * intent, then asks CollaborationIssueViewModel for the job class info and the group list. The
 * info's function config decides which fragment appears first and fills the mode spinner. Picking
 * a mode stores it per job class in SharedPrefs and swaps fragments. Picking a group updates
 * issueGrpId and pushes the id to every fragment already added, and the upload tip is refreshed
 * with the current ids on resume and after each tab switch.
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
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.CollaborationIssueViewModel
import cn.nordalix.collaboration.ui.fragment.BuildingViewFragment
import cn.nordalix.collaboration.ui.fragment.ElevationFragment
import cn.nordalix.collaboration.ui.fragment.IssueListFragment
import cn.nordalix.collaboration.ui.fragment.TrackFragment
import cn.nordalix.collaboration.ui.widget.SelectIssueModelSpinner
import cn.nordalix.collaboration.ui.widget.UploadTipView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.spinner.SingleNameSpinner
import com.google.gson.Gson
import com.growingio.android.sdk.autoburry.VdsAgent

class IssueListActivity : BaseTitleActivity() {

    private lateinit var groupSpinner: SingleNameSpinner<CollaborationIssueGroup>
    /**
     * Nullable because handleFunctionConfig checks it and builds the spinner again if it is
     * missing, although initViews normally creates it first.
     */
    private var modelSpinner: SelectIssueModelSpinner? = null

    /**
     * Every id defaults to BizConstant.LONG_INVALID_NUMBER when its extra is absent, and a group
     * with that id is shown as the "all groups" entry.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * The only id that changes after launch: each group selection overwrites it, and
     * updateUploadTip and any fragment built afterwards read the new value.
     */
    private var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * categoryKey and areaId are passed only to ElevationFragment; start never sets their extras,
     * so launches through start leave them at "" and the invalid number.
     */
    private var categoryKey: String = ""
    /**
     * When false, the job class's function config is ignored and only the elevation view is shown.
     */
    private var isShowIssueList: Boolean = true

    /**
     * Resolved through ViewModelProviders on this activity, so all observers below share one
     * instance and its LiveData.
     */
    private val issueListViewModel: CollaborationIssueViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationIssueViewModel::class.java)
    }

    /**
     * Each fragment is looked up by tag or built on first access, even an isAdded check, and a new
     * one captures the ids held at that moment. Later group changes reach it only through setIssueGroupId.
     */
    private val issueListFragment: IssueListFragment by lazy { supportFragmentManager.findFragmentByTag(IssueListFragment.TAG) as? IssueListFragment ?: IssueListFragment.newInstance(jobClsId, groupId, projectId, issueGrpId) }
    /**
     * Unlike the other three fragments, this one also receives areaId and categoryKey.
     */
    private val elevationFragment: ElevationFragment by lazy { supportFragmentManager.findFragmentByTag(ElevationFragment.TAG) as? ElevationFragment ?: ElevationFragment.newInstance(jobClsId, groupId, projectId, issueGrpId, areaId, categoryKey) }
    private val trackFragment: TrackFragment by lazy { supportFragmentManager.findFragmentByTag(TrackFragment.TAG) as? TrackFragment ?: TrackFragment.newInstance(jobClsId, groupId, projectId, issueGrpId) }
    private val buildingViewFragment: BuildingViewFragment by lazy { supportFragmentManager.findFragmentByTag(BuildingViewFragment.TAG) as? BuildingViewFragment ?: BuildingViewFragment.newInstance(jobClsId, groupId, projectId, issueGrpId) }

    companion object {
        /**
         * A null issueGrpId leaves out the extra, so initArguments falls back to the invalid
         * number and the group spinner starts on "all groups".
         */
        fun start(context: Context, groupId: Long, projectId: Long, jobClsId: Long, issueGrpId: Long?, isShowIssueList: Boolean) {
            val intent = Intent(context, IssueListActivity::class.java)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("job_cls_id", jobClsId)
            issueGrpId?.let {
                intent.putExtra("issue_grp_id", issueGrpId)
            }
            intent.putExtra("is_show_issue_list", isShowIssueList)
            context.startActivity(intent)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    private fun initArguments() {
        // Each read falls back to the invalid number (or "" / true) both when the extra is missing
        // and when intent is null.
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGrpId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        areaId = intent?.getLongExtra("AREA_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        categoryKey = intent?.getStringExtra("CATEGORY_KEY") ?: ""

        isShowIssueList = intent?.getBooleanExtra("is_show_issue_list", true) ?: true
        // Bound to this activity's lifecycle; every non-null job class info reruns
        // handleFunctionConfig, so a later emission resets the mode spinner and switches the tab
        // again. A null emission shows no fragment at all.
        issueListViewModel.jobClsInfoLiveData.observe(this, Observer<CollaborationJobClsInfo?> { jobClsInfo ->
            jobClsInfo?.let {
                handleFunctionConfig(isShowIssueList, it.function_config)
            }
        })
        // The result of this load reaches the screen only through the observer registered just
        // above.
        issueListViewModel.loadJobClsInfo(this, this, jobClsId)
    }

    private fun initGroupSpinner() {
        // The anonymous subclass supplies the toolbar styling and shows the localized "all groups"
        // label for the item whose id is the invalid number instead of its own name.
        groupSpinner = object : SingleNameSpinner<CollaborationIssueGroup>(this) {
            override fun getExpandDownDrawableId(): Int {
                return R.drawable.ic_arrow_down
            }

            override fun getExpandUpDrawableId(): Int {
                return R.drawable.ic_arrow_up
            }

            override fun getSpinnerTextColorId(): Int {
                return R.color.white
            }

            override fun getItemName(item: CollaborationIssueGroup): String {
                return if (item.id == BizConstant.LONG_INVALID_NUMBER) {
                    resources.getString(R.string.collaboration_all_group)
                } else {
                    item.name
                }
            }
        }
        groupSpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<CollaborationIssueGroup> {
            override fun onSpinnerClick() {
                groupSpinner.showPopup()
            }

            // issueGrpId is set before the fragment checks, so a fragment that the lazy property
            // builds during an isAdded check already captures the new group. Only fragments that
            // are already added need setIssueGroupId.
            override fun onItemSelected(item: CollaborationIssueGroup, position: Int) {
                issueListViewModel.selectedGroupLiveData.value = item
                issueGrpId = item.id
                if (issueListFragment.isAdded) {
                    issueListFragment.setIssueGroupId(item.id)
                }
                if (elevationFragment.isAdded) {
                    elevationFragment.setIssueGroupId(item.id)
                }
                if (trackFragment.isAdded) {
                    trackFragment.setIssueGroupId(item.id)
                }
                if (buildingViewFragment.isAdded) {
                    buildingViewFragment.setIssueGroupId(item.id)
                }
            }
        })
        groupSpinner.setSpinnerTextSize(18)
        groupSpinner.setIndicator(true)
        groupSpinner.setSpinnerMaxTextLines(1)
        // With no toolbar the spinner is never shown, but its observers and loads still run.
        toolbar?.addView(groupSpinner)

        // Each new group list replaces the spinner data and reselects issueGrpId, so the group
        // from the intent or the last pick survives a reload.
        issueListViewModel.issueGroupListLiveData.observe(this, Observer<List<CollaborationIssueGroup>?> {
            groupSpinner.setData(it)
            issueListViewModel.selectGroup(issueGrpId)
        })
        issueListViewModel.selectedGroupLiveData.observe(this, Observer<CollaborationIssueGroup?> {
            // A null selection shows the "all groups" label.
            val groupName = it?.name ?: resources.getString(R.string.collaboration_all_group)
            groupSpinner.setSpinnerText(groupName)
        })
        issueListViewModel.loadIssueGroups(this, projectId, jobClsId)
    }

    private fun initModelSpinner() {
        modelSpinner = SelectIssueModelSpinner(this)
        // Placed at the end of the toolbar at full height.
        toolbar?.addView(modelSpinner, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
    }

    private fun initViews() {
        setToolbarTitleText("")
        // The model spinner is added before the group spinner, so it exists before the job class
        // info can arrive.
        initModelSpinner()
        initGroupSpinner()
    }

    /**
     * Each show method follows one pattern: hide the other three fragments if added, then add the
     * target under its TAG the first time or show it later, and commit once. The same transaction
     * is passed to VdsAgent.
     */
    private fun showTrackFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (issueListFragment.isAdded) {
            fragmentTransaction.hide(issueListFragment)
        }
        if (elevationFragment.isAdded) {
            fragmentTransaction.hide(elevationFragment)
        }
        if (buildingViewFragment.isAdded) {
            fragmentTransaction.hide(buildingViewFragment)
        }
        if (!trackFragment.isAdded) {
            // Adding under the same TAG that the lazy property looks up lets a fragment the
            // manager restored after recreation be reused instead of duplicated.
            fragmentTransaction.add(R.id.frame_issue_list, trackFragment, TrackFragment.TAG)
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.frame_issue_list, trackFragment, TrackFragment.TAG, fragmentTransaction)
            fragmentTransaction.commit()
        } else {
            fragmentTransaction.show(trackFragment)
            VdsAgent.onFragmentShow(fragmentTransaction, trackFragment, fragmentTransaction)
            fragmentTransaction.commit()
        }
    }

    /**
     * Same hide/add/show pattern as showTrackFragment, with the building view as the target.
     */
    private fun showBuildingFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (issueListFragment.isAdded) {
            fragmentTransaction.hide(issueListFragment)
        }
        if (elevationFragment.isAdded) {
            fragmentTransaction.hide(elevationFragment)
        }
        if (trackFragment.isAdded) {
            fragmentTransaction.hide(trackFragment)
        }
        if (!buildingViewFragment.isAdded) {
            fragmentTransaction.add(R.id.frame_issue_list, buildingViewFragment, BuildingViewFragment.TAG)
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.frame_issue_list, buildingViewFragment, BuildingViewFragment.TAG, fragmentTransaction)
            fragmentTransaction.commit()
        } else {
            fragmentTransaction.show(buildingViewFragment)
            VdsAgent.onFragmentShow(fragmentTransaction, buildingViewFragment, fragmentTransaction)
            fragmentTransaction.commit()
        }
    }

    /**
     * Same pattern, with the elevation view as the target; it is also the only view when
     * isShowIssueList is false.
     */
    private fun showElevationFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (issueListFragment.isAdded) {
            fragmentTransaction.hide(issueListFragment)
        }
        if (trackFragment.isAdded) {
            fragmentTransaction.hide(trackFragment)
        }
        if (buildingViewFragment.isAdded) {
            fragmentTransaction.hide(buildingViewFragment)
        }
        if (!elevationFragment.isAdded) {
            fragmentTransaction.add(R.id.frame_issue_list, elevationFragment, ElevationFragment.TAG)
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.frame_issue_list, elevationFragment, ElevationFragment.TAG, fragmentTransaction)
            fragmentTransaction.commit()
        } else {
            fragmentTransaction.show(elevationFragment)
            VdsAgent.onFragmentShow(fragmentTransaction, elevationFragment, fragmentTransaction)
            fragmentTransaction.commit()
        }
    }

    /**
     * Same pattern, with the plain issue list as the target; it is used when no display mode is
     * enabled or when a mode's en_name is "appview_list".
     */
    private fun showIssueListFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (elevationFragment.isAdded) {
            fragmentTransaction.hide(elevationFragment)
        }
        if (trackFragment.isAdded) {
            fragmentTransaction.hide(trackFragment)
        }
        if (buildingViewFragment.isAdded) {
            fragmentTransaction.hide(buildingViewFragment)
        }
        if (!issueListFragment.isAdded) {
            fragmentTransaction.add(R.id.frame_issue_list, issueListFragment, IssueListFragment.TAG)
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.frame_issue_list, issueListFragment, IssueListFragment.TAG, fragmentTransaction)
            fragmentTransaction.commit()
        } else {
            fragmentTransaction.show(issueListFragment)
            VdsAgent.onFragmentShow(fragmentTransaction, issueListFragment, fragmentTransaction)
            fragmentTransaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment held by the manager receives the result, hidden ones included, not just
        // the visible one.
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Finishes directly instead of the default back handling, so hidden fragments are never
        // popped one by one.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_issue_list)
        initArguments()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        updateUploadTip()
    }

    fun updateUploadTip() {
        val uploadTip = findViewById<UploadTipView>(R.id.view_upload_tip)
        // Reads issueGrpId at call time, so a call made after a group change reports the new
        // group. If the layout has no tip view, nothing happens.
        uploadTip?.updateReportData(jobClsId, groupId, projectId, issueGrpId)
    }

    private fun switchTab(tab: String) {
        // Keys come from a config detail's en_name. An unknown key leaves the fragments as they
        // are, but the tip is still refreshed.
        when (tab) {
            "appview_list" -> {
                showIssueListFragment()
            }
            "appview_process" -> {
                showTrackFragment()
            }
            "appview_building" -> {
                showBuildingFragment()
            }
            "appview_elevation" -> {
                showElevationFragment()
            }
        }

        val frameIssueList = findViewById<FrameLayout>(R.id.frame_issue_list)
        frameIssueList?.let {
            // commit() queues the transaction on the main thread, and post puts the tip refresh
            // behind it, so the refresh runs after the fragment swap.
            it.post {
                updateUploadTip()
            }
        }

    }


    private fun handleFunctionConfig(isShowIssueList: Boolean, configList: MutableList<CollaborationJobClsFunctionConfig>) {
        // Example: with isShowIssueList true and no enabled details, the issue list appears and
        // the mode spinner never gets a model; with two enabled details, the model from
        // getShowWayDetail chooses the first tab.
        if (isShowIssueList) {
            val enableConfigList = issueListViewModel.getEnabledConfigDetails(configList)

            if (ListUtils.isEmpty(enableConfigList)) {
                showIssueListFragment()
            } else {
                val model = issueListViewModel.getShowWayDetail(jobClsId, enableConfigList)
                // Normally already built by initViews; this guards the case where it is still
                // null.
                if (modelSpinner == null) {
                    initModelSpinner()
                }
                modelSpinner?.setModel(model)
                modelSpinner?.setListener(object : SelectIssueModelSpinner.SelectIssueModelListener {
                    override fun onModelSelected(selectedModel: CollaborationJobClsConfigDetail?) {
                        selectedModel?.let {
                            // Saves the chosen detail as JSON under a key per job class, for
                            // example "collaboration_issue_show_way_42" for jobClsId 42. A null
                            // selection saves nothing and keeps the current tab.
                            SharedPrefs.getInstance().putUserString("collaboration_issue_show_way_$jobClsId", Gson().toJson(selectedModel))
                            switchTab(selectedModel.en_name)
                        }
                    }

                    override fun onIconClicked() {
                        // The drop-down lists the enabled details captured when this config was
                        // handled, not a later list.
                        modelSpinner?.showDropDown(enableConfigList)
                    }

                    override fun onDismiss() {

                    }
                })
                // The first tab comes from the model without writing SharedPrefs; only a user pick
                // stores a choice.
                switchTab(model.en_name)
            }

        } else {
            // Shown whatever the config says, and the mode spinner stays without a model.
            showElevationFragment()
        }
    }
}
