/*
 * Shows a board of plan nodes with optional overview and recent-warning sections. onCreateView
 * inflates the layout once, configures PlanHttpService with the enterprise host and token, then
 * reads the arguments and builds the views. initArguments must run before initViews, because it
 * creates the lateinit presenter and the ids that initViews passes to loadData. The presenter
 * answers through the NodeBoardView callbacks, which write into the cached rootView. A click on
 * the more-data row opens a web view route with a statistics URL.
 */
package cn.nordalix.plan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.helper.TimeSpanHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.plan.R
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.plan.presenter.NodeBoardLoader
import cn.nordalix.plan.presenter.NodeBoardPresenter
import cn.nordalix.plan.presenter.NodeBoardView
import cn.nordalix.plan.adapter.PlanNodeBoardAdapter
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.BaseFragment
import java.util.ArrayList

class PlanBoardFragment : BaseFragment(), NodeBoardView {

    /**
     * Assigned in initArguments; because it is lateinit, reading it before then throws.
     */
    lateinit var mPresenter: NodeBoardLoader

    private var adapter: PlanNodeBoardAdapter? = null
    /**
     * Kept across onCreateView calls, so the layout and its listeners are built only on the first
     * call.
     */
    private var rootView: View? = null
    private var emptyView: View? = null
    /**
     * Nullable because a fragment without arguments yields null here, and the later !! uses then
     * throw.
     */
    private var groupId: Long? = BizConstant.INVALID_ID
    private var teamId: Long? = BizConstant.INVALID_ID
    private var projectId: Long? = BizConstant.INVALID_ID
    private var source: String = ""
    private var boardFeatures: List<BoardFeature> = emptyList()

    private fun setOverviewVisible(visible: Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.ll_overview)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setRecentWarningVisible(visible: Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.ll_recent_waring)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun initArguments() {
        mPresenter = NodeBoardPresenter(context!!, this)
        groupId = arguments?.getLong("GROUP_ID")
        teamId = arguments?.getLong("TEAM_ID")
        projectId = arguments?.getLong("PROJECT_ID")
        source = arguments?.getString("SOURCE") ?: "schedule_management"
        // Requires BOARD_FEATURE_LIST to be present as an ArrayList of BoardFeature, since the
        // cast to a non-null type fails on null.
        boardFeatures = arguments?.getSerializable("BOARD_FEATURE_LIST") as ArrayList<BoardFeature>
    }

    private fun initViews() {

        this.emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_3, null, false)

        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            adapter = PlanNodeBoardAdapter(mutableListOf(), projectId == BizConstant.INVALID_ID)
            it.adapter = adapter

            adapter?.setEmptyView(emptyView!!)

            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager

        }

        // 点击查看更多数据
        rootView?.findViewById<LinearLayout>(R.id.ll_more_data)?.setOnClickListener {
                val builder = StringBuilder()
                        .append(ServerConfigHelper.getServiceHost())

                // 项目 id 无效时打开集团统计页
                if (projectId != BizConstant.INVALID_ID) {
                    builder.append(String.format("/public/app3/schedule/proj/stat.html?token=%1\$s", UserPreferences.getInstance().token))
                } else {
                    builder.append(String.format("/public/app3/schedule/group/stat.html?token=%1\$s", UserPreferences.getInstance().token))
                }

                // 追加字面量 "%1$s"，并设置不显示webView标题栏
                builder.append("%1\$s")
                        .append("&no_top_bar=1")

                val showProgress = true
                val bundle = Bundle()
                bundle.putString("COMMON_URL", builder.toString())
                // These !! throw if the arguments were missing, because the ids then stay null.
                bundle.putLong("GROUP_ID", groupId!!)
                bundle.putLong("TEAM_ID", teamId!!)
                bundle.putLong("PROJECT_ID", projectId!!)
                bundle.putBoolean("SHOW_PROGRESS", showProgress)
                // The bundle is passed through ARouter to the web view route, carrying the URL and
                // the three ids.
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                postcard.with(bundle)
                postcard.navigation()

        }
        // Starts the load only after the adapter exists, so showNodes has a list to fill.
        loadData(groupId!!, teamId!!, projectId!!)

        // Section visibility comes only from the feature list in the arguments; for example, if
        // only overview is enabled, ll_overview shows and the warning row is hidden.
        val hasOverview = TimeSpanHelper.isCustomFeatureEnabled("overview", boardFeatures)
        val hasRecentWarning = TimeSpanHelper.isCustomFeatureEnabled("recent warning", boardFeatures)
        setOverviewVisible(hasOverview)
        setRecentWarningVisible(hasRecentWarning)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.plan_fragment_board, container, false)

            // Runs before initViews, whose loadData call sends the first request, so the service
            // already has the current host and token.
            PlanHttpService.init(UserPreferences.getInstance().enterpriseHost, UserPreferences.getInstance().token)

            initArguments()
            initViews()

        }
        return rootView
    }

    private fun loadData(groupId: Long, teamId: Long, projectId: Long) {
        // Stores the ids again so the fields match the board last requested.
        this.groupId = groupId
        this.projectId = projectId
        this.teamId = teamId
        mPresenter.loadBoard(this, groupId, teamId, projectId, source)
    }

    override fun showNodes(nodeList: MutableList<PlanNode>) {
        adapter?.setList(nodeList)
    }

    override fun showOverview(firstNodeNum: Int, secondNodeNum: Int, totalFinishRate: Float) {
        rootView?.findViewById<TextView>(R.id.tv_first_node)?.text = firstNodeNum.toString()
        rootView?.findViewById<TextView>(R.id.tv_second_node)?.text = secondNodeNum.toString()
        // The rate is printed as is; for example, 85.5f becomes "85.5%".
        rootView?.findViewById<TextView>(R.id.tv_finish_present)?.text = "${totalFinishRate}%"
    }

    override fun showUpdateTime(updateTime: Long) {
        rootView?.findViewById<TextView>(R.id.tv_data_update_at)?.let {
            // An updateTime of 0L clears the text; otherwise the time of day, for example "09:30",
            // is put into the module_widget_update_at format.
            val updateTimeStr = if (updateTime == 0L) {
                ""
            } else {
                val format = resources.getString(R.string.module_widget_update_at)
                format.format(DateUtil.formatMillisWithPattern(updateTime, "HH:mm"))
            }
            it.text = updateTimeStr
        }
    }

}
