package cn.nordalix.document.entity.condition

import cn.nordalix.document.entity.enumeration.OrderByEnum

/**
 * Mutable holder of file query options. Nullable fields start null and orderBy starts at NONE.
 */
class FileCondition {

    var externalType: Int? = null

    var externalId: Long? = null

    var onlyShowDoneExtendRes = false

    var keyword: String? = null

    var fileUuid: String? = null

    var directParentUuid: String? = null

    var parentUuidInPath: String? = null

    var limit: Int? = null

    var orderBy: OrderByEnum = OrderByEnum.NONE

    var fileClassify: Int? = null
    var fileClassifyList: List<Int>? = null

    // Setting a project id stores it as external type 15 with the id as external id
    var projectId: Long? = null
        set(projectId) {
            // Both fields change together, overwriting any externalType or externalId set earlier.
            this.externalType = 15
            this.externalId = projectId
        }
}
