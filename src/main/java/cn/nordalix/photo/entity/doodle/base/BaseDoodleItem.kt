/*
 * Base for a doodle shape whose extent is the rectangle spanned by startPoint and endPoint. bounds
 * is rebuilt from those two points on every read, and center, both handle centers and both handle
 * hit boxes are derived from it. Subclasses only supply drawShape: draw passes it the current
 * bounds, while drawWithHandles adds a dashed frame 25 px outside the bounds, with delete and
 * rotate icons on opposite corners. In this class, rotation is only accumulated by addRotation and
 * read by toItemCoordinates. That method turns a touch point back by -rotation so it can be tested
 * in the item's unrotated frame.
 */
package cn.nordalix.photo.entity.doodle.base

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import cn.nordalix.photo.R
import cn.nordalix.photo.helper.doodle.DoodleDefaults
import cn.nordalix.photo.helper.doodle.GeometryUtil
import cn.nordalix.photo.ui.widget.diy.DoodleView
import common.base.app.BaseApplication

abstract class BaseDoodleItem(
    var startPoint: PointF,
    var endPoint: PointF
) {
    protected val paint: Paint
    private val borderPaint: Paint

    private val deleteBitmap by lazy {
        BitmapFactory.decodeResource(BaseApplication.getContext().resources, R.drawable.photo_ic_doodle_delete)
    }
    private val rotateBitmap by lazy {
        BitmapFactory.decodeResource(BaseApplication.getContext().resources, R.drawable.photo_ic_doodle_rotate)
    }

    var rotation: Float = 0F

    /**
     * The setter also writes into paint, so later drawShape calls that stroke with paint use the
     * new color.
     */
    var color: Int = Color.BLACK
        set(color) {
            field = color
            paint.color = color
        }

    /**
     * Sits 25 px up and left of the bounds' top-left corner, which is the corner of the dashed
     * frame; e.g. left 100, top 50 gives (75, 25).
     */
    open val deleteHandleCenter: PointF
        get() = PointF(bounds.left - 25, bounds.top - 25)

    /**
     * Mirrors the delete handle on the frame's bottom-right corner, 25 px beyond bounds.right and
     * bounds.bottom.
     */
    open val rotateHandleCenter: PointF
        get() = PointF(bounds.right + 25, bounds.bottom + 25)

    val center: PointF
        get() = PointF(bounds.centerX(), bounds.centerY())

    /**
     * Recomputed on each access, so moving startPoint or endPoint moves the center, the frame and
     * both handles with no other bookkeeping.
     */
    val bounds: RectF
        get() = GeometryUtil.makeRect(startPoint.x, startPoint.y, endPoint.x, endPoint.y)

    /**
     * Hit box the size of the delete icon, centered on deleteHandleCenter; the first read decodes
     * the bitmap. width / 2 is integer division, so a 49 px icon spans 24 px on each side.
     */
    val deleteHandleBounds: RectF
        get() = RectF(
            deleteHandleCenter.x - deleteBitmap.width / 2,
            deleteHandleCenter.y - deleteBitmap.height / 2,
            deleteHandleCenter.x + deleteBitmap.width / 2,
            deleteHandleCenter.y + deleteBitmap.height / 2
        )

    val rotateHandleBounds: RectF
        get() = RectF(
            rotateHandleCenter.x - rotateBitmap.width / 2,
            rotateHandleCenter.y - rotateBitmap.height / 2,
            rotateHandleCenter.x + rotateBitmap.width / 2,
            rotateHandleCenter.y + rotateBitmap.height / 2
        )

    var zIndex: Int = 0

    init {
        this.paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = 8f

        borderPaint = Paint()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.color = Color.parseColor("#FFFFFFFF")
        borderPaint.strokeWidth = 4f
        // The dash intervals come from DoodleDefaults.defaultSize, starting at phase 0.
        borderPaint.pathEffect = DashPathEffect(DoodleDefaults.defaultSize, 0f)
    }

    fun draw(canvas: Canvas, doodleView: DoodleView) {
        drawShape(canvas, doodleView, bounds)
    }

    protected abstract fun drawShape(canvas: Canvas, doodleView: DoodleView, rect: RectF)

    fun drawWithHandles(canvas: Canvas) {
        val borderRect = RectF()
        borderRect.set(bounds)
        // A negative inset grows the rectangle by 25 px on every side, so the frame corners land
        // on the handle centers.
        borderRect.inset(-25f, -25f)

        val borderPath = Path().apply {
            moveTo(borderRect.left, borderRect.top)
            lineTo(borderRect.right, borderRect.top)
            lineTo(borderRect.right, borderRect.bottom)
            lineTo(borderRect.left, borderRect.bottom)
            close()
        }
        canvas.drawPath(borderPath, borderPaint)

        drawDeleteHandle(canvas)

        drawRotateHandle(canvas)
    }

    private fun drawDeleteHandle(canvas: Canvas) {
        canvas.drawBitmap(
            deleteBitmap,
            deleteHandleCenter.x - deleteBitmap.width / 2,
            deleteHandleCenter.y - deleteBitmap.height / 2,
            paint
        )
    }

    private fun drawRotateHandle(canvas: Canvas) {
        canvas.drawBitmap(
            rotateBitmap,
            rotateHandleCenter.x - rotateBitmap.width / 2,
            rotateHandleCenter.y - rotateBitmap.height / 2,
            paint
        )
    }

    /**
     * Adds degrees without wrapping; three calls with 30 give 90.
     */
    fun addRotation(i: Int) {
        rotation += i.toFloat()
    }

    /**
     * Rotates (x, y) by angle degrees about point; with angle 90 and point (0, 0), the input (1,
     * 0) maps to (0, 1) in screen coordinates.
     */
    private fun rotatePoint(angle: Float, point: PointF, x: Float, y: Float): PointF {
        val matrix = Matrix()
        matrix.setRotate(angle, point.x, point.y)
        val coors = floatArrayOf(x, y)
        matrix.mapPoints(coors)
        return PointF(coors[0], coors[1])
    }

    /**
     * Undoes the item's rotation about viewCenter; with rotation 90 and center (0, 0), the touch
     * (0, 1) maps back to (1, 0).
     */
    fun toItemCoordinates(x: Float, y: Float, viewCenter: PointF): PointF {
        return rotatePoint(-rotation, viewCenter, x, y)
    }
}
