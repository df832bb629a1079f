/*
 * Renders NoticeIssueListItem rows with team and project names, a state badge, the update time, an
 * id-plus-area name, a category line and up to two media thumbnails. spanCount both caps how many
 * media entries getPhotoInfoList converts and sets the grid's column count, so the photos fit on
 * one row. The two private builders join path-name lists with hyphens. The photo grid is hidden
 * when the item has no media URLs.
 */
package cn.nordalix.house.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.house.R
import cn.nordalix.house.domain.notice.NoticeIssueListItem
import cn.nordalix.house.widget.IssueStateView
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeIssueAdapter(data: MutableList<NoticeIssueListItem>) : BaseQuickAdapter<NoticeIssueListItem, BaseViewHolder>(R.layout.house_item_notice_issue, data) {

    private val spanCount = 2

    private fun buildIssueName(item: NoticeIssueListItem): String {
        // E.g. id 12 with area path A, B gives 12-A-B.
        return item.id.toString() + "-" + ListUtils.join("-", item.area_path_name)
    }

    private fun getPhotoInfoList(item: NoticeIssueListItem): List<PhotoInfo> {
        val photoInfoList = arrayListOf<PhotoInfo>()
        if (ListUtils.isEmpty(item.media_url_list)) {
            return photoInfoList
        }
        for (mediaUrl in item.media_url_list) {
            // Each media URL becomes a PhotoInfo carrying its type, full URL and thumbnail URL;
            // conversion stops once spanCount entries exist.
            val photoInfo = PhotoInfo()
            photoInfo.showType = 2
            photoInfo.mediaType = mediaUrl.type
            photoInfo.url = mediaUrl.md5_url
            photoInfo.thumbnailUrl = mediaUrl.thumbnail_url
            photoInfoList.add(photoInfo)

            if (photoInfoList.size >= spanCount) {
                break
            }
        }
        return photoInfoList
    }

    override fun convert(holder: BaseViewHolder, issue: NoticeIssueListItem) {
        val tvTeamAndProjectName = holder.getView<TextView>(R.id.tv_team_and_project_name)
        tvTeamAndProjectName.text = "${issue.team_name} - ${issue.project_name}"

        holder.getView<IssueStateView>(R.id.tv_issue_state).setIssueState(issue.status)

        holder.setText(R.id.tv_time, DateUtil.formatDateTime(issue.update_at))

        holder.setText(R.id.tv_issue_name, buildIssueName(issue))

        holder.setText(R.id.tv_issue_check_item, buildCategoryAndCheckItemName(issue))

        val rvIssuePhotos = holder.getView<RecyclerView>(R.id.rv_issue_photos)
        val photoInfoList = getPhotoInfoList(issue)
        if (!ListUtils.isEmpty(photoInfoList)) {
            val config = MediaConfig()
            // A new MediaAdapter and layout manager are attached on every bind, replacing any left
            // on a recycled holder.
            rvIssuePhotos.adapter = MediaAdapter(config, photoInfoList)
            rvIssuePhotos.layoutManager = GridLayoutManager(rvIssuePhotos.context, spanCount)
            rvIssuePhotos.visibility = View.VISIBLE
        } else {
            rvIssuePhotos.visibility = View.GONE
        }
    }


    private fun buildCategoryAndCheckItemName(issue: NoticeIssueListItem): String {
        val sb = StringBuilder()
        sb.append(ListUtils.join("-", issue.category_path_name))
        val checkItemName = ListUtils.join("-", issue.check_item_path_name)
        // Check item and content are appended only after a non-empty category path, so an empty
        // category yields an empty line; e.g. category Wall, check item Crack and content wide
        // give Wall-Crack-wide.
        if (sb.isNotEmpty() && checkItemName.isNotEmpty()) {
            sb.append("-")
                .append(checkItemName)
        }
        if (sb.isNotEmpty() && issue.content.isNotEmpty()) {
            sb.append("-")
                .append(issue.content)
        }
        return sb.toString()
    }
}
