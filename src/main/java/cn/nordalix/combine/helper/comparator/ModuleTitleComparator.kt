/*
 * Orders ModuleTitleBO items so that entries whose team is a group come first, sorted by
 * teamNameSpell. The rest are ordered by walking their teamNames lists level by level. The first
 * team name that differs decides the order, by its pinyin. When one list is a prefix of the other,
 * the shorter sorts first, and identical lists fall back to projectNameSpell. The public
 * compareModuleTitles also serves as a tie-breaker for other comparators.
 */
package cn.nordalix.combine.helper.comparator

import cn.nordalix.combine.entity.ModuleTitleBO
import com.github.promeg.pinyinhelper.Pinyin

/**
 * ModuleTitle 比较类
 *
 * 排序说明
 * 1、组靠前，排序按拼音
 * 2、非组（项目），逐级按拼音比较团队名，团队名相同时按照项目名拼音
 */
class ModuleTitleComparator : Comparator<ModuleTitleBO> {

    companion object {

        fun compareModuleTitles(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
            return if (lhs.team.isGroup && rhs.team.isGroup) {
                // 与组的比较
                lhs.teamNameSpell.compareTo(rhs.teamNameSpell)
            } else if (lhs.team.isGroup) {
                -1
            } else if (rhs.team.isGroup) {
                1
            } else {
                // 与非组的比较
                compareTeamNameLists(lhs, rhs)
            }
        }

        /**
         * Every element of both teamNames lists must be non-null, because the !! throws otherwise.
         */
        private fun compareTeamNameLists(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
            val lhsTeamNames = lhs.teamNames
            val rhsTeamNames = rhs.teamNames
            var index = 0
            // 先逐级比较团队名
            var lhsTeamName = ""
            var rhsTeamName = ""
            // The loop stops at the first mismatch, or once index passes the end of either list.
            // The last names compared stay in lhsTeamName and rhsTeamName.
            while (index <= lhsTeamNames.lastIndex && index <= rhsTeamNames.lastIndex) {
                lhsTeamName = lhsTeamNames[index]!!
                rhsTeamName = rhsTeamNames[index]!!

                if (lhsTeamName != rhsTeamName) {
                    break
                }
                index++
            }
            // For example, [A, B] against [A, B, C] ends with index 2 and both names equal to B.
            // lhs.lastIndex 1 < 2 and rhs.lastIndex 2 >= 2, so the result is -1. Two empty lists
            // both leave the names as "" and fall through to compareProjectNameSpell.
            return if (lhsTeamName != rhsTeamName) {
                comparePinyin(lhsTeamName, rhsTeamName)
            } else if (lhsTeamNames.lastIndex < index) {
                if (rhsTeamNames.lastIndex >= index) {
                    -1
                } else {
                    // 团队名完全相同时比较项目名拼音
                    compareProjectNameSpell(lhs, rhs)
                }
            } else {
                // Reached when rhs's list ran out first, so the longer lhs sorts after it.
                1
            }
        }

        /**
         * Differing names are compared by the strings returned from Pinyin.toPinyin, not by the raw names.
         */
        private fun comparePinyin(lhsTeamName: String, rhsTeamName: String): Int {
            // Two different names with the same pinyin compare as 0 here.
            val lhsTeamNamePinyin = Pinyin.toPinyin(lhsTeamName, "")
            val rhsTeamNamePinyin = Pinyin.toPinyin(rhsTeamName, "")
            return lhsTeamNamePinyin.compareTo(rhsTeamNamePinyin)
        }

        /**
         * 再对项目拼音进行排序
         */
        private fun compareProjectNameSpell(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
            val lhsProjectNameSpell = lhs.projectNameSpell
            val rhsProjectNameSpell = rhs.projectNameSpell
            // An empty projectNameSpell sorts before a non-empty one. Two empty spells compare
            // equal.
            return if ((lhsProjectNameSpell.isNotEmpty()) && (rhsProjectNameSpell.isNotEmpty())) {
                lhs.projectNameSpell.compareTo(rhs.projectNameSpell)
            } else if (lhsProjectNameSpell.isNotEmpty()) {
                1
            } else if (rhsProjectNameSpell.isNotEmpty()) {
                -1
            } else {
                0
            }
        }
    }

    override fun compare(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        return compareModuleTitles(lhs, rhs)
    }

}
