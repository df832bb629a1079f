/*
 * Opens shared picker and description-editor screens through ARouter routes for a result, each
 * time filling a Bundle of extras. The extras name a building service path through PATH or
 * SERVICE_PATH, which is what tells the shared screens apart. Optional filters go into a nested
 * QUERY_ARGS bundle, and absent ids are left out rather than defaulted. The caller's result
 * handler tells the screens apart by their request codes. The picker openers drop fast repeated
 * clicks through ClickThrottle, but the area picker and the three editor openers do not.
 */
package cn.nordalix.building.biz.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter

object PageNavigator {
    /**
     * The tag list holds one SelectPersonTagInfo whose id list starts with projectId and then adds
     * checkerId if present; projectId 7 with checkerId 12 gives ["7","12"], and a null checker
     * gives ["7"]. The request code is 2 for multiple selection and 1 otherwise.
     */
    fun openSelectPerson(activity: Activity, projectId: Long, checkerId: Long?, isMultiple: Boolean, title: String, personIdNames: String?) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val list = ArrayList<SelectPersonTagInfo>()
        val person_ids = ArrayList<String>()
        person_ids.add(projectId.toString())
        if (null != checkerId) {
            person_ids.add(checkerId.toString())
        }
        list.add(SelectPersonTagInfo("", person_ids))

        val bundle = Bundle()
        // A null personIdNames becomes an empty string, so USER_IDS is always present.
        bundle.putString("USER_IDS", personIdNames ?: "")
        bundle.putBoolean("IS_MULTIPLE", isMultiple)
        bundle.putString("NAME", title)
        bundle.putString("PATH", "/building/service/select/checker")
        bundle.putSerializable("LIST", list)

        val requestCode = if (isMultiple) 2 else 1
        val postcard = ARouter.getInstance().build("/publicui/activity/select_person")
        postcard.with(bundle).navigation(activity, requestCode)
    }

    /**
     * Same steps as openSelectPerson except the repairer service path, and it uses the same
     * request codes 1 and 2, so a caller that opens both cannot tell them apart by code alone.
     */
    fun openSelectRepairer(activity: Activity, projectId: Long, repairId: Long?, isMultiple: Boolean, title: String, personIdNames: String?) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val list = ArrayList<SelectPersonTagInfo>()
        val person_ids = ArrayList<String>()
        person_ids.add(projectId.toString())
        if (null != repairId) {
            person_ids.add(repairId.toString())
        }
        list.add(SelectPersonTagInfo("", person_ids))

        val bundle = Bundle()
        bundle.putString("USER_IDS", personIdNames ?: "")
        bundle.putBoolean("IS_MULTIPLE", isMultiple)
        bundle.putString("NAME", title)
        bundle.putString("PATH", "/building/service/select/repairer")
        bundle.putSerializable("LIST", list)

        val requestCode = if (isMultiple) 2 else 1
        val postcard = ARouter.getInstance().build("/publicui/activity/select_person")
        postcard.with(bundle).navigation(activity, requestCode)
    }

    /**
     * Throttled entry into openIssueDescEditor with no category class or group id; historyText is
     * non-null here, so DESC is always set.
     */
    fun openIssueDescEditorFor(activity: FragmentActivity, historyText: String, categoryKey: String?, checkItemKey: String?) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        PageNavigator.openIssueDescEditor(activity, historyText, categoryKey, checkItemKey, null, null)
    }

    /**
     * True only for 20 or 40; null or any other value, e.g. 30, gives false.
     */
    fun isTypeTwentyOrForty(type: Int?): Boolean = (type != null && 20 == type) || (type != null && 40 == type)

    /**
     * True only for 30 or 40; null or any other value gives false.
     */
    fun isTypeThirtyOrForty(type: Int?): Boolean = (type != null && 30 == type) || (type != null && 40 == type)

    /**
     * QUERY_ARGS is always attached, even when empty; taskId, projectId and areaId enter it only
     * when non-null. Request code 131.
     */
    fun openSelectArea(activity: Activity, taskId: Long? = null, isOnlyLeaf: Boolean, projectId: Long? = null, areaId: Long? = null) {
        val bundle = Bundle()
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", isOnlyLeaf)
        bundle.putString("SERVICE_PATH", "/building/service/select/area")
        val queryArgs = Bundle()
        taskId?.let { queryArgs.putLong("TASK_ID", it) }
        projectId?.let { queryArgs.putLong("PROJECT_ID", it) }
        areaId?.let { queryArgs.putLong("AREA_ID", it) }
        bundle.putBundle("QUERY_ARGS", queryArgs)
        ARouter.getInstance().build("/publicui/activity/select_area")
            .with(bundle)
            .navigation(activity, 131)
    }

    fun openSingleCategorySelect(activity: Activity, projectId: Long, task: BuildingTask? = null, categoryKey: String?, checkItemKey: String?, filterKey: String? = null) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        // Categories are scoped to the project and, when given, the task; a null result leaves
        // categoryKeys null.
        val categories = CategoryManager.getInstance().getCategoriesForTasks(projectId, task)
        var categoryKeys: ArrayList<String>? = null
        categories?.let { categoryKeys = ArrayList(it.map { category -> category.key }) }
        val bundle = Bundle()
        // The key list is attached only when ListUtils.isEmpty rejects it, so a null or empty list
        // adds no CATEGORY_KEY_ARRAY_LIST.
        if (!ListUtils.isEmpty(categoryKeys)) {
            bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", ArrayList(categoryKeys!!))
        }
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", true)
        if (!TextUtils.isEmpty(categoryKey)) {
            bundle.putString("CATEGORY_KEY", categoryKey)
        }
        if (!TextUtils.isEmpty(checkItemKey)) {
            bundle.putString("CHECK_ITEM_KEY", checkItemKey)
        }
        if (!TextUtils.isEmpty(filterKey)) {
            bundle.putString("FILTER_CATEGORY_KEY", filterKey)
        }
        // The key joins a fixed prefix, the project id and the task id; a null task appends the
        // text "null", so project 5 gives the prefix plus "5null", while task 9 gives the prefix
        // plus "59".
        bundle.putString("recent_use_store_key", "gongcheng" + projectId.toString() + task?.task_id?.toString())
        val postcard = ARouter.getInstance().build("/publicui/activity/select_single_category")
        postcard.with(bundle).navigation(activity, 129)
    }

    /**
     * Category and check-item keys go into QUERY_ARGS, while categoryCls and groupId are top-level
     * extras; each is written only when non-null. Request code 132.
     */
    fun openIssueDescEditor(activity: Activity, historyText: String?, categoryKey: String?, checkItemKey: String?, categoryCls: Int?, groupId: Long?) {
        val bundle = Bundle()
        bundle.putString("SERVICE_PATH", "/building/service/edit/issue_desc")

        if (null != historyText) {
            bundle.putString("DESC", historyText)
        }

        val queryArgs = Bundle()
        if (null != categoryKey) {
            queryArgs.putString("CATEGORY_KEY", categoryKey)
        }
        if (null != checkItemKey) {
            queryArgs.putString("CHECK_ITEM_KEY", checkItemKey)
        }
        bundle.putBundle("QUERY_ARGS", queryArgs)

        categoryCls?.let { bundle.putInt("CATEGORY_CLS", it) }
        groupId?.let { bundle.putLong("GROUP_ID", it) }

        val postcard = ARouter.getInstance().build("/publicui/activity/edit_desc")
        postcard.with(bundle).navigation(activity, 132)
    }

    /**
     * Uses the same issue_desc service path with no query args, under request code 140 so its
     * result is distinct from openIssueDescEditor.
     */
    fun openDescEditor(activity: Activity, historyText: String?) {
        val bundle = Bundle()
        bundle.putString("SERVICE_PATH", "/building/service/edit/issue_desc")

        if (null != historyText) {
            bundle.putString("DESC", historyText)
        }

        val postcard = ARouter.getInstance().build("/publicui/activity/edit_desc")
        postcard.with(bundle).navigation(activity, 140)
    }

    /**
     * Targets the custom_desc service path; both ids enter QUERY_ARGS only when non-null. Request
     * code 16.
     */
    fun openCustomDescEditor(activity: Activity, historyText: String?, projectCustomSettingId: Long?, customDescCategoryId: Long?) {
        val bundle = Bundle()
        bundle.putString("SERVICE_PATH", "/building/service/edit/custom_desc")

        if (null != historyText) {
            bundle.putString("DESC", historyText)
        }

        val queryArgs = Bundle()
        projectCustomSettingId?.let { queryArgs.putLong("PROJECT_CUSTOM_SETTING_ID", it) }
        customDescCategoryId?.let { queryArgs.putLong("CUSTOM_DESCRIPTION_CATEGORY_ID", it) }
        bundle.putBundle("QUERY_ARGS", queryArgs)

        val postcard = ARouter.getInstance().build("/publicui/activity/edit_desc")
        postcard.with(bundle).navigation(activity, 16)
    }
}
