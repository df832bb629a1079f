/*
 * A round shutter view that turns touches into capture events. A quick tap plays a short bounce of
 * the inner circle and then reports onReset. A hold of 500 ms grows the rings and starts a
 * countdown that draws a progress arc while it reports zoom distance, then record end or too
 * short. The int state field drives the flow: onTouchEvent sets 2, LongPressTask sets 3, the end
 * of the grow animation sets 4, and release or timeout leads through finishRecord to 5. Only
 * setIdle leads from 5 back to 1, and presses are ignored until then. buttonFeatures 1 enables
 * tap, 2 enables hold, and 3 enables both.
 */
package cn.nordalix.photo.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.animation.ArgbEvaluatorCompat;

import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

public class CaptureButton extends View {

    private Paint paint;
    private RectF arcRect;
    /**
     * Rebuilt by setMaxDuration, because a CountDownTimer's length and interval are fixed when it
     * is constructed.
     */
    private RecordTimer countDownTimer;
    private LongPressTask longPressTask;
    // 1 idle, 2 pressed, 3 long press started, 4 recording, 5 finished
    private int state;
    private int buttonFeatures;
    private float outerRadius;
    private float innerRadius;
    private float baseOuterRadius;
    private float baseMiddleRadius;
    private float baseInnerRadius;
    private int buttonSize = 100;
    private float centerX;
    private float centerY;
    private float sweepAngle;
    private float middleRadius;
    private float strokeWidth;
    private int progressColor = 0xFF58F89B;
    private int outerColor = 0xFFFFFFFF;
    private int middleColor = 0xFF000000;
    private int innerColor = 0xFFFFFFFF;
    private int maxDuration;
    private int minDuration;
    /**
     * Elapsed recording time in ms; updateProgress writes it and finishRecord reads it.
     */
    private int recordedDuration;
    /**
     * Margin on every side; the rings grow by exactly this much while recording, so onMeasure
     * reserves it up front.
     */
    private int padding;
    /**
     * Y at press time; onZoom gets start minus current, so dragging upward gives a positive
     * distance.
     */
    private float touchStartY;
    private CaptureListener captureListener;

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonSize(DensityUtil.dp2px(context, 68F));
    }

    /**
     * Derives all geometry from the diameter, e.g. size 200 gives radii 100, 91.1 and 80, stroke
     * 8.9, padding (int)(200/6.182)=32, a 264 px view and centre 132.
     */
    private void setButtonSize(int size) {
        buttonSize = size;
        outerRadius = size / 2f;
        baseOuterRadius = outerRadius;
        middleRadius = outerRadius * 0.911f;
        baseMiddleRadius = middleRadius;
        innerRadius = outerRadius * 0.8f;
        baseInnerRadius = innerRadius;
        strokeWidth = outerRadius - middleRadius;
        padding = (int) (buttonSize / 6.182f);
        paint = new Paint();
        paint.setAntiAlias(true);
        sweepAngle = 0;
        longPressTask = new LongPressTask();
        state = 1;
        buttonFeatures = 3;
        maxDuration = 15000;
        minDuration = 1500;
        // Integer division happens before the float conversion, so an odd total drops the half
        // pixel.
        centerX = (buttonSize + padding * 2) / 2;
        centerY = (buttonSize + padding * 2) / 2;
        // The radius, baseOuterRadius+padding-strokeWidth/2, centres the arc in the enlarged outer
        // ring, whose width stays strokeWidth once both outer radii have grown by padding.
        arcRect = new RectF(
                centerX - (buttonSize / 2f + padding - strokeWidth / 2),
                centerY - (buttonSize / 2f + padding - strokeWidth / 2),
                centerX + (buttonSize / 2f + padding - strokeWidth / 2),
                centerY + (buttonSize / 2f + padding - strokeWidth / 2));
        // About one tick per degree of arc: 15000/360 gives a 41 ms interval by integer division.
        countDownTimer = new RecordTimer(maxDuration, maxDuration / 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setColor(middleColor);
        canvas.drawCircle(centerX, centerY, middleRadius, paint);
        paint.setColor(innerColor);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        // The arc is drawn only while recording, from the top (-90°) clockwise.
        if (state == 4) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs are ignored; the size is always the button plus padding on both sides.
        setMeasuredDimension(buttonSize + padding * 2, buttonSize + padding * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("state = " + state);
                // Multi-touch and any press while not idle are dropped, so a finished button stays
                // inert until setIdle.
                if (event.getPointerCount() > 1 || state != 1) break;
                touchStartY = event.getY();
                state = 2;
                if (buttonFeatures == 2 || buttonFeatures == 3) {
                    // handleRelease removes this task, so a release within 500 ms remains a tap.
                    postDelayed(longPressTask, 500);
                }
                break;
            case MotionEvent.ACTION_UP:
                handleRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zoom is reported only during recording, as the vertical distance from the press
                // point.
                if (captureListener != null && state == 4) {
                    if (buttonFeatures == 2 || buttonFeatures == 3) {
                        captureListener.onZoom(touchStartY - event.getY());
                    }
                }
                break;
        }
        // Always consumes the event so that later UP and MOVE events reach this view.
        return true;
    }

    public void setButtonFeatures(int state) {
        buttonFeatures = state;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setMaxDuration(int duration) {
        maxDuration = duration;
        // Example: 10000 ms gives a 27 ms tick interval.
        countDownTimer = new RecordTimer(duration, duration / 360);
    }

    public void setMinDuration(int duration) {
        minDuration = duration;
    }

    private void handleRelease() {
        // Cancels a pending long press so it cannot fire after the finger is up.
        removeCallbacks(longPressTask);
        switch (state) {
            case 2:
                // A bounce requires a listener, because its end calls onReset without a null
                // check.
                if (captureListener != null &&
                        (buttonFeatures == 1 || buttonFeatures == 3)) {
                    playBounceAnimation(baseInnerRadius);
                } else {
                    state = 1;
                }
                break;
            // Released during the grow animation: playEndAnimation sets 5, so the grow set's end
            // listener skips starting the recording, and the state then returns straight to 1.
            case 3:
                playEndAnimation();
                state = 1;
                break;
            case 4:
                // Cancelled first so onFinish cannot report a second end for the same recording.
                countDownTimer.cancel();
                finishRecord();
                break;
        }
    }

    private void finishRecord() {
        if (captureListener != null) {
            // Example: minimum 1500 ms, released at 1200 ms → onTooShort(1200).
            if (recordedDuration < minDuration) {
                captureListener.onTooShort(recordedDuration);
            } else {
                captureListener.onRecordEnd(recordedDuration);
            }
        }
        playEndAnimation();
    }

    private void playEndAnimation() {
        // Setting 5 before animating makes the AnimatorSet end listener skip its recording start,
        // and the zeroed sweep clears the arc.
        state = 5;
        sweepAngle = 0;
        invalidate();
        playRecordAnimation(baseOuterRadius + padding, baseOuterRadius,
                baseMiddleRadius + padding, baseMiddleRadius,
                baseInnerRadius + padding, baseInnerRadius,
                0xFF363636, 0xFFFFFFFF);
    }

    public boolean isIdle() {
        return state == 1;
    }

    public void setIdle() {
        state = 1;
    }

    public void setFinished() {
        state = 5;
    }

    /**
     * Feeds progress on each tick; reaching maxDuration ends recording exactly as a release does.
     */
    private class RecordTimer extends CountDownTimer {

        RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateProgress(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Brings recordedDuration to maxDuration and completes the circle before the end is
            // reported.
            updateProgress(0);
            finishRecord();
        }

    }

    /**
     * Runs 500 ms after a press with the finger still down; recording starts only when the grow
     * animation ends and the state is still 3.
     */
    private class LongPressTask implements Runnable {

        @Override
        public void run() {
            state = 3;
            playRecordAnimation(baseOuterRadius, baseOuterRadius + padding,
                    baseMiddleRadius, baseMiddleRadius + padding,
                    baseInnerRadius, baseInnerRadius + padding,
                    0xFFFFFFFF, 0xFF363636);
        }

    }

    private void playBounceAnimation(float size) {
        // Shrinks the inner circle to 80% and back within 100 ms, then reports onReset and sets 5.
        ValueAnimator animator = ValueAnimator.ofFloat(size, size * 0.8f, size);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                captureListener.onReset();
                state = 5;
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Four animators run together for 100 ms. The colour animator changes the outer and inner
     * colours but never invalidates; the radius animators trigger the redraws. The middle colour
     * stays fixed.
     */
    private void playRecordAnimation(
            float startOuter, float endOuter, float startMiddle, float endMiddle,
            float startInner, float endInner, int startColor, int endColor) {
        ValueAnimator outerAnimator = ValueAnimator.ofFloat(startOuter, endOuter);
        final ValueAnimator middleAnimator = ValueAnimator.ofFloat(startMiddle, endMiddle);
        final ValueAnimator innerAnimator = ValueAnimator.ofFloat(startInner, endInner);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluatorCompat(), startColor, endColor);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        middleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                middleRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerColor = (int) animation.getAnimatedValue();
                innerColor = (int) animation.getAnimatedValue();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // True only after the grow started by LongPressTask; the end animation runs with
                // state 5 and falls through.
                if (state == 3) {
                    if (captureListener != null) {
                        captureListener.onRecordStart();
                    }
                    state = 4;
                    countDownTimer.start();
                }
            }
        });
        animatorSet.playTogether(outerAnimator, middleAnimator, innerAnimator, colorAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private void updateProgress(long value) {
        // value is the time remaining in ms; e.g. max 15000 and value 6000 give 9000 recorded and
        // a 216° sweep.
        recordedDuration = (int) (maxDuration - value);
        sweepAngle = 360 - (float) value / (float) maxDuration * 360f;
        invalidate();
    }

    /**
     * Durations passed to the callbacks are in milliseconds.
     */
    public interface CaptureListener {

        void onRecordStart();

        void onRecordEnd(long duration);

        void onTooShort(long duration);

        void onZoom(float distance);

        void onReset();

    }

}
