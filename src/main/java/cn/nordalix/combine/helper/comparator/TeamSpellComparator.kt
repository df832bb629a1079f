/*
 * Sorts by teamNameSpell. If both spells start with the same character, it defers to
 * ModuleTitleComparator's full ordering. An empty teamNameSpell makes first() throw
 * NoSuchElementException.
 */
package cn.nordalix.combine.helper.comparator

import cn.nordalix.combine.entity.ModuleTitleBO

class TeamSpellComparator : Comparator<ModuleTitleBO> {

    override fun compare(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        return if (lhs.teamNameSpell.first() == rhs.teamNameSpell.first()) {
            ModuleTitleComparator.compareModuleTitles(lhs, rhs)
        } else lhs.teamNameSpell.compareTo(rhs.teamNameSpell)

    }

}
