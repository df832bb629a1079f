/*
 * Renders figure records for a paged list. Title items become time headers, and content items
 * become record rows with description, stage, time, area, status badge, picture and upload marker.
 * Implementing LoadMoreModule opts the adapter into the adapter library's load-more support, so
 * later pages can be appended to the same data list. convert dispatches on itemType and passes the
 * picture to loadAttachmentImage, which tries a local file located through FileResourceManager
 * before a remote address. The divider check uses data.size, so appending a page changes which row
 * counts as last.
 */
package cn.nordalix.building.ui.adapter.figure

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.building.R
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.domain.biz.BuildingFigureRecord
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date

class FigureRecordAdapter(data: MutableList<BuildingFigureRecord>) : ConfigurableMultiItemAdapter<BuildingFigureRecord>(data), LoadMoreModule {

    override fun registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.titleType, R.layout.building_item_figure_record_time)

        addItemType(ConfigurableMultiItemAdapter.contentType, R.layout.building_item_figure_record)
    }

    override fun convert(holder: BaseViewHolder, item: BuildingFigureRecord) {
        // One TextView variable is reassigned for each field in turn.
        var tvDesc: TextView
        when (item.itemType) {
            // Title items show only their name, in tv_time.
            ConfigurableMultiItemAdapter.titleType -> holder.getView<TextView>(R.id.tv_time).text = item.name
            ConfigurableMultiItemAdapter.contentType -> {
                val figureRecord = item.record
                tvDesc = holder.getView(R.id.tv_desc)
                tvDesc.text = figureRecord.desc
                tvDesc = holder.getView(R.id.tv_stage)
                tvDesc.text = figureRecord.check_item_name
                tvDesc = holder.getView(R.id.tv_time)
                // Date reads check_at as milliseconds, and "HH:mm" gives a 24-hour time such as
                // 09:30.
                tvDesc.text = DateUtil.formatDate(Date(figureRecord.check_at), "HH:mm")
                tvDesc = holder.getView(R.id.tv_area)
                tvDesc.text = figureRecord.area_path_name
                // Maps 3 to finished, 1 to in progress and 2 to delayed. Other codes leave
                // tv_status and view_status as the previous bind left them.
                when (figureRecord.check_status) {
                    3 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_finish)
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_finish_btn)
                    }
                    1 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_doing)
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_doing_btn)
                    }
                    2 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_delay)
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_delay_btn)
                    }
                }

                loadAttachmentImage(figureRecord, holder.getView(R.id.image_pic))

                val tvNotUpload = holder.getView<TextView>(R.id.tv_not_upload)
                // The marker is shown only for upload_flag 1.
                tvNotUpload.setVisibility(if (figureRecord.upload_flag == 1) View.VISIBLE else View.GONE)
                val view = holder.getView<View>(R.id.layout_line)
                // Hides the separator under the final position only. With 10 items, that is
                // position 9.
                view.setVisibility(if (holder.adapterPosition == data.size - 1) View.GONE else View.VISIBLE)
            }
        }
    }

    /**
     * Source priority is the local file of the first MD5, then the first address as a URL;
     * otherwise the image view is hidden. Only the first element of each list is used.
     */
    private fun loadAttachmentImage(record: FigureRecord, imageView: ImageView) {
        // Made visible up front, since a recycled holder may carry GONE from an earlier record.
        imageView.setVisibility(View.VISIBLE)
        if (record.attachment_md5s != null && !record.attachment_md5s.isEmpty()) {
            val filePath = FileResourceManager.getInstance().getFilePathByMd5(record.attachment_md5s.get(0))
            if (FileUtils.isRegularFile(filePath)) {
                ImageLoader.loadFilePath(context, filePath, imageView)
                return
            } else if (record.attachment_addr_list != null && !record.attachment_addr_list.isEmpty()) {
                val uid = record.attachment_addr_list.get(0)
                ImageLoader.loadUrl(context, uid, imageView)
                return
            }
        } else if (record.attachment_addr_list != null && !record.attachment_addr_list.isEmpty()) {
            val uid = record.attachment_addr_list.get(0)
            ImageLoader.loadUrl(context, uid, imageView)
            return
        }
        imageView.setVisibility(View.GONE)
    }
}
