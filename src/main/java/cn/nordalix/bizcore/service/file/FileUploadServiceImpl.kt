/*
 * Keeps FileUploadLog rows, keyed by md5, that tie local files to a module, two targets and an
 * optional failure message. The save methods build rows from a FileUploadLogBO plus file resources
 * and write them with insert-or-replace, so a repeated md5 overwrites its earlier row. Queries
 * filter by module and by optional targets or md5s, then drop rows whose path is no longer a
 * regular file. The DAO is fetched from DbManager on each access, while the two ARouter services
 * are resolved once, at construction.
 */
package cn.nordalix.bizcore.service.file

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.FileUploadLogDao
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class FileUploadServiceImpl : FileUploadService {
    private val fileUploadLogDao: FileUploadLogDao
        get() = DbManager.getInstance().daoSession.fileUploadLogDao
    private val customLogService: CustomLogService
    private val fileResourceService: FileResourceService

    /**
     * ARouter must be able to supply both services when this instance is created, and later calls
     * reuse these references.
     */
    init {
        fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
        customLogService = ARouter.getInstance().navigation(CustomLogService::class.java)
    }

    override fun init(context: Context) {
        // Do nothing
    }

    override fun deleteUploadLog(md5: String) {
        fileUploadLogDao.deleteByKey(md5)
    }

    override fun saveUploadLogs(md5AndPathList: List<FileResource>, bo: FileUploadLogBO) {
        // An empty input returns before any DAO access.
        if (ListUtils.isEmpty(md5AndPathList)) {
            return
        }
        val fileUploadLogList = ArrayList<FileUploadLog>()
        for (resource in md5AndPathList) {
            val item = FileUploadLog()
            item.module_name = bo.moduleLocalName
            // Trimming drops leading and trailing characters at or below space, so " ab12 " is
            // stored as "ab12".
            item.md5 = resource.md5.trim { it <= ' ' }
            item.path = resource.path.trim { it <= ' ' }
            item.target1 = bo.target1
            item.target2 = bo.target2
            fileUploadLogList.add(item)
        }
        if (!ListUtils.isEmpty(fileUploadLogList)) {
            // Because md5 is the key, two resources with the same md5 leave one row, holding the
            // later resource's path.
            fileUploadLogDao.insertOrReplaceInTx(fileUploadLogList)
        }
    }

    override fun saveUploadLogsByMd5(md5List: List<String>, bo: FileUploadLogBO) {
        // The returned list must be mutable, because entries are removed from it below.
        val resources = fileResourceService.getFileResourcesByPaths(md5List)
        val it = resources.iterator()
        while (it.hasNext()) {
            val resource = it.next()
            // A resource whose path is not a regular file gets no log row. Unlike saveUploadLogs,
            // md5 and path are stored here without trimming.
            if (!FileUtils.isRegularFile(resource.path)) {
                it.remove()
            }
        }
        val fileUploadLogList = ArrayList<FileUploadLog>(resources.size)
        for (resource in resources) {
            val item = FileUploadLog()
            item.module_name = bo.moduleLocalName
            item.md5 = resource.md5
            item.path = resource.path
            item.target1 = bo.target1
            item.target2 = bo.target2
            fileUploadLogList.add(item)
        }
        // Skipped when no resource matched or every match was filtered out.
        if (!ListUtils.isEmpty(fileUploadLogList)) {
            fileUploadLogDao.insertOrReplaceInTx(fileUploadLogList)
        }
    }

    override fun getUploadLogs(moduleName: String, target1: String?, target2: String?): List<FileUploadLog> {
        val fileUploadLogQueryBuilder = fileUploadLogDao.queryBuilder()
        // Conditions added by successive where calls are combined with AND.
        fileUploadLogQueryBuilder.where(FileUploadLogDao.Properties.Module_name.eq(moduleName))
        // A null or empty target adds no condition. For example, target1 "A" with a null target2
        // returns every row of the module whose Target1 is "A".
        if (!TextUtils.isEmpty(target1)) {
            fileUploadLogQueryBuilder.where(FileUploadLogDao.Properties.Target1.eq(target1))
        }
        if (!TextUtils.isEmpty(target2)) {
            fileUploadLogQueryBuilder.where(FileUploadLogDao.Properties.Target2.eq(target2))
        }
        val fileUploadLogListOrigin = fileUploadLogQueryBuilder.build().list()
        val fileUploadLogList = ArrayList<FileUploadLog>()
        // Rows whose file is gone stay in the table and are only left out of this result.
        for (fileUploadLog in fileUploadLogListOrigin) {
            val file = File(fileUploadLog.path)
            if (file.isFile && file.exists()) {
                fileUploadLogList.add(fileUploadLog)
            }
        }
        return fileUploadLogList
    }

    override fun getUploadLogsByMd5(moduleName: String, md5List: List<String>): List<FileUploadLog>? {
        val fileUploadLogQueryBuilder = fileUploadLogDao.queryBuilder()
        fileUploadLogQueryBuilder.where(FileUploadLogDao.Properties.Module_name.eq(moduleName))
        // An empty md5 list adds no IN clause, so the query returns every log of the module rather
        // than none. This method never returns null despite its nullable type.
        if (!ListUtils.isEmpty(md5List)) {
            fileUploadLogQueryBuilder.where(FileUploadLogDao.Properties.Md5.`in`(md5List))
        }
        val fileUploadLogListOrigin = fileUploadLogQueryBuilder.build().list()
        val fileUploadLogList = ArrayList<FileUploadLog>()
        for (fileUploadLog in fileUploadLogListOrigin) {
            val file = File(fileUploadLog.path)
            if (file.isFile && file.exists()) {
                fileUploadLogList.add(fileUploadLog)
            }
        }
        return fileUploadLogList
    }

    override fun markUploadFailed(md5: String, throwable: Throwable) {
        // An unknown md5 does nothing. Otherwise only msg changes, set to the throwable's message,
        // which may itself be null.
        val fileUploadLog = fileUploadLogDao.load(md5)
        if (fileUploadLog != null) {
            fileUploadLog.msg = throwable.message
            fileUploadLogDao.update(fileUploadLog)
        }
    }
}
