/*
 * Shows every module the user can open as a four-column grid, with section titles and classify
 * rows spanning full rows. On first view creation the fragment inflates its layout and creates the
 * presenter. It then wires the adapter, click handling and grid layout, and asks the presenter for
 * modules using its stored common-use app ids. The presenter answers through showCommonUseModules,
 * which builds the section list and replaces the adapter's data. markPageStart must run before
 * loadData, because loadData reads the lateinit presenter.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.module.CommonUseModulePresenter
import cn.nordalix.combine.biz.presenter.module.CommonUseModulePresenterImpl
import cn.nordalix.combine.biz.presenter.module.CommonUseModuleView
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ModuleClassifySection
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.ui.activity.SearchModuleActivity
import cn.nordalix.combine.adapter.ModuleClassifyAdapter
import cn.nordalix.widget.fragment.BaseFragment

class AllModuleFragment : BaseFragment(), CommonUseModuleView {
    /**
     * Assigned only in markPageStart, so calling loadData before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: CommonUseModulePresenter
    /**
     * Cached so that a later onCreateView returns the same view without building the page again.
     */
    private var rootView: View? = null

    /**
     * Starts empty, so the empty view set in initViews shows until showCommonUseModules supplies
     * data.
     */
    private val adapter: ModuleClassifyAdapter = ModuleClassifyAdapter(ArrayList())


    private fun initViews() {
        val moduleList = rootView!!.findViewById<RecyclerView>(R.id.rv_module_list)
        val emptyHeader = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_3, null)
        adapter.setEmptyView(emptyHeader)
        moduleList.adapter = adapter
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only view type 1 opens a module, and clicks on any other type are ignored.
                if (adapter.getItemViewType(position) == 1) {
                    // With no selected organization the click does nothing, because team and
                    // project ids come from it.
                    val bo = OrganizationHelper.getSelectedOrganization()
                    bo?.let {
                        val moduleItem = this@AllModuleFragment.adapter.getItem(position).moduleItem!!
                        CombineModuleUtil.openModule(activity!!, bo.teamId, bo.projectId, moduleItem.appId, "组织架构-所有应用")
                    }
                }
            }
        })
        // A span of 1 fills one of four columns, so four module items share a row. An item whose
        // span lookup returns 4 fills the row alone.
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // title and classify rows take the whole row of 4 columns
                return when (adapter.getItemViewType(position)) {
                    2 -> 4
                    3 -> 4
                    else -> 1
                }
            }
        })
        moduleList.layoutManager = manager
        rootView!!.findViewById<View>(R.id.et_search).setOnClickListener {
            SearchModuleActivity.start(this)
        }
    }

    private fun markPageStart() {
        mPresenter = CommonUseModulePresenterImpl(this)
    }

    fun loadData() {
        mPresenter.loadCommonUseModules(mPresenter.getCommonUseAppIds())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup and the first load run once per fragment instance, even when the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_all_module, container, false)
            markPageStart()
            initViews()
            loadData()
        }
        return rootView
    }

    override fun showCommonUseModules(commonUesModules: MutableList<ModuleItemBO>,
                                      isAllApplication: Boolean,
                                      otherModuleClassify: MutableList<ModuleClassifySection>) {
        val modules: MutableList<ModuleClassifySection> = ArrayList()
        // With no common modules and isAllApplication false, the result is one title followed by
        // the classify sections. For example, two common modules and isAllApplication false give a
        // title, two module items, a second title and then the sections.
        if (commonUesModules.isEmpty() && !isAllApplication) {
            modules.add(ModuleClassifySection.newTitleItem(resources.getString(R.string.combine_all_application)))
            modules.addAll(otherModuleClassify)
        } else {
            if (commonUesModules.isNotEmpty()) {
                modules.add(ModuleClassifySection.newTitleItem(resources.getString(R.string.combine_common_application)))
                modules.addAll(commonUesModules.map { ModuleClassifySection.newModuleItem(it) })
            }
            // When isAllApplication is true, the sections follow without a title of their own.
            if (isAllApplication) {
                modules.addAll(otherModuleClassify)
            } else {
                modules.add(ModuleClassifySection.newTitleItem(resources.getString(R.string.combine_other_application)))
                modules.addAll(otherModuleClassify)
            }
        }
        // Replaces the whole list each time, so repeated callbacks do not pile up rows.
        adapter.setList(modules)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = AllModuleFragment::class.java.simpleName

        fun fragmentTag(): String {
            return TAG
        }
    }
}
