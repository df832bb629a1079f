/*
 * Holds one sub-task record as mutable properties that default to zero, an empty string or null.
 * It gives the record value semantics: two instances are equal only when every property matches.
 * hashCode folds the same properties in the same order, so equal instances always hash alike.
 * Because every property is a var, changing one after the object is placed in a hash-based set or
 * map changes its hash there.
 */
package cn.nordalix.collaboration.entity.bo

class SubTaskInfo {
    var id: Long = 0
    var name: String = ""
    var issue_grp_id: Long = 0
    var job_cls_id: Long = 0
    var group_id: Long = 0
    var project_id: Long = 0
    var issue_uuid: String = ""
    var issue_typ: Int = 0
    var st_job_cls_id: Long = 0
    var st_job_cls_name: String? = null
    var st_job_cls_status: Int = 0
    var st_view_job_cls_users: List<Long>? = null
    var st_issue_typ: Int = 0
    var st_field_setting: List<FieldSettingInfo>? = null
    var st_finish_issue_cnt: Int = 0
    var st_issue_cnt: Int = 0
    var st_status: Int = 0
    var operator_id: Long = 0
    var create_at: Long = 0
    var update_at: Long = 0
    var delete_at: Long = 0
    /**
     * Returns true for the same reference. Otherwise it compares the properties one by one and
     * stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check requires the exact runtime class, so a null argument or a subclass instance
        // is never equal. After it, the cast below cannot fail.
        if (other?.javaClass != SubTaskInfo::class.java) return false

        other as SubTaskInfo
        if (id != other.id) return false
        if (name != other.name) return false
        if (issue_grp_id != other.issue_grp_id) return false
        if (job_cls_id != other.job_cls_id) return false
        if (group_id != other.group_id) return false
        if (project_id != other.project_id) return false
        if (issue_uuid != other.issue_uuid) return false
        if (issue_typ != other.issue_typ) return false
        if (st_job_cls_id != other.st_job_cls_id) return false
        if (st_job_cls_name != other.st_job_cls_name) return false
        if (st_job_cls_status != other.st_job_cls_status) return false
        // Lists compare by contents in order, so two distinct lists holding the same ids are
        // equal, while null equals only null.
        if (st_view_job_cls_users != other.st_view_job_cls_users) return false
        if (st_issue_typ != other.st_issue_typ) return false
        if (st_field_setting != other.st_field_setting) return false
        if (st_finish_issue_cnt != other.st_finish_issue_cnt) return false
        if (st_issue_cnt != other.st_issue_cnt) return false
        if (st_status != other.st_status) return false
        if (operator_id != other.operator_id) return false
        if (create_at != other.create_at) return false
        if (update_at != other.update_at) return false
        if (delete_at != other.delete_at) return false

        return true
    }

    /**
     * Uses the usual fold with a multiplier of 31. Int arithmetic wraps silently on overflow,
     * which changes the value but not its agreement with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + issue_grp_id.hashCode()
        result = 31 * result + job_cls_id.hashCode()
        result = 31 * result + group_id.hashCode()
        result = 31 * result + project_id.hashCode()
        result = 31 * result + issue_uuid.hashCode()
        // Int properties are added directly, since an Int's hash is the Int itself.
        result = 31 * result + issue_typ
        result = 31 * result + st_job_cls_id.hashCode()
        // A null property contributes 0 to the hash.
        result = 31 * result + (st_job_cls_name?.hashCode() ?: 0)
        result = 31 * result + st_job_cls_status
        result = 31 * result + (st_view_job_cls_users?.hashCode() ?: 0)
        result = 31 * result + st_issue_typ
        result = 31 * result + (st_field_setting?.hashCode() ?: 0)
        result = 31 * result + st_finish_issue_cnt
        result = 31 * result + st_issue_cnt
        result = 31 * result + st_status
        result = 31 * result + operator_id.hashCode()
        result = 31 * result + create_at.hashCode()
        result = 31 * result + update_at.hashCode()
        result = 31 * result + delete_at.hashCode()
        return result
    }
}
