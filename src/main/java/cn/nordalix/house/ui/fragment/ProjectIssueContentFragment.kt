package cn.nordalix.house.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.fragment.BaseFragment

/**
 * The issue record tab of the house main screen: the project's issues, all of them or only those
 * waiting for the user, as two pages that MainActivity's toolbar tabs switch between. It holds the
 * project filter that both lists read (ProjectIssueListFragment.getFilterCondition).
 */
class ProjectIssueContentFragment : BaseFragment() {

    companion object {
        /** the tag of the tab, and so of this fragment in the main screen's tab host */
        const val tabTag = "project_issue"
        const val fragmentTag = tabTag
    }

    private val filterCondition = IssueFilterCondition()
    private var viewPager: ViewPager? = null
    private val pages = ArrayList<ProjectIssueListFragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.house_fragment_project_issue_content, container, false)
        val projectId = if (arguments?.containsKey("PROJECT_ID") == true) arguments!!.getLong("PROJECT_ID") else null
        filterCondition.projectId = projectId
        val roleTypes = if (projectId != null) {
            TaskRoleHelper.getInstance().getUserRoleTypesInProject(UserPreferences.getInstance().userId, projectId)
        } else {
            arrayListOf()
        }
        pages.clear()
        pages.add(ProjectIssueListFragment.newInstance(projectId, false, roleTypes))
        pages.add(ProjectIssueListFragment.newInstance(projectId, true, roleTypes))
        val adapter = DynamicFragmentPagerAdapter(childFragmentManager)
        pages.forEach { adapter.addFragment(it, "") }
        viewPager = view.findViewById<ViewPager>(R.id.vp_issue).also {
            it.adapter = adapter
            if (arguments?.getBoolean("is_auto_jump_to_todo_issue", false) == true) {
                it.currentItem = 1
            }
        }
        return view
    }

    fun getIssueFilterCondition(): IssueFilterCondition = filterCondition

    /**
     * 0 shows all issues, 1 those waiting for the user (the order of MainActivity.issueTabTitleList).
     */
    fun selectTab(index: Int) {
        viewPager?.currentItem = index
        refresh()
    }

    /** Reloads both lists; the to-do list also sets its count on MainActivity's "waiting for me" tab. */
    fun refresh() {
        pages.forEach { if (it.view != null) it.reportPageView() }
    }

    fun setProjectId(projectId: Long) {
        filterCondition.projectId = projectId
        pages.forEach { if (it.isAdded) it.setProjectId(projectId) }
    }
}
