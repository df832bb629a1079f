/*
 * A mutable filter for mark queries, with every field starting as null or false.
 */
package cn.nordalix.document.entity.condition

class MarkCondition {

    var fileUuid: String? = null

    var isNeedUpload = false

    var limit: Int? = null

    var isNotIncludeClientDeleted = false

    var personalCreateBy: Long? = null

    var projectId: Long? = null
}
