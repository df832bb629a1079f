/*
 * Handles add, delete and open on a custom field's attachment row. It keeps the per-field file
 * lists in the shared detail state in step with the fragment's view model and its model builds.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.activity.ViewFileActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRow
import cn.nordalix.util.common.ListUtils

class IssueDetailFileActionListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        private val state: IssueDetailState
) : BasicAddFileRow.FileRowListener {

    override fun onAddClick() {
        AppendedFileHelper.selectFile(controller.fragment.activity, 11)
        // Records this field as the one that started the pick, overwriting any key stored by an
        // earlier add.
        controller.fragment.currentFieldKey = field.key
    }

    override fun onFileDeleted(fileInfo: DocumentFileInfo) {
        var has = false
        // Nothing happens unless the field already holds an equal file; a missing key yields null,
        // so the check is false.
        if (state.customFileInfo[field.key]?.contains(fileInfo) == true) {
            has = true
        }
        if (has) {
            // Builds a new list instead of changing the stored one, e.g. [a, b, c] minus b becomes
            // [a, c] under the same key.
            val list: MutableList<DocumentFileInfo> = ArrayList()
            if (!ListUtils.isEmpty(state.customFileInfo[field.key])) {
                list.addAll(state.customFileInfo[field.key]!!)
            }
            list.remove(fileInfo)
            state.customFileInfo[field.key] = list
            controller.fragment.issueDetailViewModel.deleteFileResource(fileInfo.md5)
            controller.fragment.recyclerView.requestModelBuild()
        }
    }

    override fun onFileSelected(fileInfo: DocumentFileInfo) {
        ViewFileActivity.Launcher.launch(
                controller.fragment.context!!,
                fileInfo,
                controller.fragment.dirPath
        )
    }
}
