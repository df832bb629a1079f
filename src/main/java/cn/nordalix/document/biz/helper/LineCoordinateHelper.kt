/*
 * Packs a line's start and end points into a JSON object, stored as a RectF string under
 * "line_coordinate".
 */
package cn.nordalix.document.biz.helper

import android.graphics.RectF
import com.google.gson.JsonObject

object LineCoordinateHelper {
    fun buildLineCoordinateJson(startX: Float, startY: Float, endX: Float, endY: Float): JsonObject {
        val json = JsonObject()
        val lineCoordinate = RectF(startX, startY, endX, endY)
        json.addProperty("line_coordinate", RectUtils.rectToString(lineCoordinate))
        return json
    }
}
