/*
 * Opens the pickers and the input screen used by the issue filter screen, with one nested object
 * per target. Each call runs on the fragment's host activity through requireActivity, so the
 * fragment must be attached. Category, area and person choices go through SelectRouter, and free
 * input goes through EditIssueFieldActivity.
 */
package cn.nordalix.collaboration.ui.dispatcher

import androidx.fragment.app.Fragment
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.fragment.IssueFilterFragment
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

/**
 * 筛选界面打开的选择、输入界面，结果回到发起的界面：分类 129，区域 131，人员 104，输入 4
 */
object ServiceActivityDispatcher {

    object CategoryActivity {
        fun startForResult(fragment: Fragment, jobClsId: Long, categoryKeys: String, rootCategoryIdList: List<Long?>) {
            // Without a current team the invalid id is passed on. Null root category ids are
            // dropped before the call.
            val teamId = ARouter.getInstance().navigation(TeamService::class.java).currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
            SelectRouter.startSelectCategory(fragment.requireActivity(), false, teamId, rootCategoryIdList.filterNotNull(),
                    fragment.getString(R.string.select_category))
        }
    }

    object AreaActivity {
        fun startForResult(fragment: Fragment, projectId: Long, areaIds: String) {
            // Preselection works for a single id only. "15" preselects area 15, while an empty
            // string or a list such as "15,16" fails toLongOrNull and preselects nothing.
            SelectRouter.startSelectArea(fragment.requireActivity(), false, BizConstant.LONG_INVALID_NUMBER,
                    BizConstant.LONG_INVALID_NUMBER, projectId, areaIds.toLongOrNull()?.let { listOf(it) })
        }
    }

    object UserActivity {
        fun startForResult(fragment: IssueFilterFragment, projectId: Long) {
            val condition = fragment.getIssueFilterCondition()
            // Without a filter condition the group id falls back to 0 and the job class id is
            // passed as null.
            SelectRouter.startSelectPerson(fragment.requireActivity(), condition?.issue_grp_id ?: 0L, true,
                    fragment.getString(R.string.collaboration_select_person), "", condition?.job_cls_id, projectId)
        }
    }

    /**
     * 数值项（金额、罚款、人数、扩展数值）用数字输入，其余用文字输入
     */
    object InputActivity {
        fun startForResult(fragment: Fragment, filterKey: String, unit: String, content: String?) {
            // Example: "num_of_people" gives 110, "fines" or "extra_num_2" gives 120, and "desc"
            // gives 100. The people check runs first.
            val inputType = when {
                filterKey == "num_of_people" -> 110
                filterKey in listOf("amounts", "fines") || filterKey.startsWith("extra_num_") -> 120
                else -> 100
            }
            EditIssueFieldActivity.launch(fragment.requireActivity(), filterKey, unit, false, inputType, content)
        }
    }
}
