/*
 * Traces a wavy border of one outward bulge per cell around a rectangle. updateGrid stores how
 * many whole cells fit inside a one-cell margin, and buildDottedPath reads those counts, so
 * updateGrid must run first with the same frame and cell size. The path goes down the left side,
 * right along the bottom, up the right side and back left along the top.
 */
package cn.nordalix.document.biz.helper

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.floor

class BorderPathBuilder {

    /**
     * Cell counts along the horizontal and vertical edges; they are written only by updateGrid and
     * both start at 0.
     */
    private var columnCount = 0
    private var rowCount = 0

    // 返回网格的行列数是否发生变化
    fun updateGrid(drawFrame: RectF, cellSize: Float): Boolean {
        val oldColumnCount = columnCount
        val oldRowCount = rowCount
        // One cell of margin is removed from each side before flooring. For example, width 230
        // with cell 20 gives (230 - 40) / 20 = 9.5, so 9 columns. A frame narrower than two cells
        // gives a negative count, and the loops below then draw nothing.
        columnCount = floor(((drawFrame.width() - 2 * cellSize) / cellSize).toDouble()).toInt()
        rowCount = floor(((drawFrame.height() - 2 * cellSize) / cellSize).toDouble()).toInt()
        return columnCount != oldColumnCount || rowCount != oldRowCount
    }

    fun buildDottedPath(drawFrame: RectF, cellSize: Float, path: Path) {
        var startPoint = floatArrayOf(cellSize, cellSize)
        var endPoint = floatArrayOf(0f, 0f)

        // The border spans whole cells only. With 9 columns of 20 it ends 180 to the right of its
        // start, and any remainder of the frame stays unused on the right and bottom.
        val width = columnCount * cellSize
        val height = rowCount * cellSize

        // The caller's path is appended to, not reset.
        path.moveTo(drawFrame.left + cellSize, drawFrame.top + cellSize)

        // 点线居中, 左框
        for (row in 0 until rowCount) {
            startPoint[0] = cellSize + drawFrame.left
            startPoint[1] = cellSize + drawFrame.top + row * cellSize
            endPoint[0] = startPoint[0]
            endPoint[1] = startPoint[1] + cellSize
            addCurvedSegment(startPoint, endPoint, cellSize, path)
        }
        // 点线居中, 底框
        for (column in 0 until columnCount) {
            startPoint[0] = drawFrame.left + column * cellSize + cellSize
            startPoint[1] = drawFrame.top + height + cellSize
            endPoint[0] = startPoint[0] + cellSize
            endPoint[1] = startPoint[1]
            addCurvedSegment(startPoint, endPoint, cellSize, path)
        }
        // 点线居中, 右框
        for (row in 0 until rowCount) {
            startPoint[0] = drawFrame.left + width + cellSize
            startPoint[1] = drawFrame.top + height + cellSize - row * cellSize
            endPoint[0] = startPoint[0]
            // The right and top edges step their end point from the previous segment's end, so the
            // four loops must run in this order for the path to stay continuous.
            endPoint[1] -= cellSize
            addCurvedSegment(startPoint, endPoint, cellSize, path)
        }
        // 点线居中, 顶框
        for (column in 0 until columnCount) {
            startPoint[0] = drawFrame.left + width + cellSize - column * cellSize
            startPoint[1] = drawFrame.top + cellSize
            endPoint[0] -= cellSize
            endPoint[1] = startPoint[1]
            addCurvedSegment(startPoint, endPoint, cellSize, path)
        }
    }

    /**
     * The control points sit at one and two thirds along the segment, both pushed half a cell away
     * from the rectangle: left when going down, right when going up, down when going right and up
     * when going left. For cell 20 from (20,20) to (20,40) they are (10,26.7) and (10,33.3).
     */
    private fun addCurvedSegment(
        startPoint: FloatArray,
        endPoint: FloatArray,
        cellSize: Float,
        path: Path
    ) {
        val curveOffset = cellSize / 2
        val controlPoint1: FloatArray
        val controlPoint2: FloatArray

        if (startPoint[0] == endPoint[0]) { // 垂直线段
            val direction = if (startPoint[1] < endPoint[1]) -1f else 1f
            controlPoint1 = floatArrayOf(
                startPoint[0] + (endPoint[0] - startPoint[0]) / 3f + curveOffset * direction,
                startPoint[1] + (endPoint[1] - startPoint[1]) / 3f
            )
            controlPoint2 = floatArrayOf(
                startPoint[0] + (endPoint[0] - startPoint[0]) * 2f / 3f + curveOffset * direction,
                startPoint[1] + (endPoint[1] - startPoint[1]) * 2f / 3f
            )
        } else { // 水平线段
            val direction = if (startPoint[0] > endPoint[0]) -1f else 1f
            controlPoint1 = floatArrayOf(
                startPoint[0] + (endPoint[0] - startPoint[0]) / 3f,
                startPoint[1] + (endPoint[1] - startPoint[1]) / 3f + curveOffset * direction
            )
            controlPoint2 = floatArrayOf(
                startPoint[0] + (endPoint[0] - startPoint[0]) * 2f / 3f,
                startPoint[1] + (endPoint[1] - startPoint[1]) * 2f / 3f + curveOffset * direction
            )
        }

        path.cubicTo(controlPoint1[0], controlPoint1[1], controlPoint2[0], controlPoint2[1], endPoint[0], endPoint[1])
    }
}
