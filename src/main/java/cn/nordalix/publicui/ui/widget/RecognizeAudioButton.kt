/*
 * A full-screen-width custom view that draws a round hold-to-talk button and reports one timed
 * press to a RecognizeBtnListener. A touch-down inside the circle while idle switches the state to
 * recording, fires onRecognizeStart and starts a 60-second CountDownTimer. Every 100 ms tick
 * rebuilds the seconds-left text, redraws and reports elapsed milliseconds. Lifting or cancelling
 * the gesture sends onRecognizeEnd and stops the timer; if the timer runs out first, onFinish
 * sends onRecognizeEnd plus a final full-duration progress and calls reset. onDraw reads the state
 * and countdown fields that the touch handler and the timer write.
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

class RecognizeAudioButton : View {

    private var recognizeBtnListener: RecognizeBtnListener? = null // 录制音频监听器

    /**
     * 录制音频提示文字颜色
     */
    private val hintTextColor = context.resources.getColor(R.color.recognize_audio_hint_text_color)

    /**
     * 按钮的颜色
     */
    private val okBtnColor = context.resources.getColor(R.color.recognize_audio_ok_btn_color)

    private val paint = Paint()                                 // 画笔
    /**
     * Radius used both for hit testing and for the circle drawn while idle; it is smaller than
     * innerRadius, so the circle grows when recording starts.
     */
    private var touchRadius = DensityUtil.dpToPxFloat(context, 40f)    // 按钮被触摸的区域半径
    private val innerRadius = DensityUtil.dpToPxFloat(context, 45f)     // 按钮的内半径
    /**
     * Band above the button that holds the hint texts; the measured height is this band plus the
     * button's diameter.
     */
    private val contentHeight = DensityUtil.dpToPxFloat(context, 100f)  // 按钮上方区域的高度
    private val screenWidth = DensityUtil.getScreenWidth(context).toFloat()  // 屏幕宽度
    private val textSize = DensityUtil.dpToPxFloat(context, 15f)          // 提示文本大小
    private val recognizeAudioIcon: Bitmap
    private val holdToSpeakText = context.resources.getString(R.string.hold_to_speak)
    /**
     * Lazy so the width is measured on first draw, after initPaint has set the text size that
     * drawText uses.
     */
    private val holdToSpeakTextWidth: Float by lazy { paint.measureText(holdToSpeakText) }
    /**
     * Baseline 20 dp above the bottom of the text band, just over the idle button; the recording
     * hint sits 20 dp from the top instead.
     */
    private val holdToSpeakTextY = contentHeight - DensityUtil.dpToPxFloat(context, 20f)

    private val releaseToEndText =
        context.resources.getString(R.string.release_to_end)
    private val releaseToEndTextWidth: Float by lazy { paint.measureText(releaseToEndText) }
    private val releaseToEndTextY = DensityUtil.dpToPxFloat(context, 20f)   // 文本的y坐标

    private var state = STATE_DEFAULT // 设置按钮状态
    private val centerX = screenWidth / 2                         // 按钮的横坐标
    /**
     * Placing the centre innerRadius below the band makes the enlarged circle touch the bottom
     * edge of the measured view.
     */
    private val centerY =
        contentHeight + innerRadius   // 按钮的纵坐标
    private val recordDuration = 60000L  // 录音总时间毫秒为单位
    /**
     * Starts at 60, above the threshold of 6 in onDraw, so the plain release hint shows until the
     * countdown is near its end.
     */
    private var secondsLeft = (recordDuration / 1000).toInt()        // 录音剩余时间
    private var secondsLeftText: String
    private var secondsLeftTextWidth: Float

    private val countDownTimer = object : CountDownTimer(recordDuration, 100) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division plus one rounds up: 5000 ms left gives 6 and keeps the release
            // hint, while 4999 ms gives 5 and switches to the countdown text.
            secondsLeft = (millisUntilFinished / 1000).toInt() + 1
            secondsLeftText =
                context.resources.getString(R.string.record_audio_second_be_left, secondsLeft)
            secondsLeftTextWidth = paint.measureText(secondsLeftText)
            invalidate()
            // Reports elapsed time, e.g. 60000 - 59900 = 100 ms after the first interval.
            recognizeBtnListener?.onRecognizeProgress(recordDuration - millisUntilFinished)
        }

        override fun onFinish() {
            notifyEnd()
            recognizeBtnListener?.onRecognizeProgress(recordDuration)
            // Restores 60 so that the next recording draws the release hint rather than a stale
            // countdown before its first tick.
            secondsLeft = (recordDuration / 1000).toInt()
            reset()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        recognizeAudioIcon =
            BitmapFactory.decodeResource(resources, R.drawable.recognize_audio)
        secondsLeftText =
            context.resources.getString(R.string.record_audio_second_be_left, secondsLeft)
        secondsLeftTextWidth = paint.measureText(secondsLeftText)
        initPaint()
    }

    /**
     * Idle draws the small circle with the hint above it; recording draws the larger circle, then
     * a translucent dark fill over it, and the top text switches to the countdown below 6 seconds;
     * the icon is centred on the button in every state.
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
                if (secondsLeft < 6) {
                    canvas.drawText(
                        secondsLeftText,
                        centerX - secondsLeftTextWidth / 2,
                        releaseToEndTextY,
                        paint
                    )
                } else {
                    canvas.drawText(
                        releaseToEndText,
                        centerX - releaseToEndTextWidth / 2,
                        releaseToEndTextY,
                        paint
                    )
                }

            }
        }
        // 绘制按钮图标
        canvas.drawBitmap(
            recognizeAudioIcon, centerX - recognizeAudioIcon.width / 2,
            centerY - recognizeAudioIcon.height / 2, paint
        )
    }

    /**
     * The incoming specs are overridden: the width is always the screen width and the height is
     * the text band plus the button diameter.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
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
                    return false // 不接受以后的事件
                }
                // 如果触摸的坐标不在圆圈内
                if (!isInsideButton(event.x, event.y)) {
                    return false
                }
                state = STATE_RECORDING
                recognizeBtnListener?.onRecognizeStart()
                countDownTimer.start()
            }
            // ACTION_UP and ACTION_CANCEL both end normally; after a timeout the state is already
            // default, so onRecognizeEnd is not sent a second time.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (state == STATE_RECORDING) {
                    recognizeBtnListener?.onRecognizeEnd()
                    state = STATE_DEFAULT
                    countDownTimer.cancel()
                }
            }
        }
        // 刷新界面
        invalidate()
        // Consuming the down event keeps the following move and up events of the gesture coming to
        // this view.
        return true
    }

    private fun initPaint() {
        paint.isAntiAlias = true // 设置画笔抗锯齿
        paint.style = Paint.Style.FILL    // 设置画笔风格
        paint.textSize = textSize           // 设置字体大小
    }

    /**
     * 通知监听器录制结束
     */
    private fun notifyEnd() {
        recognizeBtnListener?.onRecognizeEnd()
    }

    /**
     * 判断按钮是否被触摸
     */
    private fun isInsideButton(x: Float, y: Float): Boolean {
        // The distance from the centre is rounded to the nearest integer before the comparison:
        // with touchRadius 120 px, a distance of 119.6 becomes 120.1, which truncates to 120 and
        // counts as outside.
        return (0.5 + sqrt((x - centerX) * (x - centerX) + (y - centerY).toDouble() * (y - centerY))).toInt() < touchRadius
    }

    /**
     * Progress values are elapsed milliseconds, from roughly 100 up to recordDuration on timeout.
     */
    interface RecognizeBtnListener {
        /**
         * 录制开始
         */
        fun onRecognizeStart()

        /**
         * 录制的过程回调
         * @param duration 录制的时长
         */
        fun onRecognizeProgress(duration: Long)

        /**
         * 录制结束
         */
        fun onRecognizeEnd()
    }

    companion object {
        private const val STATE_DEFAULT = 1          // 默认状态
        private const val STATE_RECORDING = 4         // 录制状态
    }

    /**
     * 初始化按钮状态
     */
    fun reset() {
        countDownTimer.cancel()
        state = STATE_DEFAULT
        invalidate()
    }

    fun getMRecognizeBtnListener(): RecognizeBtnListener? {
        return recognizeBtnListener
    }

    fun setMRecognizeBtnListener(recognizeBtnListener: RecognizeBtnListener?) {
        this.recognizeBtnListener = recognizeBtnListener
    }

}
