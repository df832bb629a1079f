/*
 * Shows a fixed list of issues in a rounded bottom sheet and opens the detail screen for the row
 * that is tapped. onCreateDialog supplies the BottomSheetDialog, and onViewCreated then calls
 * initViews, which fills an IssueTileAdapter with the constructor list. Tapping a row or the close
 * icon dismisses the dialog. onDismiss then notifies the optional listener registered through
 * setDismissListener, so callers can react however the sheet is closed.
 */
package cn.nordalix.building.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.building.R
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.ui.adapter.IssueTileAdapter
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The issue list comes only from the constructor, not from the fragment arguments: a sheet the
 * system re-creates (after a rotation, or in a restored process) has none and closes itself.
 */
class IssueBottomSheetDialogFragment(private val issues: List<BuildingIssue> = emptyList()) : AppCompatDialogFragment() {
    /**
     * Held only on this instance, so a re-created sheet starts with no listener.
     */
    private var dismissListener: OnDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.building_fragment_issue_bottom_sheet_dialog, container)
        return view
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: OnDismissListener?) {
        this@IssueBottomSheetDialogFragment.dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal, for row taps, the close icon and
        // the sheet's own cancel alike.
        dismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val context = context
        val adapter = IssueTileAdapter(context, ArrayList<BuildingIssue>())
        val rvList = requireView().findViewById<RecyclerView>(R.id.rv_list)
        rvList.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType)
                .build())
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(activity)
        // A tap always dismisses the sheet, whether or not the row holds an issue; the nullable
        // cast lets a null row skip the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            val i = adapter.data[position] as BuildingIssue?
            if (i != null) {
                IssueDetailActivity.start(activity!!, null, i.uuid)
            }
            dialog?.dismiss()
        }
        // The adapter starts with an empty list and receives the issues only after it is attached
        // to the RecyclerView.
        adapter.setList(issues)
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { dialog?.dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            // dismiss runs before the dialog exists, but a Dialog must still be returned, so the
            // sheet is built and then closed.
            dismiss()
        }
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialogCorner)
    }

    companion object {
        val logTag: String = IssueBottomSheetDialogFragment::class.java.simpleName
    }
}
