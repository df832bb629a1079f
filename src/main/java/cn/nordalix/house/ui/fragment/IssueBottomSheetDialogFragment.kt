/*
 * Shows a set of house issues in a bottom sheet dialog and opens the issue viewer for the one
 * tapped. newInstance keeps only the issue uuids in the fragment arguments, and the issues are
 * fetched again through the ARouter-provided IssueUpdateService the first time initList reads
 * them. Tapping an issue starts the viewer and dismisses the sheet. On dismissal, the hosting
 * context is notified if it implements OnDismissListener.
 */
package cn.nordalix.house.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.issue.IssueUpdateService
import cn.nordalix.house.domain.issue.IssueSection
import cn.nordalix.house.ui.activity.issue.IssueViewActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter2
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialog

class IssueBottomSheetDialogFragment : AppCompatDialogFragment() {

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        private val TAG = IssueBottomSheetDialogFragment::class.java.simpleName
        private const val KEY_BUNDLE_ISSUE_UUID_LIST = "string_array_list"

        fun getTag(): String {
            return TAG
        }

        fun newInstance(issues: List<HouseIssue>): IssueBottomSheetDialogFragment {
            // Only the uuids go into the arguments; the full HouseIssue objects are looked up
            // again by uuid in issues.
            val issueUuidList = issues.map { it.uuid }
            val bundle = Bundle()
            bundle.putStringArrayList(
                KEY_BUNDLE_ISSUE_UUID_LIST,
                ArrayList(issueUuidList)
            )
            val fragment = IssueBottomSheetDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments once, on first access.
     */
    private val issueUuidList: ArrayList<String>?
            by lazy { arguments?.getStringArrayList(KEY_BUNDLE_ISSUE_UUID_LIST) }
    /**
     * Missing arguments or a missing uuid list yield an empty list, so the sheet shows no rows.
     */
    private val issues: List<HouseIssue> by lazy {
        issueUuidList?.run {
            ARouter.getInstance().navigation(IssueUpdateService::class.java).getIssuesByUuids(this)
        } ?: kotlin.run { emptyList() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.house_fragment_issue_bottom_sheet_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    /**
     * The listener is notified after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getDismissListener()?.onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached, because activity is asserted non-null.
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialogCorner)
    }

    private fun getDismissListener(): OnDismissListener? {
        // Only a host context that implements OnDismissListener is told about dismissal; any other
        // host gets no callback.
        if (context is OnDismissListener) {
            return context as OnDismissListener
        }
        return null
    }

    private fun initList() {
        val sectionList = ArrayList<IssueSection>()
        // The adapter starts with an empty list and is filled from issues at the end of initList.
        val adapter = IssueSectionAdapter2(sectionList)
        requireView().findViewById<RecyclerView>(R.id.rv_list).run {
            addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.defaultSpan).build())
            this.adapter = adapter
            layoutManager = LinearLayoutManager(activity)
        }
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val section = clickedAdapter.getItem(position) as IssueSection
            section.issue?.let {
                IssueViewActivity.start(activity!!, it.uuid, 106)
            }
            dialog?.dismiss()
        }
        // This is the first access to issues, so the uuid lookup through the service happens here.
        adapter.addIssueSections(issues)
    }
}
