/*
 * Declares an ARouter provider over upload log records for files. It queries a module's logs by
 * targets or by md5 list, and saves logs from file resources or from a list of strings. It also
 * deletes a single log and records a failure message.
 */
package cn.nordalix.bizcore.service.file

import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import com.alibaba.android.arouter.facade.template.IProvider

interface FileUploadService : IProvider {
    fun getUploadLogs(moduleName: String, target1: String?, target2: String?): List<FileUploadLog>

    fun getUploadLogsByMd5(moduleName: String, md5List: List<String>): List<FileUploadLog>?

    fun saveUploadLogs(md5AndPathList: List<FileResource>, bo: FileUploadLogBO)

    fun saveUploadLogsByMd5(md5List: List<String>, bo: FileUploadLogBO)

    fun deleteUploadLog(md5: String)

    fun markUploadFailed(md5: String, throwable: Throwable)
}
