/*
 * A full-screen-width custom view that draws a hold-to-record button with slide-to-cancel,
 * reporting the gesture to a RecordListener. A touch-down inside the circle while idle stores the
 * start y, switches to recording, fires onRecordStart and starts a 60-second timer whose only job
 * is onFinish. Each move compares the vertical distance from touchStartY with slideUpDistance,
 * switches between recording and slide-up states, and reports the result through
 * onCancelStateChanged. Lifting the finger sends onRecordCancel in the slide-up state or
 * onRecordEnd while recording; a cancelled gesture sends onRecordCancel; a timeout sends
 * onRecordEnd. onDraw picks the circle colour and hint from the same state field.
 */
package cn.nordalix.publicui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.nordalix.publicui.R
import common.base.util.display.DensityUtil
import kotlin.math.sqrt

class RecordAudioButton : View {

    private var recordListener: RecordListener? = null  // 录制音频监听器

    /**
     * 录制音频提示文字颜色
     */
    private val hintTextColor = context.resources.getColor(R.color.recognize_audio_hint_text_color)
    /**
     * 按钮的颜色
     */
    private val okBtnColor = -0xe12f52

    /**
     * 取消时的按钮颜色
     */
    private val CANCEL_OK_BTN_COLOR = context.resources.getColor(R.color.cancel_record_color)

    private val paint = Paint()                                  // 画笔
    /**
     * Radius used both for hit testing and for the idle circle; smaller than innerRadius, so the
     * button grows once recording starts.
     */
    private var touchRadius = DensityUtil.dpToPxFloat(context, 40f)    // 按钮被触摸的区域半径
    private val innerRadius = DensityUtil.dpToPxFloat(context, 45f)     // 按钮的内半径
    /**
     * This 160 dp band above the button holds the hint text; the measured height is the band plus
     * the button diameter.
     */
    private val contentHeight = DensityUtil.dpToPxFloat(context, 160f)  // 按钮上方区域的高度
    private val screenWidth = DensityUtil.getScreenWidth(context).toFloat()  // 屏幕宽度
    private val textSize = DensityUtil.dpToPxFloat(context, 15f)       // 提示文本大小
    /**
     * Compared with the absolute vertical distance, so moving the finger downward by this much
     * also enters the cancel state.
     */
    private val slideUpDistance = DensityUtil.dpToPxFloat(context, 70f) // 手指上滑距离
    private val recordAudioIcon: Bitmap
    private val holdToSpeakText = context.resources.getString(R.string.hold_to_speak)
    /**
     * Lazy so the width is measured on first draw, after initPaint has set the text size.
     */
    private val holdToSpeakTextWidth: Float by lazy { paint.measureText(holdToSpeakText) }
    private val holdToSpeakTextY = contentHeight - DensityUtil.dpToPxFloat(context, 20f)
    private val releaseToEndText =
        context.resources.getString(R.string.release_to_end_and_slide_up_to_cancel)
    private val releaseToEndTextWidth: Float by lazy { paint.measureText(releaseToEndText) }
    private val releaseToEndTextY = DensityUtil.dpToPxFloat(context, 20f)   // 文本的y坐标

    private var state = STATE_DEFAULT            // 设置按钮状态
    private val centerX = screenWidth / 2                         // 按钮的横坐标
    private val centerY = contentHeight + innerRadius   // 按钮的纵坐标
    private val recordDuration = 60000L  // 录音总时间毫秒为单位
    /**
     * Y of the accepted down event; every later move measures its distance from this point.
     */
    private var touchStartY = 0f

    /**
     * Ticks only once a second and onTick is empty, since nothing is drawn from the remaining
     * time.
     */
    private val countDownTimer = object : CountDownTimer(recordDuration, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // On timeout the listener gets onRecordEnd and the button returns to the default state.
            notifyRelease()
            state = STATE_DEFAULT
            invalidate()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        recordAudioIcon = BitmapFactory.decodeResource(resources, R.drawable.record_audio)
        initPaint()
    }

    /**
     * The slide-up state fills the larger circle with the cancel colour and draws no hint text;
     * recording darkens the button with a translucent second fill and shows the release/slide hint
     * at the top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (state) {
            STATE_DEFAULT -> {
                paint.color = okBtnColor
                canvas.drawCircle(centerX, centerY, touchRadius, paint)
                paint.color = hintTextColor
                // 绘制提示文字
                canvas.drawText(
                    holdToSpeakText,
                    centerX - holdToSpeakTextWidth / 2,
                    holdToSpeakTextY,
                    paint
                )
            }
            STATE_RECORDING -> {
                paint.color = okBtnColor
                canvas.drawCircle(centerX, centerY, innerRadius, paint)
                paint.color = 0x29000000
                canvas.drawCircle(centerX, centerY, innerRadius, paint)
                paint.color = hintTextColor
                canvas.drawText(
                    releaseToEndText,
                    centerX - releaseToEndTextWidth / 2,
                    releaseToEndTextY,
                    paint
                )
            }
            STATE_SLIDE_UP -> {
                paint.color = CANCEL_OK_BTN_COLOR
                canvas.drawCircle(centerX, centerY, innerRadius, paint)
            }
        }
        // 绘制按钮图标
        canvas.drawBitmap(
            recordAudioIcon,
            centerX - recordAudioIcon.width / 2,
            centerY - recordAudioIcon.height / 2,
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measure specs are overridden with the screen width and the band-plus-diameter
        // height.
        setMeasuredDimension(screenWidth.toInt(), (contentHeight + innerRadius * 2).toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 出现多点触控则停止操作
                if (event.pointerCount > 1) {
                    return false
                }
                // 处于非默认状态下不接受触摸事件
                if (state != STATE_DEFAULT) {
                    return false
                }
                // 如果触摸的坐标不在圆圈内
                if (!isInsideButton(event.x, event.y)) {
                    return false
                }
                touchStartY = event.y
                state = STATE_RECORDING
                recordListener?.onRecordStart()
                countDownTimer.start()
            }

            MotionEvent.ACTION_MOVE -> {
                // After a timeout the state is already default, so later moves are consumed
                // without any callback.
                if (state == STATE_DEFAULT) return true
                // Example with slideUpDistance 210 px: down at y = 400 and a move to 180 gives
                // 220, entering slide-up; moving back to 250 gives 150 and returns to recording.
                state = if (Math.abs(touchStartY - event.y) > slideUpDistance) {
                    STATE_SLIDE_UP
                } else {
                    STATE_RECORDING
                }
                // Sent on every move event, even when the state has not changed.
                recordListener?.onCancelStateChanged(state == STATE_SLIDE_UP)
            }

            MotionEvent.ACTION_UP -> {
                // 手指抬起来
                // 如果是上滑状态
                if (state == STATE_SLIDE_UP) {
                    recordListener?.onRecordCancel()
                    // 初始化按钮状态
                    state = STATE_DEFAULT
                } else if (state == STATE_RECORDING) {
                    recordListener?.onRecordEnd()
                    state = STATE_DEFAULT
                }
                // Both branches reset the state to default first, so this always reports false and
                // hides the cancel hint, including on a release after a timeout.
                recordListener?.onCancelStateChanged(state == STATE_SLIDE_UP)
                countDownTimer.cancel()
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture counts as a cancel, never as an end, whether or not the
                // finger had slid.
                if (state != STATE_DEFAULT) {
                    recordListener?.onRecordCancel()
                    state = STATE_DEFAULT
                    recordListener?.onCancelStateChanged(false)
                }
                countDownTimer.cancel()
            }
        }
        // 刷新界面
        invalidate()
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    private fun initPaint() {
        paint.run {
            isAntiAlias = true        // 设置画笔抗锯齿
            style = Paint.Style.FILL    // 设置画笔风格
            textSize = this@RecordAudioButton.textSize           // 设置字体大小
        }
    }

    private fun notifyRelease() { // 通知监听器录制结束
        recordListener?.onRecordEnd()
    }

    /**
     * 判断按钮是否被触摸
     */
    private fun isInsideButton(x: Float, y: Float): Boolean {
        // Distance is rounded to the nearest integer before the check, e.g. 119.6 px against a 120
        // px radius becomes 120 and counts as outside.
        return (0.5 + sqrt((x - centerX) * (x - centerX) + (y - centerY).toDouble() * (y - centerY))).toInt() < touchRadius
    }

    fun getRecordListener(): RecordListener? {
        return recordListener
    }

    fun setRecordListener(recordListener: RecordListener?) {
        this.recordListener = recordListener
    }

    /**
     * onCancelStateChanged gets true while the finger is beyond the slide threshold and false
     * otherwise; onRecordCancel and onRecordEnd are mutually exclusive for one gesture.
     */
    interface RecordListener {
        /**
         * 录制开始
         */
        fun onRecordStart()

        /**
         * 是否取消录制
         */
        fun onCancelStateChanged(showClearRecord: Boolean)

        /**
         * 上滑取消录制音频
         */
        fun onRecordCancel()

        /**
         * 录制结束
         */
        fun onRecordEnd()
    }

    companion object {
        private const val STATE_DEFAULT = 1          // 默认状态
        private const val STATE_RECORDING = 4         // 录制状态
        private const val STATE_SLIDE_UP = 5        // 手指向上滑动的状态
    }
}
