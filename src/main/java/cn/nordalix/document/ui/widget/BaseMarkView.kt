/*
 * Draws marks over a page and converts between source coordinates and view pixels. onDraw does
 * nothing until sheetReady is set. It then draws every saved drawer from markTracker, then the
 * in-progress drawer, and last the selection frame and control points of the selected saved
 * drawer, so the selection stays on top. setOffset and setScale change the pan and zoom used by
 * every conversion method and schedule a redraw. Each drawer gets this view, so it can use the
 * same conversions.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import cn.nordalix.document.biz.helper.MarkDrawerManager
import cn.nordalix.document.biz.helper.PDFHelper
import cn.nordalix.document.entity.biz.mark.MarkDrawer

open class BaseMarkView : View {
    /**
     * Guards onDraw: while false nothing is drawn, even if markTracker already holds drawers.
     */
    var sheetReady = false
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    private var scale: Float = 1f

    val markTracker = MarkDrawerManager()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!sheetReady) {
            return
        }

        for (markDrawer in markTracker.getSavedMarkDrawers().values) {
            markDrawer.draw(canvas, this)
        }
        markTracker.getCurrentDrawer()?.draw(canvas, this)
        markTracker.getCurrentSavedDrawer()?.run {
            drawSelectionFrame(canvas, this@BaseMarkView)
            drawControlPoint(canvas, this@BaseMarkView)
        }
    }

    fun setOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
        // postInvalidate, unlike invalidate, may be called off the UI thread, so pan updates can
        // come from any thread.
        postInvalidate()
    }

    fun setScale(scale: Float) {
        this.scale = scale
        postInvalidate()
    }

    /**
     * Inverse of toViewX. Example: offset 10, scale 2, view x 30 gives (30 - 10) / 2 = 10, then
     * times dpiToPtRatio.
     */
    fun toSourceX(viewX: Float): Float = ((viewX - offsetX) / scale) * PDFHelper.dpiToPtRatio

    fun toSourceY(viewY: Float): Float = ((viewY - offsetY) / scale) * PDFHelper.dpiToPtRatio

    /**
     * Source units are divided by dpiToPtRatio, zoomed by scale, then shifted by the pan offset.
     */
    fun toViewX(sourceX: Float): Float {
        return ((sourceX * scale) / PDFHelper.dpiToPtRatio) + offsetX
    }

    fun toViewY(sourceY: Float): Float {
        return ((sourceY * scale) / PDFHelper.dpiToPtRatio) + offsetY
    }

    /**
     * Each edge is converted on its own. With offset 0 and scale 1, every edge becomes its source
     * value divided by dpiToPtRatio.
     */
    fun toViewRect(sourceFrame: RectF): RectF {
        return RectF(toViewX(sourceFrame.left),
                toViewY(sourceFrame.top),
                toViewX(sourceFrame.right),
                toViewY(sourceFrame.bottom))
    }

    /**
     * This is the factor for lengths, which take no pan offset. It equals the slope of toViewX and
     * toViewY.
     */
    fun getSourceToViewRatio(): Float {
        return scale / PDFHelper.dpiToPtRatio
    }
}
