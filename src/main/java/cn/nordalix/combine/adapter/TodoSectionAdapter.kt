/*
 * Shows to-do issues grouped under task headers, with load-more support: type 2 rows show a task
 * name, and type 3 rows show one issue with its state, id, area, category and a two-column grid of
 * at most two photos. Photo paths come from the issue's comma-separated attachment list and are
 * resolved through a FileResourceService that is looked up via ARouter when the adapter is
 * created. getTodoIssueAt lets click handlers map a position back to its issue.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.todo.TodoSection
import cn.nordalix.combine.widget.TodoIssueStateView
import cn.nordalix.widget.adapter.MultiItemAdapter
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

class TodoSectionAdapter(data: List<TodoSection>) :
        MultiItemAdapter<TodoSection>(data),
        LoadMoreModule {

    private val fileResourceService: FileResourceService =
            ARouter.getInstance().navigation(FileResourceService::class.java)

    /**
     * Serves both as the grid's column count and as the photo limit in getIssuePhotos, so a row
     * shows one line of thumbnails.
     */
    private val spanCount = 2

    override fun registerItemTypes() {
        addItemType(2, R.layout.combine_item_todo_issue_section_header)
        addItemType(3, R.layout.combine_item_todo_issue)
    }

    override fun convert(holder: BaseViewHolder, item: TodoSection) {
        when (item.itemType) {
            2 -> {
                holder.setText(R.id.tv_task_name, item.taskName)
            }
            3 -> {
                // Type 3 sections are expected to carry an issue; a null here throws.
                val todoIssue = item.todoIssue!!
                holder.getView<TodoIssueStateView>(R.id.view_issue_state).setIssueState(todoIssue.status)

                holder.setText(R.id.tv_issue_id, context.resources.getString(
                        R.string.combine_issue_id,
                        todoIssue.issueName
                ))
                holder.setText(R.id.tv_issue_area, todoIssue.areaPathName)
                holder.setText(R.id.tv_issue_category, todoIssue.categoryPathName)

                val rv_issue_photos = holder.getView<RecyclerView>(R.id.rv_issue_photos)
                // The config, layout manager and photo adapter are set again on every bind, so a
                // recycled row shows only the current issue's photos.
                val config = PhotoConfig().apply { itemSize = 50 }
                rv_issue_photos.layoutManager = GridLayoutManager(rv_issue_photos.context, spanCount)
                rv_issue_photos.adapter = PhotoAdapter2(
                        config,
                        getIssuePhotos(todoIssue)
                )
                rv_issue_photos.visibility = View.VISIBLE
            }
        }
    }

    private fun getIssuePhotos(issue: CombineTodoIssue): List<PhotoInfo> {
        // An issue with no attachments yields an empty list, so the grid shows no photos.
        if (TextUtils.isEmpty(issue.attachmentMd5List)) {
            return Collections.emptyList()
        }

        // only as many photos as fit in one grid row
        var attachmentPaths = issue.attachmentMd5List.split(",")
        // For example "a,b,c" splits into three paths, and only the first two are kept and
        // resolved.
        if (attachmentPaths.size > spanCount) {
            attachmentPaths = attachmentPaths.subList(0, spanCount)
        }
        return fileResourceService.getPhotoInfosByPaths(attachmentPaths)
    }

    fun getTodoIssueAt(quickAdapter: BaseQuickAdapter<*, *>, index: Int): CombineTodoIssue? {
        val todoSection = quickAdapter.getItem(index) as TodoSection
        return if (todoSection.itemType == 3) todoSection.todoIssue else null
    }

}
