/*
 * A custom view that draws doodle shapes held in a DoodleEditor and turns touches into adding,
 * selecting, moving, rotating and deleting shapes through a small mode state machine. Touch input
 * is taken only when the view model's selected tool is not the pen; every handled event ends in a
 * redraw. Colour and shape-id changes observed from the shared view model restyle or replace the
 * selected item. onSizeChanged must run before drawing or adding text, because it sets the centre
 * that rotation and text placement use.
 */
package cn.nordalix.photo.ui.widget.diy

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.DoodleTextConfig
import cn.nordalix.photo.helper.doodle.DoodleEditor
import cn.nordalix.photo.helper.doodle.DoodleItemFactory
import cn.nordalix.photo.helper.doodle.GeometryUtil
import cn.nordalix.photo.vm.DIYPictureViewModel
import cn.nordalix.util.common.ClickThrottle

class DoodleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface DoodleGestureListener {
        fun onTap()
    }

    /**
     * Only onTap is fired, and only after a press on the selected item is released without moving.
     */
    private var doodleGestureListener: DoodleGestureListener? = null

    fun setDoodleGestureListener(listener: DoodleGestureListener?) {
        doodleGestureListener = listener
    }
    private var downX = 0f
    private var downY = 0f
    /**
     * These four snapshots are written on ACTION_DOWN just before entering EDIT_MOVING or
     * EDIT_ROTATING, and read on ACTION_MOVE. Moving reads only the start and end points, while
     * rotating reads all four. Reading one before it is set throws.
     */
    private lateinit var originalStartPoint: PointF
    private lateinit var originalEndPoint: PointF
    private lateinit var originalRotatePoint: PointF
    private lateinit var originalPivot: PointF
    /**
     * Becomes true once the pointer strays more than 8 pixels from the down point. It separates a
     * tap from a drag on release.
     */
    private var hasMoved = false
    private var mode = DoodleViewMode.IDLE

    enum class DoodleViewMode {
        IDLE,
        ADD,
        EDIT_READY,
        EDIT_MOVING,
        EDIT_ROTATING
    }

    /**
     * The cast requires the view's context to be an AppCompatActivity; any other context throws a
     * ClassCastException.
     */
    private val diyPictureViewModel: DIYPictureViewModel by lazy {
        ViewModelProviders.of(context as AppCompatActivity).get(DIYPictureViewModel::class.java)
    }
    /**
     * Public so that callers can reach the items and the selection directly.
     */
    val doodleTracker = DoodleEditor()

    init {
        // Each checkedColor value becomes the selected item's color. With no selection it is
        // ignored, and a null value throws on the !!.
        diyPictureViewModel.checkedColor.observe(context as AppCompatActivity, Observer { integer ->
            doodleTracker.selectedItem?.let {
                it.color = integer!!
                postInvalidate()
            }
        })
        // An item whose zIndex already equals the new id is left alone. Otherwise it is swapped
        // for a copy built for that id, keeping the old item's data.
        diyPictureViewModel.checkedGraphId.observe(context, Observer { integer ->
            doodleTracker.selectedItem?.let {
                if (it.zIndex != integer) {
                    // 复制一份新的涂鸦项，并替换掉当前选中的涂鸦项
                    doodleTracker.replaceSelectedItem(DoodleItemFactory.copyItem(integer!!, it))
                    postInvalidate()
                }
            }
        })
    }

    // 缓存视图中心坐标
    private val center = PointF()

    /**
     * 以视图中心为轴旋转画布后执行绘制
     */
    private fun drawRotated(canvas: Canvas, rotation: Float, block: () -> Unit) {
        // The save/restore pair keeps one item's rotation from carrying over to the next drawing
        // call.
        canvas.save()
        canvas.rotate(rotation, center.x, center.y)
        block()
        canvas.restore()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing order is committed items, then the unrotated draft, then the selected item with
        // its handles on top.
        doodleTracker.doodleItems.forEach { item ->
            drawRotated(canvas, item.rotation) {
                item.draw(canvas, this)
            }
        }

        doodleTracker.draftItem?.draw(canvas, this)

        doodleTracker.selectedItem?.let { item ->
            drawRotated(canvas, item.rotation) {
                item.drawWithHandles(canvas)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Integer division happens before the conversion, so a width of 1081 gives a centre x of
        // 540f.
        center.set((width / 2).toFloat(), (height / 2).toFloat())
        // touchPoint holds this same PointF object, so later center.set calls also update the
        // editor's touch point.
        doodleTracker.touchPoint = center
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true keeps the following MOVE and UP events coming to this view. With the pen
        // tool active, the events go to the default View handling.
        return if (diyPictureViewModel.selectedPosition.value != R.id.iv_pen) {
            handleTouch(event)
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * 在 IDLE、ADD、EDIT_READY、EDIT_MOVING、EDIT_ROTATING 状态间进行转换，完成涂鸦图形的添加/编辑
     */
    private fun handleTouch(event: MotionEvent) {
        // Masking drops the pointer-index bits. ACTION_POINTER_DOWN and ACTION_POINTER_UP then
        // match no branch and are ignored.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                hasMoved = false
                downX = event.x
                downY = event.y
                when (mode) {
                    DoodleViewMode.IDLE -> {
                        val foundItem = doodleTracker.findItemAt(event)
                        // A touch on empty space starts ADD only while the add-graph tool is
                        // selected; with any other tool the mode stays IDLE.
                        if (foundItem == null && diyPictureViewModel.selectedPosition.value == R.id.iv_add_graph) {
                            // 状态转换为：ADD
                            mode = DoodleViewMode.ADD
                        }
                        foundItem?.let {
                            // 状态转换为：EDIT_READY
                            mode = DoodleViewMode.EDIT_READY
                            // 设置当前选中的图形
                            doodleTracker.selectedItem = it
                        }
                    }
                    DoodleViewMode.EDIT_READY -> {
                        // 点击了删除点
                        if (doodleTracker.isTouchingItem(event, doodleTracker.selectedItem)) {
                            doodleTracker.selectedItem?.let {
                                doodleTracker.removeItem(it)
                            }
                            doodleTracker.selectedItem = null
                            // 状态转换为：IDLE
                            mode = DoodleViewMode.IDLE
                        } else if (doodleTracker.isInsideBounds(event, doodleTracker.selectedItem)) {
                            // Each point is copied into a new PointF, so the snapshot shares no
                            // object with the item being edited.
                            originalStartPoint = doodleTracker.selectedItem!!.startPoint.let {
                                PointF(it.x, it.y)
                            }
                            originalEndPoint = doodleTracker.selectedItem!!.endPoint.let {
                                PointF(it.x, it.y)
                            }
                            originalRotatePoint = doodleTracker.selectedItem!!.rotateHandleCenter.let {
                                PointF(it.x, it.y)
                            }
                            originalPivot = doodleTracker.selectedItem!!.center.let {
                                PointF(it.x, it.y)
                            }
                            // 状态转换为：EDIT_ROTATING
                            mode = DoodleViewMode.EDIT_ROTATING
                        } else {
                            // 点击位置的图形项
                            val foundOther = doodleTracker.findItemAt(event)
                            // The three conditions cover every case: empty space clears the
                            // selection, the same item starts a move, and another item takes over
                            // the selection.
                            when {
                                foundOther == null -> {
                                    // 状态转换为：IDLE
                                    mode = DoodleViewMode.IDLE
                                    doodleTracker.selectedItem = null
                                }
                                foundOther == doodleTracker.selectedItem -> {
                                    originalStartPoint = foundOther.startPoint.let {
                                        PointF(it.x, it.y)
                                    }
                                    originalEndPoint = foundOther.endPoint.let {
                                        PointF(it.x, it.y)
                                    }
                                    // 状态转换为：EDIT_MOVING
                                    mode = DoodleViewMode.EDIT_MOVING
                                }
                                foundOther != doodleTracker.selectedItem -> {
                                    // 状态转换为：EDIT_READY
                                    mode = DoodleViewMode.EDIT_READY
                                    doodleTracker.selectedItem = foundOther
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
                postInvalidate()
            }
            MotionEvent.ACTION_UP -> {
                when {
                    // A draft exists only if the last move went more than 28 pixels, so a short
                    // drag in ADD mode commits nothing.
                    mode == DoodleViewMode.ADD -> {
                        // 状态转换为：IDLE
                        mode = DoodleViewMode.IDLE
                        if (doodleTracker.draftItem != null) {
                            doodleTracker.commitDraftItem()
                        }
                    }
                    mode == DoodleViewMode.EDIT_MOVING -> {
                        // 状态转换为：EDIT_READY
                        mode = DoodleViewMode.EDIT_READY
                        // ClickThrottle also filters taps that come too soon after one another.
                        if (!hasMoved && !ClickThrottle.isFastClick()) {
                            doodleGestureListener?.onTap()
                        }
                    }
                    mode == DoodleViewMode.EDIT_ROTATING -> {
                        // 状态转换为：EDIT_READY
                        mode = DoodleViewMode.EDIT_READY
                    }
                }
                postInvalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val p1 = PointF(event.x, event.y)
                val p2 = PointF(downX, downY)
                val moveDistance = GeometryUtil.distance(p1, p2)
                // For example, a drag from (100,100) to (110,120) is about 22.4 pixels. That sets
                // hasMoved, but stays under the 28-pixel threshold below, so no draft is made.
                if (moveDistance > 8) {
                    hasMoved = true
                }
                when {
                    mode == DoodleViewMode.ADD -> {
                        if (moveDistance > 28) {
                            // The draft is rebuilt on every move from the fixed down point to the
                            // current point, using the view model's current shape id and colour,
                            // either of which may be null.
                            doodleTracker.draftItem =
                                DoodleItemFactory.createItem(
                                    diyPictureViewModel.checkedGraphId.value,
                                    diyPictureViewModel.checkedColor.value,
                                    downX, downY, event.x, event.y
                                )
                        } else {
                            doodleTracker.draftItem = null
                        }
                    }
                    mode == DoodleViewMode.EDIT_MOVING -> {
                        // Each move is computed from the snapshots and the original down point,
                        // not from the previous move, so the offsets do not build up.
                        doodleTracker.moveSelectedItem(
                            originalStartPoint,
                            originalEndPoint,
                            downX,
                            downY,
                            event.x,
                            event.y
                        )
                    }
                    mode == DoodleViewMode.EDIT_ROTATING -> {
                        doodleTracker.transformSelectedItem(
                            originalStartPoint,
                            originalEndPoint,
                            originalRotatePoint,
                            originalPivot,
                            downX,
                            downY,
                            event.x,
                            event.y
                        )
                    }
                }
                postInvalidate()
            }
        }
    }

    /**
     * Clears the mode and selection but keeps every item.
     */
    fun reset() {
        mode = DoodleViewMode.IDLE
        doodleTracker.selectedItem = null
        postInvalidate()
    }


    /**
     * The angle is added to each item's own rotation; onDraw then applies it about the view
     * centre.
     */
    fun rotate(angle: Int) {
        doodleTracker.doodleItems.forEach {
            it.addRotation(angle)
        }
        postInvalidate()
    }

    fun addText(config: DoodleTextConfig) {
        // The new item is placed at the view centre, which is (0,0) until onSizeChanged has run.
        // It goes straight into the item list, with no selection change.
        val item = DoodleItemFactory.createTextItem(context, config, center)
        doodleTracker.doodleItems.add(item)
        postInvalidate()
    }
}
