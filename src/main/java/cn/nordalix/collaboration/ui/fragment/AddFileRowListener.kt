/*
 * Handles the add, open and delete actions of a file-attachment row that is bound to one custom
 * issue field. Adding starts a file picker and records the field key on the fragment, so the
 * picked file can later be matched to this field. Opening passes the file and the fragment's
 * directory path to the viewer. Deleting replaces the field's file list in the shared state,
 * removes the resource by its hash and rebuilds the rows.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.activity.ViewFileActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRow
import cn.nordalix.util.common.ListUtils

import com.airbnb.epoxy.EpoxyController

import java.util.ArrayList

class AddFileRowListener(private val field: CollaborationIssueField,
                         private val controller: PileColumnEpoxyController,
                         epoxyController: EpoxyController, private val state: IssueDetailState
) : BasicAddFileRow.FileRowListener {
    override fun onAddClick() {
        // The picker result comes back to the activity with request code 11, so any result
        // handling must use the same code.
        AppendedFileHelper.selectFile(controller.fragment.activity, 11)
        // remember which field the picked file belongs to
        controller.fragment.addFileFieldKey = field.key!!
    }

    override fun onFileSelected(fileInfo: DocumentFileInfo) {
        ViewFileActivity.launch(controller.fragment.context!!, fileInfo, controller.fragment.dirPath)
    }

    override fun onFileDeleted(fileInfo: DocumentFileInfo) {
        // Matching uses the file object's equality, so a file not in this field's list is ignored
        // and nothing is deleted.
        if (state.customFileInfo[field.key]?.contains(fileInfo) == true) {
            // Builds a fresh list and stores it in place of the old one instead of editing the
            // stored list.
            val customInfoList: MutableList<DocumentFileInfo> = ArrayList()
            if (!ListUtils.isEmpty(state.customFileInfo[field.key])) {
                customInfoList.addAll(state.customFileInfo[field.key]!!)
            }
            customInfoList.remove(fileInfo)
            state.customFileInfo[field.key!!] = customInfoList
            // The resource is dropped by its md5, so the list entry and the stored file are
            // removed together.
            controller.fragment.issueDetailViewModel.deleteFileResource(fileInfo.md5)
            controller.fragment.recyclerView.requestModelBuild()
        }
    }

}
