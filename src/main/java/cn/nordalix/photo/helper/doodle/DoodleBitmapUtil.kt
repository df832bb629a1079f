/*
 * Builds a combined square bitmap from a photo with the doodle layer drawn over it, and holds two
 * small color and value helpers for the doodle tools. mergeWithDoodle draws the photo first and
 * then a snapshot of the doodle view scaled to the same square, so the doodle always sits on top.
 */
package cn.nordalix.photo.helper.doodle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.widget.diy.DoodleView
import cn.nordalix.util.common.BitmapUtils

object DoodleBitmapUtil {
    /**
     * When isSelected is true, white becomes black and any other color becomes white. When it is
     * false, the color comes back unchanged.
     */
    fun toggleContrastColor(context: Context, isSelected: Boolean, color: Int): Int {
        var newColor = color
        if (isSelected) {
            newColor = if (color == context.resources.getColor(R.color.photo_diy_color_white)) {
                context.resources.getColor(R.color.photo_diy_color_black)
            } else {
                context.resources.getColor(R.color.photo_diy_color_white)
            }
        }
        return newColor
    }

    fun selectIfEnabled(enabled: Boolean, value: Int): Int {
        // Returns 0 in place of value when disabled, so callers can switch a value off without a
        // separate branch.
        return if (enabled) value else 0
    }

    fun mergeWithDoodle(photoBitmap: Bitmap, doodleView: DoodleView, size: Int): Bitmap {
        val initPaint = Paint()
        initPaint.isAntiAlias = true
        val bmpOverlay = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmpOverlay)


        // The photo is drawn at the origin without scaling, so it should already be size by size;
        // anything larger is cut off at the edges.
        canvas.drawBitmap(photoBitmap, 0f, 0f, initPaint)
        // photoBitmap is passed to BitmapUtils.recycle straight after it is drawn, so callers
        // should treat it as used up by this call.
        BitmapUtils.recycle(photoBitmap)

        val drawDoodleView = BitmapUtils.getBitmapFromView(doodleView)
        // The view snapshot is stretched to size by size, so a view that is not square gets
        // distorted to fit.
        canvas.drawBitmap(BitmapUtils.scaleToSize(drawDoodleView, size, size), 0f, 0f, initPaint)

        return bmpOverlay
    }
}
