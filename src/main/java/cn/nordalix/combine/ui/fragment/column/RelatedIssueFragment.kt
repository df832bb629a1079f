/*
 * Shows the related-issue sections for the relatedType passed in the arguments, loaded through
 * RelatedIssueViewModel. onViewCreated reads the type first, then sets up the RecyclerView, swipe
 * refresh and LiveData observers, and only then makes the first loadSectionList call, so the first
 * result is observed. The section list feeds the adapter and the empty hint, and the loading flag
 * drives the refresh spinner. Tapping a type 0 section opens an activity through
 * RelatedIssueCache, and tapping a type 1 section builds a web URL and opens a webview route
 * through ARouter.
 */
package cn.nordalix.combine.ui.fragment.column

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.RelatedIssueCache
import cn.nordalix.combine.biz.vm.RelatedIssueViewModel
import cn.nordalix.combine.entity.todo.RelationIssueSection
import cn.nordalix.combine.adapter.RelatedIssueAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.util.display.DensityUtil
import kotlinx.android.synthetic.main.combine_fragment_related_issue.*

class RelatedIssueFragment : BaseFragment() {
    // Created lazily and scoped to this fragment, so it outlives individual views and keeps its
    // LiveData between view recreations.
    private val relatedIssueViewModel: RelatedIssueViewModel by lazy {
        ViewModelProviders.of(this).get(RelatedIssueViewModel::class.java)
    }
    // Kept as a field across view recreations; setList replaces all of its items on each emission.
    private val adapter = RelatedIssueAdapter()

    /**
     * 关联类型，由参数 EXTRA_RELATED_TYPE 传入
     */
    private var relatedType: Int = 20

    private fun initData() {
        // Requires the fragment to have been given arguments, as newInstance does; with no
        // arguments this throws.
        val arguments = arguments!!
        relatedType = arguments.getInt("EXTRA_RELATED_TYPE", 20)
    }

    private fun initView() {
        rv_module_related_issue_list.adapter = adapter
        rv_module_related_issue_list.layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemDecoration(context!!,
            DividerItemDecoration.VERTICAL)
        // Insets the divider 78dp from the left, converted to pixels for the device density.
        decoration.leftPadding = DensityUtil.dp2px(context, 78f)
        rv_module_related_issue_list
            .addItemDecoration(decoration)
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position: Int ->
            val section = adapter.getItem(position)
            // 0：关联问题模块，1：待办流程
            when (section.itemType) {
                0 -> {
                    // A type 0 section without a module object is ignored.
                    val relatedIssueModuleVO = section.relatedIssueModuleVO ?: return@OnItemClickListener
                    RelatedIssueCache.openRelatedIssueActivity(activity!!, relatedIssueModuleVO.module,
                        relatedType)
                }
                1 -> {
                    val appFlow = section.appFlow ?: return@OnItemClickListener
                    // Joins the service host with a path that has five positional parameters: the
                    // fixed page level "group", the team id, the flow id, the user token, and a
                    // flow-type key derived from relatedType.
                    val url = ServerConfigHelper.getServiceHost() + String.format(
                        "/public/app3/bpm/app/upcoming.html?page_level=%1\$s&group_id=%2\$s&app_id=%3\$s&token=%4\$s&type=%5\$s#/",
                        "group",
                        relatedIssueViewModel.teamId,
                        appFlow.id,
                        UserPreferences.getInstance().token,
                        relatedIssueViewModel.getFlowTypeKey(relatedType))

                    val bundle = Bundle()
                    bundle.putString("COMMON_URL", url)
                    bundle.putBoolean("SHOW_PROGRESS", true)
                    // Opens the webview route, passing the URL and a flag to show progress.
                    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                    postcard.with(bundle)
                    postcard.navigation()
                }
            }
        })
        swipe_refresh_layout.setOnRefreshListener {
            // A pull to refresh reloads the same relatedType.
            relatedIssueViewModel.loadSectionList(context!!, relatedType)
        }

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // An empty list shows the hint but is still passed to setList, which clears the old rows.
        relatedIssueViewModel.sectionListLiveData.observe(viewLifecycleOwner,
            Observer<List<RelationIssueSection>> { t ->
                if (t.isEmpty()) {
                    view_empty_list_hint.visibility = View.VISIBLE
                }
                else {
                    view_empty_list_hint.visibility = View.GONE
                }
                adapter.setList(t)
            })
        relatedIssueViewModel.loadingLiveData.observe(viewLifecycleOwner, Observer<Boolean> { isLoading ->
            swipe_refresh_layout.isRefreshing = isLoading
        })

        // The first load is made after the observers are registered so that its result is not
        // missed.
        relatedIssueViewModel.loadSectionList(context!!, relatedType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.combine_fragment_related_issue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores relatedType under the key that initData reads.
         */
        fun newInstance(relatedType: Int): RelatedIssueFragment {
            val args = Bundle()
            args.putInt("EXTRA_RELATED_TYPE", relatedType)
            val fragment = RelatedIssueFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
