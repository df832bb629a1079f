/*
 * Edits the user's list of frequently used modules, shown as a draggable grid of chosen modules
 * with delete buttons above a grid of other modules with add buttons. Add and delete clicks only
 * change mCommonAppIdList and pass the whole list to the presenter. The view callback
 * showCommonUseModules then diffs both adapters to the lists it receives. selectedAppIds keeps the
 * ids present when the view was first built, so changes can be detected against the adapter's
 * current order and saved from it.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.module.CommonUseModulePresenter
import cn.nordalix.combine.biz.presenter.module.CommonUseModulePresenterImpl
import cn.nordalix.combine.biz.presenter.module.CommonUseModuleView
import cn.nordalix.combine.entity.ModuleClassifySection
import cn.nordalix.combine.entity.ModuleClassifySectionDiffCallback
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleItemBODiffCallback
import cn.nordalix.combine.adapter.ModuleClassifyAdapter
import cn.nordalix.combine.adapter.ModuleDeleteAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/**
 * 常用模块排序 (编辑模块状态)
 **/
class EditModuleOrderFragment : BaseFragment(), CommonUseModuleView {

    lateinit var mPresenter: CommonUseModulePresenter
    /**
     * Working copy of the chosen ids that the add and delete clicks edit. It is assigned in
     * onCreateView, so it is separate from the selectedAppIds baseline.
     */
    private lateinit var mCommonAppIdList: MutableList<Long>

    private var rootView: View? = null
    private lateinit var mCommonUseAdapter: ModuleDeleteAdapter
    private val otherModuleAdapter = ModuleClassifyAdapter(ArrayList(0))

    /**
     * Baseline filled once from the presenter's stored ids; isCommonUseModuleChanged compares
     * against it.
     */
    private val selectedAppIds: MutableList<Long> = ArrayList()

    companion object {
        private val TAG: String = EditModuleOrderFragment::class.java.simpleName
        fun getTag() = TAG
    }

    private fun initPresenter() {
        mPresenter = CommonUseModulePresenterImpl(this)
    }

    private fun setupOtherModuleList() {
        val recyclerView: RecyclerView = rootView!!.findViewById(R.id.rv_other_module_list)
        recyclerView.adapter = otherModuleAdapter
        otherModuleAdapter.setAddMode(true)
        otherModuleAdapter.addChildClickViewIds(R.id.iv_module_classify_add)
        otherModuleAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            if (mCommonAppIdList.size >= 11) {
                ToastUtil.showFormattedToast(context, getString(R.string.combine_max_common_use_module_count_hint))
                return@OnItemChildClickListener
            }

            val item = otherModuleAdapter.getItem(position).moduleItem!!
            mCommonAppIdList.add(item.appId)
            mPresenter.loadCommonUseModules(mCommonAppIdList)
        })

        // Four columns: a full-row type takes all 4 spans, and each ordinary module cell takes one
        // quarter of the width.
        val gridLayoutManager = GridLayoutManager(context, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // item types 2 and 3 take the whole row
                return when (otherModuleAdapter.getItemViewType(position)) {
                    2, 3 -> 4
                    else -> 1
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager
    }

    private fun setupCommonUseList() {
        rootView!!.findViewById<TextView>(R.id.tv_module_classify_title).setText(R.string.combine_common_application)

        val recyclerView: RecyclerView = rootView!!.findViewById(R.id.rv_common_use_module_list)
        mCommonUseAdapter = ModuleDeleteAdapter(ArrayList(0))
        recyclerView.adapter = mCommonUseAdapter
        mCommonUseAdapter.addChildClickViewIds(R.id.iv_module_classify_delete)
        mCommonUseAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            val item = mCommonUseAdapter.getItem(position)
            // Removes by value, meaning the first id equal to item.appId, not by position.
            mCommonAppIdList.remove(item.appId)
            mPresenter.loadCommonUseModules(mCommonAppIdList)
        })

        recyclerView.layoutManager = GridLayoutManager(context, 4)

        // Dragging reorders only the adapter's data, not mCommonAppIdList; saving and change
        // detection both read the adapter's data.
        mCommonUseAdapter.draggableModule.isDragEnabled = true
        mCommonUseAdapter.draggableModule.isSwipeEnabled = true

        setupOtherModuleList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept, so setup and the baseline load run once per fragment
        // instance, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_edit_module_order, container, false)
            initPresenter()
            // This must run before the load below, because showCommonUseModules reads
            // mCommonUseAdapter, which is created here.
            setupCommonUseList()

            val previousAppIds = mPresenter.getCommonUseAppIds()
            selectedAppIds.addAll(previousAppIds)
            mCommonAppIdList = selectedAppIds.toMutableList()
            mPresenter.loadCommonUseModules(mCommonAppIdList)
        }
        return rootView
    }

    fun isCommonUseModuleChanged(): Boolean {
        // Both id lists are turned into JSON strings, so order counts: [1,2] against [2,1] reports
        // a change, even though the same ids are present.
        val old = JsonUtils.toJson(selectedAppIds)
        val current = JsonUtils.toJson(mCommonUseAdapter.data.map { it.appId })
        return old != current
    }

    fun saveModuleOrder() {
        // Passes the adapter's items in their current, possibly dragged, order.
        mPresenter.saveCommonUseModules(mCommonUseAdapter.data)
    }

    override fun showCommonUseModules(commonUesModules: MutableList<ModuleItemBO>, showOtherTitle: Boolean, otherModuleClassify: MutableList<ModuleClassifySection>) {
        val commonUseUpdateList = mCommonUseAdapter.data
        // Diffs the adapter's current items against the new list, so only changed cells are
        // updated.
        val commonUseDiffResult = DiffUtil.calculateDiff(ModuleItemBODiffCallback(commonUseUpdateList, commonUesModules))
        mCommonUseAdapter.setDiffNewData(commonUseDiffResult, commonUesModules)

        rootView?.findViewById<TextView>(R.id.tv_common_use_module_list_empty_hint)?.visibility =
            if (commonUesModules.isEmpty()) View.VISIBLE else View.GONE

        // The "other" title is inserted at index 0 of the caller's list itself before diffing, so
        // that list is changed too.
        if (!showOtherTitle) {
            val otherModuleTitle = resources.getString(R.string.combine_other_application)
            otherModuleClassify.add(0, ModuleClassifySection.newTitleItem(otherModuleTitle))
        }
        val otherModuleUpdateList = otherModuleAdapter.data
        val otherModuleDiffResult = DiffUtil.calculateDiff(ModuleClassifySectionDiffCallback(otherModuleUpdateList, otherModuleClassify))
        otherModuleAdapter.setDiffNewData(otherModuleDiffResult, otherModuleClassify)
    }
}
