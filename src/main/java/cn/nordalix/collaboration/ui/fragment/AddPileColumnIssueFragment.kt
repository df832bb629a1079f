/*
 * Opens the add-issue screen for a pile column issue, reusing AddIssueFragment's view model and
 * save flow. The pile column and its process are read lazily from the arguments, and the process's
 * key is passed in as the issue's category key. The form is drawn by AddPileColumnFieldBuilder
 * instead of the base builder. After saving, the host activity gets RESULT_OK before the base
 * navigation runs.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.os.Bundle
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.collaboration.entity.condition.PileColumnCategory
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController

/**
 * 新增桩柱问题：桩号与工序固定（工序为问题的分类），其余与新增问题相同
 */
class AddPileColumnIssueFragment : AddIssueFragment() {

    /**
     * It is read from the arguments once, on first access. It is null when the arguments or the
     * entry are missing.
     */
    val pileColumnCategory: PileColumnCategory? by lazy {
        arguments?.getSerializable("PILE_COLUMN_CATEGORY") as PileColumnCategory?
    }

    val processesPileColumnCategory: PileColumnCategory? by lazy {
        arguments?.getSerializable("PROCESSES_PILE_COLUMN_CATEGORY") as PileColumnCategory?
    }

    /** 首次构建负责人一行时默认为当前用户，之后清除 */
    var dataReady = true

    /** 批量问题的类型：30 的问题需审批，批量提示随之不同 */
    val lotIssueMode: Int
        get() = issueType

    /**
     * The controller draws from the shared addIssueViewModel, and the builder gets this fragment
     * to read its categories and flags.
     */
    override fun epoxyController(): MvRxEpoxyController {
        return simpleController(addIssueViewModel, AddPileColumnFieldBuilder(this))
    }

    /** 桩柱问题列表（请求码 106）收到结果后刷新 */
    override fun navigateAfterSave(list: List<CollaborationIssue>, localPathMapList: List<Pair<String, String>>,
                                   speechInfoList: List<IssueSpeechInfo>) {
        // The result is set before the base handling, so it is already in place whatever that
        // handling does next.
        activity?.setResult(Activity.RESULT_OK)
        super.navigateAfterSave(list, localPathMapList, speechInfoList)
    }

    companion object {
        val TAG: String = AddPileColumnIssueFragment::class.java.simpleName

        /**
         * 参数与新增问题相同，工序的分类 key 即问题的分类（检查项按该分类取得，与 checkItemKey 所带的相同）
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long, issueType: Int,
                        areaId: Long, pileColumnCategory: PileColumnCategory?, processesCategory: PileColumnCategory?,
                        checkItemKey: String, areaIds: LongArray?,
                        mediaInfoList: ArrayList<PhotoInfo>?): AddPileColumnIssueFragment {
            // CATEGORY_KEY falls back to "" when there is no process category. Area ids and media
            // go into the bundle only when they are not null, while both categories are always
            // put, even when null.
            val bundle = Bundle()
            bundle.putLong("job_cls_id", jobClsId)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("issue_grp_id", issueGroupId)
            bundle.putInt("ISSUE_TYPE", issueType)
            bundle.putLong("AREA_ID", areaId)
            bundle.putString("CATEGORY_KEY", processesCategory?.key ?: "")
            areaIds?.let { bundle.putLongArray("AREA_IDS", it) }
            mediaInfoList?.let { bundle.putParcelableArrayList("media_info_array_list", it) }
            bundle.putSerializable("PILE_COLUMN_CATEGORY", pileColumnCategory)
            bundle.putSerializable("PROCESSES_PILE_COLUMN_CATEGORY", processesCategory)
            return AddPileColumnIssueFragment().apply { arguments = bundle }
        }
    }
}
