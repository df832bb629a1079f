/*
 * Shows every check record of one inspection object. newInstance packs four ids into the
 * arguments. onCreateView inflates the layout once, then reads those ids and creates the presenter
 * in markPageStart, then wires the list and starts the first load in initViews. The presenter
 * calls back showLoading, hideLoading and showAllRecordList. A tapped record's task id is handed
 * to the host AllRecordListActivity.
 */
package cn.nordalix.building.ui.fragment.safety

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.AllTaskRecordBO
import cn.nordalix.building.presenter.AllRecordListPresenter
import cn.nordalix.building.presenter.AllRecordListPresenterImpl
import cn.nordalix.building.presenter.AllRecordListView
import cn.nordalix.building.ui.activity.safety.AllRecordListActivity
import cn.nordalix.building.ui.adapter2.SafetyAllRecordAdapter
import cn.nordalix.widget.fragment.BaseFragment
import kotlinx.android.synthetic.main.building_fragment_safety_all_record_list.view.*

/**
 * 安全检查对象的全部检查记录列表
 */
class SafetyAllRecordListFragment : BaseFragment(), AllRecordListView {

    // Created in markPageStart from the fragment's context and this view; being lateinit, any use
    // before the first onCreateView pass throws.
    lateinit var mPresenter: AllRecordListPresenter
    private var rootView: View? = null
    private var adapter: SafetyAllRecordAdapter? = null
    // The four ids start as the invalid sentinel, are overwritten from the arguments in
    // markPageStart, and are passed unchanged to every load call.
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var inspectionObjectId: Long = BizConstant.LONG_INVALID_NUMBER

    companion object {
        // 取自伴生对象自身的类名
        private val TAG = javaClass.simpleName!!
        fun getTag(): String {
            return TAG
        }

        /**
         * The string keys here must match those read in markPageStart; Bundle.getLong returns 0
         * for a key that is absent.
         */
        fun newInstance(groupId: Long, teamId: Long, projectId: Long,
                        inspectionObjectId: Long): SafetyAllRecordListFragment {
            val fragment = SafetyAllRecordListFragment()
            val args = Bundle()
            args.putLong("GROUP_ID", groupId)
            args.putLong("TEAM_ID", teamId)
            args.putLong("PROJECT_ID", projectId)
            args.putLong("INSPECTION_OBJECT_ID", inspectionObjectId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is inflated only once and cached in rootView, so a recreated view reuses the
        // same adapter and listeners and does not start a second initial load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_safety_all_record_list, container, false)
            // Must run before initViews, which uses mPresenter and the ids this sets.
            markPageStart()
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        // Starts empty; showAllRecordList replaces its contents.
        adapter = SafetyAllRecordAdapter(java.util.ArrayList())
        rootView?.rv_record_list?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val checkRecord = adapter?.getItem(position)
            // Falls back to the invalid sentinel when no record is found; the click is ignored
            // unless the host is AllRecordListActivity.
            val taskId = if (checkRecord != null) checkRecord.task_id else BizConstant.LONG_INVALID_NUMBER
            (activity as? AllRecordListActivity)?.showCheckRecordList(taskId)
        }
        // Pull-to-refresh repeats the same load with the same ids; the presenter stops the spinner
        // through hideLoading.
        rootView?.swipeRefreshLayout?.setOnRefreshListener { mPresenter.loadAllRecordList(groupId, teamId, projectId, inspectionObjectId) }
        mPresenter.loadAllRecordList(groupId, teamId, projectId, inspectionObjectId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun markPageStart() {
        mPresenter = AllRecordListPresenterImpl(context!!, this)
        groupId = arguments?.getLong("GROUP_ID") ?: BizConstant.LONG_INVALID_NUMBER
        teamId = arguments?.getLong("TEAM_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        inspectionObjectId = arguments?.getLong("INSPECTION_OBJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
    }

    // Null-safe, so these calls do nothing if the layout is not inflated.
    override fun hideLoading() {
        rootView?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun showLoading() {
        rootView?.swipeRefreshLayout?.isRefreshing = true
    }

    // Sends the object name and field data to the host activity, then replaces the adapter's
    // records with the new list.
    override fun showAllRecordList(checkRecordList: List<AllTaskRecordBO>,
                                   inspectionObjectName: String, fieldDataList: List<SafetyFieldData>) {
        (activity as? AllRecordListActivity)?.showInspectionObject(inspectionObjectName, fieldDataList)
        adapter?.setList(checkRecordList)
    }

}
