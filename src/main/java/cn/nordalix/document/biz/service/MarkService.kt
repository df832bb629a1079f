/*
 * Defines storage of document marks: lookups by timestamp, file uuid, uuid or a list of entities,
 * an existence check by timestamp, and saving or deleting marks singly, in batches or per file.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import com.alibaba.android.arouter.facade.template.IProvider

interface MarkService : IProvider {

    fun findMarksByTimestamp(timeStamp: Long): List<DocumentMark>

    fun findMarksByFileUuid(fileUuid: String): List<DocumentMark>

    fun findMarksByEntities(entities: List<DocumentMark>): List<DocumentMark>

    /**
     * Accepts a null uuid and may return null.
     */
    fun findMarkByUuid(uuid: String?): DocumentMark?

    fun hasMarks(timestamp: Long): Boolean

    fun saveMark(documentMark: DocumentMark)

    fun deleteMarks(marks: List<DocumentMark>)

    fun deleteMarksByFileUuid(uuid: String?)

    fun saveMarks(marks: List<DocumentMark>)
}
