/*
 * Sorts SafetyCheckRecord elements with the latest check_at first; an element of any other type
 * throws ClassCastException when it is cast.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord

import java.util.Comparator

// 按检查时间倒序
class CheckAtDescComparator <T>: Comparator<T> {
    /**
     * The arguments are swapped, so check_at 9 sorts before 5, and a null check_at sorts last.
     */
    override fun compare(o1: T, o2: T): Int {
        val a = (o2 as SafetyCheckRecord).check_at
        val b = (o1 as SafetyCheckRecord).check_at
        return compareValues(a, b)
    }

}
