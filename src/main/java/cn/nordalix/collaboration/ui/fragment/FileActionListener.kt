/*
 * Connects a file-attachment row to the shared AddIssueState. Adding a file starts a file picker
 * and records which field it is for. Deleting a file drops it from that field's list and from the
 * view model, then rebuilds the list so the row redraws. Tapping a file opens it in a viewer.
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

class FileActionListener(private val field: CollaborationIssueField,
                         private val parent: EpoxyControllerBuilder,
                         model: EpoxyController,
                         private val addIssueState: AddIssueState) : BasicAddFileRow.FileRowListener {

    override fun onAddClick() {
        AppendedFileHelper.selectFile(parent.fragment.activity, 11)
        // The field key is kept on the fragment so that later handling of the picker's result can
        // tell which field the chosen file belongs to.
        parent.fragment.currentFieldKey = field.key
    }

    override fun onFileDeleted(fileInfo: DocumentFileInfo) {
        val fieldFileList = addIssueState.customFileInfo[field.key]
        // Nothing happens unless the file is in this field's list. A second delete of the same
        // file, or a file from another field, is ignored.
        if (fieldFileList?.contains(fileInfo) == true) {
            // A new list is built and stored rather than removing from the stored list in place,
            // so the map entry is replaced.
            val fileList = mutableListOf<DocumentFileInfo>()
            if (!ListUtils.isEmpty(addIssueState.customFileInfo[field.key])) {
                fileList.addAll(addIssueState.customFileInfo[field.key]!!)
            }
            fileList.remove(fileInfo)
            addIssueState.customFileInfo[field.key] = fileList

            // The file's md5 identifies which resource the view model drops.
            parent.fragment.addIssueViewModel.deleteFileResource(fileInfo.md5)
            parent.fragment.recyclerView.requestModelBuild()
        }
    }

    override fun onFileSelected(fileInfo: DocumentFileInfo) {
        // The context!! throws if the fragment is detached, and the fragment's dirPath goes to the
        // viewer with the file.
        ViewFileActivity.Launcher.launch(parent.fragment.context!!, fileInfo, parent.fragment.dirPath)
    }
}
