/*
 * Draws a horizontal percentage slider on a 0–100 scale, with one draggable ThumbView child, a
 * track line, tick marks and a percentage label above the thumb. onMeasure derives the track ends
 * leftX and rightX from the view width and the thumb's measured width. onLayout turns those ends
 * into pixelsPerStep, hands them to the thumb and places it at currentPresent. Positions and
 * percentages convert both ways through moveThumbTo and calculatePresent, which share leftX,
 * rightX and totalSteps. When the thumb reports a move, currentPresent is updated and the listener
 * receives the value with maxRange.
 */
package cn.nordalix.schedule.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import cn.nordalix.schedule.R
import cn.nordalix.schedule.query.DensityUtil

class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private var leftX: Int = 0
    private var rightX: Int = 0
    private var leftValue: Int = 0

    companion object {
        /**
         * Held in the companion object, so all instances share it and each one's init sets it to
         * 40dp again.
         */
        private var barHeight: Int = 0
    }

    var currentPresent: Int = 0
    private val totalSteps: Int = 100
    /**
     * Labels for the major ticks. drawTicks reads index i / 20 for i = 0, 20, ..., 100, so six
     * entries are needed.
     */
    private val stepValues: IntArray = intArrayOf(0,20,40,60,80,100)
    private val unitSuffix: String = ""
    private val maxRange: Int = 100

    private val thumbDrawable: Drawable
    private val lineWidth: Int
    private val thumbMargin: Int

    private var centerOffset: Int = 0
    /**
     * Pixels per percentage step along the track, set in onLayout; it stays 0 until the first
     * layout.
     */
    private var pixelsPerStep = 0f

    private val thumbView: ThumbView

    private val trackY: Int
    private var onRangeChangeListener: OnRangeChangeListener? = null

    init {
        // A non-null background makes this ViewGroup run onDraw, which a ViewGroup skips by
        // default.
        setBackgroundDrawable(BitmapDrawable())

        currentPresent = 0

        barHeight = DensityUtil.dpToPx(40f, context)
        lineWidth = DensityUtil.dpToPx(2f, context)

        thumbDrawable = resources.getDrawable(R.drawable.seekbar_thumb_blue)
        thumbMargin = DensityUtil.dpToPx(20f, context)

        thumbView = ThumbView(context)
        thumbView.setRangeSeekBar(this)
        thumbView.setImageResource(R.drawable.seekbar_thumb_blue)
        val lp: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                DensityUtil.dpToPx(28f, context),
                DensityUtil.dpToPx(16f, context)
        )
        thumbView.setLayoutParams(lp)

        // The thumb has not been laid out yet, so thumbView.height is 0 here and trackY equals
        // thumbMargin plus 10dp.
        trackY = thumbMargin + thumbView.height / 2 + DensityUtil.dpToPx(10f, context)

        addView(thumbView)

        thumbView.setOnThumbListener(object : ThumbView.OnThumbListener {
            override fun onThumbMoved(value: Int) {

                leftValue =value
                currentPresent=value
                // The second argument is always maxRange, 100; only the thumb value varies.
                onRangeChangeListener?.onRangeChanged(leftValue, maxRange)
            }
        })
    }

    fun setOnRangeChangeListener(mOnRangeChangeListener: OnRangeChangeListener) {
        onRangeChangeListener = mOnRangeChangeListener
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawTicks(canvas)
        // isDragging selects the larger bold label while the thumb is held.
        drawThumbLabel(canvas, thumbView, thumbView.isDragging())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var tTop: Int
        val tLeft: Int = 0
        var tBottom: Int
        val tRight: Int
        tTop = 0
        tTop += this.thumbMargin
        // E.g. a track from 30px to 330px gives 3px per step.
        pixelsPerStep = (rightX - leftX).toFloat() / (totalSteps)
        thumbView.setRange(leftX, rightX)
        tRight = thumbView.getMeasuredWidth()
        // The thumb is placed at the left edge with its top at thumbMargin and 3dp of extra
        // height; moveThumbTo then shifts it horizontally by its centre.
        tBottom = tTop + (DensityUtil.dpToPx(3f, context)) + thumbView.getMeasuredHeight()
        thumbView.layout(tLeft, tTop, tRight, tBottom)

        // Reapplies currentPresent on every layout, so a value set through setCurrentPresenter
        // takes effect here.
        moveThumbTo(currentPresent)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured first so the thumb's measured width is available for the track
        // bounds below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)

        centerOffset = thumbView.getMeasuredWidth() / 2 + DensityUtil.dpToPx(2f, context)

        leftX = (centerOffset)
        // The right end sits 2.5dp further in than the left one, so the track is not symmetric
        // within the width.
        rightX = width - centerOffset - DensityUtil.dpToPx(2.5f, context)

        // The height stacks the 40dp bar height, the 2dp line, the thumb's measured height and the
        // 20dp margin.
        val h = barHeight + lineWidth + thumbView.getMeasuredHeight() + thumbMargin
        setMeasuredDimension(width, h)
    }

    fun setCurrentPresenter(present: Int){
        // Only stores the value; the thumb moves at the next onLayout.
        currentPresent = present
    }


    fun setCurrentPresentAndMove(present: Int){
        currentPresent = present
        // Moves the thumb at once, using leftX and rightX from the latest onMeasure.
        moveThumbTo(present)
    }

    /**
     * Draw the tick marks
     */
    private fun drawTicks(canvas: Canvas) {
        val p = Paint()
        p.setStrokeWidth(DensityUtil.dpToPx(1f, context).toFloat())
        p.setColor(getResources().getColor(R.color.schedule_line_seek_bar))
        p.setTextSize(34f)
        p.setTextAlign(Paint.Align.CENTER)
        p.setAntiAlias(true)
        // Eleven ticks at steps 0, 10, ..., 100. Even multiples of ten are labelled major ticks;
        // the rest are shorter minor ticks.
        for (i in 0..totalSteps step 10) {
            val x = leftX + i * pixelsPerStep

            val lineTop = trackY + lineWidth
            val lineBottom: Int
            var widthOffsetDp: Int
            if ((i / 10) % 2 == 0) {
                lineBottom = lineTop + DensityUtil.dpToPx(20f, context)

                p.setColor(resources.getColor(R.color.schedule_crumb_view_text_normal))
                // E.g. i = 60 reads stepValues[3], which is 60.
                val text = stepValues[i / 20].toString() + unitSuffix
                canvas.drawText(
                        text,
                        x,
                        lineBottom + DensityUtil.dpToPx(14f, context).toFloat(),
                        p
                )

                p.setStrokeWidth(DensityUtil.dpToPx(2f, context).toFloat())
                widthOffsetDp = DensityUtil.dpToPx(1f, context)
            } else {
                lineBottom = lineTop + DensityUtil.dpToPx(13f, context)
                p.setStrokeWidth(DensityUtil.dpToPx(1f, context).toFloat())
                widthOffsetDp = DensityUtil.dpToPx(0.5f, context)
            }
            // Resets the line colour after the label was drawn in the text colour.
            p.setColor(getResources().getColor(R.color.schedule_line_seek_bar))
            canvas.drawLine(
                    x + widthOffsetDp, (trackY + lineWidth).toFloat(),
                    x + widthOffsetDp, lineBottom.toFloat(), p
            )

        }
    }

    /**
     * Draw the track bar
     */
    private fun drawTrack(canvas: Canvas) {

        val p = Paint()
        p.setAntiAlias(true)

        p.setColor(getResources().getColor(R.color.schedule_line_seek_bar))

        val left = leftX
        val top = trackY
        // The track runs 2dp past rightX.
        val right = rightX + DensityUtil.dpToPx(2f, context)
        val bottom = trackY + lineWidth


        canvas.drawRect(Rect(left, top, right, bottom), p)

    }

    /**
     * Draws the thumb's percentage above it and tints the thumb grey at 100%.
     *
     * @param canvas
     * the canvas to draw the value to
     * @param thumb
     * the thumb to draw the value for
     * @param value
     * true to draw the value bold and larger
     */
    private fun drawThumbLabel(canvas: Canvas, thumb: ThumbView, value: Boolean) {

        val x = thumb.getCenterX()

        val p = Paint()
        // At 100% the label and thumb switch to the grey look, and any other value restores blue,
        // so the image is chosen again on every draw.
        if (calculatePresent(thumb) == 100){
            p.setColor(getResources().getColor(R.color.schedule_crumb_view_text_normal))
            thumbView.setImageResource(R.drawable.seekbar_thumb_grey)
        }else{
            p.setColor(getResources().getColor(R.color.schedule_colorPrimary))
            thumbView.setImageResource(R.drawable.seekbar_thumb_blue)
        }

        if (value) {
            p.setTextAlign(Paint.Align.CENTER)
            p.setTypeface(Typeface.DEFAULT_BOLD)
            p.setTextSize(DensityUtil.dpToPxDouble(22.0,context).toFloat());
            // The baseline is the thumb drawable's intrinsic height, which puts the text near the
            // top of the view; x is shifted 2dp left of the thumb centre.
            canvas.drawText(
                    calculatePresent(thumb).toString() + "%",
                    x-DensityUtil.dpToPx(2f,context).toFloat(),
                    thumbDrawable.intrinsicHeight.toFloat(),
                    p
            )


         } else {
            p.setTextAlign(Paint.Align.CENTER)
            p.setTextSize(DensityUtil.dpToPxDouble(16.0,context).toFloat());
            canvas.drawText(
                calculatePresent(thumb).toString() + "%",
                x-DensityUtil.dpToPx(2f,context).toFloat(),
                thumbDrawable.intrinsicHeight.toFloat(),
                p
            )

        }


    }

    /**
     * Moves the thumb to the given percentage
     */

    private fun moveThumbTo(present: Int) {
        // Inverse of calculatePresent. E.g. leftX 30, rightX 330 and present 50 give round(50 *
        // 300 / 100 + 30) = 180.
        thumbView.setCenterX(Math.round(present.toFloat()*(rightX - leftX)/totalSteps+leftX))
    }

    interface OnRangeChangeListener {
        fun onRangeChanged(leftThumb: Int, rightThumb: Int)
    }

    /**
     * 获取拖动到的位置显示值
     */
    private fun calculatePresent(thumb: ThumbView): Int {
        // Maps the thumb centre back to 0–100. With leftX 30 and rightX 330, a centre of 180 gives
        // round(100 * 150 / 300) = 50.
        return Math.round(((totalSteps).toFloat()*(thumb.getCenterX()-leftX)/(rightX - leftX)))
    }

}
