/*
 * Base for drawing one document mark and hit-testing touches on it. The constructor parses the
 * mark's coordinate into sourceFrame in source space, builds the control points, and sets up the
 * paints from the mark's colour, line size, font size and background alpha. The draw and touch
 * methods convert between source and view space through BaseMarkView. Subclasses supply drawMark
 * and may override the frame drawing and the control points.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.biz.helper.MarkDrawConstant
import cn.nordalix.document.biz.helper.MarkDrawConstant.ControlPoint
import cn.nordalix.document.biz.helper.RectUtils
import cn.nordalix.document.entity.extend.isEditable
import cn.nordalix.document.ui.widget.BaseMarkView

abstract class MarkDrawer(val mark: DocumentMark) {
    /**
     * LinkedHashMap keeps insertion order, so drawing and hit testing visit handles in the order
     * initControlPoints adds them.
     */
    val controlPoints: MutableMap<ControlPoint, PointF> = LinkedHashMap()
    /**
     * Mark bounds in source coordinates, assigned in the constructor before initControlPoints
     * reads them.
     */
    lateinit var sourceFrame: RectF

    var isAdding: Boolean = false
    /**
     * Font size in source units, scaled by the view ratio at draw time; mark.font_size replaces it
     * when set.
     */
    protected var baseTextSize: Float = 24f
    /**
     * Gap in view pixels between the frame's left edge and the text.
     */
    protected val textPadding: Int = 5
    protected val textPaint: TextPaint = TextPaint()
    protected val framePaint: Paint = Paint()
    protected val backgroundPaint: Paint = Paint()
    private val dashedFramePaint: Paint = Paint()
    private val controlPointPaint: Paint = Paint()

    init {
        // Order matters: initControlPoints reads sourceFrame, so the frame must be parsed first. A
        // subclass override runs here, before that subclass's own property initializers.
        this.initOriginalFrame()
        initControlPoints()

        // 处理文本画笔
        textPaint.style = Paint.Style.STROKE
        textPaint.isAntiAlias = true
        if (!TextUtils.isEmpty(mark.line_color)) {
            // Only null or empty colours are skipped; Color.parseColor throws
            // IllegalArgumentException on any other string it cannot parse.
            textPaint.color = Color.parseColor(mark.line_color)
        }
        textPaint.textAlign = Paint.Align.LEFT
        mark.font_size?.let {
            baseTextSize = it.toFloat()
        }

        // 处理内框画笔
        framePaint.style = Paint.Style.STROKE
        framePaint.isAntiAlias = true
        if (!TextUtils.isEmpty(mark.line_color)) {
            framePaint.color = Color.parseColor(mark.line_color)
        }
        mark.line_size?.let {
            framePaint.strokeWidth = it.toFloat()
        }

        // 处理背景画笔
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        if (!TextUtils.isEmpty(mark.line_color)) {
            backgroundPaint.color = Color.parseColor(mark.line_color)
        }
        mark.background_alpha?.let {
            // The alpha of the line colour is scaled by background_alpha. For example, opaque 255
            // times 0.3 is 76.5, which rounds to 77. With no line colour, the Paint default colour
            // is scaled instead.
            val alpha = Color.alpha(backgroundPaint.color).toFloat()
            backgroundPaint.alpha = Math.round(alpha * it)
        }

        // 处理虚线外轮廓画笔
        dashedFramePaint.style = Paint.Style.STROKE
        dashedFramePaint.isAntiAlias = true
        dashedFramePaint.color = Color.parseColor("#33B2D5")
        dashedFramePaint.strokeWidth = 8f
        dashedFramePaint.pathEffect = DashPathEffect(MarkDrawConstant.dashIntervals, 0f)

        // 处理控制点画笔
        controlPointPaint.style = Paint.Style.STROKE
        controlPointPaint.isAntiAlias = true
        controlPointPaint.color = Color.parseColor("#33B2D5")
        controlPointPaint.strokeWidth = 8f
    }

    /**
     * This is the drawing entry point: sourceFrame is mapped to view space, and the subclass draws
     * there.
     */
    fun draw(canvas: Canvas, baseMarkView: BaseMarkView) {
        drawMark(canvas, baseMarkView, baseMarkView.toViewRect(sourceFrame))
    }

    protected abstract fun drawMark(canvas: Canvas, baseMarkView: BaseMarkView, viewFrame: RectF)

    /**
     * By default nothing is drawn; subclasses that have an outline or fill override this.
     */
    protected open fun drawBackgroundAndFrame(canvas: Canvas, viewFrame: RectF) {
    }

    fun drawControlPoint(canvas: Canvas, baseMarkView: BaseMarkView) {
        // Handles are drawn only for editable marks, each as a circle with a fixed radius of 24
        // view pixels around its point mapped from source space.
        if (mark.isEditable()) {
            for (point in controlPoints.values) {
                drawOneControlPoint(canvas, baseMarkView, point.x, point.y)
            }
        }
    }

    private fun drawOneControlPoint(canvas: Canvas, view: BaseMarkView, x: Float, y: Float) {
        val viewX = view.toViewX(x)
        val viewY = view.toViewY(y)
        canvas.drawCircle(viewX, viewY, 24f, controlPointPaint)
    }


    private fun initOriginalFrame() {
        val coordinate = mark.coordinate
        sourceFrame = RectUtils.parseRect(coordinate)
    }

    /**
     * Eight handles are added: the four corners, then the edge midpoints. For example, a frame of
     * (0,0,100,50) gives TOP_MIDDLE (50,0) and LEFT_MIDDLE (0,25).
     */
    protected open fun initControlPoints() {
        controlPoints.clear()
        sourceFrame.let {
            controlPoints[ControlPoint.LEFT_TOP] = PointF(it.left, it.top)
            controlPoints[ControlPoint.RIGHT_TOP] = PointF(it.right, it.top)
            controlPoints[ControlPoint.LEFT_BOTTOM] = PointF(it.left, it.bottom)
            controlPoints[ControlPoint.RIGHT_BOTTOM] = PointF(it.right, it.bottom)
            controlPoints[ControlPoint.TOP_MIDDLE] = PointF((it.left + it.right) / 2, it.top)
            controlPoints[ControlPoint.BOTTOM_MIDDLE] = PointF((it.left + it.right) / 2, it.bottom)
            controlPoints[ControlPoint.LEFT_MIDDLE] = PointF(it.left, (it.top + it.bottom) / 2)
            controlPoints[ControlPoint.RIGHT_MIDDLE] = PointF(it.right, (it.top + it.bottom) / 2)
        }
    }

    /**
     * The touch is converted back to source space before testing. RectF.contains leaves out the
     * right and bottom edges and is false for an empty frame.
     */
    fun isTouchInFrame(baseMarkView: BaseMarkView, viewX: Float, viewY: Float): Boolean {
        return sourceFrame.contains(baseMarkView.toSourceX(viewX), baseMarkView.toSourceY(viewY))
    }

    /**
     * Each hit box reaches 12 source units on every side of a handle, so its size on screen
     * changes with zoom. The first handle in map order whose box holds the point is returned, or
     * NONE if there is none.
     */
    fun getTouchedControlPoint(baseMarkView: BaseMarkView, viewX: Float, viewY: Float): ControlPoint {
        val sourceX = baseMarkView.toSourceX(viewX)
        val sourceY = baseMarkView.toSourceY(viewY)

        for ((key, value) in controlPoints) {
            val x = value.x
            val y = value.y
            val controlPointFrame = RectF(
                x - 12f,
                y - 12f,
                x + 12f,
                y + 12f
            )
            if (controlPointFrame.contains(sourceX, sourceY)) {
                return key
            }
        }
        return ControlPoint.NONE
    }

    /**
     * Outline of the given view frame, stroked with the dashed selection paint.
     */
    protected fun drawDashedFrame(canvas: Canvas, viewFrame: RectF) {
        val path = Path()

        path.moveTo(viewFrame.left, viewFrame.top)
        path.lineTo(viewFrame.right, viewFrame.top)
        path.lineTo(viewFrame.right, viewFrame.bottom)
        path.lineTo(viewFrame.left, viewFrame.bottom)
        path.close()

        canvas.drawPath(path, dashedFramePaint)
    }

    fun drawSelectionFrame(canvas: Canvas, baseMarkView: BaseMarkView) {
        drawDashedFrame(canvas, baseMarkView.toViewRect(sourceFrame))
    }

    /**
     * Ascent is negative, so an ascent of -22 with a descent of 6 gives a line height of 28.
     */
    protected fun getFontHeight(paint: TextPaint): Float {
        val fm = paint.fontMetrics
        return fm.descent - fm.ascent
    }
}
