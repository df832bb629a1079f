/*
 * Counts issues per category key and per check item key for an issue filter. resetFilter queries
 * issues with the given condition and splits each issue's path strings into keys. It then tallies
 * how many times each key appears. The per-category and per-check-item getters only read those
 * tallies and return 0 for keys never seen, so resetFilter must run first for them to reflect a
 * condition. getFilterCount instead asks the issue service for a total count each time.
 */
package cn.nordalix.house.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.bizcore.service.define.FilterCategoryService
import cn.nordalix.house.domain.condition.IssueFilterCondition

class SelectFilterCategoryServiceImpl: FilterCategoryService {
    /**
     * Holds the result of the latest resetFilter query.
     */
    private var issueList: List<HouseIssue> = ArrayList()
    /**
     * Both maps are replaced as a whole by resetFilter, never updated in place.
     */
    private var categoryCountMap: HashMap<String, Int> = HashMap()
    private var checkItemCountMap: HashMap<String, Int> = HashMap()

    override fun init(context: Context) {
    }

    /**
     * Returns null for null or for any condition that is not an IssueFilterCondition. It clears
     * the key lists on the caller's object itself, so the counts ignore which categories and check
     * items are currently selected.
     */
    private fun prepareCondition(condition: FilterCondition?): IssueFilterCondition? {
        val issueFilterCondition = condition as? IssueFilterCondition
        issueFilterCondition?.categoryKeyList = null
        issueFilterCondition?.checkItemKeyList = null
        return issueFilterCondition
    }

    override fun resetFilter(condition: FilterCondition?) {
        val issueFilterCondition = prepareCondition(condition)
        // The tallies are built in temporaries and swapped in at the end. If the condition is
        // unusable, both maps become empty.
        val tempCategoryCountMap = HashMap<String, Int>()
        val tempCheckItemCountMap = HashMap<String, Int>()
        if (issueFilterCondition != null) {
            issueList = HouseIssueService.getInstance().queryCategoryAndCheckItemPaths(issueFilterCondition)
            for (issue in issueList) {
                if (!TextUtils.isEmpty(issue.check_item_path_and_key)) {
                    // The first and last characters are dropped, then the rest is split on "/".
                    // For example, "/12/34/" becomes "12/34" and gives the keys 12 and 34. Values
                    // are expected to be at least two characters long.
                    val checkItemKeys = issue.check_item_path_and_key.substring(0, issue.check_item_path_and_key.length - 1).substring(1, issue.check_item_path_and_key.substring(0, issue.check_item_path_and_key.length - 1).length).split("/")
                    for (checkItemKey in checkItemKeys) {
                        // Counts are per occurrence: a key shared by three issues gets 3, and a
                        // key repeated within one path is counted twice.
                        val currentCount=tempCheckItemCountMap[checkItemKey]
                        if (currentCount != null ) {
                            tempCheckItemCountMap[checkItemKey]=currentCount+1
                        } else {
                            tempCheckItemCountMap[checkItemKey]=1
                        }
                    }
                }
                if (!TextUtils.isEmpty(issue.category_path_and_key)) {
                    val categoryKeys = issue.category_path_and_key.substring(0, issue.category_path_and_key.length - 1).substring(1, issue.category_path_and_key.substring(0, issue.category_path_and_key.length - 1).length).split("/")
                    for (categoryKey in categoryKeys) {
                        val currentCount=tempCategoryCountMap[categoryKey]
                        if (currentCount != null ) {
                            tempCategoryCountMap[categoryKey]=currentCount+1
                        } else {
                            tempCategoryCountMap[categoryKey]=1
                        }
                    }
                }
            }
        }
        categoryCountMap=tempCategoryCountMap
        checkItemCountMap=tempCheckItemCountMap
    }



    override fun getFilterCount(condition: FilterCondition?): Int {
        val issueFilterCondition = prepareCondition(condition)
        // Gives 0 for a null or unsupported condition. Key lists are cleared here too.
        return if (issueFilterCondition != null) HouseIssueService.getInstance().countIssues(issueFilterCondition) else 0
    }

    override fun getCategoryFilterCount(category: Category, condition: FilterCondition?): Int {
        // The condition is ignored; the value comes from the last resetFilter.
        val count = categoryCountMap[category.key]
        return if (count != null) count else 0
    }

    override fun getCheckItemFilterCount(checkItem: CheckItem, condition: FilterCondition?): Int {
        val count = checkItemCountMap[checkItem.key]
        return if (count != null) count else 0
    }
}
