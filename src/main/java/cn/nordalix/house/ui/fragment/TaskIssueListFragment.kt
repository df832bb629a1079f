/*
 * Shows a task's issues inside an ApartmentActivity, rendering them through IssueSectionAdapter in
 * a vertical RecyclerView. Once the view exists it builds the list and then applies the host's
 * current filter condition through applyFilter, which comes from BaseIssueListFragment. Tapping a
 * row opens the issue viewer, and tapping the photo strip opens a gallery with the first resolved
 * attachment path. The image-loader scroll listener is attached only between onResume and onPause.
 * Each time the fragment becomes visible, the host's add-issue button is shown or hidden based on
 * the user's role on the task.
 */
package cn.nordalix.house.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.ui.activity.ApartmentActivity
import cn.nordalix.house.ui.activity.issue.IssueViewActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.house_fragment_task_issue_list.*

class TaskIssueListFragment : BaseIssueListFragment() {

    // Scoped to hostActivity, so it is the same instance the host holds; it is created lazily on
    // first use, which happens in updateActivityMenuVisibility.
    private val viewModel: ApartmentViewModel by lazy {
        ViewModelProviders.of(hostActivity).get(ApartmentViewModel::class.java)
    }
    // A single instance is kept so that onPause removes exactly the listener object that onResume
    // added.
    private var scrollListener = ImageLoader.createScrollListener()
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.house_fragment_task_issue_list, container, false)
    }

    override fun onPause() {
        super.onPause()
        rv_issue_list.removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        // Set before super.onResume so the base implementation already reads the false value when
        // it runs.
        trackPage = false
        super.onResume()
        rv_issue_list.addOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setPageTitle("移动验房-App-户详情页-问题列表")
        initViews()
        initRecyclerView()
    }

    // Only the switch to visible triggers an update; becoming hidden leaves the host's button as
    // it was.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateActivityMenuVisibility()
        }
    }
    private fun initRecyclerView() {
        issueAdapter = IssueSectionAdapter(activity, null)
        rv_issue_list.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.defaultSpan).build())
        rv_issue_list.adapter = issueAdapter
        rv_issue_list.layoutManager = LinearLayoutManager(activity)

        issueAdapter.setOnItemClickListener { _, _, position ->
            val issue = issueAdapter.getClickedIssue(issueAdapter, position)
            // getClickedIssue returns a nullable issue; for null nothing is opened.
            issue?.let { IssueViewActivity.start(hostActivity, it.uuid, 106) }
        }
        issueAdapter.addChildClickViewIds(R.id.rv_photo)
        issueAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rv_photo) {

                var issue = issueAdapter.getIssue(issueAdapter, position)
                issue?.let {
                    // attachment_md5_list is one comma-joined string, so "a,b" becomes the list
                    // [a, b] before the service resolves each entry to photo info.
                    var infoList = fileResourceService.getPhotoInfosByPaths(it.attachment_md5_list.split(",").toCollection(ArrayList()))
                    if (!ListUtils.isEmpty(infoList)) {
                        // The literal "null" marks "no usable path": it remains when the first
                        // info is missing or its path is null, and in that case the gallery is not
                        // opened.
                        var filePath : String = "null"
                        if (infoList.size >= 1) {
                            val firstItem = infoList.getOrNull(0)
                            firstItem?.let { filePath = firstItem.getPath() ?: "null" }
                        }
                        if (!filePath.equals("null")) {
                            // Opens the gallery with a one-item list holding only the first photo,
                            // starting at index 0.
                            TakePhotoHelper.openPhotoGallery(activity, false, 0, arrayListOf(filePath))
                        }
                    }
                }
            }
        }
        // Called last, after the adapter and listeners are set up, so the initial filter is
        // applied to a fully configured list.
        reportPageView()
    }

    // With no condition (the host is not an ApartmentActivity, or it returns null), no filter is
    // applied and the list keeps its current content.
    override fun reportPageView() {
        var condition = getFilterCondition()
        if (condition != null) {
            applyFilter(condition);
        }
    }

    // 从宿主ApartmentActivity获取筛选条件
    private fun getFilterCondition() : IssueFilterCondition? {
        val apartmentActivity: ApartmentActivity? = activity as? ApartmentActivity
        return apartmentActivity?.getFilterCondition()
    }

    private fun initViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 更新ApartmentActivity中添加问题按钮的显隐
    private fun updateActivityMenuVisibility() {
        // View.GONE also removes the button from layout, not just from sight; the decision uses
        // the current user id and the task id held by the shared view model.
        val show = TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, viewModel.task.task_id)
        val visibleTo = if (show) View.VISIBLE else View.GONE
        val apartmentActivity: ApartmentActivity? = activity as? ApartmentActivity
        apartmentActivity?.setAddIssueVisibility(visibleTo)
    }
}
