/*
 * Lists statistics categories for the job class selected in an activity-wide MainViewModel, and
 * opens a detail screen when one is tapped. onViewCreated first registers observers on the view
 * model's selected job class and selected project, then builds the adapter. The job class observer
 * replaces the list with enabled config details, and the project observer shows or hides a
 * no-permission overlay based on a routed permission service. A tap reads the team, project and
 * selection level from the same view model, then routes either to a web view with query parameters
 * or to a native issue list.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService
import cn.nordalix.collaboration.biz.vm.MainViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.ui.adapter.StatisticsClassifyAdapter
import cn.nordalix.widget.fragment.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class StatisticsMainFragment : BaseFragment() {

  /**
   * Scoped to the host activity, so this fragment shares selection state with the activity's other
   * fragments; activity!! throws if this is first read while the fragment is detached.
   */
  private val mainViewModel by lazy {
    ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
  }
  private lateinit var statisticsClassifyAdapter: StatisticsClassifyAdapter

  companion object {

    /**
     * The arguments bundle is empty, but setting it keeps arguments non-null.
     */
    fun newInstance(): StatisticsMainFragment {
      val args = Bundle()
      val fragment = StatisticsMainFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(false)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.collaboration_fragment_statistics_main, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setPageTitle("工程协同-App-统计页")
    // Both observers touch statisticsClassifyAdapter, which is only assigned in initClassifyList,
    // so a callback delivered before that assignment would throw
    // UninitializedPropertyAccessException.
    observeViewModel()
    initClassifyList()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun observeViewModel() {
    // A null selection clears the list; a null result from buildConfigDetails is passed to
    // setNewData as null.
    mainViewModel.selectedJobClsInfo.observe(viewLifecycleOwner, Observer { info ->
      if (info != null) {
        statisticsClassifyAdapter.setNewData(buildConfigDetails(info)?.toMutableList())
      } else {
        statisticsClassifyAdapter.setNewData(mutableListOf())
      }
    })
    //监听当前选择的项目
    mainViewModel.selectedProjectId.observe(viewLifecycleOwner, Observer { projectId ->
      if (projectId == null) {
        requireView().findViewById<View>(R.id.view_no_permission).visibility = View.VISIBLE
      } else {
        //校验可用性
        if (ARouter.getInstance()
        .navigation(ProjectJobClsSettingService::class.java)
                .canViewStatistics(projectId,
                        CollaborationJobInfoProvider.getModuleSourceId(),
                        UserPreferences.getInstance().userId)) {
          //有查看权限
          requireView().findViewById<View>(R.id.view_no_permission).visibility = View.GONE
        } else {
          //无查看权限
          requireView().findViewById<View>(R.id.view_no_permission).visibility = View.VISIBLE
        }
      }
    })
  }

  private fun initClassifyList() {
    val configDetails = mutableListOf<CollaborationJobClsConfigDetail>()
    statisticsClassifyAdapter = StatisticsClassifyAdapter(configDetails)
    val hintView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null)
    // The hint layout is added as a header, so it stays above the category rows instead of
    // replacing them.
    statisticsClassifyAdapter.addHeaderView(hintView)
    requireView().findViewById<RecyclerView>(R.id.rv_stat_classify_list).adapter = statisticsClassifyAdapter
    requireView().findViewById<RecyclerView>(R.id.rv_stat_classify_list).layoutManager = LinearLayoutManager(context)
    statisticsClassifyAdapter.setOnItemClickListener(object : OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openDetail(statisticsClassifyAdapter.getItem(position))
      }
    })
  }

  private fun buildConfigDetails(info: CollaborationJobClsInfo): List<CollaborationJobClsConfigDetail>? {
    return mainViewModel.getEnabledConfigDetails(info.function_config)
  }

  private fun openDetail(detail: CollaborationJobClsConfigDetail?) {
    // A click that yields no item is ignored.
    if (detail == null) {
      return
    }
    val selectedGroupId = mainViewModel.getTeamId()
    val selectedTeamId = mainViewModel.getProjectTeamId()
    // Falls back to 0 when no project is selected, and that 0 is then sent in the URL or the
    // bundle.
    val selectedProjectId = mainViewModel.selectedProjectId.value ?: 0
    // Only behaviour types 1 and 2 are handled; any other type does nothing.
    when (detail.app_behavior_type) {
      1 -> {
        val selectionLevel = mainViewModel.getSelectionLevel()
        // An empty or null selection level aborts without navigating.
        if (TextUtils.isEmpty(selectionLevel)) {
          return
        }
        var path = ""
        // Each level picks one URL field: group uses app_group_url, proj uses app_project_url and
        // company uses app_team_url; any other level leaves path empty, so only the host is used.
        when (selectionLevel) {
          "group" -> path = detail.app_group_url
          "proj" -> path = detail.app_project_url
          "company" -> path = detail.app_team_url
        }
        val commonUrl = ServerConfigHelper.getServiceHost() + path
        val token = UserPreferences.getInstance().token
        val bundle = Bundle()
        // Example: with group id 5, team id 7 and no project selected, the host and path are
        // followed by &group_id=5&teamId=7&project_id=0&token= and then the user's token.
        val str = StringBuilder()
                .append(commonUrl)
                .append("&group_id=")
                .append(selectedGroupId)
                .append("&teamId=")
                .append(selectedTeamId)
                .append("&project_id=")
                .append(selectedProjectId)
                .append("&token=")
                .append(token)
                .toString()
        bundle.putString("COMMON_URL", str)
        bundle.putBoolean("SHOW_PROGRESS", true)
        ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(bundle).navigation()
      }
      2 -> {
        // Within type 2, only the item whose en_name is statistics_elevation navigates; others are
        // ignored.
        if ("statistics_elevation" == detail.en_name) {
          val elevationBundle = Bundle()
          elevationBundle.putLong("GROUP_ID", selectedGroupId)
          elevationBundle.putLong("PROJECT_ID", selectedProjectId)
          // Uses BizConstant.LONG_INVALID_NUMBER when no job class is selected.
          val jobId = mainViewModel.selectedJobClsInfo.value?.id
                  ?: BizConstant.LONG_INVALID_NUMBER
          elevationBundle.putLong("job_cls_id", jobId)
          elevationBundle.putBoolean("is_show_issue_list", false)
          ARouter.getInstance().build("/collaboration/activity/issue_list").with(elevationBundle).navigation()
        }

      }
    }
  }

}
