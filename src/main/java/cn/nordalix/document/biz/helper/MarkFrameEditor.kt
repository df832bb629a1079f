/*
 * Edits the frame of the currently selected mark by touch. ACTION_DOWN chooses a mode: dragging a
 * control point when one is hit, moving the whole frame when the touch is inside it, or neither.
 * It also snapshots the touch start, the control points and the source frame. Each ACTION_MOVE
 * builds a new drawer from those snapshots plus the current touch, converted from view to source
 * coordinates, and hands it to markTracker. ACTION_UP saves the mark. Line marks also keep their
 * two endpoints in the mark's extend field, so both moving and resizing rewrite it beside the
 * bounding coordinate.
 */
package cn.nordalix.document.biz.helper

import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.document.biz.helper.MarkDrawConstant.ControlPoint
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.vm.MarkViewModel
import cn.nordalix.document.entity.biz.mark.Line
import cn.nordalix.document.entity.biz.mark.MarkDrawer
import cn.nordalix.document.entity.biz.mark.MarkDrawerFactory
import cn.nordalix.document.entity.extend.getExtendLineCoordinate
import cn.nordalix.document.entity.extend.isEditable
import cn.nordalix.document.ui.widget.MarkView

class MarkFrameEditor(
    private val markView: MarkView,
    private val markTracker: MarkDrawerManager
) {
  /**
   * The view's context must be an AppCompatActivity; the ViewModel is created on first use.
   */
  private val markBottomViewModel: MarkViewModel by lazy {
    ViewModelProviders.of(markView.context as AppCompatActivity).get(MarkViewModel::class.java)
  }

  private val markService: MarkService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)

  enum class FrameEditMode {
    NORMAL,
    MOVE,
    CONTROL_POINT
  }

  private var editMode = FrameEditMode.NORMAL
  private var touchedControlPoint: ControlPoint = ControlPoint.NONE
  private var controlPoints: Map<ControlPoint, PointF?> = emptyMap()
  /**
   * The touch position is set only on ACTION_DOWN, so every move offset is measured from where the
   * gesture began.
   */
  private var lastTouchX = 0f
  private var lastTouchY = 0f
  /**
   * Read only in MOVE mode, which is entered only after this is assigned.
   */
  private lateinit var originalSourceFrame: RectF
  private var lineExtendFrame: RectF? = null

  fun onTouchEvent(event: MotionEvent) {
    // Without a selected mark, touches are ignored entirely.
    val markDrawer = markTracker.getCurrentSavedDrawer() ?: return
    // The mask drops the pointer index; pointer-down and pointer-up actions of extra fingers match
    // no branch.
    when (event.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        lastTouchX = event.x
        lastTouchY = event.y
        // Control points are tested before the frame, so a handle lying inside the frame is
        // resized rather than moved.
        touchedControlPoint = markDrawer.getTouchedControlPoint(markView, event.x, event.y)
        if (markDrawer.mark.isEditable() && touchedControlPoint != ControlPoint.NONE) {
          //touch point
          editMode = FrameEditMode.CONTROL_POINT
          controlPoints = markDrawer.controlPoints
        } else if (markDrawer.mark.isEditable() && markDrawer.isTouchInFrame(markView, event.x, event.y)) {
          //touch frame
          editMode = FrameEditMode.MOVE
          originalSourceFrame = markDrawer.sourceFrame
          if (markDrawer is Line) {
            lineExtendFrame = RectUtils.parseRect(markDrawer.mark.getExtendLineCoordinate())
          }
        } else {
          editMode = FrameEditMode.NORMAL
          // When the mark under the finger is not the selected one, the keyword is cleared.
          val found = markTracker.findMarksAtPoint(markView, event)
              .any { mark -> mark.uuid == markTracker.getCurrentMarkUuid() }
          if (!found) {
            markBottomViewModel.clearKeyword()
          }
        }
      }
      MotionEvent.ACTION_MOVE -> {
        if (editMode == FrameEditMode.MOVE) {
          // Each move replaces the current saved drawer with one rebuilt from the changed mark;
          // MOVE and CONTROL_POINT cannot both be active.
          markTracker.updateCurrentSavedDrawer(moveMarkDrawer(markDrawer, event.x, event.y))
        }
        if (editMode == FrameEditMode.CONTROL_POINT) {
          markTracker.updateCurrentSavedDrawer(resizeMarkDrawer(markDrawer, event.x, event.y))
        }
        markView.postInvalidate()
      }
      MotionEvent.ACTION_UP -> {
        // Saves on every ACTION_UP, whatever the mode, then returns to NORMAL.
        markService.saveMark(markDrawer.mark)
        editMode = FrameEditMode.NORMAL
        markView.postInvalidate()
      }
    }
  }

  private fun moveMarkDrawer(markDrawer: MarkDrawer, x: Float, y: Float): MarkDrawer {
    // If toSourceX maps 100 to 50 and 130 to 65, offsetX is 15, so a snapshot left of 40 becomes
    // 55. Because the offset is applied to the frame captured on down, it is not compounded across
    // events.
    val offsetX = markView.toSourceX(x) - markView.toSourceX(lastTouchX)
    val offsetY = markView.toSourceY(y) - markView.toSourceY(lastTouchY)
    val frame = originalSourceFrame
    val newFrame = RectF(frame.left + offsetX, frame.top + offsetY, frame.right + offsetX, frame.bottom + offsetY)
    markDrawer.mark.coordinate = RectUtils.rectToString(newFrame)

    if (markDrawer.mark.type == "line") {
      lineExtendFrame
          ?.let {
            markDrawer.mark.extend = LineCoordinateHelper.buildLineCoordinateJson(
                it.left + offsetX, it.top + offsetY, it.right + offsetX, it.bottom + offsetY)
          }
    }
    // MarkDrawerFactory must build a drawer for this mark, or the !! throws.
    return MarkDrawerFactory.build(markDrawer.mark)!!
  }

  private fun resizeMarkDrawer(markDrawer: MarkDrawer, x: Float, y: Float): MarkDrawer {
    val touchedPoint = PointF(markView.toSourceX(x), markView.toSourceY(y))
    if (markDrawer.mark.type == "line") {
      // The endpoint not being dragged stays fixed: touching LINE_POINT_1 anchors LINE_POINT_2,
      // and any other control point anchors LINE_POINT_1.
      val oppositePoint = if (touchedControlPoint == ControlPoint.LINE_POINT_1) {
        controlPoints[ControlPoint.LINE_POINT_2]
      } else {
        controlPoints[ControlPoint.LINE_POINT_1]
      }
      oppositePoint?.let {
        val frame = RectUtils.createRect(it.x, it.y, touchedPoint.x, touchedPoint.y)
        markDrawer.mark.coordinate = RectUtils.rectToString(frame)
        markDrawer.mark.extend = LineCoordinateHelper.buildLineCoordinateJson(it.x, it.y, touchedPoint.x, touchedPoint.y)
      }
    } else {
      // Starts from LEFT_TOP, which is kept when the touched point matches no case below.
      var oppositePoint: PointF? = controlPoints[ControlPoint.LEFT_TOP]
      // Dragging a corner anchors the diagonally opposite corner from the snapshot taken on down.
      if (touchedControlPoint.isApex) {
        oppositePoint = when (touchedControlPoint) {
          ControlPoint.LEFT_TOP -> controlPoints[ControlPoint.RIGHT_BOTTOM]
          ControlPoint.RIGHT_TOP -> controlPoints[ControlPoint.LEFT_BOTTOM]
          ControlPoint.RIGHT_BOTTOM -> controlPoints[ControlPoint.LEFT_TOP]
          ControlPoint.LEFT_BOTTOM -> controlPoints[ControlPoint.RIGHT_TOP]
          else -> controlPoints[ControlPoint.LEFT_TOP]
        }
      } else {
        // A middle handle anchors a corner and pins one coordinate of the touch to the fixed edge,
        // so only one dimension changes. With corners (10,20) and (110,220), dragging TOP_MIDDLE
        // to (70,50) gives a touched point (10,50), and the new frame spans (110,220) and (10,50).
        when (touchedControlPoint) {
          ControlPoint.TOP_MIDDLE -> {
            oppositePoint = controlPoints[ControlPoint.RIGHT_BOTTOM]
            touchedPoint.x = controlPoints[ControlPoint.LEFT_TOP]!!.x
          }
          ControlPoint.LEFT_MIDDLE -> {
            oppositePoint = controlPoints[ControlPoint.RIGHT_BOTTOM]
            touchedPoint.y = controlPoints[ControlPoint.LEFT_TOP]!!.y
          }
          ControlPoint.RIGHT_MIDDLE -> {
            oppositePoint = controlPoints[ControlPoint.LEFT_TOP]
            touchedPoint.y = controlPoints[ControlPoint.RIGHT_BOTTOM]!!.y
          }
          ControlPoint.BOTTOM_MIDDLE -> {
            oppositePoint = controlPoints[ControlPoint.LEFT_TOP]
            touchedPoint.x = controlPoints[ControlPoint.RIGHT_BOTTOM]!!.x
          }
          else -> {
          }
        }
      }

      oppositePoint?.let {
        val newFrame = RectUtils.createRect(it.x, it.y, touchedPoint.x, touchedPoint.y)
        markDrawer.mark.coordinate = RectUtils.rectToString(newFrame)
      }
    }

    return MarkDrawerFactory.build(markDrawer.mark)!!
  }
}
