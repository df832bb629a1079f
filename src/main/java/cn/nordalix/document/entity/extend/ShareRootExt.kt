/*
 * Extensions that turn a DocumentShareRoot into the data the file tree uses. One hashes its
 * identifying fields into a key. The other builds a folder-like DocumentFile that stands for the
 * share root, with its uuid taken from local_file_uuid.
 */
package cn.nordalix.document.entity.extend

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.util.common.FileMd5Util

/**
 * 资料交换根目录的扩展方法
 */

/**
 * 根据条件计算唯一key
 */
fun DocumentShareRoot.generateLocalUuid(): String {
    // The four fields are joined with no separator before hashing. So "1"+"23" and "12"+"3" give
    // the same input and the same key.
    return FileMd5Util.getStringMd5("${this.file_classify}${this.space_id}${this.external_id}${this.external_type}")
}

/**
 * ShareRoot转File
 */
fun DocumentShareRoot.toDocumentFile(): DocumentFile {
    // The result is a top-level directory: empty parent uuid, size 0, not deleted and flagged as
    // shared.
    val file = DocumentFile()
    file.file_uuid = this.local_file_uuid
    file.parent_file_uuid = ""
    file.space_id = this.space_id
    file.is_dir = true
    file.file_name = this.folder_name
    file.path = this.folder_name
    file.file_size = 0
    file.is_del = false
    // Uses the newest update_at among the root's files; an empty file_list gives 0.
    file.update_at = this.file_list.map { it.update_at }.maxOrNull() ?: 0
    file.file_classify = this.file_classify
    file.project_id = this.project_id
    file.team_id = this.team_id
    file.external_id = this.external_id
    file.external_type = this.external_type
    file.is_share = true
    return file
}
