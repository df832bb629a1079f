/*
 * Renders one row per BuildingSection: a status icon coloured from the area's issue status, a
 * nested four-column grid of its child sections, a selection checkbox and issue buttons. Almost
 * all state lives in the shared BuildingViewModel. isEnabled() switches between selection mode and
 * issue mode, getSections() is the mutable selection list that checkbox taps edit in place, and
 * buildingView supplies area issues and issues. User actions leave through the FloorAreaListener
 * given to setListener. Any selection change redraws the whole list with notifyDataSetChanged.
 */
package cn.nordalix.collaboration.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.BuildingViewModel
import cn.nordalix.collaboration.entity.bo.BuildingAreaIssue
import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.collaboration.entity.bo.BuildingSection
import cn.nordalix.collaboration.entity.bo.BuildingStatus
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.recyclerview.AddListenerOnceRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FloorAreaAdapter(data: MutableList<BuildingSection>, private val viewModel: BuildingViewModel) : BaseQuickAdapter<BuildingSection, BaseViewHolder>(R.layout.collaboration_item_floor_area, data) {

    /**
     * Receives row actions; when it is null, every tap in this adapter and in the nested grids it
     * creates does nothing.
     */
    private var listener: FloorAreaListener? = null

    fun getListener(): FloorAreaListener? = listener

    fun setListener(listener: FloorAreaListener?) {
        this.listener = listener
    }

    /**
     * Binds one area row. Selection mode (viewModel.isEnabled()) shows the checkbox and hides the
     * status icon and both issue buttons.
     */
    override fun convert(helper: BaseViewHolder, item: BuildingSection) {
        helper.setText(R.id.tv_name, item.name)
        // Empty string when the area has no issue entry, the entry has no status, or no status in
        // getStatuses() matches; see getAreaStatusColor.
        val statusColor = getAreaStatusColor(item, viewModel.buildingView?.area_issues, viewModel.getStatuses().value)

        helper.getView<ImageView>(R.id.iv_floor_status)?.let { iv ->
            if (!statusColor.isNullOrEmpty()) {
                // The shape background is set again before tinting because the else branch
                // replaces it with a plain colour; on a recycled view the cast below would then
                // yield null and the tint would be skipped.
                iv.setBackgroundResource(R.drawable.collaboration_floor_item_status)
                val drawable = iv.background as? GradientDrawable
                // parseColor throws on a string it cannot parse, so configured status colours must
                // be in a form it accepts, such as #RRGGBB.
                drawable?.setColor(Color.parseColor(statusColor))
            } else {
                iv.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
            }
            iv.visibility = if (viewModel.isEnabled()) View.GONE else View.VISIBLE
        }

        helper.getView<AddListenerOnceRecyclerView>(R.id.rv_house)?.let { rv ->
            if (!ListUtils.isEmpty(item.childList)) {
                // A new child adapter is built on every bind, over a copy of childList. The
                // callbacks carry child actions out to this adapter's listener, and
                // onSelectionCleared redraws this whole list so parent checkboxes, which depend on
                // their children, are recomputed.
                val adapter = BuildingSectionAdapter(item.childList!!.toMutableList(),
                        item, viewModel, object : BuildingActionListener {
                    override fun onSelectionCleared() {
                        notifyDataSetChanged()
                    }

                    // A child's onSectionDeselected is routed to onViewIssues, and
                    // onSectionSelected is routed to onAddIssue.
                    override fun onSectionDeselected(section: BuildingSection) {
                        listener?.onViewIssues(section)
                    }

                    override fun onSectionSelected(section: BuildingSection) {
                        listener?.onAddIssue(section)
                    }

                    override fun onIssueSelected(issue: BuildingIssue) {
                        listener?.onIssueClick(issue)
                    }
                })
                rv.adapter = adapter
                // 每行 4 列
                rv.layoutManager = GridLayoutManager(context, 4)
                rv.visibility = View.VISIBLE
            } else {
                rv.visibility = View.GONE
            }
        }

        helper.getView<AppCompatCheckBox>(R.id.cb_select)?.let { cb ->
            cb.visibility = if (viewModel.isEnabled()) View.VISIBLE else View.GONE
            cb.setOnCheckedChangeListener(null)
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed.not()) {
                    return@setOnCheckedChangeListener
                }
                updateSelection(isChecked, item)
                // Redrawing all rows, not just this one, re-runs isSectionSelected and rebuilds
                // the child grids against the changed list.
                notifyDataSetChanged()
            }
            cb.isChecked = isSectionSelected(item)
        }
        val addIssueBtn = helper.getView<Button>(R.id.btn_add_issue)
        val issueListBtn = helper.getView<ImageView>(R.id.iv_issue_list)
        // Ids of the issues linked to this area; an area with no entry gets an empty list. Issues
        // with issue_type 10 are then left out, so an area whose only issues have that type counts
        // as having none.
        val issueIds = viewModel.buildingView?.area_issues?.find { it.area_id == item.id }?.issues
                ?: ArrayList<Long>()
        val issues = if (ListUtils.isEmpty(issueIds)) ArrayList<BuildingIssue>() else
            viewModel.buildingView?.issues?.filter { issueIds.contains(it.issue_id) && it.issue_type != 10 }
                    ?: ArrayList()
        issueListBtn.visibility = if (viewModel.isEnabled() || ListUtils.isEmpty(issues)) View.GONE else View.VISIBLE
        // Add is offered only outside selection mode, with canCreateIssue set, region not 10, and
        // no shown issue. Because the list button needs at least one issue, at most one of the two
        // buttons is visible for any area.
        addIssueBtn.visibility = if (!viewModel.isEnabled() && viewModel.canCreateIssue && viewModel.buildingView?.region != 10 && ListUtils.isEmpty(issues)) View.VISIBLE else View.GONE

        addIssueBtn.setOnClickListener {
            listener?.onAddIssue(item)
        }
        // issues is captured when the row binds, so a later change to buildingView reaches this
        // click only after a rebind. One issue opens directly through onIssueClick; two or more
        // open the area's list through onViewIssues.
        issueListBtn.setOnClickListener {
            if (!ListUtils.isEmpty(issues)) {
                if (issues.size == 1) {
                    listener?.onIssueClick(issues[0])
                } else {
                    listener?.onViewIssues(item)
                }
            }
        }
    }

    /**
     * 判断当前区域是否被选中
     */
    private fun isSectionSelected(section: BuildingSection): Boolean {
        val list = viewModel.getSections()
        // A section with children counts as checked only when every child is in
        // viewModel.getSections(). Its own entry is not consulted.
        return if (!ListUtils.isEmpty(section.childList)) {
            section.childList?.all { item -> list.any { it.id == item.id } }
                    ?: false
        } else {
            // A section without children is checked when its own id is in the list.
            list.any { it.id == section.id }
        }
    }

    /**
     * Selecting adds the section and each child whose id is not already present. If the section's
     * own id is already there, nothing is added, children included. Example: checking A with
     * children B and C on an empty list gives [A, B, C]. Deselecting removes the section and each
     * child with list.remove, which matches by equals rather than by id.
     */
    private fun updateSelection(isSelected: Boolean, section: BuildingSection) {
        val list = viewModel.getSections()
        if (isSelected) {
            if (list.none { it.id == section.id }) {
                list.add(section)
                section.childList?.forEach {
                    if (list.none { item -> item.id == it.id }) {
                        list.add(it)
                    }
                }
            }
        } else {
            list.remove(section)
            section.childList?.forEach {
                list.remove(it)
            }
        }
    }

    /**
     * 获取区域问题状态颜色
     */
    private fun getAreaStatusColor(section: BuildingSection, issues: List<BuildingAreaIssue>?, statuses: List<BuildingStatus>?): String {
        // The first area issue entry with a matching area_id decides. Its issue_status is then
        // looked up among statuses by status value. Example: issue_status 2 with a status 2 entry
        // coloured #FF0000 returns that colour; no match returns an empty string.
        val status = issues?.find { it.area_id == section.id }?.issue_status

        return if (null != status && statuses != null) {
            statuses.find { it.status == status }?.color ?: ""
        } else ""
    }

    /**
     * Implemented by the host; calls come from this adapter's buttons and from the nested child
     * adapters.
     */
    interface FloorAreaListener {
        fun onViewIssues(section: BuildingSection)
        fun onAddIssue(section: BuildingSection)
        fun onIssueClick(issue: BuildingIssue)
    }
}
