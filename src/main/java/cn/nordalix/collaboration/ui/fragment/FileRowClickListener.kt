/*
 * Opens a tapped issue log file in ViewFileActivity, passing the fragment's dirPath along with the
 * file info.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogFileItemRow
import cn.nordalix.publicui.ui.activity.ViewFileActivity

class FileRowClickListener(private val controller: IssueDetailEpoxyController) :
        IssueLogFileItemRow.OnFileClickListener {

    override fun onFileClick(fileInfo: DocumentFileInfo) {
        // The fragment must have a context here, since context!! throws when it is null.
        ViewFileActivity.Launcher.launch(
                controller.fragment.context!!,
                fileInfo,
                controller.fragment.dirPath
        )
    }
}
