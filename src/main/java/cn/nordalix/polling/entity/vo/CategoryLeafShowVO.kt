/*
 * Display data for one category leaf: check result and score total stay null until assigned, while
 * issues and photo count start empty and zero.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO

class CategoryLeafShowVO(val category: Category) {


    var checkResult: PollingCategoryCheckResult? = null

    var scoreTotalBO: CategoryScoreTotalBO? = null


    var issueUuids: MutableList<String> = mutableListOf()

    var photoNum = 0
}
