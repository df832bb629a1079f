/*
 * Opens the shared picker screens for people, areas and categories, and converts between user
 * records and the display rows those screens use. Each launcher fills a Bundle with flags, a
 * service path and the caller's preselection, builds a postcard for a route through
 * ServiceLocator, and navigates with a fixed request code. The caller's Activity receives the pick
 * under that code. The converters and status builders turn UserInfo lists or single ids into
 * PersonSection lists, attaching a localized status label when needed. The object keeps no state
 * between calls, so its methods can be called in any order.
 */
package cn.nordalix.collaboration.building.cache

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.ClickThrottle
import framework.service.core.api.locator.ServiceLocator
import java.io.Serializable

object SelectRouter {
    /**
     * 选人
     * @param activity 当前activity
     * @param isMultiple 是否多选
     * @param title 标题名称
     * @param historyUserId 选中的用户IDS
     */
    fun startSelectPerson(
            activity: Activity,
            projectId: Long,
            isMultiple: Boolean,
            title: String,
            historyUserId: String,
            deptId: Long?,
            taskId: Long?
    ) {
        // A throttled repeat tap returns here, before anything is built or launched.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val selectPersonTagInfoList: MutableList<SelectPersonTagInfo> = ArrayList()
        val tagInfos: ArrayList<String> = ArrayList()
        // Tags are appended rather than written to fixed slots, so the position of a tag depends
        // on which optional ids are present. For example, with deptId null and taskId 9, the list
        // is [projectId, "9"], and the task id sits at index 1.
        tagInfos.add(projectId.toString()) // [0] 项目 id，必传
        if (deptId != null) {
            tagInfos.add(deptId.toString()) // [1] 部门 id，选传
        }
        if (taskId != null) {
            tagInfos.add(taskId.toString()) // [2] 工作包 id，选传
        }
        // The whole tag list is wrapped in one SelectPersonTagInfo with an empty first argument,
        // and the picker receives it as a one-element list under "LIST".
        selectPersonTagInfoList.add(SelectPersonTagInfo("", tagInfos))

        val bundle = Bundle()
        bundle.putString("USER_IDS", historyUserId)
        bundle.putBoolean("IS_MULTIPLE", isMultiple)
        bundle.putString("NAME", title)
        bundle.putString("PATH", "/collaboration/service/select/user_in_project")
        bundle.putSerializable("LIST", selectPersonTagInfoList as Serializable)

        // The multi-select and single-select launches use different request codes (104 or 103), so
        // the caller can tell the two results apart.
        val requestCode = if (isMultiple) 104 else 103
        val postcard = ServiceLocator.getInstance().build("/publicui/activity/select_person")
        postcard.with(bundle)
        postcard.navigation(activity, requestCode)
    }

    /**
     * Returns null for null input and an empty list for an empty input. Otherwise it copies only
     * id, name and mobile, keeping the order of the input.
     */
    fun toPersonSections(userInfos: List<UserInfo>?): List<PersonSection>? {
        var personSectionList: MutableList<PersonSection>? = null
        if (userInfos != null) {
            personSectionList = ArrayList()
            for (userInfo in userInfos) {
                val personSection = PersonSection()
                personSection.id = userInfo.id
                personSection.name = userInfo.name
                personSection.mobile = userInfo.mobile
                personSectionList.add(personSection)
            }
        }
        return personSectionList
    }

    /**
     * 根据角色选人，roleIdList 为空时按项目选人
     * @param activity 当前activity
     * @param isMultiple 是否多选
     * @param title 标题名称
     * @param historyUserId 选中的用户IDS
     * @param roleIdList 角色IDS
     */
    fun startSelectPersonByRole(
            activity: Activity,
            projectId: Long,
            isMultiple: Boolean,
            title: String,
            historyUserId: String,
            deptId: Long?,
            taskId: Long?,
            roleIdList: List<Any>?
    ) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Only a null roleIdList falls back to picking by project. A non-null list, even an empty
        // one, takes the role path below.
        if (roleIdList == null) {
            startSelectPerson(activity, projectId, isMultiple, title, historyUserId, deptId, taskId)
            return
        }
        val selectPersonTagInfoList: MutableList<SelectPersonTagInfo> = ArrayList()
        val tagInfos: ArrayList<String> = ArrayList()
        // Unlike the project path, this path does not send the project id or department id. The
        // optional task id, when present, comes first and the joined role ids come last.
        if (taskId != null) {
            tagInfos.add(taskId.toString()) // [0] 工作包 id，选传
        }
        // TextUtils.join calls toString on each element, so roleIdList [3, 5] becomes the single
        // tag "3,5".
        tagInfos.add(TextUtils.join(",", roleIdList))// 角色 id
        selectPersonTagInfoList.add(SelectPersonTagInfo("", tagInfos))

        val bundle = Bundle()
        bundle.putString("USER_IDS", historyUserId)
        bundle.putBoolean("IS_MULTIPLE", isMultiple)
        bundle.putString("NAME", title)
        // This flag is set here and not in startSelectPerson.
        bundle.putBoolean("NEED_NETWORK", true)
        bundle.putString("PATH", "/collaboration/service/select/user_by_role")
        bundle.putSerializable("LIST", selectPersonTagInfoList as Serializable)

        val requestCode = if (isMultiple) 104 else 103
        val postcard = ServiceLocator.getInstance().build("/publicui/activity/select_person")
        postcard.with(bundle)
        postcard.navigation(activity, requestCode)
    }


    /**
     * 根据 areaId 查询相应的 area, 若有图纸则返回相应的 area, 若无图纸则查找其父级 area, 父级有图纸则返回父级 area
     * @param areaId 区域 Id
     */
    fun findAreaWithDrawing(areaId: Long?): Area? {
        if (areaId == null) {
            return null
        }
        // The elvis returns null when the repository instance or the area lookup gives null, so
        // the !! below always sees a non-null area.
        var relatedArea: Area? = AreaRepository.instance?.getAreaById(areaId) ?: return null

        // Only one parent level is checked. For example, if area A has no drawing_md5 and its
        // parent B has one, B is returned. If B also has none, the method returns null without
        // looking at B's parent.
        if (TextUtils.isEmpty(relatedArea!!.drawing_md5)) {
            relatedArea = AreaRepository.instance?.getAreaById(relatedArea.father_id) ?: return null
            if (TextUtils.isEmpty(relatedArea.drawing_md5)) {
                return null
            }
        }
        return relatedArea
    }

    /**
     * 选择区域
     * @param isSelectSingleLeaf 是否只允许选在单个叶子节点
     * @param categoryIds 初始选中的区域 ids
     * @param areaIds 区域ids
     */
    fun startSelectArea(activity: Activity,
                        isSelectSingleLeaf: Boolean,
                        workShopId: Long,
                        groupId: Long,
                        projectId: Long,
                        categoryIds: List<Long>?,
                        categoryKey: String? = null,
                        areaIds: String? = null) {
        // These flags are the same for every call. Only the preselection and the query arguments
        // below vary.
        val bundle = Bundle()
        bundle.putBoolean("NEED_NETWORK", true)
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", isSelectSingleLeaf)
        bundle.putString("SERVICE_PATH", "/collaboration/service/select/area")
        bundle.putBoolean("IS_SHOW_MULTI_AREA", true)

        // Query arguments go in their own nested Bundle under "QUERY_ARGS". The optional key and
        // area ids are added only when non-empty, so a null or empty value leaves the key absent
        // instead of storing it.
        val queryArgsBundle = Bundle()
        queryArgsBundle.putLong("job_cls_id", workShopId)
        queryArgsBundle.putLong("GROUP_ID", groupId)
        queryArgsBundle.putLong("PROJECT_ID", projectId)
        if (!TextUtils.isEmpty(categoryKey)) {
            queryArgsBundle.putString("CATEGORY_KEY", categoryKey)
        }
        if (!TextUtils.isEmpty(areaIds)) {
            queryArgsBundle.putString("AREA_IDS", areaIds)
        }
        bundle.putBundle("QUERY_ARGS", queryArgsBundle)

        // More than one initial id opens the multi-area screen with request code 137. Null, empty
        // or single-id input opens the single-area screen with code 131. For example, [4, 8] goes
        // to the multi screen as a long array, and [4] goes to the single screen with 4
        // preselected.
        if (categoryIds != null && categoryIds.size > 1) {
            bundle.putLongArray("selected_area_ids", categoryIds.toLongArray())
            val postcard = ServiceLocator.getInstance().build("/publicui/activity/select_multi_area")
            postcard.with(bundle)
            postcard.navigation(activity, 137)
        } else {
            if (categoryIds != null && categoryIds.size == 1) { // 初始化选中的 area
                bundle.putLong("selected_area_id", categoryIds[0])
            }

            val postcard = ServiceLocator.getInstance().build("/publicui/activity/select_area")
            postcard.with(bundle)
            postcard.navigation(activity, 131)
        }
    }

    /**
     * 选择分类（单选）
     * @param isSelectSingleLeaf 是否叶子节点
     * @param activity Activity
     * @param rootCategoryIdList 根分类ids
     * @param pageTitle 标题
     */
    fun startSelectCategory(activity: Activity,
                            isSelectSingleLeaf: Boolean,
                            groupId: Long,
                            rootCategoryIdList: List<Long>,
                            pageTitle: String) {
        val bundle = Bundle()
        bundle.putBoolean("IS_SELECT_LEAF_ONLY", isSelectSingleLeaf)
        bundle.putBoolean("NEED_NETWORK", true)
        bundle.putLong("GROUP_ID", groupId)
        bundle.putInt("CATEGORY_CLS", 60)
        // The root ids travel as one comma-joined string. For example, [12, 30] becomes "12,30",
        // and an empty list gives an empty value.
        bundle.putString("CATEGORY_IDS", TextUtils.join(",", rootCategoryIdList))
        bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", true)
        bundle.putBoolean("IS_SELECT_CATEGORY_CHILD_PROJECT", true)

        bundle.putString("TITLE", pageTitle)
        val postcard = ServiceLocator.getInstance().build("/publicui/activity/select_single_category")
        postcard.with(bundle)
        // The category picker always uses request code 129, whatever isSelectSingleLeaf is.
        postcard.navigation(activity, 129)
    }

    /**
     * 构造受理状态
     * @param userId 用户 ID
     * @param userName 用户名称
     * @param mobile 电话
     * @param status 受理状态
     */
    fun buildStatusSection(context: Context, userId: Long?, userName: String?, mobile: String?, status: Int? = 0): List<PersonSection>? {
        // A null id or id 0 yields null instead of a list, so callers must handle a missing
        // section.
        if (userId == null || userId == 0L) {
            return null
        }
        val personSection = PersonSection().apply {
            id = userId
            name = userName
            this.mobile = mobile
            // Status 0 (also the default), 1 and 2 map to the not-handled, handled and
            // handled-but-not-passed strings. An explicit null status or any other value falls to
            // else and gets a blank label.
            statusStr = when (status) {
                0 ->
                    context.resources.getString(R.string.collaboration_manage_result_not_manage)
                1 ->
                    context.resources.getString(R.string.collaboration_manage_result_managed)
                2 ->
                    context.resources.getString(R.string.collaboration_manage_result_managed_not_pass)
                else ->
                    ""
            }
        }
        // The result is always a read-only list with exactly one entry.
        return listOf(personSection)
    }

    /**
     * Like toPersonSections, it returns null for null input. In addition, it replaces a null name
     * with a blank string and labels each row from userInfo.result.
     */
    fun toPersonSectionsWithStatus(context: Context, userInfos: List<UserInfo>?): List<PersonSection>? {
        var personSectionList: MutableList<PersonSection>? = null
        if (userInfos != null) {
            personSectionList = ArrayList()
            for (userInfo in userInfos) {
                val personSection = PersonSection()
                personSection.id = userInfo.id
                personSection.name = if (userInfo.name != null) userInfo.name else ""
                personSection.mobile = userInfo.mobile
                // Result 0, 1 and 2 map to the no-audit, pass and not-pass strings. Any other
                // value, such as 3, gets a blank label.
                personSection.statusStr = when (userInfo.result) {
                    0 -> context.resources.getString(R.string.collaboration_issue_audit_result_no_audit)
                    1 -> context.resources.getString(R.string.collaboration_issue_audit_result_pass)
                    2 -> context.resources.getString(R.string.collaboration_issue_audit_result_not_pass)
                    else -> ""
                }
                personSectionList.add(personSection)
            }
        }
        return personSectionList
    }

    /**
     * This is the reverse of toPersonSections. Only id, name and mobile are carried back, so any
     * status label on a section is dropped. Null input gives null, and an empty input gives an
     * empty list.
     */
    fun toUserInfos(personSections: List<PersonSection>?): List<UserInfo>? {
        var userInfoList : ArrayList<UserInfo>? = null
        if (personSections != null) {
            userInfoList = ArrayList()
            for (personSection: PersonSection in personSections) {
                val userInfo = UserInfo()
                userInfo.id = personSection.id
                userInfo.name = personSection.name
                userInfo.mobile = personSection.mobile
                userInfoList.add(userInfo)
            }
        }
        return userInfoList
    }


    /**
     * The argument is the number of date-time fields to keep, from 1 (year-month) up to 5 (down to
     * seconds). For example, 3 gives "yyyy-MM-dd HH". Any value outside 1 to 5 returns an empty
     * pattern.
     */
    fun getDatePattern(coordinates: Int): String {
        return when (coordinates) {
            5 -> "yyyy-MM-dd HH:mm:ss"
            4 -> "yyyy-MM-dd HH:mm"
            3 -> "yyyy-MM-dd HH"
            2 -> "yyyy-MM-dd"
            1 -> "yyyy-MM"
            else -> ""
        }
    }

}
