/*
 * Lets the user pick a module for a batch of photos passed in by intent, then routes to the
 * add-issue screen with those photos, or shares them instead. onCreate reads the extras, registers
 * LiveData observers on AddIssueWithPhotoViewModel, and then builds the project spinner and two
 * lists. A module click asks the view model for issue groups; the issueGroups observer picks a
 * group, directly or through a popup, and requests job types; the jobTypes observer picks a type
 * and navigates. The ids chosen along the way are kept in this activity's fields and read again
 * when the route bundle is built.
 */
package cn.nordalix.combine.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.AddIssueWithPhotoViewModel
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.adapter.ModuleItemAdapter
import cn.nordalix.combine.adapter.RecentModuleAdapter
import cn.nordalix.publicui.ui.spinner.SelectProjectSpinner
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.SelectPopups
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter

class AddIssueWithPhotoActivity : BaseTitleActivity() {

    private val viewModel: AddIssueWithPhotoViewModel by lazy {
        ViewModelProviders.of(this).get(AddIssueWithPhotoViewModel::class.java)
    }

    /**
     * Starts invalid. It is set only when an issue group is chosen or a recent entry is tapped,
     * and navigateToAddIssue sends it as "issue_grp_id".
     */
    private var hazCheckIssueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var houseId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER

    /**
     * Stays null until a module or a recent entry is clicked. Before that, getSourceId and
     * getJobTypeList receive null.
     */
    private var appId: Long? = null
    private var appName: String? = null

    private lateinit var mSelectProjectSpinner: SelectProjectSpinner
    private lateinit var moduleItemAdapter: ModuleItemAdapter
    private lateinit var recentUsedAdapter: RecentModuleAdapter

    private var selectedModuleItem: ModuleItemBO? = null
    /**
     * Photo list taken from the intent and passed unchanged to the share helper and the add-issue
     * route. When it is null, the tip counts 0 photos.
     */
    private var filePathList: ArrayList<PhotoInfo>? = null

    private fun handleIntent() {
        // The invalid-number fallback applies only when the intent has no extras at all. If the
        // extras exist but lack the key, Bundle.getLong gives 0.
        houseId = intent.extras?.getLong("TEAM_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent.extras?.getLong("PROJECT_ID")
                ?: BizConstant.LONG_INVALID_NUMBER
        filePathList = intent.extras?.getParcelableArrayList("media_info_array_list")
        // Replaces the project id from the extras with whatever the view model resolves from the
        // house and project ids.
        projectId = viewModel.resolveSourceId(houseId, projectId)
    }

    /**
     * Must run before setupRecyclerViews starts the first load. These observers use
     * moduleItemAdapter and recentUsedAdapter, which are lateinit and only assigned in
     * setupRecyclerViews. LiveData delivers only once the activity is started, after onCreate has
     * assigned both.
     */
    private fun observeViewModel() {
        viewModel.permissionDenied.observe(this, Observer { denied ->
            if (denied == true) ToastUtil.showToast(this, R.string.combine_add_issue_with_photo_no_permission)
        })
        viewModel.loading.observe(this, Observer { showLoading ->
            if (showLoading == true) LoadingDialog.getInstance().show(this)
            else LoadingDialog.getInstance().dismiss()
        })

        viewModel.moduleItems.observe(this, Observer { items -> moduleItemAdapter.setList(items) })

        // Exactly one group is used at once. With several, a popup anchored on the module area
        // lets the user choose. Both paths store the group id and then request job types for the
        // same appId and appName.
        viewModel.issueGroups.observe(this, Observer { groups ->
            if (!ListUtils.isEmpty(groups)) {
                if (groups.size == 1) {
                    hazCheckIssueGroupId = groups[0].id.toLong()
                    viewModel.openIssueWithPhoto(selectedModuleItem, houseId, projectId, viewModel.getSourceId(appId), hazCheckIssueGroupId, groups[0].value)
                    viewModel.getJobTypeList(appId, appName)
                } else {
                    SelectPopups.showBasicSelectPopup(this, findViewById<LinearLayout>(R.id.ll_all_module), null, groups, object : SelectPopups.ItemSelectedListener {
                        override fun onItemSelected(basicItemEntity: BasicItemEntity) {
                            hazCheckIssueGroupId = basicItemEntity.id.toLong()
                            viewModel.openIssueWithPhoto(selectedModuleItem, houseId, projectId, viewModel.getSourceId(appId), hazCheckIssueGroupId, basicItemEntity.value)
                            viewModel.getJobTypeList(appId, appName)
                        }
                    })
                }
            } else if (viewModel.permissionDenied.value != true) {
                ToastUtil.showFormattedToast(this, resources.getString(R.string.combine_add_issue_with_photo_task_empty))
            }
        })

        // Mirrors the group step: a single job type navigates at once, and several open a popup.
        // An empty list does nothing.
        viewModel.jobTypes.observe(this, Observer { types ->
            if (!ListUtils.isEmpty(types)) {
                if (types.size == 1) {
                    navigateToAddIssue(types[0].id)
                } else {
                    SelectPopups.showBasicSelectPopup(this, findViewById<LinearLayout>(R.id.ll_all_module), null, types, object : SelectPopups.ItemSelectedListener {
                        override fun onItemSelected(basicItemEntity: BasicItemEntity) {
                            navigateToAddIssue(basicItemEntity.id)
                        }
                    })
                }
            }
        })

        // The recent section is hidden, and its adapter data cleared, whenever the list is empty
        // or null.
        viewModel.recentModules.observe(this, Observer { recent ->
            if (!ListUtils.isEmpty(recent)) {
                findViewById<LinearLayout>(R.id.ll_recent_task).visibility = View.VISIBLE
                recentUsedAdapter.setList(recent)
            } else {
                findViewById<LinearLayout>(R.id.ll_recent_task).visibility = View.GONE
                recentUsedAdapter.data.clear()
            }
        })
    }

    private fun setupProjectSpinner() {
        mSelectProjectSpinner = SelectProjectSpinner(this)
        // Picking a project stores its id and reloads the modules for the current house and that
        // project.
        mSelectProjectSpinner.setListener(object : SelectProjectSpinner.OnProjectSelectListener {
            override fun onProjectSelected(selectedProjectId: Long) {
                projectId = selectedProjectId
                viewModel.loadModules(this@AddIssueWithPhotoActivity, houseId, selectedProjectId)
            }

            override fun onSpinnerClicked() {
                mSelectProjectSpinner.showDropdown(this@AddIssueWithPhotoActivity)
            }

            override fun onDismiss() {
            }
        })
        // Shows the project name only if the id is valid and the view model finds a name.
        // Otherwise it shows the "please select project" text.
        mSelectProjectSpinner.setSpinnerText(
                if (projectId != BizConstant.LONG_INVALID_NUMBER) viewModel.getProjectName(projectId) ?: resources.getString(R.string.please_select_project)
                else resources.getString(R.string.please_select_project)
        )
        contentContainer.addView(mSelectProjectSpinner)
    }

    private fun setupRecyclerViews() {
        setToolbarTitleText("")
        setupProjectSpinner()

        recentUsedAdapter = RecentModuleAdapter(mutableListOf())
        // Tapping a recent entry restores its project, issue group and app into the fields before
        // the permission check. Any later group lookup or navigation then uses the recent entry's
        // values.
        recentUsedAdapter.setOnItemClickListener { _, _, position ->
            val recentModuleInfo = recentUsedAdapter.data[position]
            projectId = recentModuleInfo.projectId
            hazCheckIssueGroupId = recentModuleInfo.issueGroupId
            appId = recentModuleInfo.appId
            appName = recentModuleInfo.appName
            viewModel.hasPermission(appId, appName, recentModuleInfo.jobClsId, projectId, hazCheckIssueGroupId)
        }
        findViewById<RecyclerView>(R.id.rv_recent_task).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = recentUsedAdapter
        }

        moduleItemAdapter = ModuleItemAdapter(mutableListOf())
        // getItem may give null. In that case appId is not -1, so the else branch runs with null
        // appId and appName.
        moduleItemAdapter.setOnItemClickListener { _, _, position ->
            selectedModuleItem = moduleItemAdapter.getItem(position)
            // The entry with app id -1 shares the photos instead of opening a module
            if (selectedModuleItem?.appId == -1L) {
                sharePhotos()
            } else {
                appId = selectedModuleItem?.appId
                appName = selectedModuleItem?.appName
                viewModel.getIssueGroupList(appId, appName, projectId)
            }
        }
        findViewById<RecyclerView>(R.id.rv_all_module).let {
            // The module grid shows four items per row.
            it.layoutManager = GridLayoutManager(this, 4)
            it.adapter = moduleItemAdapter
        }

        // The tip string is formatted with the photo count. For example, three photos in the
        // intent give 3, and a null list gives 0.
        findViewById<TextView>(R.id.tv_tip).text = String.format(resources.getString(R.string.combine_add_issue_with_photo_tip), filePathList?.size ?: 0)

        // Starts loading modules only after both adapters exist, because the moduleItems observer
        // writes into moduleItemAdapter.
        viewModel.showModulesForProject(this, houseId, projectId)
    }

    private fun sharePhotos() {
        // The helper's callback turns the loading dialog on with the given message resource when
        // show is true, and dismisses it otherwise.
        AppendedFileHelper.shareFileList(this, filePathList) { show, message ->
            if (show) {
                LoadingDialog.getInstance().showWithResource(this, message, false)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_add_issue_with_photo)
        handleIntent()
        observeViewModel()
        setupRecyclerViews()
    }

    /**
     * Builds the route bundle from the fields set earlier in the flow. The issue type comes from
     * the chosen job type. Finishing afterwards removes this picker from the back stack.
     */
    private fun navigateToAddIssue(issueType: Int) {
        val bundle = Bundle()
        bundle.putLong("job_cls_id", viewModel.getSourceId(appId))
        bundle.putLong("GROUP_ID", viewModel.getCurrentTeamId())
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("issue_grp_id", hazCheckIssueGroupId)
        bundle.putInt("ISSUE_TYPE", issueType)
        bundle.putParcelableArrayList("media_info_array_list", filePathList)
        ARouter.getInstance().build("/collaboration/activity/add_issue").with(bundle).navigation()
        finish()
    }

    /**
     * Returns false, so statistics are not disabled for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
