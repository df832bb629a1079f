package cn.nordalix.document.biz.helper

/**
 * Constants for mark drawing: drag handle types, a dash pattern and a link type lookup table.
 */
object MarkDrawConstant {
    /**
     * 选中的线段拖拽点类型
     */
    enum class ControlPoint {
        NONE,
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM,
        TOP_MIDDLE,
        RIGHT_MIDDLE,
        BOTTOM_MIDDLE,
        LEFT_MIDDLE,
        LINE_POINT_1,
        LINE_POINT_2;

        /**
         * True only for the four corner handles, not for edge midpoints or line endpoints.
         */
        val isApex: Boolean
            get() = this == LEFT_TOP || this == RIGHT_TOP
                    || this == LEFT_BOTTOM || this == RIGHT_BOTTOM
    }

    val dashIntervals = floatArrayOf(16f, 16f)


    /**
     * Hold the link type.
     */
    object LinkTypeHolder {
        private val sourceKeys = arrayOf(
                ""
        )
        private val sourceValues = arrayOf(
                ""
        )

        val linkTypeMap: Map<String, String>

        init {
            // Pairs keys with values by index; zip stops at the shorter array, and a repeated key
            // keeps its last value.
            linkTypeMap = sourceKeys.zip(sourceValues).toMap()
        }
    }
}
