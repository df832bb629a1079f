package cn.nordalix.polling.entity.bo.score.notmeasure

/**
 * Open for subclassing; each node holds its children in child.
 */
open class CategoryScoreTotalBO {

    var taskId: Long = 0
    //category key code
    lateinit var categoryKey: String
    /**
     * Reading categoryKey or categoryName before assignment throws.
     */
    lateinit var categoryName: String
    //是不是叶子节点
    var isLeaf: Boolean = false
    //checkStatus 检查情况 -1 立即开始 0 未开始 1 完成 2 PASS
    var checkStatus: Int = -1

    //每列的条件总个数
    var items: MutableList<CategoryScoreItemBO> = mutableListOf()

    //最大分 不是叶子节点为-1
    var maxScore = -1f
    //最小分 不是叶子节点为-1
    var minScore = -1f

    //实际得分
    var realScore: Float = 0.toFloat()
    //计算基数
    var caleBaseScore: Float = 0.toFloat()
    //扣分
    var reduceScore: Float = 0.toFloat()
    //基础分
    var baseScore: Float = 0.toFloat()

    //扣分率（百分比值）
    var scorePercent: Float? = null


    /**
     * Starts empty; isLeaf is kept separately, not derived from this list.
     */
    var child: List<CategoryScoreTotalBO> = mutableListOf()
}
