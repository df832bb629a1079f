/*
 * Draws a line mark from the mark's extended line coordinate rather than from the rectangle
 * coordinate the base class parses. The parsed rect's left/top and right/bottom corners are the
 * two endpoints, used both for drawing and as the control points.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.biz.helper.MarkDrawConstant.ControlPoint
import cn.nordalix.document.biz.helper.RectUtils
import cn.nordalix.document.entity.extend.getExtendLineCoordinate
import cn.nordalix.document.ui.widget.BaseMarkView

/**
 * 线条标注的绘制器
 */
class Line(mark: DocumentMark) : MarkDrawer(mark) {

    private fun drawLine(canvas: Canvas, view: BaseMarkView) {
        val sourceFrame = RectUtils.parseRect(mark.getExtendLineCoordinate())

        val viewFrame = view.toViewRect(sourceFrame)
        // The viewFrame passed to drawMark is not used; the endpoints are mapped to view space
        // here.
        canvas.drawLine(viewFrame.left, viewFrame.top, viewFrame.right, viewFrame.bottom, framePaint)
    }

    override fun drawMark(canvas: Canvas, baseMarkView: BaseMarkView, viewFrame: RectF) {
        drawLine(canvas, baseMarkView)
    }

    /**
     * This runs from MarkDrawer's init block and replaces the eight frame handles with just the
     * two endpoints.
     */
    override fun initControlPoints() {
        controlPoints.clear()
        val sourceFrame = RectUtils.parseRect(mark.getExtendLineCoordinate())
        controlPoints[ControlPoint.LINE_POINT_1] = PointF(sourceFrame.left, sourceFrame.top)
        controlPoints[ControlPoint.LINE_POINT_2] = PointF(sourceFrame.right, sourceFrame.bottom)
    }

}
