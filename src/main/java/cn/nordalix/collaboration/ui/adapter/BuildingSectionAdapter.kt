/*
 * Binds each building section to a tile and routes taps on it. The tile's background shows the
 * colour of its area's issue status and whether the section is selected. Taps go to issue handling
 * or to selection toggling, depending on viewModel.isEnabled(). Selection state lives in the view
 * model's section list: select() edits that list and convert() reads it back by id.
 * getStatusColor() resolves colours from the view model's area issues and statuses. Outcomes are
 * reported to the optional BuildingActionListener.
 */
package cn.nordalix.collaboration.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.BuildingViewModel
import cn.nordalix.collaboration.entity.bo.BuildingAreaIssue
import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.collaboration.entity.bo.BuildingSection
import cn.nordalix.collaboration.entity.bo.BuildingStatus
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Which sections are selected is held in viewModel.getSections(), not in this adapter, and is matched
 * by id.
 */
class BuildingSectionAdapter(data: MutableList<BuildingSection>, private var currentSection: BuildingSection?,
                             val viewModel: BuildingViewModel, val listener: BuildingActionListener?) :
        BaseQuickAdapter<BuildingSection, BaseViewHolder>(R.layout.collaboration_item_house_area, data) {

    override fun convert(holder: BaseViewHolder, item: BuildingSection) {
        val selectView = holder.getView<ImageView>(R.id.iv_select)
        val houseView = holder.getView<TextView>(R.id.tv_house)
        houseView.text = item.name

        // This is a linear scan by id, so a tile shows as selected even when the list holds a
        // different instance with the same id.
        var isSelected = false
        for (select in viewModel.getSections()) {
            if (select.id == item.id) {
                isSelected = true
                break
            }
        }

        // An empty string means there is no colour. That happens when no area issue matches this
        // section's id, when its issue_status has no matching status, or when that status has no
        // colour.
        val color = getStatusColor(item,
                viewModel.buildingView?.area_issues, viewModel.getStatuses().value)
        // A non-empty colour goes to Color.parseColor, which throws IllegalArgumentException on a
        // string it cannot parse, so status colours must be in an accepted form such as #RRGGBB.
        if (!TextUtils.isEmpty(color)) {
            // The selected drawable is used only while selection is enabled. Otherwise a selected
            // section still gets the status drawable, while the check icon below follows
            // isSelected alone.
            if (viewModel.isEnabled() && isSelected) {
                houseView.setBackgroundResource(R.drawable.collaboration_bg_house_item_selected)
                houseView.background.let {
                    if (it is GradientDrawable) {
                        it.setColor(Color.parseColor(color))
                    }
                }
            } else {
                houseView.setBackgroundResource(R.drawable.collaboration_bg_house_item_status)
                houseView.background.let {
                    if (it is GradientDrawable) {
                        it.setColor(Color.parseColor(color))
                    }
                }
            }
            houseView.setTextColor(context.resources.getColor(R.color.white))
        } else {
            // Without a status colour, a selected tile is tinted white and an unselected one gets
            // the no-status drawable with no tint.
            if (viewModel.isEnabled() && isSelected) {
                houseView.setBackgroundResource(R.drawable.collaboration_bg_house_item_selected)
                houseView.background.let {
                    if (it is GradientDrawable) {
                        it.setColor(context.resources.getColor(R.color.white))
                    }
                }
            } else {
                houseView.setBackgroundResource(R.drawable.collaboration_bg_house_item_none_status)
            }
            houseView.setTextColor(context.resources.getColor(R.color.base_text_black_3))
        }
        selectView.visibility = if (isSelected) View.VISIBLE else View.GONE

        // The click reads the view model when tapped, not when bound, so changes to its state made
        // after binding still take effect.
        houseView.setOnClickListener {
            if (!viewModel.isEnabled()) {

                //可以点击创建问题时
                val buildingViewResponse = viewModel.buildingView
                val buildingAreaIssue: BuildingAreaIssue? = buildingViewResponse?.area_issues?.find { item.id == it.area_id }
                val issueIds = buildingAreaIssue?.issues ?: ArrayList()
                // Collects the area's listed issues, skipping issue_type 10. The count picks the
                // action: none starts a new issue if canCreateIssue allows, or shows a toast
                // otherwise; exactly one opens that issue; two or more go to onSectionDeselected.
                val buildingIssues = ArrayList<BuildingIssue>()
                if (!ListUtils.isEmpty(issueIds)) {
                    buildingViewResponse?.issues?.forEach {
                        if (issueIds.contains(it.issue_id) && it.issue_type != 10) {
                            buildingIssues.add(it)
                        }
                    }
                }

                when {
                    ListUtils.isEmpty(buildingIssues) -> {
                        if (viewModel.canCreateIssue) {
                            listener?.onSectionSelected(item)
                        } else {
                            ToastUtil.showFormattedToast(context, context.resources.getString(R.string.collaboration_can_not_add_issue))
                        }
                    }
                    buildingIssues.size == 1 -> {
                        listener?.onIssueSelected(buildingIssues[0])
                    }
                    else -> {
                        listener?.onSectionDeselected(item)
                    }
                }
            } else if (viewModel.region != 10) {
                // With selection enabled, a tap toggles the section. For region 10 the list is not
                // redrawn here, and onSelectionCleared is called instead.
                select(item)
                notifyDataSetChanged()
            } else {
                select(item)
                listener?.onSelectionCleared()
            }
        }
    }

    /**
     * Toggles the section by id, then keeps currentSection in step with its children. Example:
     * with children A and B and none selected, tapping A adds A; not all children are in, so the
     * parent is removed. Tapping B then adds B; all children are in, so the parent is added once.
     */
    private fun select(section: BuildingSection) {
        val isSelected = viewModel.getSections().find { it.id == section.id } != null
        if (!isSelected) {
            viewModel.getSections().add(section)
        } else {
            viewModel.getSections().remove(section)
        }

        // The parent section is selected exactly when all of its children are selected
        currentSection?.childList?.map { child ->
            viewModel.getSections().any { it.id == child.id }
        }?.all {
            // If currentSection or its childList is null, nothing happens here. An empty childList
            // makes all() true, so the parent is added.
            it
        }?.let { b ->
            if (b) {
                viewModel.getSections().find { it.id == currentSection!!.id }.let {
                    if (it == null) {
                        viewModel.getSections().add(currentSection!!)
                    }
                }
            } else {
                viewModel.getSections().remove(currentSection!!)
            }
        }
    }

    /**
     * Only the first area issue whose area_id matches and the first status with that issue_status
     * are used. Any missing link in that lookup leaves the result empty.
     */
    private fun getStatusColor(section: BuildingSection,
                               areaIssues: List<BuildingAreaIssue>?,
                               statuses: List<BuildingStatus>?): String {
        val issueStatus: Int? = areaIssues?.find { section.id == it.area_id }?.issue_status
        var color = ""
        if (issueStatus != null) {
            statuses?.find { it.status == issueStatus }?.let {
                val statusColor = it.color
                if (statusColor != null) {
                    color = statusColor
                }
            }
        }
        return color
    }
}
