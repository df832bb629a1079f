/*
 * Converts between dp and pixels using the display density, and reads the width of the default
 * display in pixels.
 */
package cn.nordalix.schedule.query

import android.content.Context
import android.view.WindowManager

class DensityUtil {

    companion object {

        fun getScreenWidth(context: Context): Int {
            val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            return display.width
        }

        fun dpToPxDouble(dp: Double, ctx: Context): Int {
            // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
            // density 1.5 gives 4.5 + 0.5 = 5 px.
            return (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun dpToPx(dp: Float, ctx: Context): Int {
            return (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun pxToDp(px: Int, ctx: Context): Int {
            return (px / ctx.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
