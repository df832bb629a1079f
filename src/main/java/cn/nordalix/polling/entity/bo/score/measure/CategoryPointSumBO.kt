package cn.nordalix.polling.entity.bo.score.measure

/**
 * 仪表分类下扣减分总和（包括自己，与其子孙）_个数
 */
class CategoryPointSumBO(
    val taskId: Long,
    val categoryKey: String
) {
    //扣减 总个数
    var total: Int = 0
    //扣减 扣分点个数
    var okTotal: Int = 0
}
