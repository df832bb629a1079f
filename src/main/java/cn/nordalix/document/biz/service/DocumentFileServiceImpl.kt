/*
 * Answers document-file questions for a project from the local greenDAO store: lookups, folder
 * listings, keyword search, checks of whether a file is kept on the device, and the list of files
 * still waiting for download. Almost every query is assembled by generateBaseQueryBuilder from a
 * FileCondition; callers then add joins against the resource-log, sync-config, mark and
 * extend-resource tables. saveFiles writes file rows and keeps the resource-log and sync-config
 * services in step, and the share-root methods feed into the same delete path. Team and project
 * services are consulted only when the condition carries an external type or id and shared
 * documents are enabled.
 */
package cn.nordalix.document.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.DocumentExtendResourceDao
import cn.nordalix.bizcore.db.dataobject.DocumentFileDao
import cn.nordalix.bizcore.db.dataobject.DocumentMarkDao
import cn.nordalix.bizcore.db.dataobject.DocumentResourceLogDao
import cn.nordalix.bizcore.db.dataobject.DocumentSyncConfigDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.bizcore.db.dataobject.document.DocumentSyncConfig
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.document.biz.helper.ShareDocPrefs
import cn.nordalix.document.entity.condition.FileCondition
import cn.nordalix.document.entity.enumeration.OrderByEnum
import cn.nordalix.document.entity.extend.isNeedCheckSyncConfig
import cn.nordalix.document.entity.extend.toDocumentFile
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.log.Logger
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

class DocumentFileServiceImpl : DocumentFileService {

    /**
     * Each service is looked up through ARouter on first use and then reused, so nothing is
     * resolved until a method needs it.
     */
    private val documentResourceLogService by lazy {
        ARouter.getInstance().navigation(DocumentResourceLogService::class.java)
    }

    private val documentSyncConfigService by lazy {
        ARouter.getInstance().navigation(DocumentSyncConfigService::class.java)
    }

    private val teamService by lazy {
        ARouter.getInstance().navigation(TeamService::class.java)
    }

    private val projectService by lazy {
        ARouter.getInstance().navigation(ProjectService::class.java)
    }

    private val shareRootService by lazy {
        ARouter.getInstance().navigation(ShareRootService::class.java)
    }

    /**
     * Read from DbManager on every access, so a replaced session is picked up without
     * reconstructing this service.
     */
    private val documentFileDao: DocumentFileDao
        get() = DbManager.getInstance().daoSession.documentFileDao

    override fun findByUuid(fileUuid: String): DocumentFile? {
        return documentFileDao.load(fileUuid)
    }

    /**
     * Order is sheets, docs, models, then mark-linked files; the LinkedHashSet keeps first-seen
     * order and drops any entry equal, under DocumentFile's equals, to one already added by an
     * earlier group.
     */
    override fun listByTimestamp(projectId: Long): List<DocumentFile> {
        val needUpdateSets = LinkedHashSet<DocumentFile>()
        needUpdateSets.addAll(getNeedDownloadSheets(projectId))
        needUpdateSets.addAll(getNeedDownloadDocs(projectId))
        needUpdateSets.addAll(getNeedDownloadModels(projectId))
        needUpdateSets.addAll(getNeedDownloadLinkedFiles(projectId))
        return needUpdateSets.toList()
    }

    /**
     * Filters on the parent's path prefix rather than parent_file_uuid, so the result holds every
     * descendant, not only direct children; a missing uuid or a non-directory gives an empty list.
     */
    override fun findChildren(fileUuid: String): List<DocumentFile> {
        val parentFile = documentFileDao.load(fileUuid)
        if (parentFile != null && parentFile.is_dir) {
            val condition = FileCondition().apply {
                fileClassify = parentFile.file_classify
                externalType = parentFile.external_type
                externalId = parentFile.external_id
                parentUuidInPath = parentFile.file_uuid
            }
            return queryFiles(condition)
        } else {
            return emptyList()
        }
    }

    /**
     * Changes the passed objects in place and writes nothing to the database.
     */
    override fun replaceFiles(projectId: Long, fileList: List<DocumentFile>) {
        // 将根目录文件插入属性
        val shareRootList = shareRootService.findRootsByProjectId(projectId)
        // The fileLoop label lets a match stop all remaining share roots and root files for that
        // file, so the first match wins.
        fileList.forEach fileLoop@{
            for (shareRoot in shareRootList) {
                // 文件与共享记录匹配,（fileClassify、externalType、externalId相同）
                if (it.file_classify == shareRoot.file_classify &&
                    it.external_type == shareRoot.external_type &&
                    it.external_id == shareRoot.external_id
                ) {
                    shareRoot.file_list.forEach { rootFile ->
                        // 根目录文件
                        if (it.file_uuid == rootFile.file_uuid) {
                            // A root file is hung under the share root's local folder as well as
                            // getting the folder prefix on its path.
                            it.parent_file_uuid = shareRoot.local_file_uuid
                            it.path = shareRoot.folder_name + "/" + it.original_path
                            return@fileLoop
                        }
                        // 文件在根目录下
                        if (it.original_path.startsWith(rootFile.file_name + "/")) {
                            it.path = shareRoot.folder_name + "/" + it.original_path
                            return@fileLoop
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty input returns before any DAO or service call.
     */
    override fun saveFiles(files: List<DocumentFile>) {
        if (files.isEmpty()) {
            return
        }
        val toUpdate = mutableListOf<DocumentFile>()
        val toDelete = mutableListOf<String>()
        // Rows are split by is_del: flagged rows are removed by key, all others are upserted.
        for (file in files) {

            if (file.is_del) {
                toDelete.add(file.file_uuid)
            } else {
                toUpdate.add(file)
            }
        }

        // insertOrReplaceInTx inserts new uuids and overwrites existing ones in one transaction;
        // the log and sync-config services are told about the same rows afterward.
        documentFileDao.insertOrReplaceInTx(toUpdate)
        documentResourceLogService.markNeedUpdate(toUpdate)
        documentSyncConfigService.syncInsertedFiles(toUpdate)

        // Related log and sync-config records go first, then the file rows themselves.
        removeRelatedRecords(toDelete)
        documentFileDao.deleteByKeyInTx(toDelete)
    }

    /**
     * Deletes the file rows whose uuid equals any share root's local_file_uuid, then their log and
     * sync-config records.
     */
    override fun saveShareRoots(shareRoots: List<DocumentShareRoot>) {
        val localFileUuids = ArrayList<String>(shareRoots.size)
        for (shareRoot in shareRoots) {
            localFileUuids.add(shareRoot.local_file_uuid)
        }

        documentFileDao.queryBuilder().apply {
            where(DocumentFileDao.Properties.File_uuid.`in`(localFileUuids))
            // The delete runs as SQL and leaves already-loaded entity objects attached in the
            // DAO's cache.
            buildDelete().executeDeleteWithoutDetachingEntities()
        }

        removeRelatedRecords(localFileUuids)
    }

    /**
     * Each share root is turned into a DocumentFile and handed to saveFiles, which routes it by
     * its is_del flag.
     */
    override fun removeShareRoots(shareRoots: List<DocumentShareRoot>) {
        val toDelete = ArrayList<DocumentFile>(shareRoots.size)
        for (shareRoot in shareRoots) {
            toDelete.add(shareRoot.toDocumentFile())
        }
        saveFiles(toDelete)
    }

    /**
     * Issues two service calls per uuid, one to each service.
     */
    private fun removeRelatedRecords(fileUuids: List<String>) {
        for (fileUuid in fileUuids) {
            documentResourceLogService.deleteLocalFile(fileUuid)
            documentSyncConfigService.deleteConfig(fileUuid)
        }
    }

    /**
     * Sheets (classify 10) are always treated as valid; other files count only when
     * isNeedCheckSyncConfig holds and one of two queries finds the file.
     */
    override fun isLocalValid(file: DocumentFile): Boolean {
        // 检查图纸是否需要同步
        if (file.file_classify == 10) {
            return true
        }
        // 检查文档、模型是否需要同步
        if (file.isNeedCheckSyncConfig()) {
            // 检查是否需要同步该文档
            var condition = FileCondition().apply {
                fileUuid = file.file_uuid
            }
            // First query: the file has a resource log flagged for update and a sync config with
            // setting 1 or 2.
            val keepSyncDocQB = generateBaseQueryBuilder(condition)

            // greenDAO joins match DocumentFile's primary key, file_uuid, to the given column of
            // the joined table.
            keepSyncDocQB.join(
                DocumentResourceLog::class.java,
                DocumentResourceLogDao.Properties.File_uuid
            ).where(
                DocumentResourceLogDao.Properties.Is_need_update.eq(true)
            )

            keepSyncDocQB.join(
                DocumentSyncConfig::class.java,
                DocumentSyncConfigDao.Properties.File_uuid
            ).whereOr(
                DocumentSyncConfigDao.Properties.Sync_setting.eq(2),
                DocumentSyncConfigDao.Properties.Sync_setting.eq(1)
            )

            val needKeepSyncDocuments = keepSyncDocQB.list()
            if (needKeepSyncDocuments.isNotEmpty()) {
                return true
            }

            // 检查该文档是否为标注关联的文件
            condition = FileCondition().apply {
                fileUuid = file.file_uuid
            }
            val linkedFileQB = generateBaseQueryBuilder(condition)

            linkedFileQB.join(
                DocumentResourceLog::class.java,
                DocumentResourceLogDao.Properties.File_uuid
            ).where(
                DocumentResourceLogDao.Properties.Is_need_update.eq(true)
            )

            linkedFileQB.join(
                DocumentMark::class.java,
                DocumentMarkDao.Properties.Link_file_uuid
            ).where(
                DocumentMarkDao.Properties.Link_file_uuid.notEq("")
            )
            val linkedFiles = linkedFileQB.list()
            if (linkedFiles.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * A null parentDirUuid becomes "", so the query matches rows whose parent_file_uuid is exactly
     * "".
     */
    override fun listSorted(
        parentFileClassify: Int,
        projectId: Long,
        parentDirUuid: String?,
        orderBy: OrderByEnum
    ): List<DocumentFile> {
        val condition = FileCondition().apply {
            fileClassify = parentFileClassify
            this.projectId = projectId
            directParentUuid = parentDirUuid ?: ""
            this.orderBy = orderBy
            // For models (classify 15) this hides files that are neither directories nor have an
            // extend resource at status 60; other classifies are unaffected.
            onlyShowDoneExtendRes = true
        }
        return queryFiles(condition)
    }

    /**
     * True when at least one descendant of parentDir (matched by path prefix) has an
     * update-flagged resource log, and, when parentDir needs a sync-config check, a sync config of
     * 1 or 2; limit 1 keeps the query to a single row.
     */
    override fun hasFile(parentDir: DocumentFile): Boolean {
        val condition = FileCondition().apply {
            fileClassify = parentDir.file_classify
            externalType = parentDir.external_type
            externalId = parentDir.external_id
            // 搜索目录下所有文件，只取一个，用于判断目录下是否有文件
            parentUuidInPath = parentDir.file_uuid
            limit = 1
        }
        val qb = generateBaseQueryBuilder(condition)

        // 表示文件有更新
        qb.join(
            DocumentResourceLog::class.java,
            DocumentResourceLogDao.Properties.File_uuid
        ).where(
            DocumentResourceLogDao.Properties.Is_need_update.eq(true)
        )

        if (parentDir.isNeedCheckSyncConfig()) {
            // 表示该文档配置需要下载到本地或按需更新
            qb.join(
                DocumentSyncConfig::class.java,
                DocumentSyncConfigDao.Properties.File_uuid
            ).whereOr(
                DocumentSyncConfigDao.Properties.Sync_setting.eq(2),
                DocumentSyncConfigDao.Properties.Sync_setting.eq(1)
            )
        }
        return qb.list().size > 0
    }

    /**
     * Searches all descendants of parentDirUuid by file name; an empty parentDirUuid adds no path
     * filter.
     */
    override fun searchFiles(
        projectId: Long,
        parentFileClassify: Int,
        parentDirUuid: String,
        keyword: String
    ): List<DocumentFile> {
        val condition = FileCondition().apply {
            this.projectId = projectId
            fileClassify = parentFileClassify
            this.keyword = keyword
            parentUuidInPath = parentDirUuid
            onlyShowDoneExtendRes = true
        }
        return queryFiles(condition)
    }

    /**
     * Sheets need only an update-flagged resource log; no sync-config join is made for them.
     */
    private fun getNeedDownloadSheets(projectId: Long): List<DocumentFile> {
        var condition = FileCondition().apply {
            fileClassify = 10
            this.projectId = projectId
        }
        val keepSyncSheetsQB = generateBaseQueryBuilder(condition)

        // 表示图纸有更新
        keepSyncSheetsQB.join(
            DocumentResourceLog::class.java,
            DocumentResourceLogDao.Properties.File_uuid
        ).where(
            DocumentResourceLogDao.Properties.Is_need_update.eq(true)
        )

        val keepSyncSheets = keepSyncSheetsQB.list()
        Logger.log("图纸待下载数量 = ${keepSyncSheets.size}")
        return keepSyncSheets
    }

    /**
     * Documents (classify 5) also need a sync setting of 1 or 2.
     */
    private fun getNeedDownloadDocs(projectId: Long): List<DocumentFile> {
        val condition = FileCondition().apply {
            fileClassify = 5
            this.projectId = projectId
        }
        val keepSyncDocQB = generateBaseQueryBuilder(condition)

        // 表示文档有更新
        keepSyncDocQB.join(
            DocumentResourceLog::class.java,
            DocumentResourceLogDao.Properties.File_uuid
        ).where(
            DocumentResourceLogDao.Properties.Is_need_update.eq(true)
        )

        // 表示该文档配置需要下载到本地或按需更新
        keepSyncDocQB.join(
            DocumentSyncConfig::class.java,
            DocumentSyncConfigDao.Properties.File_uuid
        ).whereOr(
            DocumentSyncConfigDao.Properties.Sync_setting.eq(2),
            DocumentSyncConfigDao.Properties.Sync_setting.eq(1)
        )
        val needKeepSyncDocuments = keepSyncDocQB.list()
        Logger.log("文档待下载数量 = ${needKeepSyncDocuments.size}")
        return needKeepSyncDocuments
    }

    /**
     * Models need an update-flagged log, a sync setting of 1 or 2, and an extend resource at
     * status 60; all three joins must match.
     */
    private fun getNeedDownloadModels(projectId: Long): List<DocumentFile> {
        val condition = FileCondition().apply {
            fileClassify = 15
            this.projectId = projectId
        }
        val keepSyncModelsQB = generateBaseQueryBuilder(condition)

        // 表示更新
        keepSyncModelsQB.join(
            DocumentResourceLog::class.java,
            DocumentResourceLogDao.Properties.File_uuid
        ).where(
            DocumentResourceLogDao.Properties.Is_need_update.eq(true)
        )

        // 表示该文档配置需要下载到本地或按需更新
        keepSyncModelsQB.join(
            DocumentSyncConfig::class.java,
            DocumentSyncConfigDao.Properties.File_uuid
        ).whereOr(
            DocumentSyncConfigDao.Properties.Sync_setting.eq(2),
            DocumentSyncConfigDao.Properties.Sync_setting.eq(1)
        )

        keepSyncModelsQB.join(
                DocumentExtendResource::class.java,
                DocumentExtendResourceDao.Properties.File_uuid
        ).where(DocumentExtendResourceDao.Properties.Extend_resource_status.eq(60))

        val keepSyncModels = keepSyncModelsQB.list()
        Logger.log("模型待下载数量 = ${keepSyncModels.size}")
        return keepSyncModels
    }

    /**
     * Documents that are the target of a mark qualify even without a sync config, so they may
     * repeat rows from getNeedDownloadDocs; listByTimestamp's set collapses equal entries.
     */
    private fun getNeedDownloadLinkedFiles(projectId: Long): List<DocumentFile> {
        var condition = FileCondition().apply {
            fileClassify = 5
            this.projectId = projectId
        }

        val docQueryBuilder = generateBaseQueryBuilder(condition)

        // 表示文件有更新
        docQueryBuilder.join(
            DocumentResourceLog::class.java,
            DocumentResourceLogDao.Properties.File_uuid
        ).where(
            DocumentResourceLogDao.Properties.Is_need_update.eq(true)
        )

        // 表示文件被标注关联
        docQueryBuilder.join(
            DocumentMark::class.java,
            DocumentMarkDao.Properties.Link_file_uuid
        ).where(
            DocumentMarkDao.Properties.Link_file_uuid.notEq("")
        )

        val mark = docQueryBuilder.list()
        Logger.log("Link标注文件待下载数量 = ${mark.size}")
        return mark
    }

    private fun queryFiles(condition: FileCondition): List<DocumentFile> {
        var qb = generateBaseQueryBuilder(condition)
        return qb.list()
    }

    /**
     * Every non-null field of the condition adds a filter that is ANDed with the others; greenDAO
     * applies limit and ordering at build time, so their position among the where calls does not
     * change the result.
     */
    private fun generateBaseQueryBuilder(condition: FileCondition): QueryBuilder<DocumentFile> {
        val qb = documentFileDao.queryBuilder()

        condition.fileUuid?.let {
            qb.where(DocumentFileDao.Properties.File_uuid.eq(it))
        }

        condition.fileClassify?.let {
            qb.where(DocumentFileDao.Properties.File_classify.eq(it))
        }

        condition.fileClassifyList?.let {
            qb.where(DocumentFileDao.Properties.File_classify.`in`(it))
        }

        condition.directParentUuid?.let {
            qb.where(DocumentFileDao.Properties.Parent_file_uuid.eq(it))
        }

        // The parent is loaded only for its path; if the uuid is not found, no path filter is
        // applied and the query is not narrowed by folder.
        if (!TextUtils.isEmpty(condition.parentUuidInPath)) {
            val parentFile = findByUuid(condition.parentUuidInPath!!)
            if (parentFile != null) {
                // Example: parent path "Shared/A" yields LIKE "Shared/A/%", which matches
                // "Shared/A/b.pdf" and deeper rows but not "Shared/A" itself or "Shared/AB/c".
                qb.where(DocumentFileDao.Properties.Path.like(parentFile.path + "/%"))
            }
        }

        if (!TextUtils.isEmpty(condition.keyword)) {
            qb.where(
                DocumentFileDao.Properties.File_name.like(
                    SqlUtils.likePattern(condition.keyword, "")
                )
            )
        }

        // A null or unlisted orderBy leaves the order to SQLite.
        when (condition.orderBy) {
            OrderByEnum.UPDATE_AT_DESC -> qb.orderDesc(DocumentFileDao.Properties.Update_at)
            OrderByEnum.UPDATE_AT_ASC -> qb.orderAsc(DocumentFileDao.Properties.Update_at)
            OrderByEnum.NAME_DESC -> qb.orderDesc(DocumentFileDao.Properties.File_name)
            OrderByEnum.NAME_ASC -> qb.orderAsc(DocumentFileDao.Properties.File_name)
            else -> Unit
        }

        condition.limit?.let {
            qb.limit(it)
        }

        if (condition.onlyShowDoneExtendRes) {
            condition.fileClassify?.let {
                // Raw SQL subquery keeps directories visible while limiting files to those whose
                // extend resource is at status 60.
                if (it == 15) {
                    // 模型只显示目录或扩展资源状态为 60 的文件
                    qb.whereOr(
                        DocumentFileDao.Properties.Is_dir.eq(true),
                        WhereCondition.StringCondition(
                            "${DocumentFileDao.Properties.File_uuid.columnName} IN " +
                                    " (SELECT ${DocumentExtendResourceDao.Properties.File_uuid.columnName} " +
                                    "FROM DOCUMENT_EXTEND_RESOURCE " +
                                    "WHERE ${DocumentExtendResourceDao.Properties.Extend_resource_status.columnName} = 60" +
                                    ")"
                        )
                    )
                }
            }
        }

        // Type and id are combined with AND when both are present, otherwise whichever one is set
        // is used alone.
        val typeCondition = condition.externalType?.let {
            DocumentFileDao.Properties.External_type.eq(it)
        }
        val idCondition = condition.externalId?.let {
            DocumentFileDao.Properties.External_id.eq(it)
        }

        // The block is entered only when type or id is set, so externalConditions always holds at
        // least one entry and the size switch never sees zero.
        if (typeCondition != null || idCondition != null) {
            val externalConditions = mutableListOf<WhereCondition>()
            val externalCondition = if (typeCondition != null && idCondition != null) {
                qb.and(typeCondition, idCondition)
            } else {
                typeCondition ?: idCondition
            }
            externalCondition?.let {
                externalConditions.add(it)
            }

            // With sharing enabled, the own-scope condition is ORed with share conditions,
            // widening the result to files shared with the current team or with the project's team
            // ancestors.
            if (ShareDocPrefs.isShareDocEnabled()) {

                // 当前团队共享的文件
                val curTeamId = teamService.getCurrentTeamId()
                val shareCondition = qb.and(
                    DocumentFileDao.Properties.External_type.eq(5),
                    DocumentFileDao.Properties.External_id.eq(curTeamId)
                )
                externalConditions.add(shareCondition)

                // externalId is treated as a project id here; if the project or its team is not
                // found, only the current-team share is added.
                condition.externalId?.let { projectId ->
                    projectService.getProjectById(projectId)?.let { project ->
                        teamService.getTeamById(project.team_id)?.let { team ->
                            // 收集项目所属团队及其所有上级团队
                            val teamIds = mutableListOf<Long>()
                            teamIds.add(team.id)
                            var parentTeam = team
                            // Walks parent_team_id upward until getTeamById returns null,
                            // collecting each team id along the way.
                            while (true) {
                                parentTeam = teamService.getTeamById(parentTeam.parent_team_id) ?: break
                                teamIds.add(parentTeam.id)
                            }
                            // The current team is skipped because its share condition, with
                            // external type 5, was already added.
                            for (parentTeamId in teamIds.filter { id -> id != curTeamId }) {
                                val shareCondition = qb.and(
                                    DocumentFileDao.Properties.External_type.eq(10),
                                    DocumentFileDao.Properties.External_id.eq(parentTeamId)
                                )
                                externalConditions.add(shareCondition)
                            }
                        }
                    }
                }
            }
            // Example: own scope, current team 3, and ancestors 4 and 2 give four conditions,
            // passed to whereOr as two fixed arguments plus a varargs array of the remaining two.
            when (externalConditions.size) {
                1 -> qb.where(externalConditions[0])
                2 -> qb.whereOr(externalConditions[0], externalConditions[1])
                else -> {
                    qb.whereOr(
                        externalConditions[0],
                        externalConditions[1],
                        *(externalConditions.subList(2, externalConditions.size).toTypedArray())
                    )
                }
            }
        }
        return qb
    }

    override fun init(context: Context) {

    }
}
