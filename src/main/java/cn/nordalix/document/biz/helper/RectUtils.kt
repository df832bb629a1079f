/*
 * Converts rectangles to and from comma-separated left,top,right,bottom text. parseRect and
 * createRect both reorder coordinates so that left ≤ right and top ≤ bottom.
 */
package cn.nordalix.document.biz.helper

import android.graphics.RectF
import android.text.TextUtils

object RectUtils {

    /**
     * Fields beyond the fourth are ignored. Fewer than four fields or a non-number is caught and
     * yields an empty RectF rather than a partial one. For example, "10,50,0,20" becomes left 0,
     * top 20, right 10, bottom 50.
     */
    fun parseRect(coordinateStr: String): RectF {
        var rectF = RectF()
        try {
            val split = coordinateStr.split(",")
            val left = split[0].toFloat()
            val top = split[1].toFloat()
            val right = split[2].toFloat()
            val bottom = split[3].toFloat()
            rectF = RectF(left, top, right, bottom)
            if (rectF.left > rectF.right) {
                val tmp = rectF.left
                rectF.left = rectF.right
                rectF.right = tmp
            }
            if (rectF.top > rectF.bottom) {
                val tmp2 = rectF.top
                rectF.top = rectF.bottom
                rectF.bottom = tmp2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rectF
    }

    // left,top,right,bottom
    fun rectToString(rectF: RectF): String {
        // Each value truncates toward zero, so 1.9 becomes 1 and -1.9 becomes -1, and fractions
        // are lost on a round trip.
        return TextUtils.join(",", arrayOf<Int>(
            rectF.left.toInt(),
            rectF.top.toInt(),
            rectF.right.toInt(),
            rectF.bottom.toInt()
        ))
    }

    fun createRect(x1: Float, y1: Float, x2: Float, y2: Float): RectF {
        val rectF = RectF()
        rectF.left = Math.min(x1, x2)
        rectF.top = Math.min(y1, y2)
        rectF.right = Math.max(x1, x2)
        rectF.bottom = Math.max(y1, y2)
        return rectF
    }
}
