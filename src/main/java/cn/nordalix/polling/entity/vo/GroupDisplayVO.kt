/*
 * One texture's group of points, with lookups by rule key for reading and writing design values.
 */
package cn.nordalix.polling.entity.vo

class GroupDisplayVO(var texture: String) {
    lateinit var pointDisplayVOList: List<PointDisplayVO>
    fun getSpecifyPointDesign(pointRuleKey: String): Float? {
        return getSpecifyPointDisplayVO(pointRuleKey).designValue
    }

    /**
     * Returns the first point whose rule key matches; with no match, indexing throws
     * IndexOutOfBoundsException.
     */
    fun getSpecifyPointDisplayVO(pointRuleKey: String): PointDisplayVO {
        val pointDisplayList = pointDisplayVOList.filter { it.pointRule.key == pointRuleKey }
        return pointDisplayList[0]
    }

    /**
     * Needs both the point list and its value list non-empty.
     */
    fun getChooseItemValueVO(): PointValueVO {
        return pointDisplayVOList[0].pointValues[0]
    }

    fun setSpecifyPointDesign(pointRuleKey: String, willSetDesign: Float?) {
        getSpecifyPointDisplayVO(pointRuleKey).designValue = willSetDesign
    }
}
