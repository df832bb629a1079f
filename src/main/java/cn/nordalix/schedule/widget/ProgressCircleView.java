/*
 * Draws a round progress indicator: a filled disc, a full background ring around it, a progress
 * arc, a dot at each end of the arc and the progress number with a percent sign in the middle. The
 * constructor reads sizes and colors from XML attributes once, then builds every paint from them.
 * onDraw reads only those fields plus progress. setProgress and setmRingColor change state and
 * request a redraw; setmRingColor rebuilds every paint so the new color reaches the ring, dots and
 * text.
 */
package cn.nordalix.schedule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.schedule.R;

/**
 * <b>功能描述：</b>圆形进度条<br>
 */
public class ProgressCircleView extends View {
    //画圆形（背景）
    private Paint circlePaint;
    /*画环形（背景）*/
    private Paint ringBgPaint;
    //画圆形(进度）
    private Paint ringPaint;
    //画头和尾小圆点
    private Paint dotPaint;
    //进度文字
    private Paint textPaint;
    //中心圆点
    private Paint centerPaint;

    //半径，进度条宽度
    private float radius;
    private float strokeWidth;
    //控件中心坐标
    private int centerX;
    private int centerY;

    //当前进度及最大进度
    private int progress;
    private int maxProgress;

    //自定义颜色
    private int circleColor;
    private int ringColor;
    private int ringBgColor;

    //进度文字宽度
    private float textWidth;
    //进度文字高度
    private float textHeight;
    //进度条所在圆的半径
    private float arcRadius;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at 100, so the text, which prints progress followed by %, matches the arc's share
        // only because one unit is one percent.
        maxProgress = 100;

        readAttributes(context, attrs);
        // Must run after readAttributes, because the paints copy the colors and sizes read there.
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Schedule_ProgressCircleView, 0, 0);
        // The defaults are raw pixel values; with both defaults the radius is 80 and the stroke
        // 10.
        radius = typedArray.getDimension(R.styleable.Schedule_ProgressCircleView_schedule_radius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.Schedule_ProgressCircleView_schedule_strokeWidth, 10);
        circleColor = typedArray.getColor(R.styleable.Schedule_ProgressCircleView_schedule_circleColor, Color.WHITE);
        ringColor = typedArray.getColor(R.styleable.Schedule_ProgressCircleView_schedule_ringColor, Color.WHITE);
        ringBgColor = typedArray.getColor(R.styleable.Schedule_ProgressCircleView_schedule_ringBgColor, Color.WHITE);
        // The ring stroke is centered on arcRadius, so its inner edge lies on the disc's edge:
        // with 80 and 10 the path sits at 85 and the stroke covers 80 to 90.
        arcRadius = radius + strokeWidth / 2;
        // The TypedArray must be recycled, and every value is read before this point.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 控件中心
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;

        // 绘制背景圆
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // 绘制环形背景
        RectF oval = new RectF();
        oval.left = centerX - arcRadius;
        oval.top = centerY - arcRadius;
        oval.right = arcRadius * 2 + (centerX - arcRadius);
        oval.bottom = arcRadius * 2 + (centerY - arcRadius);
        // Starts at -90 degrees, the top of the circle, and sweeps a full turn.
        canvas.drawArc(oval, -90, 360, false, ringBgPaint);

        // A negative progress leaves only the disc and background ring, with no arc, dots or text.
        if (progress < 0) {
            return;
        }

        //绘制环形对应进度
        RectF progressOval = new RectF();
        progressOval.left = centerX - arcRadius;
        progressOval.top = centerY - arcRadius;
        progressOval.right = arcRadius * 2 + (centerX - arcRadius);
        progressOval.bottom = arcRadius * 2 + (centerY - arcRadius);

        if (!isInEditMode()) {//预览模式下不设置阴影
            ringPaint.setShadowLayer(30, 30, 30, Color.parseColor("#e0ff0000"));
        }
        // A negative sweep draws counter-clockwise from the top; progress 25 gives -90 degrees and
        // ends at the left side.
        canvas.drawArc(progressOval, -90, -(float) progress / maxProgress * 360, false, ringPaint);

        //绘制环形上小圆点对应进度
        if (progress > 0) {
            // The start dot sits at the top, where every arc begins.
            canvas.drawCircle(centerX, centerY - arcRadius, strokeWidth / 2, dotPaint);
            // The angle is chosen so that sin gives the x offset and cos the y offset. For 25 it
            // is -90 degrees, so sin is -1 and cos is 0, which puts the dot at (centerX -
            // arcRadius, centerY), the arc's end; for 100 it is 180 degrees, back at the top.
            float angle = (float) (((float) progress / maxProgress * 360 - 180) * (Math.PI) / 180);
            canvas.drawCircle(centerX + arcRadius * ((float) Math.sin(angle)), centerY + arcRadius * ((float) Math.cos(angle)), strokeWidth / 2, dotPaint);
        }

        // The baseline drawn below is lowered by a quarter of the font height, so the text sits
        // roughly in the vertical center.
        String text = progress + "%";
        //以画笔测量的文字宽度为宽
        textWidth = textPaint.measureText(text, 0, text.length());
        // 绘制进度文字
        canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
    }


    //设置进度
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw, so this may be called off the UI thread.
        postInvalidate();
    }

    public void setmRingColor(int mRingColor) {
        this.ringColor = mRingColor;
        // The paints copy the color when they are built, so they are rebuilt for the change to
        // show.
        initPaints();
        postInvalidate();
    }

    private void initPaints() {
        //画圆形（背景）
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(circleColor);
        this.circlePaint.setStyle(Paint.Style.FILL);

        // 绘制环形背景
        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        // 绘制环形进度
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        //画进度文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ringColor);
        // The text size follows the disc radius: 40 px for the default radius of 80.
        textPaint.setTextSize(radius / 2);

        //画头和尾小圆点
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ringColor);

        // 绘制中心点
        centerPaint = new Paint();
        centerPaint.setColor(ringColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This is the full line height from ascent to descent, rounded up; onDraw uses a quarter
        // of it to place the baseline.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }
}
