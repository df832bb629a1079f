/*
 * Binds notice issue list items: a team and project header, status, update time, a title made from
 * the id and area path, and a label made from category, check item and content. It also shows up
 * to two photo thumbnails in a two-column grid. maxPhotoCount caps both how many media entries
 * become PhotoInfo objects and the grid's span count.
 */
package cn.nordalix.building.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.R
import cn.nordalix.building.domain.notice.NoticeIssueListItem
import cn.nordalix.building.widget.IssueStateViewV2
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeIssueListAdapter(data: MutableList<NoticeIssueListItem>)
    : BaseQuickAdapter<NoticeIssueListItem, BaseViewHolder>(R.layout.building_item_notice_issue, data) {

    private val maxPhotoCount = 2

    /**
     * A fresh MediaAdapter and GridLayoutManager are attached on every bind, so a reused row never
     * keeps the previous item's photos.
     */
    override fun convert(holder: BaseViewHolder, item: NoticeIssueListItem) {
        val tvTeamAndProjectName =
                holder.getView<TextView>(R.id.tv_team_and_project_name)
        val teamAndProjectName = item.team_name + " - " + item.project_name
        tvTeamAndProjectName.text = teamAndProjectName

        holder.getView<IssueStateViewV2>(R.id.tv_issue_state).setIssueState(item.status)
        holder.setText(R.id.tv_time, DateUtil.formatDateTime(item.update_at))
        holder.setText(R.id.tv_issue_name, getIssueTitle(item))
        holder.setText(R.id.tv_issue_check_item, getIssueCheckItemLabel(item))

        val rvIssuePhotos = holder.getView<RecyclerView>(R.id.rv_issue_photos)
        val photos = getIssuePhotos(item)
        // An empty photo list hides the grid, so a reused row does not show stale thumbnails.
        if (!ListUtils.isEmpty(photos)) {
            val adapter = MediaAdapter(MediaConfig(), photos)
            rvIssuePhotos.adapter = adapter
            rvIssuePhotos.layoutManager =
                    GridLayoutManager(rvIssuePhotos.context, maxPhotoCount)
            rvIssuePhotos.visibility = View.VISIBLE
        } else {
            rvIssuePhotos.visibility = View.GONE
        }
    }

    /**
     * The check item and content are appended only when the text built so far is non-empty. So an
     * empty category drops everything: ["A"], ["C"] and content "x" give "A-C-x", while category
     * [] gives "".
     */
    private fun getIssueCheckItemLabel(item: NoticeIssueListItem): String {
        val builder = StringBuilder()
        builder.append(ListUtils.join("-", item.category_path_name))
        val checkItemPathName = ListUtils.join("-", item.check_item_path_name)
        if (builder.isNotEmpty() && checkItemPathName.isNotEmpty()) {
            builder.append("-").append(checkItemPathName)
        }
        if (builder.isNotEmpty() && item.content.isNotEmpty()) {
            builder.append("-").append(item.content)
        }
        return builder.toString()
    }

    /**
     * For example, id 7 with area ["B1","3F"] gives "7-B1-3F".
     */
    private fun getIssueTitle(item: NoticeIssueListItem): String {
        return item.id.toString() + "-" + ListUtils.join("-", item.area_path_name)
    }

    /**
     * The loop breaks once maxPhotoCount photos are collected, so five media entries yield only
     * the first two.
     */
    private fun getIssuePhotos(item: NoticeIssueListItem): List<PhotoInfo> {
        val photoInfoList = mutableListOf<PhotoInfo>()
        if (ListUtils.isEmpty(item.media_url_list)) {
            return photoInfoList
        }
        for (mediaUrl in item.media_url_list) {
            val photoInfo = PhotoInfo()
            photoInfo.showType = 2
            photoInfo.mediaType = mediaUrl.type
            photoInfo.url = mediaUrl.md5_url
            photoInfo.thumbnailUrl = mediaUrl.thumbnail_url
            photoInfoList.add(photoInfo)

            if (photoInfoList.size >= maxPhotoCount) {
                break
            }
        }

        return photoInfoList
    }
}
