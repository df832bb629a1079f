/*
 * Tells whether a field id belongs to a fixed primary or secondary id group. Each check rebuilds
 * its list before testing membership, and the groups overlap: 11010007 and 11010029 are in both.
 */
package cn.nordalix.collaboration.building.cache

object IssueIdGroups {

    // Field ids of the primary group
    private fun getPrimaryIds(): List<Int> {
        val list = mutableListOf<Int>()
        list += 10010002
        list += 11001002
        list += 11010001
        list += 11010009
        list += 11010003
        list += 11010014
        list += 11010016
        list += 11010017
        list += 11010008
        list += 11010018
        list += 11010025
        list += 11010007
        list += 11010029
        list += 11001004

        return list
    }

    // Field ids of the secondary group
    private fun getSecondaryIds(): List<Int> {
        val list = mutableListOf<Int>()
        list += 11010002
        list += 11010010
        list += 11010011
        list += 11010012
        list += 11010007
        list += 11010029

        return list
    }

    /**
     * A null id matches nothing, since both lists hold only non-null values, so this returns
     * false.
     */
    fun isInSecondaryIds(id: Int?) = getSecondaryIds().contains(id)

    fun isInPrimaryIds(id: Int?) = getPrimaryIds().contains(id)
}
