/*
 * Stores building view data in SharedPrefs as JSON strings, grouped under a key built from the
 * app, company, project and board, and reads it back into the response objects. Each save/load
 * pair uses the same field names: the latest category and building, the view-info lists, and
 * per-building views keyed further by building, category path and issue list type. Loads catch any
 * read or parse exception, print it, and return null unless every required part was found, so a
 * partial cache counts as a miss. Saves skip empty lists, so an earlier stored list survives an
 * empty response.
 */
package cn.nordalix.collaboration.building.cache

import android.text.TextUtils

import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.collaboration.entity.bo.BuildingAreaIssue
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.collaboration.entity.bo.BuildingStatus
import cn.nordalix.collaboration.entity.response.BuildingViewInfoResponse
import cn.nordalix.collaboration.entity.response.BuildingViewResponse
import cn.nordalix.util.common.ListUtils
import com.google.gson.reflect.TypeToken
import common.base.constant.AppConstants

object BuildingViewCache {

    // The default board uses the key without a board suffix
    private fun cacheKey(appId: Long, companyId: Long, projectId: Long, boardId: Long): String {
        val defaultBoardId = AppConstants.DEFAULT_BOARD_ID
        return if (defaultBoardId == null || boardId != defaultBoardId) {
            "building_view_info_" + appId + "_" + companyId + "_" + projectId + "board_" + boardId
        } else {
            "building_view_info_" + appId + "_" + companyId + "_" + projectId
        }
    }

    /**
     * The prefixes passed in already end in "_", so prefix "issue_", building 5, category "a/b"
     * and type 1 give "issue__5_a/b_1".
     */
    private fun buildKey(prefix: String, buildingId: Long, categoryKey: String, issueListType: Int): String {
        return prefix + "_" + buildingId + "_" + categoryKey + "_" + issueListType
    }

    /**
     * Each part is written only when non-null, so passing null for one leaves that part's
     * previously stored value in place.
     */
    fun saveLatest(appId: Long, companyId: Long, projectId: Long, boardId: Long, category: Category?, buildingInfo: BuildingInfo?) {
        if (category != null) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), "latest_category", JsonUtils.toJson(category))
        }
        if (buildingInfo != null) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), "latest_building_info", JsonUtils.toJson(buildingInfo))
        }
    }

    /**
     * Returns a pair only when both parts are stored and parse. If the category loads but the
     * building JSON is missing or throws, the result is still null.
     */
    fun loadLatest(appId: Long, companyId: Long, projectId: Long, boardId: Long): Pair<Category, BuildingInfo>? {
        var category: Category? = null
        var buildingInfo: BuildingInfo? = null
        try {
            val categoryJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), "latest_category")
            category = if (!TextUtils.isEmpty(categoryJson)) JsonUtils.getGson().fromJson(categoryJson, Category::class.java) else null
            val buildingJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), "latest_building_info")
            buildingInfo = if (!TextUtils.isEmpty(buildingJson)) JsonUtils.getGson().fromJson(buildingJson, BuildingInfo::class.java) else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (category != null && buildingInfo != null) {
            Pair(category, buildingInfo)
        } else null
    }

    /**
     * An empty or missing list is not written and keeps any older stored value under the same
     * field.
     */
    fun saveViewInfo(appId: Long, companyId: Long, projectId: Long, boardId: Long, response: BuildingViewInfoResponse) {
        if (!ListUtils.isEmpty(response.status_list)) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), "status_list", JsonUtils.toJson(response.status_list))
        }
        if (!ListUtils.isEmpty(response.building_list)) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), "building_list", JsonUtils.toJson(response.building_list))
        }
        if (!ListUtils.isEmpty(response.category_list)) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), "category_list", JsonUtils.toJson(response.category_list))
        }
    }

    /**
     * These TypeToken subclasses carry the generic element type at runtime, so Gson builds lists
     * of the real element classes instead of generic maps.
     */
    private class StatusListType : TypeToken<List<BuildingStatus>>() {}

    private class BuildingInfoListType : TypeToken<List<BuildingInfo>>() {}

    private class CategoryListType : TypeToken<List<Category>>() {}

    /**
     * All three lists are required. A list that was never stored, for example because every
     * response had it empty, makes the whole load return null.
     */
    fun loadViewInfo(appId: Long, companyId: Long, projectId: Long, boardId: Long): BuildingViewInfoResponse? {
        var responseStatusList: List<BuildingStatus>? = null
        var responseBuildingList: List<BuildingInfo>? = null
        var responseCategoryList: List<Category>? = null
        try {
            val statusListJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), "status_list")
            responseStatusList = if (!TextUtils.isEmpty(statusListJson)) JsonUtils.getGson().fromJson(statusListJson, StatusListType().type) else null
            val buidingListJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), "building_list")
            responseBuildingList = if (!TextUtils.isEmpty(buidingListJson)) JsonUtils.getGson().fromJson(buidingListJson, BuildingInfoListType().type) else null
            val categoryListJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), "category_list")
            responseCategoryList = if (!TextUtils.isEmpty(categoryListJson)) JsonUtils.getGson().fromJson(categoryListJson, CategoryListType().type) else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (responseStatusList != null && responseBuildingList != null && responseCategoryList != null) {
            BuildingViewInfoResponse(responseStatusList, responseBuildingList, responseCategoryList)
        } else null
    }

    /**
     * The building JSON and the region are always written; the area-issue and issue lists are
     * written only when non-empty.
     */
    fun saveBuildingView(appId: Long, companyId: Long, projectId: Long, boardId: Long, buildingId: Long, categoryPath: String, issueListType: Int, response: BuildingViewResponse) {
        SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("building_", buildingId, categoryPath, issueListType), JsonUtils.toJson(response.building))
        if (!ListUtils.isEmpty(response.area_issues)) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("area_issue_", buildingId, categoryPath, issueListType), JsonUtils.toJson(response.area_issues))
        }
        if (!ListUtils.isEmpty(response.issues)) {
            SharedPrefs.getInstance().putCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("issue_", buildingId, categoryPath, issueListType), JsonUtils.toJson(response.issues))
        }
        SharedPrefs.getInstance().putCustomInt(cacheKey(appId, companyId, projectId, boardId), buildKey("region_", buildingId, categoryPath, issueListType), response.region)
    }

    private class AreaIssueListType : TypeToken<List<BuildingAreaIssue>>() {}

    private class IssueListType : TypeToken<List<BuildingIssue>>() {}

    /**
     * Reads the same four keys that saveBuildingView writes, so the arguments must match the ones
     * used at save time, including the exact categoryPath string.
     */
    fun loadBuildingView(appId: Long, companyId: Long, projectId: Long, boardId: Long, buildingId: Long, categoryPath: String, issueListType: Int): BuildingViewResponse? {
        var buildingInfo: BuildingInfo? = null
        var areaIssues: List<BuildingAreaIssue>? = null
        var issues: List<BuildingIssue>? = null
        var region: Int? = null
        try {
            val buildInfoJson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("building_", buildingId, categoryPath, issueListType))
            buildingInfo = if (!TextUtils.isEmpty(buildInfoJson)) JsonUtils.getGson().fromJson(buildInfoJson, BuildingInfo::class.java) else null

            val areaIssuesGson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("area_issue_", buildingId, categoryPath, issueListType))
            areaIssues = if (!TextUtils.isEmpty(areaIssuesGson)) JsonUtils.getGson().fromJson(areaIssuesGson, AreaIssueListType().type) else null

            val issuesGson = SharedPrefs.getInstance().getCustomString(cacheKey(appId, companyId, projectId, boardId), buildKey("issue_", buildingId, categoryPath, issueListType))
            issues = if (!TextUtils.isEmpty(issuesGson)) JsonUtils.getGson().fromJson(issuesGson, IssueListType().type) else null

            region = SharedPrefs.getInstance().getCustomInt(cacheKey(appId, companyId, projectId, boardId), buildKey("region_", buildingId, categoryPath, issueListType))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the building and the region are required. Missing issue lists come back as empty
        // mutable lists, so a building saved with no issues still loads as a hit.
        return if (buildingInfo != null && region != null) {
            BuildingViewResponse(buildingInfo, areaIssues
                    ?: mutableListOf(), issues ?: mutableListOf(), region)
        } else null
    }
}
