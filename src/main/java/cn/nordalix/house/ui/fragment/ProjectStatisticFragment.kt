/*
 * Builds a four-tab statistics screen for one project inside a FragmentTabHost. The ids, source
 * and colour flag come from the arguments that newInstance writes. Three tabs host
 * CommonWebViewFragment pages, each given a server URL that carries the user token and project
 * filters. The repair-tracking tab hosts StatisticsRepairFragment, and a tab-change listener
 * enables page tracking on it each time it is selected. The inflated view is cached, so tab setup
 * runs once per fragment instance.
 */
package cn.nordalix.house.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import androidx.fragment.app.FragmentTabHost
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.ModuleHelper
import cn.nordalix.house.util.AppTypeUtil
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.TabViewFactory
import common.base.constant.BizConstant

/**
 * Hosts the statistics tabs; the fields below are filled from the arguments in setupTabs before
 * any tab is built.
 */
class ProjectStatisticFragment : BaseFragment() {
    private var groupId: Long? = null
    private var teamId: Long? = null
    private var projectId: Long? = null
    private var source: String? = null
    private var rootView: View? = null
    /**
     * When true, each tab indicator is created with the black colour resource instead of the
     * factory's default.
     */
    private var redrawColor: Boolean? = false

    private lateinit var tabHost: FragmentTabHost

    /**
     * Reads the arguments, then registers the four tabs in display order and installs the
     * tab-change listener; a project id equal to BizConstant.INVALID_ID ends setup before any tab
     * exists.
     */
    private fun setupTabs(view: View) {
        ModuleHelper.initModule(view.context)
        if (arguments != null) {
            // Bundle.getLong yields 0 for a key newInstance left out, so a null groupId or teamId
            // arrives here as 0, not null; a missing colour flag reads as false.
            groupId = arguments?.getLong(GROUP_ID)
            teamId = arguments?.getLong(TEAM_ID)
            projectId = arguments?.getLong(PROJECT_ID)
            source = arguments?.getString(SOURCE)
            redrawColor = arguments?.getBoolean(IS_REDRAW_COLOR)
            if (projectId == BizConstant.INVALID_ID) {
                return
            }
        }
        tabHost = view.findViewById<View>(android.R.id.tabhost) as FragmentTabHost
        // FragmentTabHost must be set up with a fragment manager and content container before
        // addTab; child fragments go into R.id.real_tab_content.
        context?.also { tabHost.setup(it, childFragmentManager, R.id.real_tab_content) }
        val bar = tabHost.tabWidget
        // Removes the divider drawn between tab indicators.
        bar.dividerDrawable = null
        var spec: TabHost.TabSpec
        var view1: View

        // 使用webview加载 统计信息 页面
        var args = Bundle()
        var serverHost = ServerConfigHelper.getServiceHost()
        // category_cls takes the first entry that AppTypeUtil lists for the source, or an empty
        // string when that list is empty; "#/" is appended after the query to form the page route.
        var urlPath = String.format("/public/app3/houseqm3/summary_statistics.html?token=%1\$s&category_cls=%2\$s&group_id=%3\$s&team_id=%4\$s&project_id=%5\$s", (UserPreferences.getInstance().token), AppTypeUtil.listCategoryClsByModule(source).getOrNull(0) ?: "", groupId, teamId, projectId)
        var commonUrl = serverHost + urlPath + "#/"
        args.putString("COMMON_URL", commonUrl)
        args.putString("page_title", "移动验房-App-统计页面-概况")
        // Web tabs are tagged with CommonWebViewFragment.TAG plus the label, so each of the three
        // web tabs gets its own tag.
        spec = tabHost.newTabSpec(CommonWebViewFragment.TAG + getString(R.string.building_general))
        view1 = if (redrawColor == true) TabViewFactory.createCommonTabView(context!!, getString(R.string.building_general), R.color.black) else TabViewFactory.createCommonTabView(context!!, getString(R.string.building_general))
        spec.setIndicator(view1)
        tabHost.addTab(spec, CommonWebViewFragment::class.java, args)

        // 使用webview加载 人员情况 页面
        args = Bundle()
        serverHost = ServerConfigHelper.getServiceHost()
        // Unlike the summary URL, this format string carries its own "#/roles" route, so nothing
        // is appended after it.
        urlPath = String.format("/public/app3/houseqm3/statistics_v2.html?token=%1\$s&project_id=%2\$s&source=%3\$s#/roles", (UserPreferences.getInstance().token), (projectId), source)
        commonUrl = serverHost + urlPath
        args.putString("COMMON_URL", commonUrl)
        args.putString("page_title", "移动验房-App-统计页面-人员情况")
        spec = tabHost.newTabSpec(CommonWebViewFragment.TAG + getString(R.string.building_person_statistics))
        view1 = if (redrawColor == true) TabViewFactory.createCommonTabView(context!!, getString(R.string.building_person_statistics), R.color.black) else TabViewFactory.createCommonTabView(context!!, getString(R.string.building_person_statistics))
        spec.setIndicator(view1)
        tabHost.addTab(spec, CommonWebViewFragment::class.java, args)

        // 整改追踪页面
        args = Bundle()
        // The repair tab is native rather than a web page, so it gets the project id and source as
        // arguments instead of a URL.
        args.putLong(PROJECT_ID, projectId!!)
        args.putString(SOURCE, source)
        args.putString("page_title", "移动验房-App-统计页面-整改追踪")
        // This tag must equal the string matched in the listener below, since FragmentTabHost
        // registers the tab's fragment under its tab tag.
        spec = tabHost.newTabSpec("StatisticsRepairFragment")
        if (redrawColor == true) {
            view1 = TabViewFactory.createCommonTabView(context!!, getString(R.string.building_repair_statistics), R.color.black)
            spec.setIndicator(view1)
        } else {
            view1 = TabViewFactory.createCommonTabView(context!!, getString(R.string.building_repair_statistics))
            spec.setIndicator(view1)
        }
        tabHost.addTab(spec, StatisticsRepairFragment::class.java, args)

        // 使用webview加载 问题类别 页面
        args = Bundle()
        serverHost = ServerConfigHelper.getServiceHost()
        urlPath = String.format("/public/app3/mobile_service3/statistic_issue.html?token=%1\$s&category_cls=%2\$s&project_id=%3\$s#/", (UserPreferences.getInstance().token), AppTypeUtil.listCategoryClsByModule(source)?.getOrNull(0) ?: "", projectId)
        commonUrl = serverHost + urlPath
        args.putString("COMMON_URL", commonUrl)
        args.putString("page_title", "移动验房-App-统计页面-问题类别")
        spec = tabHost.newTabSpec(CommonWebViewFragment.TAG + getString(R.string.house_issue_category_type))
        view1 = if (redrawColor == true) TabViewFactory.createCommonTabView(context!!, getString(R.string.house_issue_category_type), R.color.black) else TabViewFactory.createCommonTabView(context!!, getString(R.string.house_issue_category_type))
        spec.setIndicator(view1)
        tabHost.addTab(spec, CommonWebViewFragment::class.java, args)

        // Only the repair tab reacts to selection; the web tabs fall through to the empty branch.
        tabHost.setOnTabChangedListener(object : TabHost.OnTabChangeListener {
            override fun onTabChanged(tabId: String?) {
                when (tabId) {
                    "StatisticsRepairFragment" -> {
                        // The lookup can return null if the fragment has not been attached yet,
                        // hence the null and type check before enabling tracking.
                        val fragment = childFragmentManager.findFragmentByTag("StatisticsRepairFragment")
                        if (fragment != null && fragment is BaseFragment) {
                            fragment.setTrackPage(true)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Reuses the first inflated view on later calls, so tabs and listener are not added a second
     * time.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_project_statistics, container, false)
            setupTabs(rootView!!)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private val TAG = ProjectStatisticFragment::class.java.simpleName

        private val GROUP_ID = "GROUP_ID"
        private val TEAM_ID = "TEAM_ID"
        private val PROJECT_ID = "PROJECT_ID"
        private val SOURCE = "SOURCE"
        private val IS_REDRAW_COLOR = "IS_REDRAW_COLOR"

        /**
         * Exposes the simple class name, for example "ProjectStatisticFragment", for callers that
         * tag this fragment.
         */
        val tabTag: String
            get() = TAG

        /**
         * Writes groupId, teamId and redrawColor only when non-null; projectId and source are
         * always stored.
         */
        fun newInstance(groupId: Long?, teamId: Long?, projectId: Long, source: String, redrawColor: Boolean?): ProjectStatisticFragment {
            val args = Bundle()
            if (groupId != null) {
                args.putLong(GROUP_ID, groupId!!)
            }
            if (teamId != null) {
                args.putLong(TEAM_ID, teamId!!)
            }
            args.putLong(PROJECT_ID, projectId)
            args.putString(SOURCE, source)
            if (redrawColor != null) {
                args.putBoolean(IS_REDRAW_COLOR, redrawColor!!)
            }
            val fragment = ProjectStatisticFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
