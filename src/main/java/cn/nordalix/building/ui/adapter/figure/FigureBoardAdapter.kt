/*
 * Binds a mixed list of BuildingFigureRecord items into a RecyclerView: title items become
 * time-header rows and content items become cards for one FigureRecord. registerItemTypes maps
 * each item type to a layout. convert then branches on item.itemType, fills the text fields, picks
 * the status label and badge, and hands the picture to loadAttachmentImage, which prefers a local
 * file found by MD5 over a remote address. The divider test reads the adapter's data list, so it
 * depends on the list's size at the moment of binding.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date

class FigureBoardAdapter(data: MutableList<BuildingFigureRecord>) : ConfigurableMultiItemAdapter<BuildingFigureRecord>(data) {

    /**
     * convert below handles only these two types.
     */
    override fun registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.titleType, R.layout.building_item_figure_board_time)

        addItemType(ConfigurableMultiItemAdapter.contentType, R.layout.building_item_figure_board)
    }

    override fun convert(holder: BaseViewHolder, item: BuildingFigureRecord) {
        when (item.itemType) {
            // Header rows carry their label in name, not in record.
            ConfigurableMultiItemAdapter.titleType -> holder.getView<TextView>(R.id.tv_time).text = item.name
            ConfigurableMultiItemAdapter.contentType -> {
                val figureRecord = item.record
                var tvDesc = holder.getView<TextView>(R.id.tv_desc)
                tvDesc.text = figureRecord.desc
                // tvDesc is reused as a plain holder for each TextView in turn.
                tvDesc = holder.getView(R.id.tv_stage)
                tvDesc.text = figureRecord.check_item_name
                tvDesc = holder.getView(R.id.tv_time)
                // Date takes check_at as milliseconds, and the pattern renders hour and minute,
                // such as 14:05.
                tvDesc.text = DateUtil.formatDate(Date(figureRecord.check_at), "HH:mm")
                tvDesc = holder.getView(R.id.tv_area)
                tvDesc.text = figureRecord.area_path_name
                // Status 3, 1 and 2 select the finished, in-progress and delayed label and badge.
                // Any other value sets neither view, so both keep whatever they showed before.
                when (figureRecord.check_status) {
                    3 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_finish).toString()
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_finish_btn)
                    }
                    1 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_doing).toString()
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_doing_btn)
                    }
                    2 -> {
                        holder.getView<TextView>(R.id.tv_status).text = context.getResources().getString(R.string.building_figure_status_delay).toString()
                        holder.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.building_figure_status_delay_btn)
                    }
                }

                loadAttachmentImage(figureRecord, holder.getView(R.id.image_pic))

                val tvNotUpload = holder.getView<TextView>(R.id.tv_not_upload)
                // upload_flag 1 shows the not-uploaded marker, and every other value hides it.
                tvNotUpload.visibility = if (figureRecord.upload_flag == 1) View.VISIBLE else View.GONE
                val view = holder.getView<View>(R.id.layout_line)
                // The divider is hidden only at the last position. With 5 items, position 4 hides
                // it and positions 0 to 3 show it.
                view.visibility = if (holder.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Picks the picture source in order. It uses the file for the first MD5 if that path is a
     * regular file, and otherwise the first attachment address as a URL. With neither, the view is
     * hidden. Only the first entry of each list is consulted.
     */
    private fun loadAttachmentImage(record: FigureRecord, imageView: ImageView) {
        // Set to visible first because a recycled view may have been hidden by an earlier bind
        // that had no picture.
        imageView.visibility = View.VISIBLE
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
        // Reached only when no source was loaded.
        imageView.visibility = View.GONE
    }
}
