/*
 * Binds each HouseIssue into a tile row of a RecyclerView list. The area, category and file
 * services are fetched from ARouter once per adapter. They are queried on every bind to turn
 * stored ids, keys and attachment paths into display text and a photo. convert fills the state
 * badge, name, area path, description and category, shows at most one photo, an overdue label when
 * the issue is past due, and a not-synced label driven by upload_flag. Every optional view is set
 * visible or gone in both branches, so a recycled holder never keeps the previous issue's state.
 */
package cn.nordalix.house.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.widget.IssueStateView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HouseIssueTileAdapter(data: MutableList<HouseIssue>) : BaseQuickAdapter<HouseIssue, BaseViewHolder>(R.layout.house_item_tile_issue, data) {
    private val areaService: AreaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val categoryService: CategoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    override fun convert(holder: BaseViewHolder, item: HouseIssue) {
        val tvOverTime = holder.getView<TextView>(R.id.tv_over_time)
        val tvNoSync = holder.getView<TextView>(R.id.tv_no_sync)
        val tvIssueState = holder.getView<IssueStateView>(R.id.tv_issue_state)
        val tvCategoryName = holder.getView<TextView>(R.id.tv_category_name)
        val tvId = holder.getView<TextView>(R.id.tv_id)
        val tvAreaName = holder.getView<TextView>(R.id.tv_area_name)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        val rvPhoto = holder.getView<RecyclerView>(R.id.rv_photo)
        // status must be set; the !! throws for a null status.
        tvIssueState.setIssueState(item.status!!)
        tvId.text = item.name
        tvAreaName.text = areaService.getFullNameById(item.area_id)
        tvDesc.text = item.content
        // A check item key takes precedence; the category path name is used only when that key is
        // null or empty.
        if (!TextUtils.isEmpty(item.check_item_key)) {
            tvCategoryName.text = HouseCheckItemService.getInstance().getItemDisplayName(item.check_item_key)
        } else {
            tvCategoryName.text = categoryService.getPathNameByKey(item.category_key)
        }
        // The attachment list is a comma-separated string, and each part is resolved to a
        // PhotoInfo by the file service.
        var photoInfoList: List<PhotoInfo> = fileResourceService.getPhotoInfosByPaths(item.attachment_md5_list.split(","))
        if (!ListUtils.isEmpty(photoInfoList)) {
            // Only the first photo is kept, shown in a one-column grid with a fresh PhotoAdapter2
            // on each bind.
            if (photoInfoList.size > 1) {
                photoInfoList = photoInfoList.subList(0, 1)
            }
            val layoutManager: GridLayoutManager
            val context = this.context
            layoutManager = GridLayoutManager(context, 1)
            rvPhoto.layoutManager = layoutManager
            val config = PhotoConfig()
            val photoAdapter2 = PhotoAdapter2(config, photoInfoList)
            rvPhoto.adapter = photoAdapter2
            rvPhoto.visibility = View.VISIBLE
        } else {
            rvPhoto.visibility = View.GONE
        }
        // Only a positive overdue day count shows the label; e.g. 3 yields the exceed text
        // followed by the day2 string formatted with "3".
        val overdueDays = HouseIssueHelper.getInstance().getOverdueDays(item)
        if (overdueDays > 0) {
            tvOverTime.text = context.getString(R.string.exceed) + context.getString(R.string.day2, Math.abs(overdueDays).toString())
            tvOverTime.visibility = View.VISIBLE
        } else {
            tvOverTime.visibility = View.GONE
        }
        // upload_flag 0 hides the not-synced label; any other value shows it.
        if (item.upload_flag == 0) {
            tvNoSync.visibility = View.GONE
        } else {
            tvNoSync.visibility = View.VISIBLE
        }
    }

}
