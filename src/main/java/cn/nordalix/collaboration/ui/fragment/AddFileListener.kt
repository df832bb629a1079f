/*
 * Handles the add, delete and open actions of a file row for one custom issue field. It keeps that
 * field's attached files in the shared state map under the field key. Deleting rewrites that entry
 * and rebuilds the rows, while adding and opening hand off to the file picker and the file viewer.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.activity.ViewFileActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRow
import cn.nordalix.util.common.ListUtils
import com.airbnb.epoxy.EpoxyController

class AddFileListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : BasicAddFileRow.FileRowListener {
    override fun onAddClick() {
        // 11 is the request code of the file picker
        AppendedFileHelper.selectFile(controller.fragment.activity, 11)
        // Remembers on the shared fragment which field started the picker.
        controller.fragment.selectedFieldKey = field.key
    }

    override fun onFileDeleted(fileInfo: DocumentFileInfo) {
        // A field with no file list yet makes deletion a no-op.
        val currentlist = state.customFileInfo[field.key]?:return
        if (currentlist.contains(fileInfo)) {
            // A fresh list is built and stored under the key in place of editing the existing
            // list.
            val updateList = mutableListOf<DocumentFileInfo>()
            if (!ListUtils.isEmpty(state.customFileInfo[field.key])) {
                updateList.addAll(state.customFileInfo[field.key]!!)
            }
            updateList.remove(fileInfo)
            state.customFileInfo.put(field.key, updateList)
            // The deleted file's md5 goes to the view model before the rows are rebuilt.
            controller.fragment.addIssueLogViewModel.setDrawingMd5Resource(fileInfo.md5)
            controller.fragment.recyclerView.requestModelBuild()
        }
    }

    /**
     * Opens the file in the viewer, using the fragment's directory path. This needs an attached
     * context, because context!! throws otherwise.
     */
    override fun onFileSelected(fileInfo: DocumentFileInfo) {
        ViewFileActivity.Launcher.launch(
            controller.fragment.context!!,
            fileInfo,
            controller.fragment.dirPath
        )
    }
}
