/*
 * Reads checkpoint-area rows through greenDAO and builds path strings and filtered area lists from
 * them. Id lookups feed getAreaPathName, which climbs father_id links, and getAreaPathKey, which
 * joins the stored path with the id. Filter queries go through queryAreas and applyFilter, which
 * turn each set field of AreaFilterCondition into a where clause. searchAreas picks one of three
 * routes: keyword ids expanded along their paths, type matches plus their ancestors, or every area
 * in the project. The companion getter creates the single instance on first read.
 */
package cn.nordalix.collaboration.attachment

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.AreaDao
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.sort.AreaHierarchyComparator
import cn.nordalix.util.common.ListUtils
import org.greenrobot.greendao.query.QueryBuilder

/**
 * 检查点目录仓库
 * 提供检查点目录数据的查询
 */
class AreaRepository private constructor() {

    /**
     * A getter rather than a stored field, so every use asks DbManager for its current session's
     * AreaDao.
     */
    private val areaDao: AreaDao
        get() = DbManager.getInstance().daoSession.areaDao

    /**
     * 根据ID获取检查点目录
     * @param areaId 检查点目录ID
     * @return 检查点目录实体，不存在时返回null
     */
    fun getAreaById(areaId: Long?): Area? {
        // A null id returns before load is reached.
        if (areaId == null) return null
        return areaDao.load(areaId)
    }

    /**
     * 根据ID列表获取检查点目录
     * @param areaIdList 检查点目录ID列表
     * @return 检查点目录实体列表
     */
    fun getAreasByIds(areaIdList: List<Long>): List<Area> {
        return areaDao.queryBuilder()
                .where(AreaDao.Properties.Id.`in`(areaIdList))
                .list()
    }

    /**
     * 获取检查点目录树的路径名称
     * 构建格式：根目录-子目录-当前目录
     * @param area 检查点目录实体
     * @return 路径名称字符串
     */
    fun getAreaPathName(area: Area?): String {
        // Builds the name by prepending each parent's name. Example: C has father_id 5, area 5 is
        // B with father_id 2, area 2 is A with father_id 0, giving "A-B-C". A null area gives "".
        val pathNames = StringBuilder()
        area?.let {
            pathNames.append(it.name)
            var parentAreaId = it.father_id
            // Climbing stops at father_id 0, the root marker, or at a parent row that cannot be
            // loaded; the names gathered so far are kept.
            while (parentAreaId != 0L) {
                val parentArea = getAreaById(parentAreaId)
                if (parentArea != null) {
                    pathNames.insert(0, parentArea.name + "-")
                    parentAreaId = parentArea.father_id
                } else {
                    break
                }
            }
        }
        return pathNames.toString()
    }

    /**
     * 获取检查点目录树路径名称
     * @param areaId 检查点目录ID
     * @return 检查点目录树路径名称字符串
     */
    fun getAreaPathNameById(areaId: Long): String {
        return getAreaPathName(getAreaById(areaId))
    }

    /**
     * 统一获取目录路径Key的方法
     * @param areaId 检查点目录ID
     * @return 检查点目录路径Key
     */
    fun getAreaPathKey(areaId: Long?): String {
        // A null id or a missing area yields "".
        if (areaId == null) return ""
        val area = getAreaById(areaId)
        return area?.let {
            // Adds a leading slash when the stored path lacks one, so both forms give the same
            // key. Example: path "1/2/" or "/1/2/" with id 3 both become "/1/2/3/".
            if (!it.path.startsWith("/")) {
                "/${it.path}${it.id}/"
            } else {
                "${it.path}${it.id}/"
            }
        } ?: ""
    }

    /**
     * 获取项目下特定类型的目录
     * @param projectId 项目ID
     * @param typeList 检查点目录类型列表
     * @return 检查点目录实体列表
     */
    fun getAreasByTypes(projectId: Long, typeList: List<Int>): List<Area> {
        val queryBuilder = areaDao.queryBuilder()
        // Separate where calls are joined with AND, so a row must match both the project and one
        // of the types.
        queryBuilder.where(AreaDao.Properties.Project_id.eq(projectId))
        queryBuilder.where(AreaDao.Properties.Type.`in`(typeList))
        return queryBuilder.build().list()
    }

    /**
     * 统一查询检查点目录
     * @param filterCondition 过滤条件
     * @return 检查点目录实体列表
     */
    private fun queryAreas(filterCondition: AreaFilterCondition): List<Area> {
        val queryBuilder = areaDao.queryBuilder()
        // Unset filter fields add no clause, so fewer fields set means a wider result.
        applyFilter(queryBuilder, filterCondition)
        return queryBuilder.list()
    }

    /**
     * 应用查询过滤条件
     * @param queryBuilder 查询构建器
     * @param filterCondition 过滤条件
     */
    private fun applyFilter(queryBuilder: QueryBuilder<Area>, filterCondition: AreaFilterCondition) {
        // 项目ID过滤
        filterCondition.projectId?.let {
            queryBuilder.where(AreaDao.Properties.Project_id.eq(it))
        }
        // 父级检查点目录ID过滤
        filterCondition.fatherId?.let {
            queryBuilder.where(AreaDao.Properties.Father_id.eq(it))
        }
        // 父级检查点目录ID列表过滤
        if (!ListUtils.isEmpty(filterCondition.fatherIdList)) {
            queryBuilder.where(AreaDao.Properties.Father_id.`in`(filterCondition.fatherIdList))
        }
        // 检查点目录ID过滤
        filterCondition.areaId?.let {
            queryBuilder.where(AreaDao.Properties.Id.eq(it))
        }
        // 检查点目录ID列表过滤
        if (!ListUtils.isEmpty(filterCondition.areaIdList)) {
            queryBuilder.where(AreaDao.Properties.Id.`in`(filterCondition.areaIdList))
        }
        // 路径包含指定检查点目录ID过滤
        filterCondition.areaIdInPath?.let {
            // Wrapping the id in slashes matches a whole path segment only. Example: id 12 matches
            // "/3/12/" but not "/3/112/".
            queryBuilder.where(AreaDao.Properties.Path.like("%/$it/%"))
        }
        // 路径包含任一指定检查点目录ID过滤
        if (!ListUtils.isEmpty(filterCondition.areaIdInPathList)) {
            val pathCondList = filterCondition.areaIdInPathList
                    .map { AreaDao.Properties.Path.like("%/$it/%") }
            when {
                pathCondList.size == 1 -> queryBuilder.where(pathCondList[0])

                pathCondList.size == 2 -> queryBuilder.whereOr(pathCondList[0], pathCondList[1])

                else -> queryBuilder.whereOr(pathCondList[0], pathCondList[1], *(pathCondList.subList(2, pathCondList.size)).toTypedArray())
            }
        }
    }

    /**
     * 获取所有根目录
     * @param allTargetList 所有检查点目录列表
     * @return 根目录列表
     */
    fun getRootAreas(allTargetList: List<Area>)
            : MutableList<Area> {
        return filterRootAreas(allTargetList)
    }

    /**
     * 过滤并排序根目录
     * @param areas 检查点目录列表
     * @return 排序后的根目录列表
     */
    private fun filterRootAreas(areas: List<Area>): MutableList<Area> {
        // Keeps only entries whose isRootArea is true, orders them with AreaHierarchyComparator
        // and returns a new mutable list; the input list is left as it is.
        return areas.filter { it.isRootArea }
                .sortedWith(AreaHierarchyComparator())
                .toMutableList()
    }

    /**
     * 获取子目录
     * @param fatherId 父目录ID
     * @return 子目录列表
     */
    fun getChildAreas(fatherId: Long?): List<Area> {
        val filterCondition = AreaFilterCondition().apply {
            // A null fatherId adds no Father_id clause.
            this.fatherId = fatherId
        }
        return queryAreas(filterCondition)
    }

    /**
     * 查询检查点目录
     * 有关键字时按关键字解析出的目录ID查询，否则按类型或项目查询
     * @param projectId 项目ID
     * @param keyword 搜索关键字
     * @param areaTypeList 可选的检查点目录类型过滤
     * @return 匹配的检查点目录实体列表
     */
    fun searchAreas(projectId: Long, keyword: String?,
            areaTypeList: List<Int>?): List<Area> {
        // The keyword route does not use projectId. It relies on ids parsed from the keyword.
        return if (!TextUtils.isEmpty(keyword)) {
            // 从关键字解析检查点目录ID列表
            val keywords = SqlUtils.parseLongIds(keyword)
            val result = collectAreasWithPaths(keywords, areaTypeList)
            result
        } else {
            if (!ListUtils.isEmpty(areaTypeList)) {
                // Type matches are widened with their ancestors so each hit can be shown under its
                // parents.
                getAreasByTypes(projectId, areaTypeList!!)
                        .let { expandWithAncestors(it) }
            } else {
                queryAreas(AreaFilterCondition().apply {
                    this.projectId = projectId
                })
            }
        }
    }

    /**
     * 收集检查点目录及其路径上的所有检查点目录
     * @param areaIdList 检查点目录ID列表
     * @param areaType 检查点目录类型
     * @return 检查点目录列表
     */
    private fun collectAreasWithPaths(areaIdList: List<Long>?, areaType: List<Int>?): List<Area> {
        // A set collects the results so that an area reached from several matched ids is stored
        // once, as far as Area equality allows.
        val resultSet = HashSet<Area>()
        for (areaId in areaIdList!!) {
            // 根据匹配的目录ID查找详细信息
            val areaList = areaDao.queryBuilder()
                    .where(AreaDao.Properties.Id.eq(areaId)).build().list()
            areaList.firstOrNull()?.let { matchedArea ->
                // 获取该目录的完整路径ID列表
                val pathIds = matchedArea.pathIdsList
                // 查询路径上的所有目录
                val pathAreas = areaDao.queryBuilder()
                        .whereOr(AreaDao.Properties.Path.like("%/${areaId}/%"),
                                AreaDao.Properties.Id.`in`(pathIds))
                        .build().list().toMutableList()
                // 添加当前匹配的目录
                pathAreas.add(matchedArea)
                // 如果没有类型过滤条件，直接添加所有路径目录
                if (ListUtils.isEmpty(areaType)) {
                    resultSet.addAll(pathAreas)
                } else {
                    // 有类型过滤条件时，只展开匹配目录的祖先
                    val filteredAreas = pathAreas.filter { areaType!!.contains(it.type) }
                    val expandedAreas = expandWithAncestors(filteredAreas)
                    resultSet.addAll(expandedAreas)
                }
            }
        }
        return resultSet.toList()
    }

    /**
     * 展开目录列表，添加所有祖先目录
     * @param areas 需要展开的目录列表
     * @return 展开后的目录列表
     */
    private fun expandWithAncestors(areas: List<Area>): MutableList<Area> {
        // Each ancestor id is loaded one at a time. Missing ancestors are skipped. The set drops
        // repeats, so the output order does not follow the input order.
        val resultSet = HashSet<Area>(areas)
        for (area in areas) {
            val pathIds = area.pathIdsList
            for (ancestorId in pathIds) {
                getAreaById(ancestorId)?.let { ancestor ->
                    resultSet.add(ancestor)
                }
            }
        }
        return resultSet.toMutableList()
    }

    /**
     * instance is built on its first read and reused afterwards; the private setter keeps other
     * code from replacing it.
     */
    companion object InstanceHolder {

        /**
         * 获取单例实例
         *
         * @return AreaRepository 单例实例
         */
        var instance: AreaRepository? = null
            get() {
                // 延迟初始化，只有在第一次调用时才会创建实例
                if (field == null) field = AreaRepository()
                return field
            }
            private set
    }
}
