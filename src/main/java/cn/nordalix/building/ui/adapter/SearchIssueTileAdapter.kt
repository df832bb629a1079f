/*
 * Binds a BuildingIssue to a search result tile. The tile shows the check item full name with its
 * last segment highlighted, the formatted issue name, status, the first photo, content, overdue
 * days and a not-synced marker. Photos are resolved from the issue's media md5 keys through a
 * FileResourceService looked up with ARouter on each bind, and only the first is loaded. Each
 * optional view has its visibility set in both branches, so reused tiles carry no stale state.
 */
package cn.nordalix.building.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.building.R
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.widget.IssueStateView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.PhotoLoader
import cn.nordalix.widget.TextHighlighter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter

class SearchIssueTileAdapter(data: MutableList<BuildingIssue>) : BaseQuickAdapter<BuildingIssue, BaseViewHolder>(R.layout.building_item_tile_issue, data) {

    override fun convert(baseViewHolder: BaseViewHolder, issue: BuildingIssue) {
        val tvOverTime = baseViewHolder.getView<TextView>(R.id.tv_over_time)
        val tvIssueId = baseViewHolder.getView<TextView>(R.id.tv_issue_id)
        val tvIssueStatus = baseViewHolder.getView<IssueStateView>(R.id.tv_issue_state)
        val tvCheckItemPath = baseViewHolder.getView<TextView>(R.id.tv_issue_check_item)
        val tvContent = baseViewHolder.getView<TextView>(R.id.tv_issue_content)
        val ivPic = baseViewHolder.getView<ImageView>(R.id.iv_pic)
        val tvNoSync = baseViewHolder.getView<TextView>(R.id.tv_no_sync)

        val checkItemFullName = CheckItemManager.getInstance().getCheckItemFullName(issue.check_item_key)
        TextHighlighter.highlightLastSegment(tvCheckItemPath, checkItemFullName)
        // setVisible hides the view as INVISIBLE, unlike the GONE used below, so the check item
        // row keeps its space when the name is empty.
        baseViewHolder.setVisible(R.id.tv_issue_check_item, !TextUtils.isEmpty(checkItemFullName))

        val formatString = context.resources.getString(R.string.show_issue_id)
        tvIssueId.text = String.format(formatString, issue.name)

        val issueStatus = issue.status
        tvIssueStatus.setIssueState(issueStatus)

        val mediaKeyList = issue.compatMediaMd5List
        // Only photoInfoList[0] is loaded; any further photos are resolved but not shown.
        val photoInfoList = ARouter.getInstance().navigation(FileResourceService::class.java).getPhotoInfosByMd5s(mediaKeyList)
        if (!ListUtils.isEmpty(photoInfoList)) {
            PhotoLoader.load(context, photoInfoList[0], ivPic, null, "")
            ivPic.visibility = View.VISIBLE
        } else {
            ivPic.visibility = View.GONE
        }
        if (TextUtils.isEmpty(issue.content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = issue.content
        }

        // Only a positive count is shown. For example, 3 shows the exceed text followed by day2
        // formatted with "3", while 0 or less hides the view.
        val overdueDays = IssueHelper.getInstance().getOverdueDays(issue)
        if (overdueDays > 0) {
            tvOverTime.text = context.getString(R.string.exceed) + context.getString(R.string.day2, overdueDays.toString())
            tvOverTime.visibility = View.VISIBLE
        } else {
            tvOverTime.visibility = View.GONE
        }

        // An upload_flag of 0 hides the not-synced marker, and any other value shows it.
        if (issue.upload_flag == 0) {
            tvNoSync.visibility = View.GONE
        } else {
            tvNoSync.visibility = View.VISIBLE
        }
    }
}
