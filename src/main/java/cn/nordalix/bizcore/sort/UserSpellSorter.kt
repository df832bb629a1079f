/*
 * Sorts a user list in place by the uppercase pinyin of each real name. The key is first written
 * into each user's spell field, and the comparator then reads it from there.
 */
package cn.nordalix.bizcore.sort

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import com.github.promeg.pinyinhelper.Pinyin
import java.util.Collections

object UserSpellSorter {
    fun sortBySpell(userList: List<User>) {
        if (userList.isEmpty()) {
            return
        }
        for (user in userList) {
            val spell = Pinyin.toPinyin(user.real_name, "")
            // A name whose pinyin comes out empty gets "#" as its key.
            if (TextUtils.isEmpty(spell)) {
                user.spell = "#"
            } else {
                user.spell = spell.toUpperCase()
            }
        }
        Collections.sort(userList, UserSpellComparator)
    }

    private object UserSpellComparator : Comparator<User> {
        override fun compare(lhs: User, rhs: User): Int {
            val lSpell = lhs.spell
            val rSpell = rhs.spell
            return lSpell.compareTo(rSpell)
        }
    }
}
