/*
 * Lists audit setting items and lets the user choose an auditor for each one. newInstance packs
 * the ids and the item list into arguments, and onViewCreated reads them back and builds the
 * adapter from that list. Tapping a row opens person selection through SelectRouter and remembers
 * the row's name. When a result arrives with request code 103, the returned user becomes the
 * auditor of the first row with that name, and the host activity's toolbar and the list are
 * refreshed. The host reads the edited rows through getAuditSettingList and asks getPageName
 * whether every row has an auditor.
 */
package cn.nordalix.collaboration.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.binding.MultiAuditorBinding
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.ui.activity.SelectMultiAuditorActivity
import cn.nordalix.collaboration.ui.adapter.AuditorAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BaseConstant

class SelectMultiAuditorFragment : BaseFragment() {

    private var binding: MultiAuditorBinding? = null
    private var adapter: AuditorAdapter? = null
    private var issueGrpId: Long? = BaseConstant.INVALID_ID
    private var jobClsId: Long? = BaseConstant.INVALID_ID
    private var projectId: Long? = BaseConstant.INVALID_ID
    private var auditSettingList = ArrayList<AuditSettingItem>()
    /**
     * Name of the row tapped last; onActivityResult uses it to find the row that receives the
     * chosen user, so when rows share a name the first of them wins.
     */
    private var currentItemName: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MultiAuditorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupAdapter()
    }

    private fun loadArguments() {
        // When arguments exist but lack a key, Bundle.getLong returns 0 rather than INVALID_ID, so
        // the fallback applies only when there are no arguments at all.
        issueGrpId = arguments?.getLong(EXTRA_ISSUE_GRP_ID) ?: BaseConstant.INVALID_ID
        jobClsId = arguments?.getLong(EXTRA_JOB_CLS_ID) ?: BaseConstant.INVALID_ID
        projectId = arguments?.getLong(EXTRA_PROJECT_ID) ?: BaseConstant.INVALID_ID
        auditSettingList = arguments?.getParcelableArrayList<AuditSettingItem>(EXTRA_AUDIT_SETTING_LIST)
                ?: ArrayList()
    }

    private fun setupAdapter() {
        adapter = AuditorAdapter(auditSettingList).apply {
            // Row clicks read the item back from the adapter's data by position, not from
            // auditSettingList.
            setOnItemClickListener { _, _, position ->
                val info = this@SelectMultiAuditorFragment.adapter?.data?.get(position)
                // Passes the row's current auditor id as a string, or an empty string when the row
                // has none, together with the row's role ids. issueGrpId is asserted non-null,
                // which holds because loadArguments always assigns a non-null value.
                SelectRouter.startSelectPersonByRole(activity!!,
                        issueGrpId!!,
                        false,
                        this@SelectMultiAuditorFragment.resources.getString(R.string.collaboration_select_auditor_title),
                        info?.auditor?.id?.toString() ?: "",
                        jobClsId,
                        projectId,
                        info?.role_ids)
                // The name is recorded after the launch, and the result arrives later through
                // onActivityResult.
                currentItemName = info?.name ?: ""
            }
        }
        binding?.rvAuditor?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            103 -> {
                // Results without a USER extra are ignored, and other request codes are left
                // untouched.
                data?.getParcelableExtra<User>("USER")?.also { user ->
                    val item = adapter?.let { auditorAdapter ->
                        auditorAdapter.data.firstOrNull {
                            it.name == currentItemName
                        }
                    }
                    // Builds a new UserInfo from the returned id, real_name and mobile. If no row
                    // matches currentItemName, nothing is assigned, but the toolbar and the list
                    // are still refreshed.
                    item?.auditor = UserInfo().apply {
                        id = user.id
                        name = user.real_name
                        mobile = user.mobile
                    }
                    (activity as? SelectMultiAuditorActivity)?.initToolbar()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun getAuditSettingList(): ArrayList<AuditSettingItem> {
        val data = adapter?.data
        // Returns a new list on each call: empty when the adapter is missing or has no rows,
        // otherwise a copy of its rows that shares the same item objects.
        return if (ListUtils.isEmpty(data)) ArrayList() else ArrayList(data!!)
    }

    /**
     * Returns false when there are no rows; otherwise it returns true only if every row has an
     * auditor, so three rows with one auditor missing give false.
     */
    fun getPageName(): Boolean {
        val data = adapter?.data

        return if (ListUtils.isEmpty(data)) {
            false
        } else {
            data?.all {
                it.auditor != null
            } ?: true
        }
    }

    companion object {

        val TAG: String = SelectMultiAuditorFragment::class.java.simpleName
        private const val EXTRA_ISSUE_GRP_ID = "issue_grp_id"
        private const val EXTRA_JOB_CLS_ID = "job_cls_id"
        private const val EXTRA_PROJECT_ID = "PROJECT_ID"
        private const val EXTRA_AUDIT_SETTING_LIST = "audit_setting_list"

        fun newInstance(issueGrpId: Long,
                        jobClsId: Long,
                        projectId: Long,
                        auditSettingList: ArrayList<AuditSettingItem>): SelectMultiAuditorFragment {
            val fragment = SelectMultiAuditorFragment()
            // These keys must match the ones loadArguments reads.
            val args = Bundle().apply {
                putLong(EXTRA_ISSUE_GRP_ID, issueGrpId)
                putLong(EXTRA_JOB_CLS_ID, jobClsId)
                putLong(EXTRA_PROJECT_ID, projectId)
                putParcelableArrayList(EXTRA_AUDIT_SETTING_LIST, auditSettingList)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
