/*
 * Loads the joined organizations and projects once on a background thread and caches them as a
 * flat list. It then serves a drill-down view of that list as a tree keyed by parent team id. The
 * path deque records the organizations opened so far. Its last entry, or the root when the path is
 * empty, decides which children are published to organizationList. The path-opening methods only
 * search the cache, so initOrganizationList must have completed before they can find anything.
 */
package cn.nordalix.combine.biz.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.helper.comparator.ModuleTitleComparator
import cn.nordalix.combine.helper.comparator.ProjectFirstComparator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.LinkedList

class SelectOrganizationViewModel : ViewModel() {
    /**
     * The cache is replaced wholesale on each successful load, and every tree query and search
     * reads from it.
     */
    private val allOrganizations: MutableList<ModuleTitleBO> = ArrayList()
    val organizationList = MutableLiveData<List<ModuleTitleBO>>()
    private val moduleManagerService: ModuleManagerService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleManagerService::class.java)
    val checkedOrganization = MutableLiveData<ModuleTitleBO>()
    val loading = MutableLiveData<Boolean>().apply { value = false }
    val currentOrganization = MutableLiveData<ModuleTitleBO>()
    val selectedFlag = MutableLiveData<Boolean>()
    /**
     * Entries run from the top level down to the current level, and peekLast gives the level being
     * shown.
     */
    val organizationPath = LinkedList<ModuleTitleBO>()

    fun openOrganizationPath(projectId: Long?, teamId: Long?) {
        organizationPath.clear()

        // If nothing matches, for example before the first load, the path stays cleared and
        // organizationList is left untouched.
        findMatchingOrganization(projectId, teamId)?.also {
            val ids = ArrayList<Long>().apply {
                addAll(it.team.teamPathIds)
                if (isNotEmpty()) {
                    // The first path id is dropped, so pushing starts below it. Example:
                    // teamPathIds [1,5,9] becomes [5,9], teams 5 and 9 are pushed, and team 9's
                    // children are listed.
                    removeAt(0)
                }
            }

            // Ids with no matching organization in the cache are skipped silently, so the path can
            // have gaps.
            ids.forEach { id ->
                allOrganizations.firstOrNull { bo ->
                    bo.project == null && bo.teamId == id
                }?.also { item ->
                    pushPathItem(item)
                }
            }

            // On an empty path peekLast returns null, and loadSubOrganizations falls back to the
            // root.
            loadSubOrganizations(organizationPath.peekLast())
        }
    }

    fun reloadWithCheckedOrganization(projectId: Long?, teamId: Long?) {
        organizationPath.clear()

        findMatchingOrganization(projectId, teamId)?.also {
            // Without permission, checkedOrganization keeps whatever value it had before.
            val setCheckedOrganization = {
                if (it.hasPermission()) {
                    checkedOrganization.value = it
                }
            }

            // A group match triggers a full reload with the path left empty, so the root level is
            // shown. The checked item is set only after the reload succeeds.
            if (it.team.isGroup) {
                initOrganizationList {
                    setCheckedOrganization()
                }
            } else {
                val ids = ArrayList<Long>().apply {
                    addAll(it.team.teamPathIds)
                    if (this.isNotEmpty()) {
                        removeAt(0)
                    }
                    // When no projectId is given, the last id is dropped as well. Example: [1,5,9]
                    // becomes [5], so the path stops one level higher than for a project.
                    if (projectId == null && this.isNotEmpty()) {
                        this.removeAt(this.size - 1)
                    }
                }

                ids.forEach { id ->
                    allOrganizations.firstOrNull { bo ->
                        bo.project == null && bo.teamId == id
                    }?.also { item ->
                        pushPathItem(item)
                    }
                }

                loadSubOrganizations(organizationPath.peekLast())
                setCheckedOrganization()
            }
        }
    }

    fun initOrganizationList(actionAfterInit: () -> Unit = {}) {
        Single
            .create<MutableList<ModuleTitleBO>> {
                val list = moduleManagerService.getJoinedModules()
                list.sortWith(ModuleTitleComparator())
                it.onSuccess(list)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe(
                {
                    allOrganizations.clear()
                    allOrganizations.addAll(it)
                    // If no entry has a 0 parent_team_id, the list and current organization stay
                    // unchanged, but actionAfterInit still runs.
                    findRootOrganization()?.also {
                        organizationList.value = collectSubOrganizations(it)
                        currentOrganization.value = it
                    }
                    actionAfterInit()
                },
                {
                    it.printStackTrace()
                    // On failure the cache keeps its previous contents, the visible list becomes
                    // empty, and actionAfterInit is not called.
                    organizationList.value = Collections.emptyList()
                })
    }

    /** 重新加载当前层级；路径为空时重新初始化机构列表 */
    fun refreshOrganizationList() {
        val last = peekLastPathItem()
        if (last == null) {
            initOrganizationList()
        } else {
            loadSubOrganizations(last)
        }
    }

    private fun peekLastPathItem(): ModuleTitleBO? {
        return organizationPath.peekLast()
    }

    fun popPathItem() {
        organizationPath.pollLast()
    }

    fun pushPathItem(item: ModuleTitleBO) {
        organizationPath.addLast(item)
    }

    /**
     * Keeps the first newLevel entries. Example: with size 4 and newLevel 1, three entries are
     * removed. A count of zero or less removes nothing.
     */
    fun truncatePath(newLevel: Int) {
        val count = this.organizationPath.size - newLevel

        for (i in 0 until count) {
            this.organizationPath.removeLast()
        }
    }

    fun loadSubOrganizations(parentBo: ModuleTitleBO?) {
        val parent = parentBo ?: findRootOrganization()
        parent?.also {
            organizationList.value = this.collectSubOrganizations(it)
        }
    }

    /**
     * Projects never count as having children.
     */
    fun hasSubOrganizations(parentBo: ModuleTitleBO): Boolean {
        return parentBo.project == null &&
                collectSubOrganizations(parentBo).isNotEmpty()
    }

    /**
     * Organizations are added before projects, but the final order comes from
     * ProjectFirstComparator.
     */
    private fun collectSubOrganizations(parentBo: ModuleTitleBO) =
        ArrayList<ModuleTitleBO>().also { result ->
            // 机构分组和机构
            result.addAll(
                allOrganizations
                    .filter { it.team.parent_team_id == parentBo.teamId && it.project == null }
            )

            // 机构关联的项目
            result.addAll(
                allOrganizations
                    .filter { it.project != null && it.project!!.team_id == parentBo.teamId }
            )

            // 组装界面
            result.sortWith(ProjectFirstComparator())
        }

    private fun findRootOrganization(): ModuleTitleBO? {
        return allOrganizations.firstOrNull {
            // A parent id of 0 marks a top-level entry, and the first such entry wins.
            it.team.parent_team_id == 0L
        }
    }

    private fun findMatchingOrganization(projectId: Long?, teamId: Long?): ModuleTitleBO? {
        // A non-null projectId takes precedence, and teamId is then ignored.
        return if (projectId != null) {
            allOrganizations
                .firstOrNull {
                    it.project != null &&
                            it.projectId == projectId
                }
        } else {
            allOrganizations.firstOrNull {
                it.project == null && it.teamId == teamId
            }
        }
    }

    /** 根据关键词本地筛选机构和项目 */
    fun searchOrganizations(keyword: String): List<ModuleTitleBO> {
        // An empty keyword yields no results rather than the whole list.
        if (TextUtils.isEmpty(keyword)) {
            return Collections.emptyList()
        }
        val result = ArrayList<ModuleTitleBO>()

        // 机构
        result.addAll(
            allOrganizations
                .filter {
                    // Matching is a case-sensitive substring test. Organizations match regardless
                    // of permission, while projects also require hasPermission.
                    it.project == null && it.team.team_name.contains(keyword)
                }
        )

        // 机构关联的项目
        result.addAll(
            allOrganizations
                .filter {
                    it.project != null &&
                            it.projectName
                                .contains(keyword) &&
                            it.hasPermission()
                }
        )

        return result
    }
}
