/*
 * Appends each delivered file info to the file list of the fragment's current custom field in
 * view-model state. It then asks the recycler view to rebuild its models so the new file shows.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.util.common.ListUtils
import com.airbnb.mvrx.withState
import io.reactivex.functions.Consumer

class FileInfoConsumer(private val fragment: IssueDetailFragment) : Consumer<DocumentFileInfo> {
    override fun accept(fileInfo: DocumentFileInfo) {
        withState(fragment.issueDetailViewModel) {
            val docFileList = ArrayList<DocumentFileInfo>()
            // A new list is built from any existing entries plus the new one. It is then written
            // back under the same key into the state's map.
            if (!ListUtils.isEmpty(it.customFileInfo[fragment.currentFieldKey])) {
                docFileList.addAll(it.customFileInfo[fragment.currentFieldKey]!!)
            }
            docFileList.add(fileInfo)
            it.customFileInfo[fragment.currentFieldKey] = docFileList
            fragment.recyclerView.requestModelBuild()
        }
    }
}
