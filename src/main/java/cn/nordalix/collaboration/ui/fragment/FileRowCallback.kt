/*
 * Handles the attachment row of one custom file field. Adding starts a file picker, deleting
 * removes a file from state.customFileInfo under field.key, and selecting opens the file in
 * ViewFileActivity. onAddClick also leaves field.key in the fragment's currentFieldKey.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.activity.ViewFileActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRow
import cn.nordalix.util.common.ListUtils
import com.airbnb.epoxy.EpoxyController

class FileRowCallback(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    private var state: AddIssueState
) : BasicAddFileRow.FileRowListener {

    override fun onAddClick() {
        AppendedFileHelper.selectFile(controller.fragment.activity, 11)
        controller.fragment.currentFieldKey = field.key
    }

    override fun onFileDeleted(fileInfo: DocumentFileInfo) {
        // Only a file present in this key's list is removed; if the key has no list or lacks the
        // file, nothing happens.
        if (state.customFileInfo[field.key]?.contains(fileInfo) == true) {
            // A fresh copy replaces the stored list rather than mutating it. The file's resource
            // is then deleted by md5 through the view model, and the rows are rebuilt.
            val fileInfoList = mutableListOf<DocumentFileInfo>()
            if (!ListUtils.isEmpty(state.customFileInfo[field.key])) {
                fileInfoList.addAll(state.customFileInfo[field.key]!!)
            }
            fileInfoList.remove(fileInfo)
            state.customFileInfo[field.key] = fileInfoList
            controller.fragment.addIssueViewModel.deleteFileResource(fileInfo.md5)
            controller.fragment.recyclerView.requestModelBuild()
        }
    }

    override fun onFileSelected(fileInfo: DocumentFileInfo) {
        ViewFileActivity.launch(
            controller.fragment.context!!,
            fileInfo,
            controller.fragment.dirPath
        )
    }
}
