/*
 * Opens a tapped file from an issue log in the shared file viewer, using the fragment's directory
 * path. Only the controller is kept from the constructor arguments.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogFileItemRow
import cn.nordalix.publicui.ui.activity.ViewFileActivity

import com.airbnb.epoxy.EpoxyController

class IssueLogFileClickListener(logIndex: Int,
                                model: IssueLogExtraInfo,
                                fileList: List<*>,
                                logPosition: Int,
                                log: CollaborationIssueLog,
                                private val controller: PileColumnEpoxyController,
                                epoxyController: EpoxyController
) : IssueLogFileItemRow.OnFileClickListener {
    override fun onFileClick(fileInfo: DocumentFileInfo) {
        // context!! throws if the fragment is not attached when the tap arrives.
        ViewFileActivity.launch(controller.fragment.context!!, fileInfo, controller.fragment.dirPath)
    }
}
