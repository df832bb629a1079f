/*
 * Opens shared picker screens for areas, single or multiple categories and people through ARouter,
 * each started for a result under a request code the calling activity must check. The category
 * pickers look up the task in MeasureTaskManager to pass its root category key. Optional arguments
 * go into the bundle only when they are present.
 */
package cn.nordalix.measure.navigation

import android.app.Activity
import android.os.Bundle
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.MeasureTaskManager
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter

object SelectNavigator {
    /**
     * A null selected area leaves selected_area_id unset, while a null task id still sends an
     * empty QUERY_ARGS bundle. The result returns under request code 131.
     */
    fun openAreaSelect(activity: Activity, selectLeafOnly: Boolean, allowAll: Boolean, showSubtitle: Boolean, taskId: Long?, selectedAreaId: Long?) {
        val bundle = Bundle()
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", selectLeafOnly)
        bundle.putBoolean("IS_SHOW_ALL_AREA", allowAll)
        bundle.putBoolean("IS_SHOW_AREA_SUBTITLE", showSubtitle)
        bundle.putString("SERVICE_PATH", "/measure/service/select/area")

        selectedAreaId?.let { bundle.putLong("selected_area_id", it) }

        val queryArgs = Bundle()
        taskId?.let { queryArgs.putLong("TASK_ID", it) }
        bundle.putBundle("QUERY_ARGS", queryArgs)

        ARouter.getInstance()
            .build("/publicui/activity/select_area")
            .with(bundle)
            .navigation(activity, 131)
    }

    /**
     * Java callers may omit the title, and a null or empty title is not sent. The result returns
     * under request code 129.
     */
    @JvmOverloads
    fun openSingleCategorySelect(activity: Activity, selectLeafOnly: Boolean, taskId: Long, showCategoryOnly: Boolean, title: String? = null) {
        val bundle = Bundle()
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", selectLeafOnly)

        val task = MeasureTaskManager.getInstance().getTask(taskId)
        val rootCategoryKey = task?.root_category_key
        // A missing task or an empty root category key leaves CATEGORY_IDS out.
        if (!rootCategoryKey.isNullOrEmpty()) {
            bundle.putString("CATEGORY_IDS", rootCategoryKey)
        }

        bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", showCategoryOnly)
        if (!title.isNullOrEmpty()) {
            bundle.putString("TITLE", title)
        }

        ARouter.getInstance()
            .build("/publicui/activity/select_single_category")
            .with(bundle)
            .navigation(activity, 129)
    }

    /**
     * Unlike the single picker, IS_SHOW_CATEGORY_ONLY is forced to false and the title is always
     * sent; the request code falls back to 130.
     */
    @JvmOverloads
    fun openMultiCategorySelect(activity: Activity, selectLeafOnly: Boolean, canSelectAll: Boolean, canReset: Boolean, historyCategoryKeyList: ArrayList<String>?, taskId: Long, pageTitle: String, requestCode: Int? = null) {
        val bundle = Bundle()
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", selectLeafOnly)
        bundle.putBoolean("IS_CAN_SELECT_ALL", canSelectAll)
        bundle.putBoolean("IS_CAN_RESET", canReset)
        // Null or empty history lists are not put in the bundle.
        if (!ListUtils.isEmpty(historyCategoryKeyList)) {
            bundle.putStringArrayList("HISTORY_CATEGORY_KEY_ARRAY_LIST", historyCategoryKeyList)
        }

        val task = MeasureTaskManager.getInstance().getTask(taskId)
        val rootCategoryKey = task?.root_category_key
        if (!rootCategoryKey.isNullOrEmpty()) {
            bundle.putString("CATEGORY_IDS", rootCategoryKey)
        }

        bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", false)
        bundle.putString("TITLE", pageTitle)

        ARouter.getInstance()
            .build("/publicui/activity/select_multi_category")
            .with(bundle)
            .navigation(activity, requestCode ?: 130)
    }

    /**
     * selectedUserId has no default, so Java callers must always pass it, even as null.
     */
    @JvmOverloads
    fun openPersonSelect(
        activity: Activity,
        selectMulti: Boolean,
        title: String = "",
        selectedUserId: Long?,
        presetByUserId: Long? = null,
        presetByUserIdString: String? = null,
        requestCode: Int? = null,
    ) {
        // Does nothing when ClickThrottle reports a fast click.
        if (ClickThrottle.isFastClick()) return

        val tagList = ArrayList<SelectPersonTagInfo>()
        // The presetor tag can get both preset forms, e.g. presetByUserId 42 with
        // presetByUserIdString "42" gives ["42", "42"].
        tagList.add(
            SelectPersonTagInfo(
                activity.getString(R.string.measure_corrective_presetor),
                ArrayList<String>().apply {
                    presetByUserId?.let { add(it.toString()) }
                    if (!presetByUserIdString.isNullOrEmpty()) {
                        add(presetByUserIdString)
                    }
                },
            ),
        )
        // The person tag always starts empty.
        tagList.add(
            SelectPersonTagInfo(
                activity.getString(R.string.measure_corrective_person),
                ArrayList(),
            ),
        )

        val bundle = Bundle().apply {
            // A null selected user is sent as an empty string rather than left out.
            putString("USER_IDS", selectedUserId?.toString().orEmpty())
            putBoolean("IS_MULTIPLE", selectMulti)
            putString("NAME", title)
            putString("PATH", "/measure/service/select/person")
            putSerializable("LIST", tagList)
        }

        // Multiple selection and single selection use different request codes unless one is given
        val resultCode = requestCode ?: if (selectMulti) 104 else 103
        // E.g. selectMulti true with no requestCode opens under 104.
        ARouter.getInstance()
            .build("/publicui/activity/select_person")
            .with(bundle)
            .navigation(activity, resultCode)
    }
}
